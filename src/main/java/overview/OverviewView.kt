package overview

import app.injection.PaymentFlowView
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.CysaNixModel

interface OverviewView : PaymentFlowView {
    fun renderOverview(overviewResponse: GetOverviewModel.OverViewModel?, savedSelectedState: GetOverviewModel.States)
    fun hideRefreshing()
    fun showEmptyMessage(message: String)
    fun refresh()
    /** The coupon strip of the buy sheet (checkout details, a validity's coupons, the student's coupon reload). */
    fun onCouponsLoaded(couponsModel: CourseCouponsModel?)
    /** A page of the course's coupons: the owner's list, or the student's sheet. */
    fun onCouponsLoaded(firstTime: Boolean, coupons: CourseCouponsModel?, isStdByPass: Boolean)
    /** The coupons and price rows of one validity option (position). */
    fun onCouponsFetched(isSuccess: Boolean, model: CourseCouponsModel?, position: Int)
    fun onCouponApplied(code: String, couponMsg: String?)
    fun onCouponRemoved(code: String, couponMsg: String?)
    fun showCouponPriceDetails(couponsModel: CouponsModel)
    fun onOptimumCouponFetched(model: CourseMaxDiscountCouponModel?)
    fun updateLikeState(likeState: Int)
    fun updateCysaNix(showOtherFaculty: Boolean, upcomingData: ArrayList<CysaNixModel>)
    fun onLiveClassDeleted()
}
