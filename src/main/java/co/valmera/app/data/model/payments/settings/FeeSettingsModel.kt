/*
 * Declares an empty class; its instances have no fields or behaviour.
 */
package co.valmera.app.data.model.payments.settings

class FeeSettingsModel
