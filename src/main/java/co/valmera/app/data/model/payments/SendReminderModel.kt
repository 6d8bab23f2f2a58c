/*
 * Holds one nullable message string, which stays null when none is set.
 */
package co.valmera.app.data.model.payments

class SendReminderModel {
    var message: String? = null
}
