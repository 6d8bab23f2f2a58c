/*
 * An empty class; none of its instances carry any fields.
 */
package co.valmera.app.data.model.payments.studentpayments

class StudentSummaryModel
