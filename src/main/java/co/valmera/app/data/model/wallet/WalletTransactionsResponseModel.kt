/*
 * Nests the wallet's transactions under data, with a total count kept next to the list.
 */
package co.valmera.app.data.model.wallet

class WalletTransactionsResponseModel {
    var data: WalletTransactions? = null

    class WalletTransactions {
        var transactions: ArrayList<WalletTransaction>? = null
        /**
         * total is a separate field from transactions, and nothing here ties it to the list's
         * size.
         */
        var total: Int? = null
    }

    /** One credit or debit of the wallet. */
    class WalletTransaction {
        var id: Int? = null
        var amount: Int? = null
        var description: String? = null
        var createdAt: String? = null
    }
}
