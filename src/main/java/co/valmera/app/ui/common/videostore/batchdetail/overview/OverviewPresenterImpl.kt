/*
 * Drives the course overview screen. Each request runs on the io scheduler, returns on the ui
 * scheduler, is added to compositeDisposable, and reaches the view only while a view is attached.
 * fetchOverview stores the course id, and refresh, retry, coupon and analytics calls reuse it.
 * couponQuery builds one coupon-query body for paging, checkout and validity changes, while apply
 * and remove share sendCoupon. Coupon paging state is reset by initialize and moved on by
 * fetchCoupons, and download states live only in an in-memory map.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import permissions.Permission
import app.support.CardTypes
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import overview.OverviewView
import scheduler.SchedulerProvider

/** The course overview's presenter: the course, its coupons and validities, likes and live classes. */
class OverviewPresenterImpl<V : OverviewView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OverviewMvpPresenter<V> {

    /**
     * -1 until fetchOverview or the first applyCoupon overload sets it, and sendCoupon and
     * logContentEvent send whatever it holds.
     */
    private var courseId = -1
    /**
     * Only stored and handed back by refresh and retry; no request here sends it.
     */
    private var selectedId: Int? = null
    /** The validity option the viewer chose (its position), -1 before a choice. */
    private var validityPosition = -1
    /**
     * Total coupons received so far across pages, sent as the next page's offset.
     */
    private var couponOffset = 0
    private var loading = false
    private var hasMore = true
    /**
     * Example: a first page of 10 coupons leaves hasMore true and the offset at 10, and a second
     * page of 7 sets hasMore false and the offset at 17.
     */
    private val pageSize = 10

    override fun onAttach(view: V) = attachView(view)

    override fun onViewDestroyed() = detachView()

    /**
     * fetchCoupons calls this when firstTime is true, so a new list starts at offset 0 with paging
     * re-enabled.
     */
    override fun initialize() {
        couponOffset = 0
        hasMore = true
        loading = false
    }

    override fun fetchOverview(courseId: Int, firstLoad: Boolean, selectedId: Int?) {
        this.courseId = courseId
        this.selectedId = selectedId
        // The ids are saved before this check, so a call made without a view still changes what
        // refresh and retry will use.
        if (!isViewAttached()) return
        // onSuccess before the request and onNetworkError after either outcome bracket the call in
        // the view, the same pairing used by deleteLiveClass, sendCoupon and importCourse.
        view?.onSuccess()
        // The !! throws at once if the data manager returns no observable.
        compositeDisposable.add(dataManager.getOnlineBatchOverview(dataManager.getAccessToken(), courseId, firstLoad)!!
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached()) return@subscribe
                view?.onNetworkError()
                view?.hideRefreshing()
                // A missing saved value for states falls back to an empty States object.
                view?.renderOverview(it?.data, dataManager.getStates() ?: co.valmera.app.data.model.videostore.overview.GetOverviewModel.States())
            }, {
                if (!isViewAttached()) return@subscribe
                view?.onNetworkError()
                view?.hideRefreshing()
                // A non-Retrofit error is wrapped as unexpected. The course id goes into the
                // bundle so retryApi can repeat this fetch under TAG_OVERVIEW.
                handleError(it as? RetrofitException ?: RetrofitException.unexpectedError(it), android.os.Bundle().apply { putInt("courseId", courseId) }, TAG_OVERVIEW)
            }))
    }

    /**
     * Both this and refreshOverview pass firstLoad false and keep the saved selectedId.
     */
    override fun fetchCourseOverview(courseId: Int) = fetchOverview(courseId, false, selectedId)

    override fun refreshOverview() = fetchOverview(courseId, false, selectedId)

    override fun retryApi(bundle: android.os.Bundle?, tag: String?) {
        // Other tags are ignored. A null bundle falls back to the saved id, but a bundle without
        // the key gives 0 from getInt.
        if (tag == TAG_OVERVIEW) fetchOverview(bundle?.getInt("courseId") ?: courseId, false, selectedId)
    }

    override fun likeCourse(courseId: Int, status: Int) {
        val body = JsonObject()
        body.addProperty("courseId", courseId)
        body.addProperty("isLiked", status)
        compositeDisposable.add(dataManager.updateCourseLike(dataManager.getAccessToken(), body)!!
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // If the response has no isLiked, the requested status is shown.
                if (isViewAttached()) view?.updateLikeState(it?.data?.isLiked ?: status)
            }, {
                if (isViewAttached()) view?.showToast(it.message ?: "")
            }))
    }

    override fun deleteLiveClass(id: Int) {
        view?.onSuccess()
        compositeDisposable.add(dataManager.deleteLiveClass(dataManager.getAccessToken(), id)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached()) return@subscribe
                view?.onNetworkError()
                view?.onLiveClassDeleted()
            }, {
                if (!isViewAttached()) return@subscribe
                view?.onNetworkError()
                view?.showToast(it.message ?: "")
            }))
    }

    override fun fetchRenleRel(showOtherFaculty: Boolean, courseId: Int, type: Int?) {
        // A null type is sent as SourceType.MULTIPLE_COURSE.
        compositeDisposable.add(dataManager.getRenleRelBefore(dataManager.getAccessToken(), type ?: CardTypes.SourceType.MULTIPLE_COURSE.value, courseId)!!
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // showOtherFaculty passes through with the list, which is empty if the response
                // has none.
                if (isViewAttached()) view?.updateCysaNix(showOtherFaculty, it?.cysaNixList ?: ArrayList())
            }, {
                if (isViewAttached()) view?.showToast(it.message ?: "")
            }))
    }

    /** The live sheet's other-faculty switch: the course's upcoming classes again, with or without other faculties'. */
    override fun updatePushAlert(isCourse: Boolean, entityId: Int, isPushAlert: Boolean) =
        fetchRenleRel(isPushAlert, entityId, null)

    /** A page of the course's coupons for the validity at [position] (-1: the course's own price). */
    private fun couponQuery(courseId: Int, isMultipleValidity: Boolean, position: Int, bundleId: Int?, offset: Int): JsonObject {
        val variables = JsonObject()
        variables.addProperty("token", dataManager.getAccessToken())
        variables.addProperty("courseId", courseId)
        // When isMultipleValidity is false the position is ignored: (false, 2) sends -1, and
        // (true, 2) sends 2.
        variables.addProperty("validityPosition", if (isMultipleValidity) position else -1)
        // A null bundleId is written as a JSON null.
        variables.addProperty("bundleId", bundleId)
        variables.addProperty("limit", pageSize)
        variables.addProperty("offset", offset)
        val body = JsonObject()
        body.add("variables", variables)
        // The body has the form {variables: {...}, query: ...}, and the variable names must match
        // those declared in COURSE_COUPONS_QUERY.
        body.addProperty("query", COURSE_COUPONS_QUERY)
        return body
    }

    override fun fetchCoupons(firstTime: Boolean, courseId: Int, isMultipleValidity: Boolean, position: Int, bundleId: Int?) {
        if (firstTime) initialize()
        // isLoading reports true until this request ends, whether it succeeds or fails.
        setLoading(true)
        compositeDisposable.add(dataManager.queryCourseCoupons(couponQuery(courseId, isMultipleValidity, position, bundleId, couponOffset))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                setLoading(false)
                val size = it.data?.couponsList?.size ?: 0
                // A full page means more may follow, so exactly 10 coupons on the last page costs
                // one more empty request.
                hasMore = size >= pageSize
                couponOffset += size
                if (isViewAttached()) view?.onCouponsLoaded(firstTime, it, false)
            }, {
                setLoading(false)
                if (isViewAttached()) view?.showToast(it.message ?: "")
            }))
    }

    /**
     * Not paged: it always asks for offset 0 and leaves couponOffset and hasMore unchanged.
     */
    override fun fetchCourseCoupons(firstTime: Boolean, courseId: Int, isMultipleValidity: Boolean, position: Int, bundleId: Int?) = fetchCheckoutDetails(firstTime, courseId, isMultipleValidity, position, bundleId)

    override fun fetchCheckoutDetails(firstTime: Boolean, courseId: Int, isMultipleValidity: Boolean, position: Int, bundleId: Int?) {
        compositeDisposable.add(dataManager.queryCourseCoupons(couponQuery(courseId, isMultipleValidity, position, bundleId, 0))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // Uses the single-argument onCouponsLoaded, not the paged form.
                if (isViewAttached()) view?.onCouponsLoaded(it)
            }, {
                if (isViewAttached()) view?.showToast(it.message ?: "")
            }))
    }

    override fun updateValidity(firstTime: Boolean, courseId: Int, isMultipleValidity: Boolean, position: Int, bundleId: Int?) {
        setLoading(true)
        // Saved before the request, so fetchStudentCoupons uses this validity even if the request
        // fails.
        validityPosition = position
        // isMultipleValidity is ignored here: true is always passed, so the position is sent as
        // given.
        compositeDisposable.add(dataManager.queryCourseCoupons(couponQuery(courseId, true, position, bundleId, 0))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                setLoading(false)
                if (isViewAttached()) view?.onCouponsFetched(true, it, position)
                // The chosen validity's price and coupon also reach the checkout strip and the order.
                if (isViewAttached()) view?.onCouponsLoaded(it)
            }, {
                setLoading(false)
                // On failure the view still gets the position, with false and no data.
                if (isViewAttached()) view?.onCouponsFetched(false, null, position)
            }))
    }

    override fun fetchStudentCoupons(courseId: Int) {
        // Any chosen validity counts as multiple-validity, and with none chosen (-1) the query
        // asks for the course's own price. bundleId is always null here.
        compositeDisposable.add(dataManager.queryCourseCoupons(couponQuery(courseId, validityPosition != -1, validityPosition, null, 0))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (isViewAttached()) view?.onCouponsLoaded(true, it, false)
                // The applied or removed coupon's redeem id, strip and buy labels follow the reload too.
                if (isViewAttached()) view?.onCouponsLoaded(it)
            }, {
                if (isViewAttached()) view?.showToast(it.message ?: "")
            }))
    }

    /**
     * Shared by apply and remove. The course comes from the courseId field, and a null redeemId is
     * written as a JSON null.
     */
    private fun sendCoupon(query: String, code: String, redeemId: String?, removed: Boolean) {
        val variables = JsonObject()
        variables.addProperty("token", dataManager.getAccessToken())
        variables.addProperty("courseId", courseId)
        variables.addProperty("code", code)
        variables.addProperty("redeemId", redeemId)
        val body = JsonObject()
        body.add("variables", variables)
        body.addProperty("query", query)
        view?.onSuccess()
        compositeDisposable.add(dataManager.applyCourseCoupon(body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached()) return@subscribe
                view?.onNetworkError()
                // A response can carry errors alongside data. The first error's message is shown
                // as a dialog, and neither success callback runs.
                val error = it.errors?.firstOrNull()?.message
                if (error != null) {
                    view?.showDialog(error)
                } else if (removed) {
                    view?.onCouponRemoved(code, it.data?.message)
                } else {
                    // The code echoed by the server takes precedence over the one that was sent.
                    view?.onCouponApplied(it.data?.code ?: code, it.data?.message)
                }
            }, {
                if (!isViewAttached()) return@subscribe
                view?.onNetworkError()
                view?.showDialog(it.message ?: "")
            }))
    }

    override fun applyCoupon(code: String, courseId: Int, courseName: String?) {
        // Stored because sendCoupon reads the field, so later redeem-id calls target this course
        // too. courseName is not sent.
        this.courseId = courseId
        sendCoupon(APPLY_COUPON_QUERY, code, null, false)
    }

    override fun applyCoupon(courseId: Int, code: String) = applyCoupon(code, courseId, null)

    /**
     * Sends to the saved courseId, so a course must already be set by fetchOverview or the first
     * overload.
     */
    override fun applyCoupon(code: String, redeemId: String) = sendCoupon(APPLY_COUPON_QUERY, code, redeemId, false)

    override fun removeCoupon(code: String, redeemId: String) = sendCoupon(REMOVE_COUPON_QUERY, code, redeemId, true)

    override fun setLoading(show: Boolean) {
        this.loading = show
    }

    override fun isLoading(): Boolean = loading

    override fun hasMoreItems(): Boolean = hasMore

    /**
     * The role checks below reduce to three answers: logged in or not, the student user type and
     * the tutor user type.
     */
    override fun isGuest(): Boolean = !isLoggedIn()

    override fun isStudent(): Boolean = dataManager.getCurrentUserType() == CardTypes.UserType.STUDENT.value

    override fun isTutor(): Boolean = dataManager.getCurrentUserType() == CardTypes.UserType.TUTOR.value

    override fun isStudentUser(): Boolean = isStudent()

    override fun isTutorUser(): Boolean = isTutor()

    /**
     * Student view, joining live, live enabled and reattempt all map to isStudent, while owner
     * mode and going live map to isTutor.
     */
    override fun isStudentView(): Boolean = isStudent()

    override fun isOwnerMode(): Boolean = isTutor()

    /**
     * True exactly while a view is attached, the same condition every response handler here
     * checks.
     */
    override fun isActive(): Boolean = isViewAttached()

    override fun canGoLive(): Boolean = isTutor()

    override fun canJoinLive(): Boolean = isStudent()

    override fun isLiveEnabled(): Boolean = isStudent()

    /** Download states by content id (media3 Download.STATE_*); none yet is -1. */
    private val downloadStates = HashMap<String, Int>()
    private var agoraType = -1

    override fun importCourse(courseId: Int) {
        val body = JsonObject()
        body.addProperty("courseId", courseId)
        view?.onSuccess()
        compositeDisposable.add(dataManager.addCourseToLibrary(dataManager.getAccessToken(), body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached()) return@subscribe
                view?.onNetworkError()
                // Refetches with the saved courseId and selectedId, not the courseId passed to
                // this call.
                refreshOverview()
            }, {
                if (!isViewAttached()) return@subscribe
                view?.onNetworkError()
                view?.showToast(it.message ?: "")
            }))
    }

    /**
     * Content with no entry reports -1.
     */
    override fun getDownloadState(contentId: String): Int = downloadStates[contentId] ?: -1

    override fun markDownloading(contentId: String) {
        // Overwrites any earlier state for this id.
        downloadStates[contentId] = STATE_DOWNLOADING
    }

    override fun updateDownloadState(content: co.valmera.app.data.model.videostore.content.ContentBaseModel, courseId: Int) {
        // Only ids not already in the map get STATE_QUEUED, so an entry marked downloading keeps
        // its state. Content with a null id is skipped.
        content.id?.let { id -> if (!downloadStates.containsKey(id.toString())) downloadStates[id.toString()] = STATE_QUEUED }
    }

    override fun setAgoraType(isAgora: Int) {
        agoraType = isAgora
    }

    override fun onBuyNowClicked(courseId: Int) {
        app.analytics.AnalyticsTracker.logEvent("course_buy_now_click", hashMapOf<String, Any>("course_id" to courseId), view?.getContext2())
    }

    override fun logContentEvent(position: Int, contentId: Int?, contentType: Int?) {
        // The course id is the saved field, and position is always sent. content_id and
        // content_type are added only when they are non-null.
        val params = hashMapOf<String, Any>("course_id" to courseId, "position" to position)
        contentId?.let { params["content_id"] = it }
        contentType?.let { params["content_type"] = it }
        app.analytics.AnalyticsTracker.logEvent("course_content_option_click", params, view?.getContext2())
    }

    override fun handleContentOption(content: co.valmera.app.data.model.videostore.content.ContentBaseModel, position: Int, source: String?) {
        // Removing the entry makes getDownloadState return -1 again for this content.
        content.id?.let { downloadStates.remove(it.toString()) }
    }

    override fun isTrackingEnabled(): Boolean = isLoggedIn()

    override fun isReattemptAllowed(): Boolean = isStudent()

    override fun isTestbookEnabled(): Boolean = false

    override fun getPermissions(vararg permissions: String): Array<Permission> =
        permissions.mapNotNull { Permission.fromManifestPermission(it) }.toTypedArray()

    /**
     * Same mapping as getPermissions, so unknown names are dropped.
     */
    override fun getPermissionRequests(vararg permissions: String): Array<Permission> = getPermissions(*permissions)

    companion object {
        // Passed to handleError with the retry bundle, and retryApi acts only on this tag.
        const val TAG_OVERVIEW = "overview"
        /** media3's Download.STATE_QUEUED and STATE_DOWNLOADING (media3-exoplayer isn't on the class path). */
        const val STATE_QUEUED = 0
        const val STATE_DOWNLOADING = 2
        // Asks for the label block, the couponsList page with its price details and
        // inVisibleCouponCount, and takes the same variables couponQuery builds.
        const val COURSE_COUPONS_QUERY = "query (\$token: String, \$courseId: Int!, \$validityPosition: Int, \$bundleId: Int, \$limit: Int, \$offset: Int) { courseCoupons(token: \$token, courseId: \$courseId, validityPosition: \$validityPosition, bundleId: \$bundleId, limit: \$limit, offset: \$offset) { label { text code redeemId linkText linkTextColor submitButton { text value } } couponsList { coupon { code name text } priceDetails { label value } } inVisibleCouponCount } }"
        // Takes the variables sendCoupon builds. The returned code and message go to
        // onCouponApplied.
        const val APPLY_COUPON_QUERY = "mutation (\$token: String, \$courseId: Int!, \$code: String!, \$redeemId: String) { applyCoupon(token: \$token, courseId: \$courseId, code: \$code, redeemId: \$redeemId) { code redeemId message } }"
        // Same variables as the apply mutation, and the message goes to onCouponRemoved.
        const val REMOVE_COUPON_QUERY = "mutation (\$token: String, \$courseId: Int!, \$code: String!, \$redeemId: String) { removeCoupon(token: \$token, courseId: \$courseId, code: \$code, redeemId: \$redeemId) { code redeemId message } }"
    }
}
