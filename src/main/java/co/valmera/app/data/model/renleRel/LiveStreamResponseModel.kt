/*
 * A class with no members, so each instance carries no state.
 */
package co.valmera.app.data.model.renleRel

class LiveStreamResponseModel
