/*
 * Declares only abstract callbacks with no default bodies, so an implementer must supply every one
 * of them. Amounts go in as a Number to setPayableAmount or a Long to setPurchaseAmount, and come
 * back as Long from getPayableAmount and getAmount.
 */
package overviewcontract

import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import com.google.gson.JsonObject

/** The course screen that hosts the overview: its tabs, the checkout state and the payment. */
interface OnlineOverviewFragmentListener {
    fun openContentTab()
    fun onOverviewButtonClick()
    fun publishCourse()
    fun openBuyFlow()
    fun setPendingAction(action: String, isFromDeeplink: Boolean)
    fun shareSocialLinks(socialLinks: JsonObject)
    fun showSocialLinks(socialLinks: JsonObject)
    /**
     * The metadata is required, while the overview model may be null.
     */
    fun onMetadataLoaded(metadata: GetOverviewModel.MetaData, overview: GetOverviewModel.OverViewModel?)
    fun setCourseName(name: String?)
    fun setPayableAmount(amount: Number)
    fun setRecommendedCourseAvailable(available: Boolean)
    fun setStateOfPurchase(state: String)
    fun sendCourseEvent(event: String, couponLoaded: Boolean)
    /**
     * setCouponState and setCouponDetails take the same parameters: a status Int and optional
     * text.
     */
    fun setCouponState(couponStatus: Int, couponText: String?)
    fun setCouponDetails(couponStatus: Int, couponText: String?)
    fun setFirstLoad(firstLoad: Boolean)
    fun setPurchaseAmount(amount: Long)
    fun setRedeemId(redeemId: String?)
    fun setSelectedAddressId(addressId: Int?)
    fun logCheckoutEvent(event: String, couponLoaded: Boolean)
    fun initiatePayment(source: String, shouldFinish: Boolean)
    fun getPayableAmount(): Long
    fun getAmount(): Long
    fun initialize()
    fun refreshOverview()
}
