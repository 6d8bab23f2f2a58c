/*
 * Declares what the course overview screen asks of its presenter: loading and refreshing the
 * course, paged coupons and validity prices, applying and removing coupons, likes, live classes,
 * downloads, role checks and analytics. The view type must be a PaymentFlowView. In
 * OverviewPresenterImpl, onAttach has to come before any fetch whose result should arrive, because
 * each result is dropped when no view is attached.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import permissions.Permission
import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface OverviewMvpPresenter<V : PaymentFlowView> : BasePresenter2<V> {
    fun onAttach(view: V)
    fun onViewDestroyed()
    fun initialize()
    /**
     * In OverviewPresenterImpl this call stores courseId and selectedId, and refreshOverview,
     * fetchCourseOverview and retryApi reuse them.
     */
    fun fetchOverview(courseId: Int, firstLoad: Boolean, selectedId: Int?)
    fun fetchCourseOverview(courseId: Int)
    fun refreshOverview()
    fun likeCourse(courseId: Int, status: Int)
    fun deleteLiveClass(id: Int)
    fun fetchRenleRel(showOtherFaculty: Boolean, courseId: Int, type: Int?)
    fun updatePushAlert(isCourse: Boolean, entityId: Int, isPushAlert: Boolean)
    /**
     * Paged: firstTime resets the offset, and each page moves it on. The three calls below always
     * ask for the first page.
     */
    fun fetchCoupons(firstTime: Boolean, courseId: Int, isMultipleValidity: Boolean, position: Int, bundleId: Int?)
    fun fetchCourseCoupons(firstTime: Boolean, courseId: Int, isMultipleValidity: Boolean, position: Int, bundleId: Int?)
    fun fetchCheckoutDetails(firstTime: Boolean, courseId: Int, isMultipleValidity: Boolean, position: Int, bundleId: Int?)
    /**
     * In OverviewPresenterImpl the position is remembered, and fetchStudentCoupons later asks for
     * that validity's coupons.
     */
    fun updateValidity(firstTime: Boolean, courseId: Int, isMultipleValidity: Boolean, position: Int, bundleId: Int?)
    fun fetchStudentCoupons(courseId: Int)
    /**
     * The three applyCoupon overloads differ in their inputs: the first two set the course id, and
     * the third sends a redeem id for the saved course.
     */
    fun applyCoupon(code: String, courseId: Int, courseName: String?)
    fun applyCoupon(courseId: Int, code: String)
    fun applyCoupon(code: String, redeemId: String)
    fun removeCoupon(code: String, redeemId: String)
    /**
     * Paging state for coupon lists: isLoading is true while a page is in flight, and hasMoreItems
     * turns false after a short page.
     */
    fun isLoading(): Boolean
    fun hasMoreItems(): Boolean
    fun isGuest(): Boolean
    fun isStudentUser(): Boolean
    fun isTutorUser(): Boolean
    fun isStudentView(): Boolean
    fun isOwnerMode(): Boolean
    fun isActive(): Boolean
    fun canGoLive(): Boolean
    fun canJoinLive(): Boolean
    fun isLiveEnabled(): Boolean
    fun importCourse(courseId: Int)
    /**
     * In OverviewPresenterImpl this returns -1 for content with no recorded state.
     */
    fun getDownloadState(contentId: String): Int
    fun markDownloading(contentId: String)
    fun updateDownloadState(content: co.valmera.app.data.model.videostore.content.ContentBaseModel, courseId: Int)
    fun setAgoraType(isAgora: Int)
    fun onBuyNowClicked(courseId: Int)
    fun logContentEvent(position: Int, contentId: Int?, contentType: Int?)
    fun handleContentOption(content: co.valmera.app.data.model.videostore.content.ContentBaseModel, position: Int, source: String?)
    fun isTrackingEnabled(): Boolean
    fun isReattemptAllowed(): Boolean
    fun isTestbookEnabled(): Boolean
    fun getPermissions(vararg permissions: String): Array<Permission>
    /**
     * In OverviewPresenterImpl this is the same mapping as getPermissions, and names with no
     * matching Permission are dropped.
     */
    fun getPermissionRequests(vararg permissions: String): Array<Permission>
}
