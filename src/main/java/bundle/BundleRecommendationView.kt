/*
 * Declares the callbacks a bundle recommendation screen gets during payment: the signed payload,
 * gateways and cart, plus the failed and empty-cart outcomes, messages, dialogs, button state, and
 * loading or saving the batch tabs order.
 */
package bundle

import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import app.injection.PaymentFlowView

interface BundleRecommendationView : PaymentFlowView {

    fun onPayloadSigned(payload: SignedPayloadData)
    fun onGatewaysLoaded(gatewaysPayloadResponse: GatewaysPayloadResponse)
    fun onCartLoaded(dataCart: DataCart)

    fun onBundleLoadFailed()

    fun showBundleMessage(message: String)

    fun onDataCartEmpty()

    fun onRefresh()
    override fun onRetry()

    fun setPaymentButtonEnabled(enabled: Boolean)
    fun onPositionUpdated(position: Int?)
    fun showDialog(title: String, message: String, dialogCode: Int?)

    /**
     * Tabs order arrives as BatchTabsOrderSettings both when it is read and after it is saved.
     */
    fun onTabsOrderLoaded(tabsOrderSettings: BatchTabsOrderSettings)
    fun onTabsOrderSaved(tabsOrderSettings: BatchTabsOrderSettings)
    fun hideBundleProgress()
    fun showErrorMessage(message:String)
}
