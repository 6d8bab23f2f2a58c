/*
 * Holds a nullable list of FeeTransaction items, where null is distinct from an empty list.
 */
package co.valmera.app.data.model.payments.transactions

class FeeTransactionModel {
    var transactionList: ArrayList<FeeTransaction>? = null
}
