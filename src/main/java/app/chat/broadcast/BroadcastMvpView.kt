/*
 * Callbacks a broadcast presenter drives: hideProgress on success or failure, and onBroadcastSent
 * only on success.
 */
package app.chat.broadcast

import app.injection.PaymentFlowView

interface BroadcastMvpView : PaymentFlowView {

    fun onBroadcastSent()

    override fun hideProgress()
}
