/*
 * A memberless class whose instances carry no data at all.
 */
package co.valmera.app.data.model.renleRel

class EndLiveClassResponseModel
