/*
 * Declares an empty class whose instances have no fields or behaviour.
 */
package co.valmera.app.data.model.notifications.landing

class LandingScreenBaseResponseModel
