/*
 * Pairs an order id with its status; both are nullable strings that start null.
 */
package co.valmera.app.data.model.wallet

class WalletOrderStatusModel {
    var orderId: String? = null
    var status: String? = null
}
