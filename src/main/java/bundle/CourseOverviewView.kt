/*
 * Declares the callbacks a course overview screen gets: its coupons, the overview data with its
 * state, and the signed payload, cart and gateways used to pay.
 */
package bundle

import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import app.injection.PaymentFlowView

interface CourseOverviewView : PaymentFlowView {

    // Coupons
    fun onCouponsLoaded(coupons: CourseCouponsModel)

    // Payment-related
    fun onOverviewLoaded(data: GetOverviewModel.OverViewModel, state: GetOverviewModel.States)
    fun onOverviewPayloadSigned(payload: SignedPayloadData)
    fun onOverviewCartLoaded(dataCart: DataCart)
    fun onOverviewGatewaysLoaded(gatewaysPayloadResponse: GatewaysPayloadResponse)

    /**
     * The empty and error outcomes arrive on separate callbacks, and only the error one carries a
     * message.
     */
    fun onOverviewEmpty()
    fun onOverviewError(msg: String)
    fun showDialog(title: String, message: String, dialogcode: Int?)
}
