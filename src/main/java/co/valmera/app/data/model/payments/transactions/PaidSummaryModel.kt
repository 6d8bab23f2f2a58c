/*
 * Holds a nullable Double total and an Int count, both null until set.
 */
package co.valmera.app.data.model.payments.transactions

class PaidSummaryModel {
    var totalAmount: Double? = null
    var transactionCount: Int? = null
}
