/*
 * The same shape as PaidSummaryModel: a nullable Double total and an Int count.
 */
package co.valmera.app.data.model.payments.transactions

class UpcomingSummaryModel {
    var totalAmount: Double? = null
    var transactionCount: Int? = null
}
