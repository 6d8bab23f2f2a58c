package callbacks

import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

/** The checkout's payment method choice: a method picked, or the sheet closed. */
interface PaymentMethodCallback {
    fun onDismissed()
    fun onMethodSelected(method: GatewayMethodModel)
}
