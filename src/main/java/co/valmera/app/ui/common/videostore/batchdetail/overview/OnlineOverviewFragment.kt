/*
 * Drives a course overview screen: it reads the course id from its arguments, asks the injected
 * presenter for the overview, and binds the returned model in renderOverview into price, coupon,
 * installment, certificate, live card, free content and creator sections. Handlers open deeplinks
 * or activities, or call the presenter for coupons, likes, imports, downloads and live-class
 * deletion, and many paths end in onPermissionsDenied, which fetches again. State shared across
 * calls includes overviewModel, courseId, addressId, the coupon fields and one bottomSheetDialog
 * slot reused by several sheets. onAttach needs a host implementing
 * OnlineOverviewFragmentListener, and onCreateView must inject before onViewReady wires adapters
 * and loads.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.cysanix.CysaNixAdapter
import app.cysanix.CysaNixAdapter2
import app.cysanix.PriceListAdapter
import app.injection.ResultState
import app.support.AppConstants
import app.support.CardTypes
import app.support.CardTypes.TestType
import app.support.CardTypes.YesNo
import app.support.DateUtils2
import app.support.DateUtils3
import app.support.DeeplinkNavigator
import app.support.DurationFormatter
import app.support.ErrorLogger
import app.support.ShareHelper
import app.support.TestBookHelper
import app.support.Utilities
import app.support.ViewUtils
import extensions.loadImage
import extensions.setTextColor
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.chat.DbParticipant
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.course.CourseFooterModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.valmera.app.data.model.videostore.overview.CouponLabelModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxCouponModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.PriceBreakupModel
import co.valmera.app.data.model.videostore.overview.ResalePricingModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel
import co.valmera.app.data.model.videostore.overview.live.CysaNixModel
import co.valmera.app.databinding.OnlineOverviewBinding
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import co.valmera.app.ui.common.utils.dialogs.CommonMessageDialog
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.CoownerAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.CouponsAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.FreeContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity
import co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import coupons.CouponItem
import coupons.CouponListAdapter
import data.DataManager
import decoration.SpacingItemDecoration
import dialogs.ConfirmationDialog
import events.BooleanEvent
import extensions.isTrue
import extensions.isInvalidId
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kc.BundleAdapter
import kc.RestrictionAdapter
import kc.RestrictionHeaderItem
import kc.RestrictionTextItem
import kotlin.math.roundToInt
import mc.AvailableCoupon
import mc.AvailableCouponsAdapter
import overview.OverviewView
import overviewcontract.OnlineOverviewFragmentListener
import serialization.StateListSerializer
import extensions.hide
import extensions.isFalse
import extensions.isFlagOff
import extensions.isGreater
import extensions.isNotNullOrEmpty
import extensions.toBoolean
import extensions.toVisibility
import extensions.toVisibilityOrGone
import viewer.PdfViewerFragment
import viewer.VideoPlayerFragment
import views.RecipientAdapter
import views.RecipientItem
import views.SectionHeaderItem

class OnlineOverviewFragment : BaseFragment(), OverviewView,
    ContentAdapter.ContentAdapterListener, CouponsAdapter.Listener, CourseUpdatesAdapter.Listener,
    CoownerAdapter.Listener, CysaNixAdapter.Listener, CysaNixAdapter2.CysaNixListener,
    MultipleValidityAdapter.Listener, OverviewCardsAdapter.Listener, OverviewFeatureAdapter.Listener,
    OverviewHighlightsAdapter.Listener, OverviewSectionAdapter.Listener, FreeContentAdapter.Listener,
    PdfViewerFragment.PdfViewerListener, VideoPlayerFragment.VideoPlayerListener, CourseVideoPlaylistAdapter.Callback,
    CouponListAdapter.Listener, InstallmentDetailsAdapter.Listener, OverviewAdapter.OverviewListener,
    OverviewItemAdapter.ItemListener, PriceListAdapter.PriceListener, OverviewDetailAdapter.DetailListener {

    /**
     * Filled by activityComponent.inject in setupViews, which onCreateView calls. Anything that
     * touches presenter or presenter2 must run after that. onPermissionsDenied is the only method
     * here that checks isInitialized first; every other caller assumes injection has already
     * happened.
     */
    @Inject
    lateinit var presenter: OverviewMvpPresenter<OverviewView>
    /**
     * Getter alias of presenter. Both names reach the same injected instance, so a call through
     * presenter2 and one through presenter act on the same presenter state, such as its loading
     * flag and download states.
     */
    private val presenter2 get() = presenter

    @Inject
    lateinit var courseRepository: DataManager

    val extras = HashMap<String, String>()

    /**
     * Purchase state for the course. renderOverview sets it from its savedSelectedState argument
     * and setCourseState sets it from outside. When the name is not empty, the "purchasing in"
     * text is built from it.
     */
    private var courseState: GetOverviewModel.States? = null

    /**
     * The last response given to renderOverview. Click handlers, analytics maps, coupon fetches
     * and getCourseStatusLabel read course name, metadata, price details and validity flags from
     * it. Before the first render it is null, so those reads fall back to defaults such as an
     * empty name or -1.
     */
    private var overviewModel: GetOverviewModel.OverViewModel? = null

    /**
     * Rebuilt in renderOverview only when freeContent has at least one item. Socket download
     * events, the permission result with code 72 and downloadContent reach the content list
     * through this field, so they do nothing while it is null.
     */
    private var contentAdapter: ContentAdapter? = null

    /**
     * Assigned only when the tutor's publish button is tapped in renderOverview. Until then
     * showConfirmationDialog, onCourseNameClick and dismissConfirmationDialog find it null and do
     * nothing.
     */
    private var confirmationDialog: BottomSheetDialog? = null

    private var courseUpdatesAdapter: CourseUpdatesAdapter? = null

    private var sectionAdapter: OverviewSectionAdapter? = null

    /**
     * Taken from the application object in setupViews. All the branches of handleDownloadRequest
     * that decide from isDownloaded check it first, so while it is null those branches do nothing.
     * renderOverview also hands it to each new ContentAdapter.
     */
    var offlineManager: OfflineManager? = null

    /**
     * onPause sets it and onResume then refreshes once and clears it, so coming back to the screen
     * reloads the overview. The result branch for REQ_START_GATEWAY_EVENT_FLOW clears it first;
     * onActivityResult runs before onResume, so that return goes straight to checkout without a
     * reload.
     */
    private var hasRenleRel: Boolean = false

    /**
     * Main-looper handler that runs the delayed join-label update posted by bindBatchCard. All its
     * pending callbacks are removed before each new post and again in onDestroy, so at most one
     * update is waiting at a time.
     */
    private val liveLabelHandler = Handler(Looper.getMainLooper())

    /**
     * Inflated in onCreateView. Any binding access before that throws because the property is
     * lateinit. This includes onViewReady, renderOverview and every bus callback.
     */
    private lateinit var binding: OnlineOverviewBinding

    /**
     * Horizontal co-owner list adapter created in onViewReady. renderOverview clears it and
     * refills it with coownerList on every render that carries a list.
     */
    private var overviewAdapter: CoownerAdapter? = null

    /**
     * Created only in loadCoupons on the tutor path. For other users it stays null, and
     * onCouponsFetched then treats a single coupon entry as no list at all and hides rvCoupons.
     */
    private var couponsAdapter: CouponsAdapter? = null

    /**
     * Adapter for the price line items. renderOverview replaces it with a new empty CouponAdapter
     * on every render without a payment summary, so rows from the previous render do not carry
     * over.
     */
    private var couponAdapter: CouponAdapter? = null

    /**
     * ViewPager adapter for the CysaNix classes in layoutCysaNix. It is created once in
     * onViewReady and refreshed from cysaNixClasses on each render.
     */
    private var actionsAdapter: CysaNixAdapter? = null

    private var cysaNixAdapter2: CysaNixAdapter2? = null

    /**
     * One slot shared by several sheets. The pricing breakup, resale pricing, recipient list,
     * trial purchase, CysaNix list and item-menu sheets each store a new dialog here. Opening one
     * replaces the reference to the one before, and dismiss or cancel calls through this field act
     * on whichever sheet was stored last.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Getter alias of bottomSheetDialog, not a second dialog. Calling show through it shows
     * whatever sheet is in the shared slot at that moment.
     */
    private val bottomSheetDialog2: BottomSheetDialog? get() = bottomSheetDialog

    /**
     * Student coupon sheet, built by setupCouponBottomSheet on each student coupon load. On the
     * tutor path it stays null, so the show and dismiss calls in the coupon and enrol handlers
     * only run their other steps.
     */
    private var bottomSheetDialog3: BottomSheetDialog? = null

    /**
     * Holds either the reseller coupon sheet from showCouponSheet or the tutor coupon sheet from
     * showCouponDialog, whichever was built last.
     */
    private var couponSheet: BottomSheetDialog? = null

    /**
     * Behavior of the reseller coupon sheet's parent view. showCouponSheet sets it to
     * STATE_HIDDEN. showBottomSheet expands it with a peek height of 0.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var anchorView: View? = null

    private var selectedContent: ContentBaseModel? = null

    /**
     * The content and flag from the last onDownloadClick call. They are kept so that the result
     * for permission code 73 can call handleDownloadRequest again with the same arguments.
     */
    private var lastContent: ContentBaseModel? = null

    /**
     * Stays -1 until onViewReady reads PARAM_COURSE_ID. Almost every presenter call, intent extra
     * and analytics map uses it. trackCourseEvent leaves course_id out of its event while the
     * value is still -1.
     */
    private var courseId: Int = -1

    /**
     * Getter alias of selectedValidityId. It is passed to fetchOverview, so each reload asks for
     * the validity that was promoted in the previous render.
     */
    private val selectedId: Int? get() = selectedValidityId

    /**
     * Delivery address id. Every render resets it to null, and it is set again only when a student
     * user has a userShipmentAddress. The address activities also return it under ADDRESS_ID. An
     * invalid id makes the buy paths open AddAddressActivity instead of EditDeleteAddressActivity.
     */
    private var addressId: Int? = null

    /**
     * Text of the coupon label from onCouponsLoaded. It goes to the host through setCouponState
     * and setCouponDetails, and it is blanked to an empty string whenever it or the redeem id is
     * missing.
     */
    private var couponText: String? = null

    /**
     * 1 only when onCouponsLoaded saw both a coupon text and a redeem id, otherwise 0.
     * proceedToCheckout passes it to the host together with couponText when the coupon counts as
     * applied.
     */
    private var couponStatus: Int = 0

    private var selectedPosition: Int = 0

    private var isPurchased: Boolean? = null

    /**
     * Index chosen in onValiditySelected, or -1 before any choice. Coupon and checkout fetches
     * send it as the position. loadCoupons sends -1 instead when multiple validity is off.
     */
    private var liveCardPosition = -1

    /**
     * True only for the first fetchOverview call. onPermissionsDenied passes it to the presenter
     * and the host and then clears it, so every later reload carries false.
     */
    private var firstLoad = true

    /**
     * Set to true the first time onCouponsLoaded gets data, and never reset afterwards. It goes
     * with the course-view and checkout events, and openPaymentGateway uses it as isCouponApplied.
     */
    private var couponLoaded = false

    /**
     * This view and the three below come from the student coupon sheet in setupCouponBottomSheet.
     * They stay null on the tutor path, so the student branch of onCouponsLoaded writes into them
     * only after that sheet exists.
     */
    private var couponTitleView: TextView? = null

    private var couponLayout: LinearLayout? = null

    private var couponCodeInput: EditText? = null

    private var couponActionButton: TextView? = null

    private var progressBar: ProgressBar? = null

    private lateinit var actionLayout: LinearLayout

    private var recyclerView: RecyclerView? = null

    /**
     * onCouponsLoaded stores the coupon label's redeemId here, not the course title. That value
     * then goes to setRedeemId, and it is the third argument of every applyCoupon call that takes
     * a code and a course id.
     */
    private var courseName: String? = null

    /**
     * onViewReady first reads it from PARAM_SHARE_ENABLED. Each render then overwrites it with
     * whether metadata.isPurchased equals YES. It is also what hides the change-address link on a
     * purchased course.
     */
    private var isShareEnabled: Boolean = false

    /**
     * Limits the content_market_particular_course_clicked event to the first render of this
     * fragment instance. Later reloads skip it.
     */
    private var isFirstLoad = true

    /**
     * Holds the socket bus and event bus subscriptions made in onViewReady. The old set is
     * disposed before a new one is made, and again in onDestroy, so a second onViewReady does not
     * double the subscriptions.
     */
    private var disposables: CompositeDisposable? = null

    private lateinit var stringSubject: PublishSubject<String>

    /**
     * Created in onViewReady. renderOverview, showCouponPriceDetails and onCouponsFetched use it
     * without an initialization check, so they depend on onViewReady having run.
     */
    private lateinit var multipleValidityListAdapter: MultipleValidityAdapter

    /**
     * YES or NO value taken from the last BooleanEvent on the application event bus. A null event
     * value leaves the previous status in place.
     */
    private var eventStatus: Int? = null

    /**
     * Passed along with the liked_course pending action when a guest taps like.
     */
    private var isFromDeeplink: Boolean = false

    private val liveOptionsDialog: BottomSheetDialog? get() = bottomSheetDialog

    /**
     * upcomingProgressBar below is assigned only in showCysaNixSheet. onUpcomingToggle uses it
     * without a check, which works because the switch that calls it lives on that sheet.
     */
    private var cysaNixAdapter: CysaNixAdapter? = null

    private var contentBaseModel : ContentBaseModel? = null

    private lateinit var upcomingProgressBar: ProgressBar

    /**
     * FreeContentAdapter for rvCourses, set up in setupUpcomingList. onCourseSelected updates one
     * of its rows by position.
     */
    private var adapter: FreeContentAdapter? = null

    /**
     * Used by onOptimumCouponFetched for the current user id and to store the coupon summary as
     * JSON.
     */
    @Inject
    lateinit var dataManager: DataManager

    // variables
    private val paramsMap = HashMap<String, String>()

    private var content: ContentBaseModel? = null

    /**
     * Download flag stored together with lastContent in onDownloadClick, and replayed with it
     * after permission code 73 is granted.
     */
    private var flag: Boolean? = null

    /**
     * Content whose PDF download is waiting for storage permission code 72. downloadContent sets
     * it before asking, and onPermissionRequestResult downloads it once the permission is granted.
     */
    var pendingContent: ContentBaseModel? = null

    var pendingContentId: Int? = null

    /**
     * Read-only public view of overviewModel. onValiditySelected also reads the validity flag and
     * the bundle id through it.
     */
    val getOverViewModel: GetOverviewModel.OverViewModel? get() = overviewModel

    private lateinit var contentModel: ContentBaseModel

    private var isUpdated: Boolean = false

    private var contentVideoPlayerFragment: VideoPlayerFragment? = null

    private var shouldRefresh = true

    /**
     * Set during render only when details.shareUrl is not empty, and left unchanged otherwise.
     * shareCourse, createSendIntent and copyToClipboard read it.
     */
    private var shareUrl: String? = null

    /**
     * Bound to rvCourseSpecification in onViewReady. Each render fills it with the overview's
     * cardData footer models.
     */
    private var freeContentAdapter: FreeContentAdapter? = null

    private var currentContent: ContentBaseModel? = null

    private var installmentDetailsAdapter: InstallmentDetailsAdapter? = null

    private var containerLayout: LinearLayout? = null

    /**
     * Id of the validity marked as promoted in the last render, or -1 if none. It goes back to the
     * presenter as selectedId on the next fetch.
     */
    private var selectedValidityId = -1

    /**
     * The restriction sheet built by showVideoRestrictions. It is kept apart from the shared slot,
     * so it survives other sheets being opened.
     */
    private var restrictionsBottomSheet: BottomSheetDialog? = null

    private var isLoaded: Boolean = false

    private val extraParams = HashMap<String, String>()

    /**
     * List adapter of the student coupon sheet, created in setupCouponBottomSheet. The student
     * branch of onCouponsLoaded sets or appends coupon lists here.
     */
    private var contentPresenter: CourseUpdatesAdapter? = null

    private var bottomSheetView: View? = null

    /**
     * The host activity, set in onAttach. The seven getters below are aliases of this same object,
     * so calls through parentPresenter, overviewCallback, amountProvider and the others all go to
     * the host.
     */
    private var listener: OnlineOverviewFragmentListener? = null
    private val presenter1 get() = listener
    private val parentPresenter get() = listener
    private val overviewCallback get() = listener
    private val batchDetailsListener get() = listener
    private val overviewListener get() = listener
    private val amountProvider get() = listener
    private val overviewDelegate get() = listener

    /**
     * Assigned together with upcomingSheetRecyclerView and upcomingBottomSheetLiveAdapter in
     * showCysaNixSheet. updateCysaNix checks that they are initialized before writing to them.
     */
    private lateinit var upcomingNoLiveClassFound: LinearLayout

    private lateinit var upcomingSheetRecyclerView: RecyclerView

    private lateinit var upcomingBottomSheetLiveAdapter: CysaNixAdapter2

    private var compositeDisposable: CompositeDisposable? = null

    private var publishSubject: PublishSubject<String>? = null

    private var selectedItemId: Int? = null

    private var isDataLoaded = false

    private val params = HashMap<String, String>()

    /**
     * Helpers that take the fragment as an explicit parameter and reach its private members:
     * courseId, presenter, overviewModel, dialogs and the coupon input. Kotlin allows a companion
     * object to access these.
     */
    companion object {
        // Argument keys. onViewReady reads PARAM_COURSE_ID and PARAM_SHARE_ENABLED. The live-card
        // helpers read the literal "PARAM_COURSE_NAME" from the arguments as the batch name.
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"
        // Extra under which the address activities return the chosen address id. onActivityResult
        // reads it with -1 as the default.
        private const val PARAM_ADDRESS_ID = "ADDRESS_ID"
        // Request codes matched in onActivityResult. The start calls use the same numbers as
        // literals: 104 in the live-class screens, 112 for faculty, 122 for the address add or
        // edit, and 123 for the buy-process address flow.
        private const val REQ_CODE_OFFLINE_DATA = 104
        private const val REQ_USER_COMPLETE_PROFILE_COURSE = 112
        private const val REQ_CODE_GENERATE_LOCATION = 122
        private const val REQ_START_GATEWAY_EVENT_FLOW = 123
        // Permission request code for PDF downloads. downloadContent sends this constant, and
        // onPermissionRequestResult matches it as the literal 72.
        private const val STORAGE_PERMISSION_CODE = 72
        private const val PARAM_SHARE_ENABLED = "PARAM_SHARE_ENABLED"

        // courseName defaults to "store" and courseId to -1. If the caller leaves out the id,
        // every fetch goes out for course -1.
        fun newInstance(courseId: Int = -1, isShareEnabled: Boolean = false, courseName: String? = "store"): OnlineOverviewFragment {
            val args = Bundle()
            args.putInt(PARAM_COURSE_ID, courseId)
            args.putBoolean(PARAM_SHARE_ENABLED, isShareEnabled)
            args.putString(PARAM_COURSE_NAME, courseName)
            val fragment = OnlineOverviewFragment()
            fragment.arguments = args
            return fragment
        }

        // Handles the card's second button, cta2. An eligible user follows cta2's deeplink; an
        // ineligible one gets the buy sheet instead. AGORA_LIVE and AGORA_NEW are started as
        // intents that carry the course name as PARAM_BATCH_NAME. Any other screen goes through
        // openDeeplink with the click source set to COURSE. A null deeplink does nothing.
        fun handleLiveCardClick(card: BatchDetailsModel.LiveCard, baseFragment: OnlineOverviewFragment, view: View) {
            if (card.isLiveClassEligible.isTrue()){
                val deeplink = card.cta2.deeplink
                deeplink?.let { model ->
                    when(model.screen){
                        "AGORA_LIVE" -> {
                            baseFragment.startActivity(DeeplinkNavigator.createIntent(baseFragment.requireContext(), model)?.putExtra("PARAM_BATCH_NAME", baseFragment.arguments?.getString("PARAM_COURSE_NAME")))
                        }
                        "AGORA_NEW" -> {
                            baseFragment.startActivity(DeeplinkNavigator.createIntent(baseFragment.requireContext(), model)?.putExtra("PARAM_BATCH_NAME", baseFragment.arguments?.getString("PARAM_COURSE_NAME")))
                        }
                        else -> {
                            model.clickSource = CardTypes.ClickSource.COURSE.value.toString()
                            DeeplinkNavigator.openDeeplink(baseFragment.requireContext(), model)
                        }
                    }
                }


            }else{
                baseFragment.showBuyBottomSheet(card)
            }

        }

        // Runs from the delayed post in bindBatchCard. Both views are made visible first.
        // canJoinLive is checked before canGoLive, so a user allowed both sees the join text. When
        // neither holds, the views become visible with whatever text they already had.
        fun setJoinLabels(txtJoinNow: TextView, hintTextView: TextView, baseFragment: OnlineOverviewFragment) {
            txtJoinNow.visibility = View.VISIBLE
            hintTextView.visibility = View.VISIBLE
            when {
                baseFragment.presenter.canJoinLive() -> {
                    txtJoinNow.text = baseFragment.getString(R.string.join_now).uppercase()
                    hintTextView.text = baseFragment.getString(R.string.click_on_join_now)
                }

                baseFragment.presenter.canGoLive() -> {
                    txtJoinNow.text = baseFragment.getString(R.string.go_live).uppercase()
                    hintTextView.text = baseFragment.getString(R.string.click_on_go_live)
                }

                else -> {}
            }
        }

        // The analytics event is sent only when canGoLive holds, and it is independent of
        // eligibility. Navigation then follows the same split as handleLiveCardClick, using cta
        // instead of cta2.
        fun onGoLiveClick(baseFragment: OnlineOverviewFragment, card: BatchDetailsModel.LiveCard, view: View){
            if (baseFragment.presenter.canGoLive()) {
                val params = HashMap<String, Any>()
                params["course_id"] = baseFragment.courseId
                baseFragment.overviewModel?.overViewCourseModel?.details?.name?.let { name ->
                    params["course_name"] = name
                }
                AnalyticsTracker.logEvent("course_go_live", params, baseFragment.requireContext())
            }

            if (card.isLiveClassEligible.isTrue()){
                if (card.cta.deeplink != null){
                    // When isExistingSession equals YES, that value is written into
                    // deeplink.paramThree as a string before navigation, so the opened screen
                    // receives it. In every other case paramThree keeps whatever value it had.
                    if (card.cta.isExistingSession == CardTypes.YesNo.YES.value)
                        card.cta.deeplink!!.paramThree = card.cta.isExistingSession.toString()
                    card.cta.deeplink?.let {
                        when(it.screen){
                            "AGORA_LIVE" -> {
                                baseFragment.startActivity(DeeplinkNavigator.createIntent(baseFragment.requireContext(), it)?.putExtra("PARAM_BATCH_NAME", baseFragment.arguments?.getString("PARAM_COURSE_NAME")))
                            }
                            "AGORA_NEW" -> {
                                baseFragment.startActivity(DeeplinkNavigator.createIntent(baseFragment.requireContext(), it)?.putExtra("PARAM_BATCH_NAME", baseFragment.arguments?.getString("PARAM_COURSE_NAME")))
                            }
                            else -> {
                                it.clickSource = CardTypes.ClickSource.COURSE.value.toString()
                                DeeplinkNavigator.openDeeplink(baseFragment.requireContext(), it)
                            }
                        }
                    }
                }
            }else{
                baseFragment.showBuyBottomSheet(card)
            }

        }

        // The action depends on the button's current text, compared case-insensitively with the
        // apply and remove strings. Any other text does nothing. Errors while building the
        // analytics event are swallowed, so the coupon call still runs.
        fun onApplyCouponClick(txtApply: TextView, baseFragment: OnlineOverviewFragment, it: CourseCouponsModel, dialogClickCard: View) {
            val couponCode = txtApply.text.toString()
            if (couponCode.equals(baseFragment.getString(R.string.apply_caps), ignoreCase = true)) {
                try {
                    val params2 = HashMap<String, Any>()
                    params2["course_id"] = baseFragment.courseId
                    // The label object itself goes in under coupon_code, and its text under
                    // coupon_name, which falls back to an empty string.
                    it.data?.label?.let { label -> params2["coupon_code"] = label }
                    params2["coupon_name"] = it.data?.label?.text ?: ""
                    AnalyticsTracker.logEvent("course_coupon_applied", params2, baseFragment.requireContext())
                } catch (ignore: Exception) {

                }
                // A blank input shows the enter-code dialog instead of calling the presenter.
                // After a call, the input is rewritten in upper case with the cursor at its end;
                // for example "new20" becomes "NEW20" with the selection at 5.
                if (!baseFragment.couponCodeInput?.text.toString().isBlank()){
                    baseFragment.presenter.applyCoupon(baseFragment.couponCodeInput?.text.toString(), baseFragment.courseId, baseFragment.courseName)
                    baseFragment.couponCodeInput?.setText(baseFragment.couponCodeInput?.text.toString().uppercase())
                    baseFragment.couponCodeInput?.setSelection(baseFragment.couponCodeInput?.text.toString().length)
                }else{
                    baseFragment.showDialog(baseFragment.getString(R.string.enter_coupon_code))
                }
            } else if (couponCode.equals(baseFragment.getString(R.string.remove_caps), ignoreCase = true)) {
                try {
                    val params2 = HashMap<String, Any>()
                    params2["course_id"] = baseFragment.courseId
                    it.data?.label?.code?.let { code -> params2["coupon_code"] = code }
                    AnalyticsTracker.logEvent("course_coupon_removed", params2, baseFragment.requireContext())
                } catch (ignore: Exception) {
                }

                // Removal needs data, label, code and redeemId all present. If any of them is
                // null, nothing is sent, although the removal event has already been logged.
                val data = it.data
                if (data != null){
                    val label = data.label
                    if (label != null && label.code != null && label.redeemId != null){
                        baseFragment.presenter.removeCoupon(label.code!!, label.redeemId!!)
                        baseFragment.couponCodeInput?.setText(baseFragment.couponCodeInput?.text.toString().uppercase())
                        baseFragment.couponCodeInput?.setSelection(baseFragment.couponCodeInput?.text.toString().length)
                    }

                }

            }
        }

        // Card-body tap. Unlike the button helpers it needs cta to be non-null before anything
        // else, so a card without cta ignores the tap even for an ineligible user, who then never
        // sees the buy sheet.
        fun onLiveCardClick(card: BatchDetailsModel.LiveCard, baseFragment: OnlineOverviewFragment, view: View) {
            if (card.cta != null) {
                if (card.isLiveClassEligible.isTrue()) {
                    if (card.cta?.deeplink != null) {
                        card.cta?.deeplink?.let {
                            when(it.screen){
                                "AGORA_LIVE" -> {
                                    baseFragment.startActivity(DeeplinkNavigator.createIntent(baseFragment.requireContext(), it)?.putExtra("PARAM_BATCH_NAME", baseFragment.arguments?.getString("PARAM_COURSE_NAME")))
                                }
                                "AGORA_NEW" -> {
                                    baseFragment.startActivity(DeeplinkNavigator.createIntent(baseFragment.requireContext(), it)?.putExtra("PARAM_BATCH_NAME", baseFragment.arguments?.getString("PARAM_COURSE_NAME")))
                                }
                                else -> {
                                    it.clickSource = CardTypes.ClickSource.COURSE.value.toString()
                                    DeeplinkNavigator.openDeeplink(baseFragment.requireContext(), it)
                                }
                            }
                        }

                    }
                } else {
                    baseFragment.showBuyBottomSheet(card)
                }
            }

        }

        // Fires when the coupon link is tapped. Its text is compared with the remove label; any
        // other text, including the default apply label, takes the list branch.
        fun onCouponActionClick(type: String, baseFragment: OnlineOverviewFragment, data: CouponLabelModel?, any: View) {
            if (type.equals(baseFragment.getString(R.string.remove_caps), ignoreCase = true)){
                try{
                    val params = HashMap<String, Any>()
                    params["course_id"] = baseFragment.courseId
                    data?.text?.let { text -> params["coupon_code"] = text }
                    AnalyticsTracker.logEvent("course_coupon_removed", params, baseFragment.requireContext())
                }catch (ignore:Exception){}
                // The label text is sent as the coupon code, so removal needs both text and
                // redeemId. Without them the tap only logs.
                if (data?.text != null && data.redeemId != null)
                    baseFragment.presenter.removeCoupon(data.text!!, data.redeemId!!)
            }else{
                val params = HashMap<String, Any>()
                params["course_id"] = baseFragment.courseId
                AnalyticsTracker.logEvent("course_coupons_list_view", params, baseFragment.requireContext())
                // Any type other than the remove label opens the coupon list. The list is fetched
                // for the chosen validity (-1 before a choice) and the bundle id of the current
                // overview, if any, before the sheet is shown.
                baseFragment.presenter.fetchCourseCoupons(
                    true,
                    baseFragment.courseId,
                    baseFragment.overviewModel?.overViewCourseModel?.multipleValiditySelected.isTrue(),
                    baseFragment.liveCardPosition,
                    baseFragment.overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
                )
                // Shows the student coupon sheet right after the fetch call. On the tutor path
                // bottomSheetDialog3 is null, so only the fetch happens.
                baseFragment.bottomSheetDialog3?.show()
            }
        }

        // params is the overview event map from renderOverview, so the installments event carries
        // the course fields. A null emblem or deeplink only logs the event.
        fun onEmblemInstallmentClick(params: HashMap<String, Any>, baseFragment: OnlineOverviewFragment, it: GetOverviewModel.InstallmentEmblem?, view: View) {
            AnalyticsTracker.logEvent("course_pay_via_installments", params, baseFragment.requireContext())
            it?.deeplink?.let { installmentDeeplink ->
                DeeplinkNavigator.openDeeplink(baseFragment.requireContext(), installmentDeeplink, null)
            }
        }

        // Opens the certificate deeplink without any analytics. A missing detail or deeplink does
        // nothing.
        fun onCertificateClick(it: GetOverviewModel.CertificateDetail?, baseFragment: OnlineOverviewFragment, view: View) {
            it?.deeplink?.let { certificateDeeplink ->
                DeeplinkNavigator.openDeeplink(baseFragment.requireContext(), certificateDeeplink, null)
            }
        }

        // Same event name as the emblem handler, so the two taps cannot be told apart in
        // analytics.
        fun onInstallmentsClick(params: HashMap<String, Any>, baseFragment: OnlineOverviewFragment, it : GetOverviewModel.InstallmentsData?, view: View){
            AnalyticsTracker.logEvent("course_pay_via_installments", params, baseFragment.requireContext())
            it?.deeplink?.let { installmentDeeplink ->
                DeeplinkNavigator.openDeeplink(baseFragment.requireContext(), installmentDeeplink, null)
            }
        }

        // Buy button of the trial purchase sheet. With physical delivery it opens the address
        // screen with code 123; on RESULT_OK, onActivityResult stores the address and continues to
        // proceedToCheckout. Without physical delivery it closes the shared sheet and checks out
        // with isCouponApplied true.
        fun onBuyClick(baseFragment: OnlineOverviewFragment, courseId: Int, buyNow: View) {
            if (baseFragment.overviewModel?.overViewCourseModel?.physicalShipment?.physicalDeliveryEnabled.isTrue()) {
                // A null or invalid addressId, as isInvalidId decides, selects AddAddressActivity;
                // a valid one lets the user edit or delete the existing address.
                val intent = Intent(baseFragment.requireContext(), if (baseFragment.addressId.isInvalidId()) AddAddressActivity::class.java else EditDeleteAddressActivity::class.java)
                baseFragment.overviewModel?.overViewCourseModel?.states?.let {
                    // The states list goes as Gson JSON under STATE_ADDRESS, and the extra is left
                    // out when the list is null.
                    intent.putExtra("STATE_ADDRESS", com.google.gson.Gson().toJson(baseFragment.overviewModel?.overViewCourseModel?.states))
                }
                intent.putExtra("IS_BUY_PROCESS", true)
                baseFragment.startActivityForResult(intent, 123)
            }else {
                baseFragment.bottomSheetDialog?.dismiss()
                // showSignUp goes in as proceedToCheckout's amount argument: when it is true,
                // checkout opens login instead of payment. Missing metadata gives -1.
                baseFragment.proceedToCheckout(baseFragment.overviewModel?.overViewCourseModel?.metadata?.showSignUp ?: -1,true,false)
            }

        }

        fun onInstallmentDeeplinkClick(it: GetOverviewModel.InstallmentsData?, baseFragment: OnlineOverviewFragment, view: View) {
            it?.deeplink?.let { installmentDeeplink ->
                DeeplinkNavigator.openDeeplink(baseFragment.requireContext(), installmentDeeplink, null)
            }
        }

        // Closes the shared sheet, which here holds the trial purchase sheet that wired this
        // handler.
        fun onDismissDialogClick(baseFragment: OnlineOverviewFragment, view: View) {
            baseFragment.bottomSheetDialog?.dismiss()
        }

    }

    /**
     * A canEditPermissions value of 1 opens the screen in edit mode (last argument 1), any other
     * value in view mode (0). Both branches need a course name and assert that sharedPermissions
     * is non-null. renderOverview wires this only when that list has at least one entry.
     */
    private fun onPermissionsClick(model: GetOverviewModel.OverViewModel) {
        if (model.overViewCourseModel?.metadata?.canEditPermissions == 1) {
            model.overViewCourseModel?.details?.name?.let { name ->
                val intent = CourseResellPermissionsActivity.createIntent(
                    requireContext(),
                    courseId,
                    name,
                    getString(R.string.edit_permissions),
                    model.overViewCourseModel?.createdBy?.sharedPermissions!!,
                    1
                )
                // 12323 is the request code under which the permissions screen reports back
                intent?.let { activity?.startActivityForResult(it, 12323) }
            }
        } else {
            model.overViewCourseModel?.details?.name?.let { name ->
                val intent = CourseResellPermissionsActivity.createIntent(
                    requireContext(),
                    courseId,
                    name,
                    getString(R.string.view_permissions),
                    model.overViewCourseModel?.createdBy?.sharedPermissions!!,
                    0
                )
                intent?.let { activity?.startActivityForResult(it, 12323) }
            }
        }
    }

    private fun dismissBottomSheetDialog3() {
        bottomSheetDialog3?.dismiss()
    }

    private fun onCourseNameClick(model: GetOverviewModel.OverViewModel) {
        model.overViewCourseModel?.details?.name
        confirmationDialog?.show()
    }

    private fun showConfirmationDialog() {
        confirmationDialog?.show()
    }

    private fun dismissBottomSheetDialog() {
        bottomSheetDialog?.dismiss()
    }

    /**
     * A missing receipt URL becomes an empty string, and downloadReceipt answers that with the
     * not-generated message.
     */
    private fun onReceiptClick(model: GetOverviewModel.OverViewModel) {
        downloadReceipt(model.overViewCourseModel?.paymentSummary?.receiptUrl.orEmpty())
    }

    /**
     * Opens the pending-installment deeplink from the paid summary's button. A missing deeplink
     * does nothing.
     */
    private fun onInstallmentsClick(model: GetOverviewModel.OverViewModel) {
        model.overViewCourseModel?.installments?.paidInstallmentSummary?.buttonModel?.deeplink?.let {
            DeeplinkNavigator.openDeeplink(requireContext(), it, null)
        }
    }

    private fun dismissConfirmationDialog() {
        confirmationDialog?.dismiss()
    }

    /**
     * userType is the overview's showSignUp value, so a guest goes to login. Chat needs both
     * storage and camera permission; when either is missing, request code 1 is used. A grant then
     * re-clicks chatLayout in onPermissionRequestResult, which runs this method again.
     */
    private fun onSellerDetailsClick(userType: Int, sellerInfo: UserBaseModel?) {
        if (ViewUtils.isTrue(userType)) {
            openLoginRegistration()
        } else if (isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE") && isPermissionGranted("android.permission.CAMERA")) {
            val participant = DbParticipant()
            participant.setName(sellerInfo?.name)
            if (sellerInfo != null) {
                participant.setUserId(sellerInfo.id)
            }
            participant.setImageUrl(sellerInfo?.imageUrl)
            startActivity(
                Intent(requireContext(), ChatWindowActivity::class.java)
                    .putExtra("Participant_Parcel", participant)
                    .putExtra("CONVERSATION_SOURCE", 3)
                    .putExtra("CONVERSATION_SOURCE_ID", courseId)
            )
        } else {
            // getPermissions gets camera first and storage second, in the opposite order to the
            // check above.
            val permissions = presenter2.getPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
            requestPermissionsLegacy(1, *permissions)
        }
    }

    // Expands or collapses the free content list; the "view all" button is only toggled when shown
    private fun onFreeContentDropDownClick(showViewAll: Boolean, properties: HashMap<String, Any>) {
        // Visibility of the list decides the direction: a visible list collapses, a hidden one
        // expands.
        if (binding.rvFreeContent.visibility == View.VISIBLE) {
            // The arrow animates from its current angle, so 0 and 180 degrees mark collapsed and
            // expanded even when a tap comes mid-animation.
            animateView(binding.ivFreeContentDropDown, binding.ivFreeContentDropDown.rotation, 0.0f)
            binding.rvFreeContent.visibility = View.GONE
            if (showViewAll) {
                binding.tvViewAllFreeContent.visibility = View.GONE
            }
        } else {
            animateView(binding.ivFreeContentDropDown, binding.ivFreeContentDropDown.rotation, 180.0f)
            binding.rvFreeContent.visibility = View.VISIBLE
            if (showViewAll) {
                binding.tvViewAllFreeContent.visibility = View.VISIBLE
                // The listener is set again on every expand, replacing the previous one. The
                // view-all tap logs and then opens the free-content screen.
                binding.tvViewAllFreeContent.setOnClickListener {
                    AnalyticsTracker.logEvent("course_free_content_view", properties, requireContext())
                    openCourseContent()
                }
            }
        }
    }

    /**
     * Forwards to the host without using any overview data.
     */
    private fun onOverviewButtonClick() {
        batchDetailsListener?.onOverviewButtonClick()
    }

    /**
     * Only a canPublishCourse value of 1 publishes through the host. Any other value, including
     * missing metadata or a null model, shows the owner-only message.
     */
    internal fun onPublishClick(model: GetOverviewModel.OverViewModel?) {
        val canPublish = model?.overViewCourseModel?.metadata?.canPublishCourse == 1
        if (canPublish) {
            batchDetailsListener?.publishCourse()
        } else {
            showDialog(getString(R.string.only_owner_can_publish_this_course))
        }
    }

    /**
     * The import event is logged before the checkbox check, so it fires even when the terms are
     * not accepted. renderOverview pre-checks the box whenever the price details carry a terms
     * URL.
     */
    private fun onImportCourseClick() {
        trackCourseEvent("content_market_course_imported")
        if (binding.tncCheckbox.isChecked) {
            presenter2.importCourse(courseId)
        } else {
            showDialog(getString(R.string.agree_terms_conditions))
        }
    }

    private fun dismissCouponSheet() {
        couponSheet?.dismiss()
    }

    /**
     * Missing metadata sends id -1 to the recommend screen, and a missing name sends an empty
     * string. The recommend title and message may be null.
     */
    private fun onRecommendClick(model: GetOverviewModel.OverViewModel?) {
        val properties = HashMap<String, Any>()
        properties["course_id"] = courseId
        model?.overViewCourseModel?.details?.name?.let { properties["course_name"] = it }
        getCourseStatusLabel()?.let { properties["course_status"] = it }
        properties["has_coupon"] = ViewUtils.isTrue(model?.overViewCourseModel?.metadata?.hasCoupon)
        properties["has_viewed"] = ViewUtils.isTrue(model?.overViewCourseModel?.metadata?.hasViewed)
        AnalyticsTracker.logEvent("course_recommend_click", properties, requireContext())
        startActivity(
            RecommendCourseActivity.createIntent(
                requireContext(),
                model?.overViewCourseModel?.metadata?.id ?: -1,
                model?.overViewCourseModel?.details?.name ?: "",
                model?.overViewCourseModel?.metadata?.recommendTitle,
                model?.overViewCourseModel?.metadata?.recommendMessage
            )
        )
    }

    /**
     * With toShowShareObjects the host shows the social links, as long as they are present.
     * Otherwise shareCourse logs the event and shares the cached shareUrl.
     */
    private fun onShareCourseClick(model: GetOverviewModel.OverViewModel?) {
        if (ViewUtils.isTrue(model?.overViewCourseModel?.metadata?.toShowShareObjects)) {
            model?.overViewCourseModel?.socialLinks?.let { overviewCallback?.shareSocialLinks(it) }
        } else {
            shareCourse(model?.overViewCourseModel?.details?.name.toString())
        }
    }

    /**
     * A guest is sent to login. A user who is not a guest logs the tap and sends the flipped like
     * state.
     */
    private fun onLikeCourseClick(showSignUp: Int, metadata: GetOverviewModel.MetaData, model: GetOverviewModel.OverViewModel) {
        if (ViewUtils.isTrue(showSignUp)) {
            openLoginRegistration()
        } else {
            val map = HashMap<String, Any>()
            map["course_id"] = metadata.id
            map["course_Name"] = model.overViewCourseModel?.details?.name.toString()
            // The new like status is the opposite of the current one
            map["status"] = (1 - metadata.isLiked).toString()
            // Status is "1" when the course was not liked (0) and "0" when it was (1).
            getCourseStatusLabel()?.let { map["course_status"] = it }
            AnalyticsTracker.logEvent("course_like_click", map, requireContext())
            presenter.likeCourse(courseId, 1 - metadata.isLiked)
        }
        // This check runs after either branch. A guest who was just sent to login also gets
        // liked_course stored as a pending action for the host.
        if (presenter.isGuest()) {
            overviewCallback?.setPendingAction("liked_course", isFromDeeplink)
        }
    }

    /**
     * Returns silently without metadata. Physical delivery always opens AddAddressActivity here,
     * with code 122; on RESULT_OK that result stores the address and reloads. The other paths
     * either ask for login or hand off to the host's buy flow.
     */
    private fun onBuyNowClick() {
        val metadata = overviewModel?.overViewCourseModel?.metadata ?: return
        if (ViewUtils.isTrue(metadata.isPhysicalDeliveryEnabled)) {
            val intent = Intent(requireContext(), AddAddressActivity::class.java)
            if (overviewModel?.overViewCourseModel?.states != null) {
                intent.putExtra("STATE_ADDRESS", StateListSerializer().toJson(overviewModel?.overViewCourseModel?.states, Any::class.java))
            }
            startActivityForResult(intent, 122)
        } else if (ViewUtils.isTrue(metadata.showSignUp)) {
            openLoginRegistration()
        } else {
            overviewCallback?.openBuyFlow()
        }
    }

    /**
     * Reached from openPaymentGateway. The address step is decided by physicalShipment's flag,
     * unlike onBuyNowClick, which reads the metadata flag.
     */
    private fun onBuyCourseClick(model: GetOverviewModel.OverViewModel, checkoutType: Int) {
        // Physical shipments need a delivery address before checkout
        if (ViewUtils.isTrue(model.overViewCourseModel?.physicalShipment?.isPhysicalDeliveryEnabled)) {
            // A valid address opens the edit screen, so the user confirms the stored address;
            // otherwise the add screen opens. Code 123 continues checkout from onActivityResult on
            // RESULT_OK.
            val intent = Intent(
                requireContext(),
                if (!ViewUtils.isValidId(addressId)) AddAddressActivity::class.java else EditDeleteAddressActivity::class.java
            )
            if (model.overViewCourseModel?.states != null) {
                intent.putExtra("STATE_ADDRESS", StateListSerializer().toJson(model.overViewCourseModel?.states, Any::class.java))
            }
            intent.putExtra("IS_BUY_PROCESS", true)
            startActivityForResult(intent, 123)
            return
        }
        // checkoutType becomes proceedToCheckout's amount argument. openPaymentGateway always
        // passes 0, and isTrue then decides whether checkout sends the user to login.
        proceedToCheckout(checkoutType, false, false)
    }

    /**
     * Every BooleanEvent from the app event bus stores its value as a YES or NO status and reloads
     * the overview. A null value keeps the old status but still reloads. Other event types are
     * ignored.
     */
    private fun onToggleEvent(event: Any?) {
        if (event is BooleanEvent) {
            val value = event.value
            if (value != null) {
                eventStatus = (if (value) AppConstants.YesNo.YES else AppConstants.YesNo.NO).value
            }
            onPermissionsDenied()
        }
    }

    /**
     * The only difference from the buy path is shouldFinish true, which initiatePayment receives.
     * No coupon details are sent.
     */
    private fun onAddToCartClick(checkoutType: Int) {
        proceedToCheckout(checkoutType, false, true)
    }

    /**
     * cancel acts on the shared slot, which onItemMenuClick filled with this options sheet. The
     * edit screen opens with code 104, and its RESULT_OK reloads.
     */
    private fun onEditLiveClassSheetClick(cysaNixModel: CysaNixModel, position: Int) {
        liveOptionsDialog?.cancel()
        onEditItem(cysaNixModel, position)
        trackEvent("live_class_edit_click", courseId, overviewModel?.overViewCourseModel?.details?.name)
    }

    /**
     * Code 112 equals REQ_USER_COMPLETE_PROFILE_COURSE, so RESULT_OK from the faculty screen
     * reloads the overview.
     */
    private fun onViewFacultiesClick() {
        val intent = Intent(context, StoreFacultiesActivity::class.java)
        intent.putExtra("param_course_id", courseId)
        startActivityForResult(intent, 112)
    }

    /**
     * Sheet variant of duplicate: it cancels first, then opens the class screen in duplicate mode,
     * then logs.
     */
    private fun onDuplicateLiveClassSheetClick(cysaNixModel: CysaNixModel) {
        liveOptionsDialog?.cancel()
        openLiveClass(cysaNixModel)
        trackEvent("live_class_duplicate_click", courseId, overviewModel?.overViewCourseModel?.details?.name)
    }

    /**
     * Builds the list sheet before the fetch, because updateCysaNix writes into views that only
     * exist once showCysaNixSheet has run.
     */
    private fun onViewAllRenleRelClick() {
        showCysaNixSheet()
        // The sheet is shown first, and fetchRenleRel is called after it.
        presenter.fetchRenleRel(true, courseId, null)
        // The event goes out with an empty property map.
        val map = HashMap<String, Any>()
        AnalyticsTracker.logEvent("live_class_view_all_details", map, requireContext())
    }

    /**
     * Opens the confirmation first; the sheet stays open until a confirm cancels the shared slot.
     */
    private fun onDeleteLiveClassSheetClick(cysaNixModel: CysaNixModel) {
        showDeleteLiveClassDialog(cysaNixModel)
        trackEvent("live_class_delete_click", courseId, overviewModel?.overViewCourseModel?.details?.name)
    }

    /**
     * A retry while the swipe spinner is showing does nothing, so a second fetch does not start
     * during one already shown as in progress.
     */
    private fun onRetryLoad() {
        if (!isProgressShowing()) onPermissionsDenied()
    }

    private fun onCancelLiveOptionsClick() {
        liveOptionsDialog?.cancel()
    }

    /**
     * Always opens the edit screen, with code 122. onActivityResult reloads both on RESULT_OK,
     * after storing the returned id, and on RESULT_CANCELED.
     */
    private fun onEditAddressClick() {
        val intent = Intent(requireContext(), EditDeleteAddressActivity::class.java)
        if (overviewModel?.overViewCourseModel?.states != null) {
            intent.putExtra("STATE_ADDRESS", StateListSerializer().toJson(overviewModel?.overViewCourseModel?.states, Any::class.java))
        }
        startActivityForResult(intent, 122)
    }

    /**
     * Popup variants of the edit, duplicate and delete options. Each dismisses the popup instead
     * of cancelling the shared sheet. The duplicate popup handler logs before opening the class
     * screen, while the sheet handler logs after.
     */
    private fun onEditLiveClassMenuClick(popupWindow: PopupWindow, cysaNixModel: CysaNixModel, position: Int) {
        popupWindow.dismiss()
        onEditItem(cysaNixModel, position)
        trackEvent("live_class_edit_click", courseId, overviewModel?.overViewCourseModel?.details?.name)
    }

    private fun onDuplicateLiveClassMenuClick(popupWindow: PopupWindow, cysaNixModel: CysaNixModel) {
        popupWindow.dismiss()
        trackEvent("live_class_duplicate_click", courseId, overviewModel?.overViewCourseModel?.details?.name)
        openLiveClass(cysaNixModel)
    }

    private fun onCloseBottomSheetClick() {
        bottomSheetDialog?.dismiss()
    }

    private fun onDeleteLiveClassMenuClick(popupWindow: PopupWindow, cysaNixModel: CysaNixModel) {
        popupWindow.dismiss()
        showDeleteLiveClassDialog(cysaNixModel)
        trackEvent("live_class_delete_click", courseId, overviewModel?.overViewCourseModel?.details?.name)
    }

    private fun dismissDialog(dialog: BottomSheetDialog) {
        dialog.dismiss()
    }

    /**
     * Positive button of the buy sheet. Only showRechargeButton 1 opens SMS recharge with live set
     * to true. The sheet closes either way, so in the OK variant the button just dismisses.
     */
    private fun onRechargeClick(liveCard: BatchDetailsModel.LiveCard, dialog: BottomSheetDialog) {
        if (liveCard.showRechargeButton == 1) {
            val intent = Intent(requireContext(), SmsRechargeActivity::class.java).putExtra("live", true)
            startActivity(intent)
        }
        dialog.dismiss()
    }

    private fun rotateTarget(target: View, animator: ValueAnimator) {
        target.rotation = animator.animatedValue as Float
    }

    /**
     * Go-live button of the plain live card, using cta1. Unlike the companion helpers, it starts
     * the AGORA intent only when createIntent returns non-null.
     */
    private fun onLiveCardClick(card: BatchDetailsModel.LiveCard) {
        if (ViewUtils.isTrue(card.isLiveClassEligible)) {
            val deeplink = card.cta1.deeplink
            if (deeplink != null) {
                when (deeplink.screen) {
                    "AGORA_LIVE", "AGORA_NEW" -> {
                        val intent = DeeplinkNavigator.createIntent(requireContext(), deeplink)
                        if (intent != null) {
                            startActivity(intent.putExtra("PARAM_BATCH_NAME", arguments?.getString("PARAM_COURSE_NAME")))
                        }
                    }
                    else -> {
                        val context = requireContext()
                        deeplink.clickSource = CardTypes.ClickSource.COURSE.value.toString()
                        DeeplinkNavigator.openDeeplink(context, deeplink)
                    }
                }
            }
        } else {
            showBuyBottomSheet(card)
        }
    }

    /**
     * Ignores the view and closes whatever sheet is in the shared slot at tap time.
     */
    private fun dismissDialog(view: View) {
        bottomSheetDialog?.dismiss()
    }

    /**
     * Shows the shared-slot sheet, then sets the reseller sheet's behavior, when present, to
     * expanded with a peek height of 0.
     */
    private fun showBottomSheet(view: View) {
        bottomSheetDialog2?.show()
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior?.peekHeight = 0
    }

    /**
     * With toShowShareObjects this only shows social links and logs nothing. Otherwise the tap is
     * logged as WhatsApp Share, and the link comes from details.shareUrl, not the cached field.
     */
    private fun shareViaWhatsApp(
        overViewModel: GetOverviewModel.OverViewModel?,
        view: View
    ) {
        if (ViewUtils.isTrue(overViewModel?.overViewCourseModel?.metadata?.toShowShareObjects)) {
            overViewModel?.overViewCourseModel?.socialLinks?.let { overviewListener?.showSocialLinks(it) }
        } else {
            val properties = HashMap<String, Any>()
            properties["share_from"] = "WhatsApp Share"
            properties["course_id"] = courseId
            properties.put(
                "course_name",
                overViewModel?.overViewCourseModel?.details?.name.toString()
            )
            AnalyticsTracker.logEvent("course_share_click", properties, requireContext())
            ShareHelper.getInstance().shareOnWhatsApp(
                isShareEnabled,
                overViewModel?.overViewCourseModel?.details?.name,
                overViewModel?.overViewCourseModel?.details?.shareUrl,
                requireContext()
            )
        }
    }

    /**
     * Shares details.shareUrl, or an empty string when it is missing, independently of the
     * shareUrl field that render sets.
     */
    private fun shareCourseDefault(overViewModel: GetOverviewModel.OverViewModel?, view: View) {
        val properties = HashMap<String, Any>()
        properties["share_from"] = "Default Share"
        properties["course_id"] = courseId
        properties.put(
            "course_name",
            overViewModel?.overViewCourseModel?.details?.name.toString()
        )
        AnalyticsTracker.logEvent("course_share_click", properties, requireContext())
        ShareHelper.getInstance().shareLink(
            requireContext(),
            overViewModel?.overViewCourseModel?.details?.shareUrl ?: "",
            null
        )
    }

    /**
     * Shows the sheet's progress bar, which stays visible until updateCysaNix hides it. The
     * switch's new state is sent as the push-alert flag for this course.
     */
    private fun onUpcomingToggle(buttonView: CompoundButton, isChecked: Boolean) {
        upcomingProgressBar.visibility = View.VISIBLE
        presenter2.updatePushAlert(isCourse = true, entityId = courseId, isPushAlert = isChecked)
    }

    /**
     * The label is chosen from the state before toggle runs. An expanded description gets "read
     * more", because toggle is about to collapse it.
     */
    private fun toggleReadMore(isCouponPresent: Int, it: View) {
        if (ViewUtils.isTrue(isCouponPresent)) {
            showCouponDialogOrLogin()
        } else {
            if (!binding.tvDescription.isCollapsed()) {
                binding.tvReadMore.setText(getString(R.string.read_more))
            } else {
                binding.tvReadMore.setText(getString(R.string.read_less))
            }
            binding.tvDescription.toggle()
        }
    }

    /**
     * Opens the content tab only when isCouponPresent is not true; otherwise the tap does nothing.
     */
    private fun onCourseClick(isCouponPresent: Int, it: View) {
        if (!ViewUtils.isTrue(isCouponPresent)) {
            overviewListener?.openContentTab()
        }
    }

    private fun openLiveCardDeeplink(card: BatchDetailsModel.LiveCard, view: View) {
        card.cta.deeplink?.let {
            DeeplinkNavigator.openDeeplink(requireContext(), it, null)
        }
    }

    /**
     * A true flag logs a guest content event and opens the coupon sheet or login. Otherwise the
     * all-content event is logged with the given map and the content tab opens.
     */
    private fun onAllContentClick(
        isCouponPresent: Int,
        extras: HashMap<String, Any>,
        it: View
    ) {
        if (ViewUtils.isTrue(isCouponPresent)) {
            try {
                HashMap<String, Any>().apply {
                    this["screen_name"] = "course"
                    AnalyticsTracker.logEvent("guest_check_content_click", this, requireContext())
                }
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
            showCouponDialogOrLogin()
        } else {
            AnalyticsTracker.logEvent("course_all_course_content_click", extras, requireContext())
            overviewListener?.openContentTab()
        }
    }

    /**
     * Opens cta's deeplink with no eligibility check. A missing cta or deeplink does nothing.
     */
    private fun openLiveCtaDeeplink(card: BatchDetailsModel.LiveCard, view: View) {
        card.cta?.let {
            it.deeplink?.let {
                DeeplinkNavigator.openDeeplink(requireContext(), it, null)
            }
        }
    }

    /**
     * Nothing happens when isCouponPresent is false; renderOverview always passes true. The
     * sampling hint is added only when sampling is enabled and has hint text. The sheet lists
     * restriction texts first and the hint under its own header after them.
     */
    private fun showRestrictionHints(
        isCouponPresent: Boolean,
        samplingData: GetOverviewModel.SamplingData?,
        restrictionsList: GetOverviewModel.VideoRestrictionModel?,
        it: View
    ) {
        if (isCouponPresent) {
            val samplingHintList = ArrayList<String>()
            if (ViewUtils.isTrue(samplingData?.isEnabled) && samplingData != null) {
                val hintText = samplingData.hintText
                if (hintText != null) {
                    samplingHintList.add(hintText)
                }
            }
            showRecipientListView(
                restrictionsList?.restrictionTexts ?: emptyList(), samplingHintList
            )
        }
    }

    /**
     * The views restriction goes first and the duration restriction second, each only when
     * present. An empty list still opens the sheet, with the title and divider but no rows.
     */
    private fun showDisclaimer(
        isCouponPresent: Boolean,
        videoDisclaimerModel: GetOverviewModel.VideoDisclaimerModel?,
        it: View
    ) {
        if (isCouponPresent) {
            var list: MutableList<GetOverviewModel.OverviewRestrictionInfoModel> = ArrayList()
            if (videoDisclaimerModel != null) {
                videoDisclaimerModel.restrictionViewsModel?.let { list.add(it) }
            }
            if (videoDisclaimerModel != null) {
                videoDisclaimerModel.restrictionDurationModel?.let { list.add(it) }
            }
            showVideoRestrictions(list)
        }
    }

    /**
     * Fetches checkout details for the stored validity index and the current bundle id, then shows
     * the student coupon sheet when it exists.
     */
    private fun onEnrollClick2(it: View) {
        presenter2.fetchCheckoutDetails(
            true, courseId, ViewUtils.isTrue(
                overviewModel
                    ?.overViewCourseModel
                    ?.multipleValiditySelected
            ), liveCardPosition, overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
        )
        bottomSheetDialog3?.show()
    }

    /**
     * Passes the creator's phone number to ErrorLogger.callNumber, even when it is null.
     */
    private fun onCallCreatorClick(
        overViewModel: GetOverviewModel.OverViewModel,
        it: View
    ) {
        ErrorLogger.callNumber(
            requireContext(),
            overViewModel
                .overViewCourseModel
                ?.createdBy
                ?.phoneNumber
        )
    }

    /**
     * Opens the tapped class with code 104, so RESULT_OK reloads the overview. The sixth argument
     * is false, whereas openLiveClass passes true.
     */
    override fun onCysaNixClick(cysaNixModel: CysaNixModel, position: Int) {
        startActivityForResult(
            AgoraRenleRelActivity.createIntent(
                requireContext(),
                CardTypes.SourceType.MULTIPLE_COURSE.value.toString(),
                cysaNixModel.id.toString(),
                cysaNixModel.liveCard?.isAgora,
                null,
                false,
                false
            ).putExtra("PARAM_ENTITY_ID", courseId), 104
        )
        // Closes the shared sheet only while it is showing. Any exception from that is printed,
        // not rethrown.
        try {
            if (bottomSheetDialog != null) {
                if (bottomSheetDialog?.isShowing!!) {
                    bottomSheetDialog?.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDownloadClick(contentBaseModel: ContentBaseModel, flag: Boolean) {
        // lastContent and flag are kept so the download can be resumed with the same arguments once
        // the storage permission result arrives.
        lastContent = contentBaseModel
        this.flag = flag
        if (isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            handleDownloadRequest(contentBaseModel, flag)
        } else {
            // storage permission is asked first, the download continues from the permission result
            requestPermissionsLegacy(
                73,
                *presenter2.getPermissionRequests("android.permission.WRITE_EXTERNAL_STORAGE")
            )
        }
    }

    /**
     * Clears the loading state first; onPermissionsDenied then sets it to true again while the
     * fetch runs.
     */
    fun refreshOverview() {
        setLoading(false)
        onPermissionsDenied()
    }

    /**
     * Closes the shared sheet, logs the deletion and reloads, so the class list loses the deleted
     * item.
     */
    override fun onLiveClassDeleted() {
        bottomSheetDialog?.dismiss()
        trackCourseEvent("live_class_deleted")
        onPermissionsDenied()
    }

    /**
     * Runs from onCreateView, before onViewReady. Injection here is what makes presenter and
     * dataManager usable. The fragment is handed to presenter.onAttach as its view. The
     * application must be a ValmeraApplication for the cast to hold.
     */
    fun setupViews(v: View) {
        activityComponent.inject(this)
        presenter2.onAttach(this)
        setParentView(v as ViewGroup)
        offlineManager =
            ((this.activity?.application) as ValmeraApplication).offlineManager
    }

    /**
     * rvCourses starts with an empty FreeContentAdapter whose listener opens another course's
     * detail screen, or applies a coupon by id when a code is given. onCourseSelected later
     * updates its rows.
     */
    private fun setupUpcomingList() {
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = FreeContentAdapter(arrayListOf(), object : FreeContentAdapter.Listener {
            override fun onCourseSelected(course: CourseBaseModel) {
                startActivity(
                    Intent(context, OnlineBatchDetailActivity::class.java).putExtra(
                        "PARAM_COURSE_NAME",
                        course.name
                    ).putExtra("PARAM_COURSE_ID", course.id)
                )
            }

            override fun onApplyCoupon(id: Int, couponCode: String?) {
                if (couponCode != null) {
                    presenter2.applyCoupon(id, couponCode)
                }
            }
        })
        binding.rvCourses.apply {
            this.layoutManager = layoutManager
            adapter = this@OnlineOverviewFragment.adapter
            isNestedScrollingEnabled = false
        }

    }

    /**
     * Called from loadCoupons on the tutor path. It builds couponSheet with four AvailableCoupon
     * entries written in code and a close button; nothing here shows the sheet.
     */
    private fun showCouponDialog() {
        couponSheet = BottomSheetDialog(requireContext())
        // inflate view

        val sheetView = layoutInflater.inflate(R.layout.coupon_bottom_overview, null)
        couponSheet?.setContentView(sheetView)

        val recycler_availableCoupons =
            sheetView.findViewById<RecyclerView>(R.id.recycler_availableCoupons)
        recycler_availableCoupons?.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )
        val couponList = ArrayList<AvailableCoupon>()
        couponList.add(AvailableCoupon("Rs 800 Off", "New Year Discount", "Valid till Jan 21, 2020", "NEW800", "REMOVE"))
        couponList.add(AvailableCoupon("Rs 800 Off", "New Year Discount", "Valid till Jan 21, 2020", "NEW800", "REMOVE"))
        couponList.add(AvailableCoupon("Rs 800 Off", "New Year Discount", "Valid till Jan 21, 2020", "NEW800", "REMOVE"))
        couponList.add(AvailableCoupon("Rs 800 Off", "New Year Discount", "Valid till Jan 21, 2020", "NEW800", "REMOVE"))
        val common_couponAdapter: AvailableCouponsAdapter = AvailableCouponsAdapter(
            couponList
        )
        recycler_availableCoupons?.adapter = common_couponAdapter

        val btnBuyCourse = sheetView.findViewById<Button>(R.id.button)
        btnBuyCourse.setOnClickListener { dismissCouponSheet() }
    }

    /**
     * Builds the breakup sheet into the shared slot without showing it; openPriceBreakup shows it.
     * renderOverview builds it ahead of time when priceBreakup exists.
     */
    fun showPricingBreakupView(priceBreakupData: PriceBreakupModel) {
        bottomSheetDialog = BottomSheetDialog(requireActivity())
        val bottomSheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_pricing_breakup, null)
        bottomSheetView.findViewById<TextView>(R.id.tv_selling_price).text = String.format("%s", DurationFormatter.PriceFormatter.currency().formatPrice(priceBreakupData.sellingPrice))
        bottomSheetView.findViewById<TextView>(R.id.tv_your_share).text = String.format("%s", DurationFormatter.PriceFormatter.currency().formatPrice(priceBreakupData.yourShare))
        bottomSheetView.findViewById<TextView>(R.id.tv_owner_share).text = String.format("%s", DurationFormatter.PriceFormatter.currency().formatPrice(priceBreakupData.ownerShare))

        // The handling-charges row is hidden only when the value is exactly the string "0". Any
        // other text, such as "0.00", keeps the row.
        if (priceBreakupData.handlingCharges.equals("0", false)) {
            bottomSheetView.findViewById<LinearLayout>(R.id.ll_internet_handling_charges).visibility = View.GONE
        } else {
            bottomSheetView.findViewById<LinearLayout>(R.id.ll_internet_handling_charges).visibility = View.VISIBLE
            bottomSheetView.findViewById<TextView>(R.id.tv_internet_handling_charges).text = String.format("%s", DurationFormatter.PriceFormatter.currency().formatPrice(priceBreakupData.handlingCharges))
        }

        bottomSheetView.findViewById<TextView>(R.id.btn_done).setOnClickListener { dismissDialog(it) }
        bottomSheetDialog?.setContentView(bottomSheetView)
    }

    /**
     * Returns without a sheet when the fragment is not attached. It builds a flat list of header
     * and row items and shows the sheet at once. For example, 2 permissions and 1 feature give:
     * header, 2 rows, divider, header, 1 row.
     */
    fun showRecipientListView(videoPermissions: List<String>, previewCourseFeatures: List<String>) {
        val activityContext = activity ?: return
        val context = activityContext
        bottomSheetDialog = BottomSheetDialog(activityContext)
        val bottomSheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_recipient_list, null)
        val recipientsRecyclerView: RecyclerView = bottomSheetView.findViewById(R.id.recycler_recipients)
        recipientsRecyclerView.layoutManager = LinearLayoutManager(context)
        recipientsRecyclerView.itemAnimator = DefaultItemAnimator()
        bottomSheetView.findViewById<TextView>(R.id.tv_video_restriction_title).visibility = View.GONE
        bottomSheetView.findViewById<View>(R.id.divider_video_restriction).visibility = View.GONE
        val recipientItems = mutableListOf<Any>()
        if (videoPermissions.isNotEmpty()) {
            val videoPermissionTitle = getString(R.string.video_permission)
            recipientItems.add(SectionHeaderItem(videoPermissionTitle))
            for (permission in videoPermissions) {
                recipientItems.add(RecipientItem(permission))
            }
        }

        if (previewCourseFeatures.isNotEmpty()) {
            // The divider goes in only when permission rows came before it, so a feature-only list
            // starts straight with its header.
            if (recipientItems.isNotEmpty()) {
                recipientItems.add(SectionDividerItem())
            }
            val previewCourseTitle = getString(R.string.preview_course_feature)
            recipientItems.add(SectionHeaderItem(previewCourseTitle))
            previewCourseFeatures.forEach { feature ->
                recipientItems.add(RecipientItem(feature))
            }
        }

        recipientsRecyclerView.adapter = RecipientAdapter(recipientItems)

        bottomSheetView.findViewById<TextView>(R.id.tv_done).setOnClickListener { dismissDialog(it) }
        bottomSheetDialog?.setContentView(bottomSheetView)
        bottomSheetDialog?.show()
    }

    /**
     * Builds the resale sheet into the shared slot without showing it. openSetPriceSheet and the
     * resale-pricing link show it later.
     */
    fun showResaleMaxPricingView(maxPricingModel: ResalePricingModel) {
        bottomSheetDialog = BottomSheetDialog(requireActivity())
        val bottomSheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_resale_pricing, null)
        bottomSheetView.findViewById<TextView>(R.id.tv_price).text = String.format("%s", DurationFormatter.PriceFormatter.currency().formatPrice(maxPricingModel.minPrice))
        // priceShare is printed with a percent sign, so 30 appears as "30%".
        bottomSheetView.findViewById<TextView>(R.id.tv_discount).text = String.format("%s%%", maxPricingModel.priceShare)

        if (!TextUtils.isEmpty(maxPricingModel.description)) {
            bottomSheetView.findViewById<LinearLayout>(R.id.ll_discount_price_info).visibility = View.VISIBLE
            bottomSheetView.findViewById<TextView>(R.id.tv_discount_price_info).text = maxPricingModel.description
        } else {
            bottomSheetView.findViewById<LinearLayout>(R.id.ll_discount_price_info).visibility = View.GONE
        }

        bottomSheetView.findViewById<TextView>(R.id.btn_done).setOnClickListener {
            dismissDialog(
                it
            )
        }

        bottomSheetDialog?.setContentView(bottomSheetView)
    }

    /**
     * Sets the application's secured-download value from the item (-1 when null) and download mode
     * 2 before branching. A true isDownloading asks whether to cancel, and DownloadCancelListener
     * handles the answer. Otherwise the offline manager's file check and the presenter's stored
     * state pick one of four branches.
     */
    override fun handleDownloadRequest(
        item: ContentBaseModel,
        isDownloading: Boolean
    ) {
        val factory =
            (activity?.application as ValmeraApplication).getRenderersFactory(true)
        (activityApplication as ValmeraApplication).setSecuredDownloads(
            item.securedDownloads ?: -1
        )
        (activityApplication as ValmeraApplication).setDownloadMode(
            2
        )
        val id = item.id

        // A tap on an active download leads only to the cancel dialog; none of the start paths
        // below run.
        if (isDownloading) {
            val cancelDialog = CommonMessageDialog.newInstance(
                getString(R.string.no), getString(R.string.yes),
                getString(R.string.are_you_sure_wanna_cancel_offline_download), null
            )
            cancelDialog.setCallback(
                DownloadCancelListener(
                    cancelDialog,
                    this,
                    id,
                    item,
                    factory, isDownloading
                )
            )
            cancelDialog.show(childFragmentManager, "DD")

        } else {
            // -1: the presenter has no download state for this content yet
            if (offlineManager != null && !offlineManager!!.isDownloaded(Uri.parse(item.url)) &&
                presenter.getDownloadState(id.toString()) == -1
            ) {
                // Not on disk and no state: the id is marked downloading and recorded, then an HLS
                // (.m3u8) download starts.
                presenter.markDownloading(id.toString())
                presenter.updateDownloadState(
                    item,
                    courseId
                )
                offlineManager?.startDownload(
                    childFragmentManager,
                    item.name,
                    Uri.parse(item.url),
                    ".m3u8",
                    factory,
                    false,
                    item.host,
                    id.toString(),
                    item.courseId,
                    item.type
                )
            } else if (offlineManager != null && offlineManager!!.isDownloaded(
                    Uri.parse(item.url)
                ) &&
                presenter.getDownloadState(id.toString()) == -1
            ) {
                // On disk but no state: the item is recorded as completed without downloading
                // again.
                item.status = Download.STATE_COMPLETED
                presenter.updateDownloadState(
                    item,
                    courseId
                )
            } else if (offlineManager != null && !offlineManager!!.isDownloaded(
                    Uri.parse(
                        item.url
                    )
                ) &&
                presenter.getDownloadState(id.toString()) == Download.STATE_COMPLETED
            ) {
                // The state says completed but the file is missing: the download starts again.
                presenter.markDownloading(id.toString())
                presenter.updateDownloadState(
                    item,
                    courseId
                )
                offlineManager?.startDownload(
                    childFragmentManager,
                    item.name,
                    Uri.parse(item.url),
                    ".m3u8",
                    factory,
                    false,
                    item.host,
                    id.toString(),
                    item.courseId,
                    item.type
                )
            } else if (presenter.getDownloadState(id.toString()) == Download.STATE_QUEUED) {

                // Queued state: the item is recorded and the download started again without
                // markDownloading. Any other combination, such as already downloading, does
                // nothing.
                presenter.updateDownloadState(
                    item,
                    courseId
                )
                offlineManager?.startDownload(
                    childFragmentManager,
                    item.name,
                    Uri.parse(item.url),
                    ".m3u8",
                    factory,
                    false,
                    item.host,
                    id.toString(),
                    item.courseId,
                    item.type
                )
            }
        }
    }

    /**
     * allDenied true counts as a refusal. Each code resumes the action that asked for permission:
     * 1 chat, 69 receipt, 72 PDF, 73 video download. A refusal goes through showEmptyMessage,
     * which hides the page content and shows the no-data layout with the message.
     */
    override fun onPermissionRequestResult(requestCode: Int, allDenied: Boolean) {
        val isServicePresent = !allDenied
        if (requestCode == 1) {
            if (!isServicePresent) {
                showEmptyMessage(
                    getString(R.string.camera_storage_permission_required_for_chat_funtionality)
                )
            } else {
                // Re-clicking runs onSellerDetailsClick again, now with permissions granted.
                // renderOverview sets this listener only when chatUser is present.
                binding.chatLayout.performClick()
            }
        }

        if (requestCode == 69) {
            if (!isServicePresent) {
                showEmptyMessage(getString(R.string.storage_permission_required_for_download))
            } else {
                // Re-clicking runs onReceiptClick and so downloadReceipt, which now finds the
                // permission granted.
                binding.viewReceipt.performClick()
            }
        }

        // PDF download waiting in pendingContent, sent through contentAdapter. Nothing happens
        // when either is null.
        if (requestCode == 72) {
            if (!isServicePresent) {
                showEmptyMessage(getString(R.string.storage_permission_required_pdf_msg))
            } else {
                pendingContent?.let {
                    contentAdapter?.downloadPdf(requireContext(), it, this)
                }
            }
        }

        if (requestCode == 73) {
            if (!isServicePresent) {
                showEmptyMessage(getString(R.string.storage_permission_required_test_msg))
            } else {
                // Both lastContent and flag must be set; onDownloadClick stores them before asking
                // for permission.
                lastContent?.let {
                    flag?.let { it1 ->
                        handleDownloadRequest(it, it1)
                    }
                }
            }
        }
    }

    /**
     * The update request uses the new position from the argument. liveCardPosition is stored only
     * after the call, for later coupon and checkout fetches.
     */
    override fun onValiditySelected(position: Int) {
        presenter.updateValidity(
            true,
            courseId,
            ViewUtils.isTrue(getOverViewModel?.overViewCourseModel?.multipleValiditySelected),
            position,
            getOverViewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
        )
        liveCardPosition = position
    }

    /**
     * Binds the coupon label, secondary text, price list and buy button from the first coupon
     * response, then reports the coupon state to the host. The view-count tracking at the end runs
     * even when couponsModel or its data is null.
     */
    override fun onCouponsLoaded(couponsModel: CourseCouponsModel?) {
        if (couponsModel?.data != null) {
            couponLoaded = true
            val couponData = couponsModel.data?.label
            // A missing label text hides the coupon row, but the remaining fields are still set.
            if (couponData?.text == null) binding.couponLayout.visibility = View.GONE
            couponText = couponData?.text
            // The redeem id is stored in courseName, and later reaches setRedeemId and the
            // applyCoupon calls.
            courseName = couponData?.redeemId
            binding.tvCouponText.text = couponData?.text
            // A missing link text falls back to the apply label. The same text is later handed to
            // onCouponActionClick, where it decides between remove and listing coupons.
            val text = couponData?.linkText ?: getString(R.string.apply_caps)
            ViewUtils.setTextColor(binding.tvApplyCoupon, couponData?.linkTextColor, "#009AE0")
            val secondaryText = couponData?.secondaryText
            // The secondary text and hyperlink show only with a secondary text; both are then
            // coloured, falling back to the same default colour.
            if (couponData != null && secondaryText != null) {
                binding.tvSecondaryText.visibility = View.VISIBLE
                binding.tvHyperLink.visibility = View.VISIBLE
                binding.tvSecondaryText.text = secondaryText
                ViewUtils.setTextColor(binding.tvSecondaryText, couponData.secondaryTextColor, "#009AE0")
                binding.tvHyperLink.text = couponData.hyperLink
                ViewUtils.setTextColor(binding.tvHyperLink, couponData.hyperLinkColor, "#009AE0")
            } else {
                binding.tvSecondaryText.visibility = View.GONE
                binding.tvHyperLink.visibility = View.GONE
            }

            binding.tvApplyCoupon.text = text
            binding.btnBuy.text = couponData?.submitButton?.text
            // Only the first coupon's price details are shown, and the default price layout is
            // swapped for the detailed one.
            if (couponsModel.data?.couponsList?.getOrNull(0)?.priceDetails != null) {
                binding.priceDetailsLayout.visibility = View.VISIBLE
                binding.defaultPriceLayout.visibility = View.GONE
                val priceList = couponsModel.data?.couponsList?.getOrNull(0)?.priceDetails
                priceList?.let {
                    // All entries except the last are line items; the last one is the total
                    val couponPriceList =
                        ArrayList(priceList.subList(0, priceList.size - 1))
                    // The last entry fills the total label and value, so for four entries rows 0
                    // to 2 go to the adapter.
                    val couponPriceTotal = priceList.last() as CouponPriceDetail
                    binding.tvTotalLabel.text = couponPriceTotal.label
                    binding.tvTotalValue.text = couponPriceTotal.value
                    couponAdapter?.updateList(couponPriceList)
                }
            }

            // The listener receives the text chosen above, not the button's text at tap time.
            binding.tvApplyCoupon.setOnClickListener {
                onCouponActionClick(text, this, couponData, it)
            }

            // Installment purchases take over the buy button: the amount and text come from
            // installmentPaymentData. Otherwise the submit button's value, 0 when null, and its
            // text are used.
            var actValue = overviewModel?.overViewCourseModel?.installments?.purchasedViaInstallment
            var paymentData = if (ViewUtils.isTrue(actValue)) {
                overviewModel?.overViewCourseModel?.installments?.installmentPaymentData
            } else {
                null
            }
            if (paymentData != null) {
                overviewModel?.overViewCourseModel?.installments?.installmentPaymentData?.purchaseAmount?.let {
                    presenter1?.setPurchaseAmount(
                        it.toLong()
                    )
                }
                binding.btnBuy.text = overviewModel?.overViewCourseModel?.installments?.installmentPaymentData?.purchaseText
            } else {
                couponData?.submitButton?.let {
                    presenter1?.setPurchaseAmount(it.value ?: 0L)
                    binding.btnBuy.text = it.text
                }
            }

            // couponStatus is 1 only when both the redeem id and the text exist. Otherwise both
            // are blanked, so the host receives empty strings with status 0.
            if (courseName == null || couponText == null) {
                couponStatus = 0
                courseName = ""
                couponText = ""
            } else couponStatus = 1

            // Reports the coupon state to the host; the redeem id comes from the courseName field.
            presenter1?.setRedeemId(courseName)
            presenter1?.setCouponState(couponStatus, couponText)
        }
        // The data manager keeps a view count per course. A count of 2 becomes 3 here, which
        // passes the >= 3 test and sends viewed_course_repeatedly; every later view sends it as
        // well.
        if (presenter.isTrackingEnabled()) {
            presenter1?.sendCourseEvent("viewed_one_course", couponLoaded)
            presenter.dataManager.setCourseViewCount(courseId, (presenter.dataManager.getCourseViewCount(courseId)) + 1)
            if (presenter.dataManager.getCourseViewCount(courseId) >= 3)
                presenter1?.sendCourseEvent("viewed_course_repeatedly", couponLoaded)
        }
    }

    /**
     * Called from onViewReady. It builds the reseller coupon sheet from seven CouponItem entries
     * written in code. The parent view exists only after setContentView, so it is looked up
     * afterwards and made transparent. The sheet starts hidden and is not shown here.
     */
    fun showCouponSheet() {
        couponSheet = BottomSheetDialog(requireContext())
        anchorView = layoutInflater.inflate(R.layout.reseller_coupons, null)
        couponSheet?.setContentView(anchorView!!)
        val parent = anchorView?.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)
        val recyclerView = parent.findViewById<RecyclerView>(R.id.recycler_reseller_availableCoupons)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val couponList = ArrayList<CouponItem>()
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        couponList.add(CouponItem("30% off upto  ₹ 1,000", "PHY30"))
        couponList.add(CouponItem("Flat  ₹ 200 off", "GRAB200"))
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        couponList.add(CouponItem("20% off upto  ₹ 2,000", "NEW20"))
        val adapter1 = CouponListAdapter(couponList)
        recyclerView?.adapter = adapter1
        // The behavior is taken from the parent that the dialog supplies, not from the inflated
        // view.
        bottomSheetBehavior = BottomSheetBehavior.from(parent)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        val doneButton = parent.findViewById<ImageView>(R.id.button)
        doneButton.setOnClickListener {
            onCloseBottomSheetClick()
        }
    }

    /**
     * The reload entry point. Swipe refresh, activity results, bus events, retry, like updates and
     * deletion all call it. Before injection it does nothing. firstLoad goes to the presenter and
     * the host and is then cleared, so only the first fetch carries true.
     */
    override fun onPermissionsDenied() {
        if (::presenter.isInitialized) {
            // selectedId sends the promoted validity id from the previous render, or -1.
            presenter.fetchOverview(courseId, firstLoad, selectedId)
            presenter1?.setFirstLoad(firstLoad)
            firstLoad = false
            setLoading(true)
        }
    }

    /**
     * Popup variant of the item menu, anchored below the tapped view. All three options are always
     * shown, unlike onItemMenuClick, which hides them according to the item's upcomingDotMenu
     * flags.
     */
    override fun onDotMenuClick(anchorView: View, cysaNixModel: CysaNixModel, position: Int) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.popup_menu_layout, null)
        val popupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // The popup is focusable (fourth constructor argument), so a tap outside dismisses it.
        popupWindow.showAsDropDown(anchorView)
        val optionEdit = view.findViewById<TextView>(R.id.menu_option_1)
        val optionDuplicate = view.findViewById<TextView>(R.id.menu_option_2)
        val optionDelete = view.findViewById<TextView>(R.id.menu_option_3)
        optionEdit.text = getString(R.string.edit)
        optionEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_course, 0, 0, 0)
        optionDuplicate.text = getString(R.string.duplicate_text)
        optionDuplicate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_duplicate, 0, 0, 0)
        optionDelete.text = getString(R.string.delete)
        optionDelete.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new, 0, 0, 0)
        optionEdit.setOnClickListener {
            onEditLiveClassMenuClick(popupWindow, cysaNixModel, position)
        }
        optionDuplicate.setOnClickListener {
            onDuplicateLiveClassMenuClick(popupWindow, cysaNixModel)
        }
        optionDelete.setOnClickListener {
            onDeleteLiveClassMenuClick(popupWindow, cysaNixModel)
        }
        trackEvent(
            "live_class_more_options_click",
            courseId,
            overviewModel?.overViewCourseModel?.details?.name
        )
    }

    /**
     * Override from OverviewView. It binds one response into every section, setting most views'
     * visibility explicitly. Some views are only ever shown or only ever hidden here, so they keep
     * their state from earlier renders. Listeners set here capture this response and showSignUp.
     */
    @SuppressLint("SetTextI18n")
    override fun renderOverview(
        overviewResponse: GetOverviewModel.OverViewModel?,
        savedSelectedState: GetOverviewModel.States
    ) {

        // An isPhysicalDeliveryEnabled value of 2 hides the footer and the purchase button; any
        // other value, or null, shows them.
        val hasOnlyPhysicalItems =
            overviewResponse?.overViewCourseModel?.metadata?.isPhysicalDeliveryEnabled == 2
        binding.footerLayout.visibility = (!hasOnlyPhysicalItems).toVisibility()
        binding.purchaseBtn.visibility = (!hasOnlyPhysicalItems).toVisibility()
        binding.bottomLayout.visibility = View.VISIBLE
        binding.progressLayout.loader.visibility = View.GONE
        // Stored before the sections bind, so the handlers created below and the later coupon
        // callbacks read this response.
        overviewModel = overviewResponse
        // Only the first render of this instance logs the course-clicked event.
        if (isFirstLoad) {
            trackCourseEvent("content_market_particular_course_clicked")
        }
        isFirstLoad = false
        binding.customViewSwitcher.clearAnimation()
        binding.customViewSwitcher.visibility = View.GONE

        // The host gets the metadata first. A featured course (isFeatured YES) shows redirectUrl,
        // anything else hides it.
        overviewResponse?.overViewCourseModel?.metadata?.let { metadata ->
            parentPresenter?.onMetadataLoaded(metadata, overviewResponse)
            binding.redirectUrl.visibility =
                if (metadata.isFeatured == AppConstants.YesNo.YES.value) {
                    View.VISIBLE

                } else {
                    View.GONE
                }
        }
        // The map is built inside try, so a failure still logs course_overview with the fields
        // added so far. The same map is later given to the installment and thumbnail handlers,
        // which add screen_name and source to it.
        val eventData = HashMap<String, Any>()
        try {
            eventData["course_id"] = courseId
            val courseName = overviewResponse?.overViewCourseModel?.details?.name ?: ""
            eventData["course_name"] = courseName
            overviewResponse?.overViewCourseModel?.priceDetails?.coursePrice?.let {
                eventData["course_price"] = it.toFloat()
            }
            val finalAmount =
                (overviewResponse?.overViewCourseModel?.priceDetails?.totalPayableAmount ?: 0F)
            // totalPayableAmount is divided by 100, so 49900 is logged as 499.0. A missing amount
            // logs 0.0.
            eventData["final_amount"] = finalAmount.toFloat() / 100
            overviewResponse?.overViewCourseModel?.metadata?.maxDiscount?.let { discount ->
                eventData["max_discount"] = discount
            }
            eventData["screen_name"] = "course"
            overviewResponse?.overViewCourseModel?.metadata?.let { metadata ->
                eventData["has_coupon"] = metadata.hasCoupon.isTrue()
                eventData["has_viewed"] = metadata.hasViewed.isTrue()
            }
            val courseStatus = getCourseStatusLabel()
            courseStatus?.let { eventData["course_status"] = it }

        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        AnalyticsTracker.logEvent("course_overview", eventData, requireContext())

        // showSignUp gates most buttons below: when it is true they open login instead of their
        // action. Missing metadata gives -1.
        val showSignUp = overviewResponse?.overViewCourseModel?.metadata?.showSignUp ?: -1

        // goLiveCard feeds the batch card, which is bound first.
        val batchCard = overviewResponse?.overViewCourseModel?.goLiveCard
        // Batch Card for Live Classes;
        bindBatchCard(batchCard)
        // The plain live card binds only while llLiveStreamNew is hidden, and keeps its earlier
        // state otherwise.
        if (!binding.llLiveStreamNew.llLiveStreamNew.isVisible) {
            val liveCard = overviewResponse?.overViewCourseModel?.liveCard
            // This is for Live Card;
            bindLiveCard(liveCard)
        }
        // The zoom card binds on every render and hides itself when null.
        val zoomLiveCard = overviewResponse?.overViewCourseModel?.zoomLiveCard
        // This is for Zoom Live Card;
        bindLiveCard2(zoomLiveCard)

        // Purchased courses are treated as shareable. The value also reaches the CysaNix adapter
        // and the change-address link.
        isShareEnabled =
            overviewResponse?.overViewCourseModel?.metadata?.isPurchased == AppConstants.YesNo.YES.value

        // The up-next layout shows only for a non-empty class list.
        binding.upNextLayout.layoutUpNext.visibility =
            (overviewResponse?.overViewCourseModel?.cysaNixClasses?.cysaNixClasses != null &&
                    overviewResponse.overViewCourseModel?.cysaNixClasses?.cysaNixClasses.isNullOrEmpty()
                        .not()).toVisibility()
        // The expand icon needs more than one class and view-all set to YES, so a single class
        // never shows it.
        overviewResponse?.overViewCourseModel?.cysaNixClasses?.let { cysaNixClass ->
            binding.upNextLayout.groupName.text = cysaNixClass.text
            binding.upNextLayout.groupTimeInfo.text = cysaNixClass.subText
            cysaNixClass.cysaNixClasses?.let { cysaNixDetails ->
                binding.upNextLayout.expandIcon.visibility =
                    (cysaNixDetails.size > 1 && cysaNixClass.isViewAllEnabled == AppConstants.YesNo.YES.value).toVisibility()
                actionsAdapter?.updateList(true, isShareEnabled, cysaNixDetails)
            }
        }

        // The co-owner header and the new-badge follow coownerMeta, and stay unchanged when it is
        // null.
        if (overviewResponse?.overViewCourseModel?.coownerMeta != null) {
            binding.coownerMeta.text =
                overviewResponse.overViewCourseModel?.coownerMeta?.header
            binding.coownerPad.visibility =
                (overviewResponse.overViewCourseModel?.coownerMeta?.isNew == true).toVisibility()
        }

        // A null list hides both co-owner layouts. A non-null list clears the adapter and refills
        // it, but nothing in this method makes those layouts visible again.
        val coownerDetails = overviewResponse?.overViewCourseModel?.coownerList
        if (coownerDetails != null) {
            overviewAdapter?.clear()
            overviewAdapter?.setCoowners(requireContext(), coownerDetails)
        } else {
            binding.coownerMetaLayout.visibility = View.GONE
            binding.coownerAdapterLayout.visibility = View.GONE
        }

        val likes = overviewResponse?.overViewCourseModel?.likes
        // Likes show only when there is an icon and a value other than empty or "0". An icon with
        // a null value leaves the views as they were.
        val showLikes: Boolean = ViewUtils.isNotEmpty(likes?.icon)
        if (showLikes) {
            likes?.value?.let { value ->
                if (value.isNotEmpty() && value != "0") {
                    binding.ivLike.visibility = View.VISIBLE
                    binding.tvNoOfLikes.visibility = View.VISIBLE
                    ViewUtils.loadImage(
                        binding.ivLike,
                        likes.icon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_like_placeholder
                        )
                    )
                    binding.tvNoOfLikes.text = value
                } else {
                    binding.ivLike.visibility = View.GONE
                    binding.tvNoOfLikes.visibility = View.GONE
                }
            }
        } else {
            binding.ivLike.visibility = View.GONE
            binding.tvNoOfLikes.visibility = View.GONE
        }

        // A null label hides both the layout and the text. A label with empty text hides only the
        // text.
        if (overviewResponse?.overViewCourseModel?.label == null) {
            binding.labelLayout.visibility = View.GONE
            binding.tvLabel.visibility = View.GONE
        }
        overviewResponse?.overViewCourseModel?.label?.let {
            val hasLabelText: Boolean = ViewUtils.isNotEmpty(it.text)
            if (hasLabelText) {
                binding.tvLabel.visibility = View.VISIBLE
                binding.tvLabel.text = it.text
                if (it.txtColor.isNotEmpty()) {
                    binding.tvLabel.setTextColor(Color.parseColor(it.txtColor))
                }
                if (it.bgColor.isNotEmpty()) {
                    binding.tvLabel.setBackgroundColor(Color.parseColor(it.bgColor))
                }
            } else {
                binding.tvLabel.visibility = View.GONE
            }
        }
        // A missing sampling label, or one with empty text, hides the sampling container.
        overviewResponse?.overViewCourseModel?.samplingLabel?.let {

            if (it.text.isNotEmpty()) {
                binding.containerMarkitSampling.visibility = View.VISIBLE
                binding.markitText.text = it.text
                if (it.txtColor.isNotEmpty()) {
                    binding.markitText.setTextColor(Color.parseColor(it.txtColor))
                }
            } else {
                binding.containerMarkitSampling.visibility = View.GONE
            }
        } ?: kotlin.run {
            binding.containerMarkitSampling.visibility = View.GONE
        }

        // Import info toggles its layout only when present; a null value leaves it as it was.
        overviewResponse?.overViewCourseModel?.importInfo?.let {
            if (it.text.isNotEmpty()) {
                binding.labelLayoutImport.visibility = View.VISIBLE
                binding.tvLabel2.text = it.text
            } else {
                binding.labelLayoutImport.visibility = View.GONE
            }
        }

        // Names are joined with trailing spaces, each subcategory after its category. For example,
        // Math with subcategory Algebra, then Physics, gives "Math Algebra Physics ".
        overviewResponse?.overViewCourseModel?.categories?.let {
            val stringBuilder = StringBuilder()
            it.forEach { courseCategory ->
                stringBuilder.append(courseCategory.name + " ")
                courseCategory.subCat?.forEach { subCourseCategory ->
                    stringBuilder.append(subCourseCategory.name + " ")
                }
            }
            if (stringBuilder.isNotEmpty()) {
                binding.tvCategories.visibility = View.VISIBLE
                binding.tvCategories.text = stringBuilder
            } else {
                binding.tvCategories.visibility = View.GONE
            }
        }

        // Footer cards are copied into a new list for freeContentAdapter; a null or empty list
        // hides the section.
        if (overviewResponse?.overViewCourseModel?.cardData == null) {
            binding.rvCourseSpecification.visibility = View.GONE
        } else {
            overviewResponse.overViewCourseModel?.cardData?.let {
                if (it.size > 0) {
                    val tempUiCards = arrayListOf<CourseFooterModel>()
                    it.forEach { courseFooterModel ->
                        tempUiCards.add(courseFooterModel)
                    }
                    freeContentAdapter?.setItems(tempUiCards)
                    binding.rvCourseSpecification.visibility = View.VISIBLE
                } else {
                    binding.rvCourseSpecification.visibility = View.GONE
                }
            }
        }

        // Several rules below set selectStateLayout's visibility, and the last one that applies
        // wins: restricted states, then physical delivery for students, then a shipment address,
        // then a purchase state or an international organisation.
        overviewResponse?.overViewCourseModel?.let {
            val showRestrictedStates = it.states.isNullOrEmpty().not()
            binding.selectStateLayout.visibility =
                showRestrictedStates.toVisibility()
        }

        // The saved state is stored even when its name is empty; only the text update depends on
        // the name.
        courseState = savedSelectedState
        if (!TextUtils.isEmpty(savedSelectedState.name)) {
            binding.tvStatesSelected.text =
                String.format(getString(R.string.purchasing_in), courseState?.name)
        }

        // The shipment container follows the delivery flag, and the icon view follows whether an
        // icon URL exists.
        binding.itemIncludingSMSAdded.physicalItemContainer.visibility =
            overviewResponse?.overViewCourseModel?.physicalShipment?.isPhysicalDeliveryEnabled.isTrue()
                .toVisibility()
        binding.itemIncludingSMSAdded.img1.visibility =
            overviewResponse?.overViewCourseModel?.physicalShipment?.icon.isNotNullOrEmpty().toVisibility()
        if (overviewResponse?.overViewCourseModel?.physicalShipment != null) {
            val physicalShipment = overviewResponse.overViewCourseModel?.physicalShipment
            if (physicalShipment?.isPhysicalDeliveryEnabled.isTrue()) {
                if (physicalShipment?.icon.isNotNullOrEmpty()) {
                    ViewUtils.loadImage(
                        binding.itemIncludingSMSAdded.img1,
                        physicalShipment?.icon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.course_placeholder)
                    )
                }
                binding.itemIncludingSMSAdded.name.text = physicalShipment?.text
                binding.itemIncludingSMSAdded.deliveryDate.text =
                    "${getString(R.string.tentative_delivery)} ${physicalShipment?.tentativeDeliveryDays}"
                // With physical delivery the state line shows the select-address text, replacing
                // the purchasing text set above.
                binding.tvStatesSelected.text = getString(R.string.select_address)
                binding.itemIncludingSMSAdded.deliveryDate.visibility =
                    physicalShipment?.tentativeDeliveryDays.isNotNullOrEmpty().toVisibility()
            }
            // For physical shipments the state row is shown only to student users, overriding the
            // restricted-states rule.
            binding.selectStateLayout.visibility =
                (physicalShipment?.isPhysicalDeliveryEnabled.isTrue() && presenter2.isStudentUser()).toVisibility()

        }

        // Reset on each render; only a student with a shipment address gets an id back. onBuyClick
        // and onBuyCourseClick then choose between add and edit screens from it.
        addressId = null
        binding.addressProvidedLayout.showProvidedAddress.visibility = View.GONE
        // Shows the provided address, hides the state row, and hides the change link on purchased
        // courses.
        overviewResponse?.overViewCourseModel?.userShipmentAddress?.let {
            if (presenter2.isStudentUser()) {
                binding.addressProvidedLayout.showProvidedAddress.visibility =
                    View.VISIBLE
                binding.selectStateLayout.visibility = View.GONE
                binding.addressProvidedLayout.providedAddressName.text =
                    it.phoneNumber
                binding.addressProvidedLayout.providedAddressDetails.text =
                    it.address
                addressId = it.deliveryAddressId
                binding.addressProvidedLayout.changeAddress.visibility =
                    isShareEnabled.not().toVisibility()
            }
        }

        // A recorded purchase state or an international organisation always hides the state row,
        // overriding the rules before it.
        if (overviewResponse?.overViewCourseModel?.installments?.stateOfPurchase != null ||
            presenter2.getOrganizationDetails()?.isInternational.isTrue()
        ) {
            binding.selectStateLayout.visibility = View.GONE
        }

        // The emblem is visible only to student users. Its arrow view's visibility follows the
        // main icon, while the arrow's image comes from arrowIcon.
        if (overviewResponse?.overViewCourseModel?.installments?.installmentEmblem != null) {
            val installmentEmblem = overviewResponse.overViewCourseModel?.installments?.installmentEmblem
            binding.containerEmiProtect.containerEmiProtect.visibility =
                presenter2.isStudentUser().toVisibility()
            if (presenter2.isStudentUser()) {
                binding.containerEmiProtect.emiImage.visibility =
                    installmentEmblem?.icon.isNotNullOrEmpty().toVisibility()
                if (installmentEmblem?.icon.isNotNullOrEmpty()) {
                    ViewUtils.loadImage(
                        binding.containerEmiProtect.emiImage,
                        installmentEmblem?.icon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_payment_installments_icon
                        )
                    )
                }
                binding.containerEmiProtect.textEmiProtect.text = installmentEmblem?.heading
                binding.containerEmiProtect.textEmiText.text = installmentEmblem?.text
                binding.containerEmiProtect.arrowIcon.visibility =
                    installmentEmblem?.icon.isNotNullOrEmpty().toVisibility()
                if (installmentEmblem?.arrowIcon.isNotNullOrEmpty()) {
                    ViewUtils.loadImage(
                        binding.containerEmiProtect.arrowIcon,
                        installmentEmblem?.arrowIcon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black)
                    )
                }
                // The tap logs the shared event map and opens the emblem deeplink.
                binding.containerEmiProtect.containerEmiProtect.setOnClickListener {
                    onEmblemInstallmentClick(eventData, this, installmentEmblem, it)
                }
            }
        } else {
            binding.containerEmiProtect.containerEmiProtect.visibility =
                View.GONE
        }

        // The certificate row and its divider show together. Icons load only when their URLs
        // exist, with placeholders.
        if (overviewResponse?.overViewCourseModel?.certificateDetail != null) {
            val certificateDetail = overviewResponse.overViewCourseModel?.certificateDetail
            binding.viewCertificate.visibility = View.VISIBLE
            binding.llCertificate.llCertificate.visibility =
                View.VISIBLE
            binding.llCertificate.pdfImageView.visibility =
                certificateDetail?.icon.isNotNullOrEmpty().toVisibility()
            if (certificateDetail?.icon.isNotNullOrEmpty()) {
                ViewUtils.loadImage(
                    binding.llCertificate.pdfImageView,
                    certificateDetail?.icon,
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_certificate_available
                    )
                )
            }
            binding.llCertificate.textViewPdfVisitView.text = certificateDetail?.text
            binding.llCertificate.textViewSubtitle.text = certificateDetail?.subText
            binding.llCertificate.arrowImageView.visibility =
                certificateDetail?.nextIcon.isNotNullOrEmpty().toVisibility()
            if (certificateDetail?.nextIcon.isNotNullOrEmpty()) {
                ViewUtils.loadImage(
                    binding.llCertificate.arrowImageView,
                    certificateDetail?.nextIcon,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black)
                )
            }
            binding.llCertificate.llCertificate.setOnClickListener {
                onCertificateClick(certificateDetail, this, it)
            }
        } else {
            binding.viewCertificate.hide()
            binding.llCertificate.llCertificate.hide()
        }

        // Installment intro for students. The arrow view follows the icon field, and its image
        // comes from arrowIcon.
        if (overviewResponse?.overViewCourseModel?.installments?.installmentData != null) {
            val installmentData = overviewResponse.overViewCourseModel?.installments?.installmentData
            binding.installmentsDivider.visibility =
                presenter2.isStudentUser().toVisibility()
            binding.containerEmiInstallmentIntro.containerInstalments.visibility =
                presenter2.isStudentUser().toVisibility()
            if (presenter2.isStudentUser()) {
                binding.containerEmiInstallmentIntro.emblemImage.visibility =
                    installmentData?.icon.isNotNullOrEmpty().toVisibility()
                if (installmentData?.icon.isNotNullOrEmpty()) {
                    ViewUtils.loadImage(
                        binding.containerEmiInstallmentIntro.emblemImage,
                        installmentData?.icon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_payment_installments_icon
                        )
                    )
                }
                binding.containerEmiInstallmentIntro.installmentsTitle.text = installmentData?.heading
                binding.containerEmiInstallmentIntro.installmentsSubtitle.text = installmentData?.text
                binding.containerEmiInstallmentIntro.installmentsArrowImage.visibility =
                    installmentData?.icon.isNotNullOrEmpty().toVisibility()
                if (installmentData?.arrowIcon.isNotNullOrEmpty()) {
                    ViewUtils.loadImage(
                        binding.containerEmiInstallmentIntro.installmentsArrowImage,
                        installmentData?.arrowIcon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black)
                    )
                }
                binding.containerEmiInstallmentIntro.containerInstalments.setOnClickListener {
                    onInstallmentsClick(eventData, this, installmentData, it)
                }
            }
        } else {
            binding.installmentsDivider.visibility = View.GONE
            binding.containerEmiInstallmentIntro.containerInstalments.visibility =
                View.GONE

        }

        // The same installmentData drives a second container shown only to tutor users. Its tap
        // opens the deeplink without logging.
        if (overviewResponse?.overViewCourseModel?.installments?.installmentData != null) {
            val installmentData = overviewResponse.overViewCourseModel?.installments?.installmentData
            binding.payFullDivider.visibility =
                presenter2.isTutorUser().toVisibility()
            binding.containerPayFullContainer.containerInstalments.visibility =
                presenter2.isTutorUser().toVisibility()
            if (presenter2.isTutorUser()) {
                binding.containerPayFullContainer.emblemImage.visibility =
                    installmentData?.icon.isNotNullOrEmpty().toVisibility()
                if (installmentData?.icon.isNotNullOrEmpty()) {
                    ViewUtils.loadImage(
                        binding.containerPayFullContainer.emblemImage,
                        installmentData?.icon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_payment_installments_icon
                        )
                    )
                }
                binding.containerPayFullContainer.installmentsTitle.text =
                    installmentData?.heading
                binding.containerPayFullContainer.installmentsSubtitle.text =
                    installmentData?.text
                binding.containerPayFullContainer.installmentsArrowImage.visibility =
                    installmentData?.icon.isNotNullOrEmpty().toVisibility()
                if (installmentData?.arrowIcon.isNotNullOrEmpty()) {
                    ViewUtils.loadImage(
                        binding.containerPayFullContainer.installmentsArrowImage,
                        installmentData?.arrowIcon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_chevron_right_black
                        )
                    )
                }
                binding.containerPayFullContainer.containerInstalments.setOnClickListener {
                    onInstallmentDeeplinkClick(installmentData, this, it)
                }
            }
        } else {
            binding.payFullDivider.visibility = View.GONE
            binding.containerPayFullContainer.containerInstalments.visibility =
                View.GONE
        }

        // Only ever shown here: a later render of a course not on web leaves clOnWeb as it was.
        if (overviewResponse?.overViewCourseModel?.details?.isAvailableOnWeb == 1) {
            binding.clOnWeb.visibility = View.VISIBLE
        }
        // Small Thumbnail;
        val thumbnail = overviewResponse?.overViewCourseModel?.details?.thumbnail
        ViewUtils.loadImage(binding.ivThumbnail, thumbnail, R.drawable.course_placeholder)
        // With a thumbnail the overlay's foreground is removed; without one, the overlay shows the
        // course name instead.
        if (!TextUtils.isEmpty(overviewResponse?.overViewCourseModel?.details?.thumbnail)) {

            binding.imgViewOverlay.foreground = null
        } else {
            binding.textViewOverlay.text = overviewResponse?.overViewCourseModel?.details?.name
        }

        binding.courseTitle.text = overviewResponse?.overViewCourseModel?.details?.name

        parentPresenter?.setCourseName(overviewResponse?.overViewCourseModel?.details?.name)

        // The share button, share body and referral layout get listeners only when there is a
        // share URL. Without one, both share views are hidden and the cached URL keeps its old
        // value.
        if (TextUtils.isEmpty(overviewResponse?.overViewCourseModel?.details?.shareUrl)) {
            binding.btnShare.visibility = View.GONE
            binding.shareButtonLayout.visibility = View.GONE
        } else {
            shareUrl =
                overviewResponse?.overViewCourseModel?.details?.shareUrl
            binding.btnShare.visibility = (View.VISIBLE)
            binding.btnShare.setOnClickListener {
                onShareCourseClick(overviewResponse)
            }
            binding.shareBody.setOnClickListener {
                createSendIntent()
            }
            binding.shareButtonLayout.setOnClickListener {
                shareReferral(overviewResponse)
            }
        }

        if (TextUtils.isEmpty(overviewResponse?.overViewCourseModel?.details?.shareStatus)) {
            binding.tvShareStatus.visibility = View.GONE
        } else {
            binding.tvShareStatus.visibility = View.VISIBLE
            binding.tvShareStatus.text =
                overviewResponse?.overViewCourseModel?.details?.shareStatus
        }

        // No expiry date and not bought in installments shows the duration. An expiry date and not
        // installments shows the date, converted from the ISO UTC pattern to DISPLAY_FORMAT.
        // Installment purchases leave the row as it was.
        val courseExpiresAt = overviewResponse?.overViewCourseModel?.details?.courseExpiresAt
        if (courseExpiresAt.isNullOrEmpty() &&
            !overviewResponse?.overViewCourseModel?.installments?.purchasedViaInstallment.isTrue()
        ) {
            binding.validityLayout.visibility = View.VISIBLE
            binding.tvKey.visibility = View.VISIBLE
            binding.tvValue.visibility = View.VISIBLE
            binding.tvKey.text = getString(R.string.duration)
            binding.tvValue.text =
                overviewResponse?.overViewCourseModel?.details?.duration
        } else if (!overviewResponse?.overViewCourseModel?.installments?.purchasedViaInstallment.isTrue()) {
            binding.validityLayout.visibility = View.VISIBLE
            binding.tvKey.visibility = View.VISIBLE
            binding.tvValue.visibility = View.VISIBLE
            binding.tvKey.text =
                getString(R.string.expires_at)
            binding.tvValue.text = DateUtils3.formatDateString(
                overviewResponse?.overViewCourseModel?.details?.courseExpiresAt,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                DateUtils3.DISPLAY_FORMAT
            )
        }

        // An empty description hides both the text and the read-more link.
        binding.description.text =
            overviewResponse?.overViewCourseModel?.details?.description
        if (TextUtils.isEmpty(overviewResponse?.overViewCourseModel?.details?.description)) {
            binding.description.visibility = View.GONE
            binding.readMoreLess.visibility = View.GONE
        } else {
            binding.description.visibility = View.VISIBLE
            // Read more appears only when the view's trimLength is below the text's original
            // length, so short descriptions show no link.
            val trimLength: Int = binding.description.trimLength
            if (trimLength < binding.description.originalLength) {
                binding.readMoreLess.visibility = View.VISIBLE
            } else binding.readMoreLess.visibility =
                View.GONE
            if (binding.description.isCollapsed()) {
                binding.readMoreLess.text = getString(R.string.read_more)
            } else binding.readMoreLess.text =
                getString(R.string.read_less)
            // Guests go to login. Others reach toggleReadMore, which toggles tvDescription and
            // updates tvReadMore.
            binding.readMoreLess.setOnClickListener {
                if (showSignUp.isTrue()) {
                    openLoginRegistration()
                } else toggleReadMore(showSignUp, it)
            }
        }

        binding.footerLayout.setOnClickListener {
            if (showSignUp.isTrue()) {
                openLoginRegistration()
            } else openContentTab()
        }
        // Guests see the sign-up hint and no arrow, but the footer tap still opens login.
        if (showSignUp.isTrue()) {

            binding.pdfVisitTxt.text = getString(R.string.sign_up_to_see_course_contents)
            binding.rightArrow.visibility = View.GONE
        }
        // Thumbnail taps do nothing for tutors. Others log through openPurchaseDialog and open the
        // coupon sheet, or go to login as guests.
        binding.imgThumbnail.setOnClickListener {
            if (!presenter2.isTutorUser()) {
                eventData["screen_name"] = "course"
                eventData["source"] = "thumbnail"
                if (showSignUp.isTrue()) {
                    openLoginRegistration()
                } else openPurchaseDialog(eventData)
            }
        }

        if (overviewResponse?.overViewCourseModel?.resources?.videos != null &&
            overviewResponse.overViewCourseModel?.resources?.files != null &&
            overviewResponse.overViewCourseModel?.resources?.tests != null
        ) {
            // All rows stay visible when every count is zero or every count is positive; otherwise only the empty ones are hidden.
            if ((overviewResponse.overViewCourseModel?.resources?.videos!! == 0 &&
                        overviewResponse.overViewCourseModel?.resources?.files!! == 0 &&
                        overviewResponse.overViewCourseModel?.resources?.tests!! == 0) ||
                (overviewResponse.overViewCourseModel?.resources?.videos!! > 0 &&
                        overviewResponse.overViewCourseModel?.resources?.files!! > 0 &&
                        overviewResponse.overViewCourseModel?.resources?.tests!! > 0)
            ) {
                binding.newlyAdded.visibility = View.VISIBLE
                binding.resourcesLayout.visibility = View.VISIBLE
                binding.recordedCoursesHint.visibility = View.VISIBLE
            } else {
                // Example: videos 3, files 0, tests 2 hides only resourcesLayout. Rows hidden here
                // come back only in a render where every count is zero or every count is positive.
                if (overviewResponse.overViewCourseModel?.resources?.videos == 0) {
                    binding.newlyAdded.visibility = View.GONE
                }
                if (overviewResponse.overViewCourseModel?.resources?.files == 0) {
                    binding.resourcesLayout.visibility = View.GONE
                }
                if (overviewResponse.overViewCourseModel?.resources?.tests == 0) {
                    binding.recordedCoursesHint.visibility = View.GONE
                }
            }
        }

        // A null count uses quantity 1 for plural selection and passes null as the format
        // argument.
        binding.tvNoOfVideos.text =
            requireContext().resources.getQuantityString(
                R.plurals.x_videos_no,
                overviewResponse?.overViewCourseModel?.resources?.videos ?: 1,
                overviewResponse?.overViewCourseModel?.resources?.videos
            )
        binding.tvNoOfFiles.text =
            requireContext().resources.getQuantityString(
                R.plurals.x_files_no,
                overviewResponse?.overViewCourseModel?.resources?.files ?: 1,
                overviewResponse?.overViewCourseModel?.resources?.files
            )
        binding.tvNoOfTests.text =
            requireContext().resources.getQuantityString(
                R.plurals.x_test_no,
                overviewResponse?.overViewCourseModel?.resources?.tests ?: 1,
                overviewResponse?.overViewCourseModel?.resources?.tests
            )


        // Setup Video View Restriction Info and Nudge to purchase;
        val videoRestrictionModel = overviewResponse?.overViewCourseModel?.videoRestrictionModel
        val samplingData = overviewResponse?.overViewCourseModel?.samplingData

        // Shows the info icon when restrictions apply (web-only or restricted) and have texts, or
        // when sampling is enabled with showHint and a hint text.
        val shouldShowInfoIcon = ((videoRestrictionModel?.isWebVideoAllowed.isTrue() ||
                videoRestrictionModel?.isVideoRestricted.isTrue()) &&
                videoRestrictionModel?.restrictionTexts.isNullOrEmpty().not()) ||
                (samplingData?.isEnabled.isTrue() && samplingData?.showHint.isTrue() && !samplingData?.hintText.isNullOrEmpty())

        binding.mobileAccessInfo.visibility = shouldShowInfoIcon.toVisibility()
        // The click prefers restriction texts; the sampling hint is used only when the restriction
        // part does not hold.
        binding.mobileAccessInfo.setOnClickListener {
            if (shouldShowInfoIcon) {
                if ((videoRestrictionModel?.isWebVideoAllowed.isTrue() || videoRestrictionModel?.isVideoRestricted.isTrue()) &&
                    videoRestrictionModel?.restrictionTexts.isNullOrEmpty().not()
                ) showRestrictionHints(true, null, videoRestrictionModel, it)
                else showRestrictionHints(true, samplingData, null, it)
            }
        }

        // Setup Video Disclaimer Info
        val videoDisclaimerModel = overviewResponse?.overViewCourseModel?.videoDisclaimerModel
        // The disclaimer icon is shown to students only. The click passes the same flag, so it
        // never opens for others.
        val shouldShowDisclaimer =
            videoDisclaimerModel != null && presenter2.isStudentUser()
        binding.whitelistInfoIcon.visibility = shouldShowDisclaimer.toVisibility()
        binding.whitelistInfoIcon.setOnClickListener {
            showDisclaimer(shouldShowDisclaimer, videoDisclaimerModel, it)
        }

        // Without a creator, both the creator and information layouts are hidden, along with the
        // permissions button inside them.
        if (overviewResponse?.overViewCourseModel?.createdBy == null) {
            binding.creatorLayout.visibility = View.GONE
            binding.informationLayout.visibility = View.GONE
        } else {
            binding.creatorLayout.visibility = View.VISIBLE
            binding.informationLayout.visibility = View.VISIBLE
            binding.tvCreatedBy.text =
                overviewResponse.overViewCourseModel?.createdBy?.name
            binding.tvInstitute.text =
                overviewResponse.overViewCourseModel?.createdBy?.institute
            binding.tvPhoneNumber.text =
                overviewResponse.overViewCourseModel?.createdBy?.phoneNumber
            binding.tvPhoneNumber.setOnClickListener {
                onCallCreatorClick(overviewResponse, it)
            }
            // The button label follows canEditPermissions 1. onPermissionsClick then opens the
            // same screen in edit or view mode.
            if (overviewResponse.overViewCourseModel?.createdBy?.sharedPermissions != null &&
                overviewResponse.overViewCourseModel!!.createdBy!!.sharedPermissions!!.size >= 1
            ) {
                binding.btnEditOverviewPermissions.visibility = View.VISIBLE
                overviewResponse.overViewCourseModel?.metadata?.let {
                    if (it.canEditPermissions == 1) {
                        binding.btnEditOverviewPermissions.text =
                            getString(R.string.edit_permissions)
                    } else binding.btnEditOverviewPermissions.text =
                        getString(R.string.view_permissions)
                }
                binding.btnEditOverviewPermissions.setOnClickListener {
                    onPermissionsClick(overviewResponse)
                }
            } else {
                binding.btnEditOverviewPermissions.visibility = View.GONE
            }
        }


        // Three cases. No price details hides both price layouts. isPreview other than NO uses the
        // resale layout when resalePricing and isPriceDetails both exist, and the regular layout
        // otherwise. isPreview NO always uses the regular layout.
        if (overviewResponse?.overViewCourseModel?.priceDetails != null) {
            if (overviewResponse.overViewCourseModel?.priceDetails?.isPreview != AppConstants.YesNo.NO.value) {
                if (overviewResponse.overViewCourseModel?.priceDetails?.resalePricing != null &&
                    overviewResponse.overViewCourseModel?.priceDetails?.isPriceDetails != null
                ) {
                    binding.resellPriceLayout.visibility = View.VISIBLE
                    binding.reSellLayout.visibility = View.GONE

                    // An editable price shows the minimum-price label; otherwise the label states
                    // the fixed student price.
                    if (overviewResponse.overViewCourseModel?.metadata?.isPriceEditable == 1)
                        binding.tvResellPriceLabel.text =
                            getString(R.string.min_course_price_you_can_sell)
                    else binding.tvResellPriceLabel.text =
                        getString(R.string.course_price_for_your_students)

                    // The minimum price goes through toString, so a null value is formatted from
                    // the text "null".
                    binding.tvResellMinPrice.text =
                        DurationFormatter.PriceFormatter.currency().formatPrice(
                            overviewResponse.overViewCourseModel?.priceDetails?.resalePricing?.resellerMinimumPrice.toString()
                        )
                    binding.tvResellerShare.text =
                        String.format(
                            "%s%%",
                            overviewResponse.overViewCourseModel?.priceDetails?.resalePricing?.resellerShare
                        )
                    if (!TextUtils.isEmpty(overviewResponse.overViewCourseModel?.priceDetails?.resalePricing?.description)) {
                        binding.resellDescriptionLayout.visibility =
                            View.VISIBLE
                        binding.tvResellDescription.text =
                            overviewResponse.overViewCourseModel?.priceDetails?.resalePricing?.description
                    } else binding.resellDescriptionLayout.visibility =
                        View.GONE

                    // Annotation spans with key "click" in the resource become links to tncUrl,
                    // underlined in the link colour. The checkbox is checked whenever a URL
                    // exists.
                    val tncUrl = overviewResponse.overViewCourseModel?.priceDetails?.tncUrl
                    if (!TextUtils.isEmpty(tncUrl)) {
                        // getText returns a plain String when the resource has no styling. The
                        // cast then fails and is only logged, leaving the checkbox text and state
                        // unchanged.
                        try {
                            val text = getText(R.string.t_c_generic_text)
                            val ss1 = text as SpannedString
                            val sb = SpannableStringBuilder(ss1)
                            val annotations =
                                ss1.getSpans(0, ss1.length, Annotation::class.java)
                            if (!annotations.isNullOrEmpty()) {
                                for (annotation in annotations) {
                                    if (annotation.key == "click") {
                                        sb.setSpan(object : ClickableSpan() {
                                            override fun onClick(widget: View) {
                                                Utilities.openUrl(
                                                    requireContext(),
                                                    overviewResponse.overViewCourseModel?.priceDetails?.tncUrl
                                                )
                                            }

                                            override fun updateDrawState(paint: TextPaint) {
                                                super.updateDrawState(paint)
                                                paint.isUnderlineText = true
                                                paint.color = ContextCompat.getColor(
                                                    requireContext(),
                                                    R.color.link
                                                )
                                            }
                                        }, ss1.getSpanStart(annotation), ss1.getSpanEnd(annotation), 33)
                                    }
                                }
                            }
                            binding.tncCheckbox.isChecked = true
                            binding.tncCheckbox.text = sb
                            binding.tncCheckbox.movementMethod =
                                LinkMovementMethod.getInstance()
                            binding.tncCheckbox.setHighlightColor(
                                Color.TRANSPARENT
                            )
                        } catch (e: Exception) {
                            ErrorLogger.logException(e)
                        }
                    }


                    // isPriceDetails YES shows the second price block; a zero discount hides the
                    // "flat" label but keeps the block.
                    if (overviewResponse.overViewCourseModel?.priceDetails?.isPriceDetails == AppConstants.YesNo.YES.value) {
                        binding.resellPriceLayoutTwo.visibility = View.VISIBLE

                        val coursePrice =
                            overviewResponse.overViewCourseModel?.priceDetails?.coursePrice
                        val discount =
                            overviewResponse.overViewCourseModel?.priceDetails?.discount
                        if (coursePrice != null && discount != null) {
                            binding.tvResellCoursePrice.text =
                                DurationFormatter.PriceFormatter.currency()
                                    .formatPrice(coursePrice.toString())
                            if (discount > 0F) {
                                binding.tvResellDiscount.text =
                                    DurationFormatter.PriceFormatter.currency()
                                        .formatPrice(discount.toString())
                            } else binding.flat.visibility =
                                View.GONE
                        } else {
                            binding.resellPriceLayoutTwo.visibility = View.GONE
                        }
                    } else binding.resellPriceLayoutTwo.visibility = View.GONE
                } else {
                    // Regular price layout: the price is always written, and a null price is
                    // formatted from "null".
                    binding.reSellLayout.visibility = View.VISIBLE
                    binding.resellPriceLayout.visibility = View.GONE
                    val coursePrice = overviewResponse.overViewCourseModel?.priceDetails?.coursePrice
                    val discount = overviewResponse.overViewCourseModel?.priceDetails?.discount
                    val handlingCharges = overviewResponse.overViewCourseModel?.priceDetails?.handlingCharges
                    binding.tvCoursePrice.text =
                        DurationFormatter.PriceFormatter.currency().formatPrice(coursePrice.toString())
                    // A zero or missing discount hides the discount row; a positive one shows it
                    // with a leading minus.
                    if (discount != null && discount > 0F) {
                        binding.tvDiscount.text = String.format(
                            "-%s",
                            DurationFormatter.PriceFormatter.currency().formatPrice(discount.toString())
                        )
                    } else {
                        binding.discountLayout.visibility = View.GONE
                    }
                    // In this branch the handling-charges row's visibility is left unchanged; only
                    // its text is set.
                    binding.tvHandlingCharges.text =
                        DurationFormatter.PriceFormatter.currency().formatPrice(handlingCharges.toString())
                    // Students see totalPayableAmount and others totalAmount, both in hundredths.
                    // For example, 125050 is passed as "1250.5" with 2 decimals.
                    if (presenter2.isStudentUser()) {
                        overviewResponse.overViewCourseModel?.priceDetails?.let { priceDetails ->
                            val totalPayableAmount = priceDetails.totalPayableAmount
                            binding.tvTotalAmount.text = String.format(
                                "%s",
                                DurationFormatter.PriceFormatter.currency()
                                    .formatPrice((totalPayableAmount / 100F).toString(), 2)
                            )
                        }
                    } else {
                        overviewResponse.overViewCourseModel?.priceDetails?.let { priceDetails ->
                            val totalAmount = priceDetails.totalAmount
                            // A totalAmount of -1 hides the total row for users who are not
                            // students.
                            if (totalAmount == -1L) {
                                binding.totalAmountLayout.visibility = View.GONE
                            } else {
                                binding.tvTotalAmount.text = String.format(
                                    "%s",
                                    DurationFormatter.PriceFormatter.currency()
                                        .formatPrice((totalAmount / 100F).toString(), 2)
                                )
                            }
                        }
                    }
                    // The terms link works like the checkbox above, but sits on tvTnc and uses
                    // details.tncUrl.
                    if (TextUtils.isEmpty(overviewResponse.overViewCourseModel?.details?.tncUrl)) {
                        binding.tvTnc.visibility = View.GONE
                    } else {
                        binding.tvTnc.visibility = View.VISIBLE
                        try {
                            val text = getText(R.string.video_store_t_c)
                            val ss1 = text as SpannedString
                            val sb = SpannableStringBuilder(ss1)
                            val annotations =
                                ss1.getSpans(0, ss1.length, Annotation::class.java)
                            if (!annotations.isNullOrEmpty()) {
                                for (annotation in annotations) {
                                    if (annotation.key == "click") {
                                        sb.setSpan(object : ClickableSpan() {
                                            override fun onClick(widget: View) {
                                                Utilities.openUrl(
                                                    requireContext(),
                                                    overviewResponse.overViewCourseModel?.details?.tncUrl
                                                )
                                            }

                                            override fun updateDrawState(paint: TextPaint) {
                                                super.updateDrawState(paint)
                                                paint.isUnderlineText = true
                                                paint.color = ContextCompat.getColor(
                                                    requireContext(),
                                                    R.color.link
                                                )
                                            }
                                        }, ss1.getSpanStart(annotation), ss1.getSpanEnd(annotation), 33)
                                    }
                                }
                            }
                            binding.tvTnc.text = sb
                            binding.tvTnc.movementMethod = LinkMovementMethod.getInstance()
                            binding.tvTnc.setHighlightColor(Color.TRANSPARENT)
                        } catch (e: Exception) {
                            ErrorLogger.logException(e)
                        }
                    }
                    // priceBreakup takes priority over resalePricing for the link. The breakup
                    // link rebuilds its sheet on each tap; the resale link shows whatever dialog
                    // is in the shared slot at tap time.
                    if (overviewResponse.overViewCourseModel?.priceDetails?.priceBreakup != null) {
                        binding.tvPricingBreakup.visibility = View.VISIBLE
                        binding.tvPricingBreakup.text = getString(R.string.pricing_breakup)
                        showPricingBreakupView(overviewResponse.overViewCourseModel?.priceDetails?.priceBreakup!!)
                        binding.tvPricingBreakup.setOnClickListener {
                            openPriceBreakup(overviewResponse)
                        }
                    } else if (overviewResponse.overViewCourseModel?.priceDetails?.resalePricing != null) {
                        binding.tvPricingBreakup.visibility = View.VISIBLE
                        binding.tvPricingBreakup.text = getString(R.string.resale_pricing)
                        showResaleMaxPricingView(overviewResponse.overViewCourseModel?.priceDetails?.resalePricing!!)
                        binding.tvPricingBreakup.setOnClickListener {
                            bottomSheetDialog2?.show()
                        }
                    } else {
                        binding.tvPricingBreakup.visibility = View.GONE
                    }
                }
            } else {
                // This non-preview path differs from the regular layout above in one way: it
                // toggles handlingChargesLayout on a positive charge.
                binding.reSellLayout.visibility = View.VISIBLE
                // Same steps as the regular layout above, including the totals and the terms link.
                binding.resellPriceLayout.visibility = View.GONE
                val coursePrice = overviewResponse.overViewCourseModel?.priceDetails?.coursePrice
                val discount = overviewResponse.overViewCourseModel?.priceDetails?.discount
                val handlingCharges = overviewResponse.overViewCourseModel?.priceDetails?.handlingCharges
                binding.tvCoursePrice.text =
                    DurationFormatter.PriceFormatter.currency().formatPrice(coursePrice.toString())
                if (discount != null && discount > 0F) {
                    binding.tvDiscount.text = String.format(
                        "-%s",
                        DurationFormatter.PriceFormatter.currency().formatPrice(discount.toString())
                    )
                } else {
                    binding.discountLayout.visibility = View.GONE
                }
                // A positive charge shows the row; zero or null hides it.
                if (handlingCharges != null && handlingCharges > 0F) {
                    binding.handlingChargesLayout.visibility = View.VISIBLE
                } else {
                    binding.handlingChargesLayout.visibility = View.GONE
                }
                binding.tvHandlingCharges.text =
                    DurationFormatter.PriceFormatter.currency().formatPrice(handlingCharges.toString())
                if (presenter2.isStudentUser()) {
                    overviewResponse.overViewCourseModel?.priceDetails?.let { priceDetails ->
                        val totalPayableAmount = priceDetails.totalPayableAmount
                        binding.tvTotalAmount.text = String.format(
                            "%s",
                            DurationFormatter.PriceFormatter.currency()
                                .formatPrice((totalPayableAmount / 100F).toString(), 2)
                        )
                    }
                } else {
                    overviewResponse.overViewCourseModel?.priceDetails?.let { priceDetails ->
                        val totalAmount = priceDetails.totalAmount
                        if (totalAmount == -1L) {
                            binding.totalAmountLayout.visibility = View.GONE
                        } else {
                            binding.tvTotalAmount.text = String.format(
                                "%s",
                                DurationFormatter.PriceFormatter.currency()
                                    .formatPrice((totalAmount / 100F).toString(), 2)
                            )
                        }
                    }
                }
                if (TextUtils.isEmpty(overviewResponse.overViewCourseModel?.details?.tncUrl)) {
                    binding.tvTnc.visibility = View.GONE
                } else {
                    binding.tvTnc.visibility = View.VISIBLE
                    try {
                        val text = getText(R.string.video_store_t_c)
                        val ss1 = text as SpannedString
                        val sb = SpannableStringBuilder(ss1)
                        val annotations =
                            ss1.getSpans(0, ss1.length, Annotation::class.java)
                        if (!annotations.isNullOrEmpty()) {
                            for (annotation in annotations) {
                                if (annotation.key == "click") {
                                    sb.setSpan(object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            Utilities.openUrl(
                                                requireContext(),
                                                overviewResponse.overViewCourseModel?.details?.tncUrl
                                            )
                                        }

                                        override fun updateDrawState(paint: TextPaint) {
                                            super.updateDrawState(paint)
                                            paint.isUnderlineText = true
                                            paint.color = ContextCompat.getColor(
                                                requireContext(),
                                                R.color.link
                                            )
                                        }
                                    }, ss1.getSpanStart(annotation), ss1.getSpanEnd(annotation), 33)
                                }
                            }
                        }
                        binding.tvTnc.text = sb
                        binding.tvTnc.movementMethod = LinkMovementMethod.getInstance()
                        binding.tvTnc.setHighlightColor(Color.TRANSPARENT)
                    } catch (e: Exception) {
                        ErrorLogger.logException(e)
                    }
                }
                // The same pricing-link choice as in the preview branch.
                if (overviewResponse.overViewCourseModel?.priceDetails?.priceBreakup != null) {
                    binding.tvPricingBreakup.visibility = View.VISIBLE
                    binding.tvPricingBreakup.text = getString(R.string.pricing_breakup)
                    showPricingBreakupView(overviewResponse.overViewCourseModel?.priceDetails?.priceBreakup!!)
                    binding.tvPricingBreakup.setOnClickListener {
                        openPriceBreakup(overviewResponse)
                    }
                } else if (overviewResponse.overViewCourseModel?.priceDetails?.resalePricing != null) {
                    binding.tvPricingBreakup.visibility = View.VISIBLE
                    binding.tvPricingBreakup.text = getString(R.string.resale_pricing)
                    showResaleMaxPricingView(overviewResponse.overViewCourseModel?.priceDetails?.resalePricing!!)
                    binding.tvPricingBreakup.setOnClickListener {
                        bottomSheetDialog2?.show()
                    }
                } else {
                    binding.tvPricingBreakup.visibility = View.GONE
                }
            }
        } else {
            // No price details at all: both price layouts are hidden, and the pricing link keeps
            // its previous state.
            binding.reSellLayout.visibility = View.GONE
            binding.resellPriceLayout.visibility = View.GONE
        }
        // Reset each render. When several validities are promoted, the last one wins for both the
        // id and the adapter's selected row.
        selectedValidityId = -1
        // rvValidity is hidden whenever a validity list exists.
        overviewResponse?.overViewCourseModel?.multipleValidity?.let { multipleValidity ->
            binding.rvValidity.visibility = View.GONE
            multipleValidityListAdapter.setValidityList(multipleValidity)
            multipleValidity.forEachIndexed { i, it ->
                if (it.isPromoted.isTrue()) {
                    selectedValidityId = it.id ?: -1
                    multipleValidityListAdapter.setSelectedPosition(i)
                }
            }
        }
        // Without a payment summary the page is in buy mode. A fresh empty CouponAdapter replaces
        // the old one, guests get the buy button routed to login, and loadCoupons starts the tutor
        // or student coupon flow.
        if (overviewResponse?.overViewCourseModel?.paymentSummary == null) {
            binding.paymentSuccessLayout.visibility =
                View.GONE

            binding.rvCouponList.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val couponList = ArrayList<CouponPriceDetail>()
            couponAdapter = CouponAdapter(couponList)
            binding.rvCouponList.adapter = couponAdapter
            if (showSignUp.isTrue()) {
                applySignUpRestrictions()
            }
            loadCoupons()
        } else {
            // With a payment summary, the receipt block shows the paid amount and date, and the
            // receipt tap downloads.
            binding.paymentSuccessLayout.visibility =
                View.VISIBLE
            binding.priceAmount.text =
                DurationFormatter.PriceFormatter.currency().formatPrice(
                    overviewResponse.overViewCourseModel?.paymentSummary?.amount
                )
            val receiptDate = overviewResponse.overViewCourseModel?.paymentSummary?.receiptDate
            // An empty receipt date leaves the previous date text in place.
            if (!TextUtils.isEmpty(receiptDate)) {
                binding.priceDate.text = DateUtils3.formatDateString(
                    receiptDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    DateUtils3.DISPLAY_FORMAT
                )
            }
            binding.viewReceipt.setOnClickListener {
                onReceiptClick(overviewResponse)
            }
        }
        // An installment purchase with a paid summary hides every price layout and shows the
        // installment block instead.
        if (overviewResponse?.overViewCourseModel?.installments?.purchasedViaInstallment.isTrue()
        ) {
            if (overviewResponse?.overViewCourseModel?.installments?.paidInstallmentSummary != null) {
                binding.priceLayout.visibility = View.GONE
                binding.reSellLayout.visibility = View.GONE
                binding.resellPriceLayout.visibility = View.GONE
                binding.paymentSuccessLayout.visibility =
                    View.VISIBLE
                binding.paymentAfterInstallmentLayout.container.visibility =
                    View.VISIBLE

                // Up to three upcoming installments fill fixed rows. For example, a list of 2
                // shows the first and second rows and hides the third; entries past the third are
                // not shown.
                overviewResponse.overViewCourseModel?.installments?.paidInstallmentSummary?.info?.let {
                    if (it.size >= 1) {
                        binding.paymentAfterInstallmentLayout.upcomingInstallment.visibility =
                            View.VISIBLE
                        binding.paymentAfterInstallmentLayout.firstInstallmentDate.text =
                            it[0].key
                        binding.paymentAfterInstallmentLayout.firstInstallmentPrice.text =
                            it[0].value?.text
                        ViewUtils.setTextColor(
                            binding.paymentAfterInstallmentLayout.firstInstallmentPrice,
                            it[0].value?.color,
                            "#009AE0"
                        )
                    } else {
                        binding.paymentAfterInstallmentLayout.upcomingInstallment.visibility =
                            View.GONE
                    }

                    if (it.size >= 2) {
                        binding.paymentAfterInstallmentLayout.upcomingInstallmentSecond.visibility =
                            View.VISIBLE
                        binding.paymentAfterInstallmentLayout.secondInstallmentDate.text =
                            it[1].key
                        binding.paymentAfterInstallmentLayout.secondInstallmentPrice.text =
                            it[1].value?.text
                        ViewUtils.setTextColor(
                            binding.paymentAfterInstallmentLayout.secondInstallmentPrice,
                            it[1].value?.color,
                            "#009AE0"
                        )
                    } else {
                        binding.paymentAfterInstallmentLayout.upcomingInstallmentSecond.visibility =
                            View.GONE
                    }

                    if (it.size >= 3) {
                        binding.paymentAfterInstallmentLayout.upcomingInstallmentThird.visibility =
                            View.VISIBLE
                        binding.paymentAfterInstallmentLayout.thirdInstallmentDate.text =
                            it[2].key
                        binding.paymentAfterInstallmentLayout.thirdInstallmentPrice.text =
                            it[2].value?.text
                        ViewUtils.setTextColor(
                            binding.paymentAfterInstallmentLayout.thirdInstallmentPrice,
                            it[2].value?.color,
                            "#009AE0"
                        )
                    } else {
                        binding.paymentAfterInstallmentLayout.upcomingInstallmentThird.visibility =
                            View.GONE
                    }
                }
                // The pending-payment button shows only with button text, and its tap opens the
                // summary's deeplink.
                if (overviewResponse.overViewCourseModel?.installments?.paidInstallmentSummary?.buttonModel?.text.isNotNullOrEmpty()) {
                    binding.paymentAfterInstallmentLayout.pendingPaymentButton.visibility =
                        View.VISIBLE
                    binding.paymentAfterInstallmentLayout.pendingPaymentText.text =
                        overviewResponse.overViewCourseModel?.installments?.paidInstallmentSummary?.buttonModel?.text
                    binding.paymentAfterInstallmentLayout.pendingPaymentButton.setOnClickListener {
                        onInstallmentsClick(overviewResponse)
                    }
                } else binding.paymentAfterInstallmentLayout.pendingPaymentButton.visibility =
                    View.GONE
            }
        }

        // An empty alert hides the icon; the alert text is written only when present.
        if (TextUtils.isEmpty(overviewResponse?.overViewCourseModel?.alert)) {
            binding.ivAlert.visibility = View.GONE
        } else {
            binding.ivAlert.visibility = View.VISIBLE
            binding.tvAlert.text = overviewResponse?.overViewCourseModel?.alert
        }

        // The chat row shows only with a chatUser. The tap gets showSignUp, so guests are sent to
        // login.
        if (overviewResponse?.overViewCourseModel?.chatUser == null) binding.chatLayout.visibility =
            View.GONE else {
            binding.chatLayout.visibility = View.VISIBLE
            val chatUser = overviewResponse.overViewCourseModel?.chatUser
            binding.chatLayout.setOnClickListener {
                onSellerDetailsClick(showSignUp, chatUser)
            }
        }
        // At most three items are shown. For 5 items, indices 0 to 2 are added and
        // isViewAllClicked is true; 3 items are all added and the flag is false.
        overviewResponse?.overViewCourseModel?.freeContent?.let { classContents ->

            if (classContents.size > 0) {
                val data: ArrayList<ContentBaseModel> = arrayListOf()
                val isViewAllClicked = classContents.size > 3
                if (isViewAllClicked) {
                    for (i in 0..2) {
                        data.add(classContents[i])
                    }
                } else data.addAll(classContents)
                // A new adapter is created on each render with the purchase flag, tutor flag and
                // course id (0 when missing), and is given the offline manager.
                contentAdapter =
                    ContentAdapter(
                        data,
                        this,
                        overviewResponse.overViewCourseModel?.metadata?.isPurchased == AppConstants.YesNo.YES.value,
                        presenter2.isTutorUser(),
                        overviewResponse.overViewCourseModel?.metadata?.id ?: 0
                    )
                contentAdapter?.setOfflineManager(offlineManager)
                binding.rvClassContent.layoutManager =
                    LinearLayoutManager(requireContext())
                binding.rvClassContent.adapter = contentAdapter
                binding.containerContentViewAll.visibility = View.VISIBLE
                // Non-tutors log the view-all event and open the coupon sheet; tutors open the
                // content tab.
                binding.containerContentViewAll.setOnClickListener {
                    if (!presenter2.isTutorUser()) {
                        eventData["screen_name"] = "course"
                        eventData["source"] =
                            "view_all_classroom_content"
                        openPurchaseDialog(eventData, "new_course_content_click")
                    } else {
                        openContentTab(isViewAllClicked)
                    }

                }
            }
        }
        // Tutor button, checked in order: reseller price not updated opens the set-price sheet;
        // not published opens the publish confirmation; preview YES imports; otherwise the
        // reseller layout shows.
        if (presenter2.isTutorUser()) {
            binding.purchaseButtonText.text = getString(R.string.student_pay)
            if (overviewResponse?.overViewCourseModel?.metadata?.isResellerUpdated == 0) {
                binding.buttonPurchaseOverview.visibility = View.VISIBLE
                binding.resellerLayout.visibility = View.GONE

                binding.purchaseButton.text = getString(R.string.set_selling_price)
                binding.purchaseButton.setOnClickListener {
                    openSetPriceSheet()
                }
            } else if (overviewResponse?.overViewCourseModel?.metadata?.isPublished == 0) {
                binding.buttonPurchaseOverview.visibility = View.VISIBLE
                binding.resellerLayout.visibility = View.GONE

                binding.purchaseButton.text = getString(R.string.publish_course)
                binding.purchaseButton.setOnClickListener {
                    // The confirmation sheet is created on tap and kept in confirmationDialog, so
                    // the show and dismiss helpers act on it afterwards.
                    confirmationDialog = PublishCourseConfirmationSheet(
                        this@OnlineOverviewFragment,
                        overviewResponse
                    )
                    confirmationDialog?.show()
                }
            } else if (overviewResponse?.overViewCourseModel?.priceDetails?.isPreview == AppConstants.YesNo.YES.value) {
                binding.buttonPurchaseOverview.visibility = View.VISIBLE
                binding.resellerLayout.visibility = View.GONE

                binding.purchaseButton.text = getString(R.string.add_to_my_course)
                binding.purchaseButton.setOnClickListener {
                    onImportCourseClick()
                }
            } else {
                binding.buttonPurchaseOverview.visibility = View.GONE
                binding.resellerLayout.visibility = View.VISIBLE
            }
            // The purchase layout is hidden for tutors in every case, whichever button was chosen
            // above.
            binding.purchaseLayout.visibility = View.GONE
            binding.manageTeams.setOnClickListener {
                openTeamFragment(overviewResponse)
            }
        } else {
            // Non-tutor path: the purchase layout shows and the stats row opens course
            // performance.
            binding.purchaseButtonText.text = getString(R.string.you_pay)
            binding.resellerLayout.visibility = View.GONE
            binding.purchaseLayout.visibility = View.VISIBLE
            binding.statsLayout.setOnClickListener {
                openCoursePerformance(overviewResponse)
            }
            // An isLiked value of -1 leaves the like button untouched, with no text change and no
            // listener. 1 shows unlike in grey; any other value shows like in green.
            overviewResponse?.overViewCourseModel?.metadata?.let { metadata ->
                if (metadata.isLiked != -1) {
                    if (metadata.isLiked == 1) {
                        binding.tvLike.text = getString(R.string.unlike_course)
                        binding.tvLike.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorSecondaryText
                            )
                        )
                        binding.llLike.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r5)
                    } else {
                        binding.tvLike.text = getString(R.string.like_course)
                        binding.tvLike.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.green_wp
                            )
                        )
                        binding.llLike.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_green_r5)
                    }
                    binding.llLike.setOnClickListener {
                        if (showSignUp.isTrue()) {
                            openLoginRegistration()
                        } else onLikeCourseClick(showSignUp, metadata, overviewResponse)
                    }
                }
            }
            // Outside preview, and with purchasedViaInstallment not off per isFlagOff, the button
            // shows only for an installment purchase with payment data. Otherwise this branch
            // hides it.
            if (!overviewResponse?.overViewCourseModel?.priceDetails?.isPreview.isTrue() &&
                !overviewResponse?.overViewCourseModel?.installments?.purchasedViaInstallment.isFlagOff()
            ) {
                if (overviewResponse?.overViewCourseModel?.installments?.purchasedViaInstallment.isTrue() &&
                    overviewResponse?.overViewCourseModel?.installments?.installmentPaymentData != null
                ) {
                    binding.buttonPurchaseOverview.visibility = View.VISIBLE
                    binding.purchaseButton.text =
                        overviewResponse.overViewCourseModel?.installments?.installmentPaymentData?.purchaseText
                    // The installment amount goes to the host as the payable amount, and the
                    // button opens the gateway with checkout type 0.
                    overviewResponse.overViewCourseModel?.installments?.installmentPaymentData?.purchaseAmount?.let { amount ->
                        parentPresenter?.setPayableAmount(amount)
                    }

                    binding.purchaseButton.setOnClickListener {
                        if (showSignUp.isTrue()) {
                            openLoginRegistration()
                        } else openPaymentGateway(0)
                    }
                } else {
                    binding.buttonPurchaseOverview.visibility = View.GONE
                }
            } else {
                // Preview, or installments off: a positive payable amount shows the button and
                // sends the amount and recommendation flag to the host. A zero amount leaves the
                // button's visibility unchanged.
                overviewResponse?.overViewCourseModel?.priceDetails?.let { priceDetails ->
                    val totalPayableAmount = priceDetails.totalPayableAmount
                    if (totalPayableAmount > 0L) {
                        binding.buttonPurchaseOverview.visibility = View.VISIBLE
                        parentPresenter?.setPayableAmount(totalPayableAmount)
                        val recommendedCourseAvailable =
                            overviewResponse.overViewCourseModel?.metadata?.isRecommendedCourseAvailable ?: 0
                        parentPresenter?.setRecommendedCourseAvailable(
                            recommendedCourseAvailable == AppConstants.YesNo.YES.value
                        )
                        // An endSessionCard opens the trial purchase sheet immediately, which
                        // replaces any sheet in the shared slot.
                        overviewResponse.overViewCourseModel?.endSessionCard?.let {
                            showTrialPurchaseSheet(it, showSignUp)
                        }

                        binding.purchaseButton.setOnClickListener {
                            if (showSignUp.isTrue()) {
                                openLoginRegistration()
                            } else openPaymentGateway(0, "course_cta")
                        }
                    }
                }
            }
        }

        // Any purchase state is passed to the host; the state row was already hidden for it above.
        overviewResponse?.overViewCourseModel?.installments?.stateOfPurchase?.let { state ->
            parentPresenter?.setStateOfPurchase(state)
        }
        val bundles = overviewResponse?.overViewCourseModel?.metadata?.bundleData?.bundles
        // The container shows only for a non-empty list per toVisibilityOrGone, but a non-null
        // empty list still gets an adapter.
        binding.bundleLayout.container.visibility = bundles?.isNotEmpty().toVisibilityOrGone()
        if (bundles != null) {
            binding.bundleLayout.rvOtherBundles.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = BundleAdapter(bundles)
            }
        }
    }

    /**
     * Starts a full reload, then writes likeState into the cached metadata and restyles the button
     * from it straight away.
     */
    override fun updateLikeState(likeState: Int) {
        refreshOverview()
        overviewModel?.overViewCourseModel?.metadata?.isLiked = likeState
        overviewModel?.overViewCourseModel?.metadata?.let {
            if (it.isLiked == 1) {
                binding.tvLike.text = getString(R.string.unlike_course)
                binding.tvLike.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.colorSecondaryText)
                )
                binding.llLike.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r5)
            } else {
                binding.tvLike.text = getString(R.string.like_course)
                binding.tvLike.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.green_wp)
                )
                binding.llLike.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_green_r5)
            }
        }
    }

    /**
     * The price list is built from all entries but the last, which fills the total labels. For
     * example, 4 entries give rows 0 to 2 and a total from entry 3.
     */
    override fun showCouponPriceDetails(couponsModel: CouponsModel) {
        val list = ArrayList<CouponPriceDetail>()
        couponsModel.priceDetails?.let {
            // With multiple validities the prices go to the selected validity instead
            if (toBoolean(overviewModel?.overViewCourseModel?.multipleValiditySelected) &&
                multipleValidityListAdapter.selectedValidity != -1
            ) {
                val newHashMap: HashMap<Int, ArrayList<CouponPriceDetail>> = HashMap()
                newHashMap[multipleValidityListAdapter.selectedValidity] = it
                multipleValidityListAdapter.setPriceDetails(newHashMap)
                return
            }
            for (i in 0 until it.size - 1) {
                list.add(it[i])
            }
            // The last entry is shown apart from the list
            it[it.size - 1].let { priceAmount ->
                binding.tvTotalLabel.text = priceAmount.label
                binding.tvTotalValue.text = priceAmount.value
            }
            couponAdapter?.updateList(list)
        }
    }

    /**
     * The event is logged only when the presenter is active; the deeplink opens either way. The
     * apply block reads the deeplink again with !!, since its receiver is the same non-null value.
     */
    override fun onGoLive(cysaNixModel: CysaNixModel, position: Int) {
            if (presenter.isActive()) {
                val initialMap = hashMapOf<String, Any>()
                initialMap["course_id"] = courseId
                overviewModel?.overViewCourseModel?.details?.name?.let {
                    initialMap["course_name"] = it
                }

                AnalyticsTracker.logEvent("course_go_live", initialMap, requireContext())
            }

            cysaNixModel.liveCard?.cta?.deeplink?.apply {
                DeeplinkNavigator.openDeeplink(requireContext(), cysaNixModel.liveCard?.cta?.deeplink!!, null)
            }
    }

    /**
     * Request code 6008 has no branch in onActivityResult, so only the superclass sees the result.
     * The amount comes from the host.
     */
    override fun openContentDetail(contentBaseModel: ContentBaseModel) {
        val intent = Intent(requireContext(), ContentActivity::class.java)
        intent.putExtra("PARAM_IS_DETAIL_VIEW", true)
        intent.putExtra("PARAM_AMOUNT", amountProvider?.getAmount())
        intent.putExtra("PARAM_TITLE", contentBaseModel.name)
        intent.putExtra("PARAM_CONTENT_MODEL", contentBaseModel)
        intent.putExtra("PARAM_COURSE_ID", courseId)
        startActivityForResult(intent, 6008)
    }

    /**
     * Each option is visible only when the item's upcomingDotMenu flag is true; a missing menu
     * hides all three. The item's isAgora, -1 when absent, goes to the presenter before any option
     * is chosen.
     */
    override fun onItemMenuClick(cysaNixModel: CysaNixModel, position: Int) {
        bottomSheetDialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        val optionEdit = view.findViewById<TextView>(R.id.tv_option_1)
        optionEdit.visibility = toVisibility(toBoolean(cysaNixModel.upcomingDotMenu?.canEdit))
        val optionDuplicate = view.findViewById<TextView>(R.id.tv_option_2)
        optionDuplicate.visibility = toVisibility(toBoolean(cysaNixModel.upcomingDotMenu?.canDuplicate))
        val optionDelete = view.findViewById<TextView>(R.id.tv_option_3)
        optionDelete.visibility = toVisibility(toBoolean(cysaNixModel.upcomingDotMenu?.canDelete))
        val optionCancel = view.findViewById<TextView>(R.id.tv_cancel)

        optionEdit.apply {
            text = this@OnlineOverviewFragment.getString(R.string.edit)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_course, 0, 0, 0)
        }
        optionDuplicate.apply {
            text = this@OnlineOverviewFragment.getString(R.string.duplicate_text)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_duplicate, 0, 0, 0)
        }
        optionDelete.apply {
            text = this@OnlineOverviewFragment.getString(R.string.delete)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new, 0, 0, 0)
        }
        // setAgoraType is called each time the menu opens, so the presenter holds the type of the
        // last item opened.
        presenter.setAgoraType(cysaNixModel.liveCard?.isAgora?: -1)

        optionEdit.setOnClickListener {
            onEditLiveClassSheetClick(cysaNixModel, position)
        }
        optionDuplicate.setOnClickListener {
            onDuplicateLiveClassSheetClick(cysaNixModel)
        }
        optionDelete.setOnClickListener {
            onDeleteLiveClassSheetClick(cysaNixModel)
        }
        optionCancel.setOnClickListener {
            onCancelLiveOptionsClick()
        }
        trackEvent("live_class_more_options_click", courseId, overviewModel?.overViewCourseModel?.details?.name)

        // The sheet is stored in the shared slot, which the option handlers cancel through
        // liveOptionsDialog.
        bottomSheetDialog?.apply {
            setContentView(view)
            show()
        }
    }

    /**
     * Shows the refresh spinner. handleContentState calls it for LOADING, and hideRefreshing
     * clears it.
     */
    override fun onSuccess() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Each info model becomes a header followed by its texts, numbered from 1. For example, two
     * texts give rows 1 and 2 under the subheading.
     */
    private fun showVideoRestrictions(headerList: List<GetOverviewModel.OverviewRestrictionInfoModel>) {
        activity?.let {
            restrictionsBottomSheet = BottomSheetDialog(it)
            val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_recipient_list, null)
            val videoRestrictionsTitle = view.findViewById<TextView>(R.id.tv_video_restriction_title)
            videoRestrictionsTitle.visibility = View.VISIBLE
            val videoRestrictionsDivider = view.findViewById<View>(R.id.divider_video_restriction)
            videoRestrictionsDivider.visibility = View.VISIBLE

            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_recipients)
            recyclerView.layoutManager = LinearLayoutManager(it)
            recyclerView.itemAnimator = DefaultItemAnimator()
            val itemList = mutableListOf<Any>()
            if (headerList.isNotEmpty()) {
                for (i in headerList) {
                    itemList.add(RestrictionHeaderItem(i.subHeading, false))
                    i.textList?.forEachIndexed { index, s ->
                        itemList.add(
                            RestrictionTextItem(s, index + 1)
                        )
                    }
                }
            }
            recyclerView.adapter = RestrictionAdapter(itemList)

            view.findViewById<TextView>(R.id.tv_done).setOnClickListener {
                restrictionsBottomSheet?.dismiss()
            }

            restrictionsBottomSheet?.apply {
                setContentView(view)
                show()
            }
        }
    }

    /**
     * Ignored unless the presenter is active. The loading flag is cleared first in every case.
     */
    override fun onCouponsFetched(isSuccess: Boolean, model: CourseCouponsModel?, position : Int) {
        presenter.setLoading(false)
        model?.let {
            if(presenter.isActive()){
                if (isSuccess) {
                    // The promo image and texts bind only when the label has text; otherwise the
                    // promo label hides.
                    model.data?.label?.let { labelModel ->
                        if(labelModel.text != null) {
                            loadImage(binding.ivPromoTag, labelModel.image, R.drawable.ic_promo_code_tag)
                            binding.tvPromoText.text = labelModel.text
                            binding.tvPromoLink.text = labelModel.linkText
                            setTextColor(binding.tvPromoLink, labelModel.linkTextColor, "#da4d26")
                        }
                        else {
                            binding.promoLabelLayout.visibility = View.GONE
                        }
                    }
                    // An empty list returns from the whole method, so price details are skipped
                    // too.
                    model.data?.couponsList?.let { couponList ->
                        if (couponList.size <= 0) {
                            return
                        }
                        // A single entry with no coupon, or no adapter, hides the list; otherwise
                        // it is appended.
                        if(couponList.size == 1)
                            if(couponList[0].coupon == null || couponsAdapter == null)
                                binding.rvCoupons.visibility = View.GONE
                            else
                                couponsAdapter?.apply { addCoupons(couponList) }
                        else {
                            // Several entries are appended, and the list scrolls back to and
                            // selects the first.
                            couponsAdapter?.apply { addCoupons(couponList) }
                            if (isGreater(couponList.size, 0)) {
                                binding.rvCoupons.scrollToPosition(0)
                                couponsAdapter?.setSelectedPosition(0)
                            }
                        }
                        // The first entry's price details are given to the validity adapter under
                        // the given position.
                        couponList[0].priceDetails?.let { priceDetailsList ->
                            val newHashMap: HashMap<Int, ArrayList<CouponPriceDetail>> = HashMap()
                            newHashMap[position] = priceDetailsList
                            multipleValidityListAdapter.setPriceDetails(newHashMap)

                        }
                    }
                } else model.data?.couponsList.apply { couponsAdapter?.setCoupons(model.data?.couponsList) }
            }
        }
    }

    /**
     * Order matters here. courseId is read first, the subscriptions and adapters are created next,
     * and onPermissionsDenied at the end starts the first load once everything it feeds exists.
     */
    override fun onViewReady(inflatedView: View) {
        // A missing argument reads as 0, not -1.
        courseId = requireArguments().getInt("PARAM_COURSE_ID")
        isShareEnabled = requireArguments().getBoolean(PARAM_SHARE_ENABLED)
        showCouponSheet()
        stringSubject = PublishSubject.create()

        // Disposing the previous set before creating a new one keeps a second call from doubling
        // the bus subscriptions.
        disposables?.dispose()
        disposables = CompositeDisposable()
        // Events are received on an io thread and handled on the main thread. Errors are printed,
        // and that subscription does not recover.
        disposables?.add(
                (getActivityApplication() as ValmeraApplication).socketEventRxBus
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            // Download socket events with an id only redraw the content rows. A
                            // deletion update reloads the whole overview instead.
                            when (it) {
                                is DownloadSocketEvent -> {
                                    if (it.id != null) {
                                        contentAdapter?.notifyDataSetChanged()
                                    }
                                }
                                is DownloadUpdateSocketEvent -> {
                                    if (it.isDeleted) {
                                        try {
                                            onPermissionsDenied()
                                        } catch (e: Exception) {
                                            ErrorLogger.logException(e)
                                        }
                                    } else {
                                        contentAdapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }, Consumer {
                            it.printStackTrace()
                        }))
        // App event bus: each event goes to onToggleEvent, which acts only on BooleanEvent.
        disposables?.let {
            it.add((getActivityApplication() as ValmeraApplication).eventBus.toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        onToggleEvent(it)
                    }, Consumer {
                        it.printStackTrace()
                    }))
        }

        // The host is initialised before the adapters below are built.
        listener?.initialize()
        setupUpcomingList()
        binding.rvCoowners.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.tvViewFaculties.setOnClickListener { onViewFacultiesClick() }
        overviewAdapter = CoownerAdapter(this)
        binding.rvCoowners?.adapter = overviewAdapter
        // The validity adapter starts with an empty list and an empty price map, both filled by
        // render and the coupon callbacks.
        multipleValidityListAdapter =
                MultipleValidityAdapter(
                        requireContext(),
                        ArrayList<MultipleValidityModel>(),
                        HashMap<Int, java.util.ArrayList<CouponPriceDetail>>(),
                        this
                )
        binding.rvMultipleValidity.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvMultipleValidity.adapter = multipleValidityListAdapter
        freeContentAdapter = FreeContentAdapter(arrayListOf(), this)
        binding.rvCourseSpecification.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvCourseSpecification.adapter = freeContentAdapter
        binding.layoutCysaNix.tabLayout?.setupWithViewPager(binding.layoutCysaNix.viewPager, true)
        // The user type and tutor flag are fixed when the adapter is created, so they are not
        // re-read on reload.
        actionsAdapter = CysaNixAdapter(
                requireContext(),
                this,
                presenter.dataManager.getCurrentUserType(),
                presenter.isTutor()
        )
        binding.layoutCysaNix.viewPager?.adapter = actionsAdapter

        binding.layoutCysaNix.tvViewAll.setOnClickListener { onViewAllRenleRelClick() }
        // Pull to refresh reloads through the same entry point as every other reload.
        binding.swipeRefreshLayout.setOnRefreshListener { onPermissionsDenied() }
        binding.layoutAddress.tvEditAddress.setOnClickListener { onEditAddressClick() }
        binding.llAddress.setOnClickListener { onEditAddressClick() }
        onPermissionsDenied()
    }

    /**
     * The event is logged even without a share URL; the share itself needs the shareUrl from the
     * last render. The status goes in under courseStatus.
     */
    private fun shareCourse(courseName: String?) {
        val hashMap = HashMap<String, Any>()
        hashMap["course_id"] = courseId
        hashMap["course_name"] = courseName.toString()
        getCourseStatusLabel()?.let {
            hashMap["courseStatus"] = it
        }
        AnalyticsTracker.logEvent("course_share_click", hashMap, requireContext())

        if (!TextUtils.isEmpty(shareUrl)) {
            ShareHelper.getInstance().shareCourseLink(isShareEnabled, courseName, shareUrl, requireContext())
        }
    }

    /**
     * amount is not a price: every caller passes showSignUp or a checkout type, and a true value
     * sends the user to login instead of payment. A valid address id goes to the host first.
     * onBuyNowClicked is reported in both branches.
     */
    private fun proceedToCheckout(
            amount: Int, isCouponApplied: Boolean,
            shouldFinish: Boolean,
    ) {
        if (ViewUtils.isValidId(addressId)){
            listener?.setSelectedAddressId(addressId)
        }
        // The checkout event goes out before the guest check, so guests log it too.
        listener?.logCheckoutEvent("fb_mobile_initiated_checkout", couponLoaded)
        if (ViewUtils.isTrue(amount)) {
            try {
                val hashMap = HashMap<String, Any>()
                hashMap["screen_name"] = "course"
                AnalyticsTracker.logEvent("guest_course_buy_now_click", hashMap, requireContext())
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }

            openLoginRegistration()
        } else {
            // Only setCouponDetails depends on isCouponApplied; initiatePayment runs for every
            // checkout that is not a guest's.
            if(isCouponApplied)
                listener?.setCouponDetails(couponStatus, couponText)

                listener?.initiatePayment(
                    "course_overview",
                    shouldFinish
                )
        }
        presenter.onBuyNowClicked(courseId)
    }

    /**
     * Folder -1 with PARAM_IS_FREE_CONTENT 1 opens the free-content list. The name is read from
     * tvCourseName's current text, and the amount comes from the host.
     */
    private fun openCourseContent(){
        val intent = Intent(requireContext(), ContentActivity::class.java)

        intent.putExtra("PARAM_COURSE_NAME", binding.tvCourseName.text)
        intent.putExtra("PARAM_COURSE_ID", courseId)
        intent.putExtra("PARAM_FOLDER_ID", -1)
        intent.putExtra("PARAM_IS_FREE_CONTENT", 1)
        intent.putExtra("PARAM_AMOUNT", listener?.getPayableAmount())

        startActivity(intent)
    }

    /**
     * Uses its own local dialog instead of the shared slot, so other sheet code cannot close it.
     */
    private fun showBuyBottomSheet(liveCard: BatchDetailsModel.LiveCard) {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_video_course_buy, null)

        val buttonPositive = sheetView.findViewById<Button>(R.id.btn_purchase)
        val buttonNegative = sheetView.findViewById<TextView>(R.id.btn_go_back)
        val title = sheetView.findViewById<TextView>(R.id.title_tv)
        val message = sheetView.findViewById<TextView>(R.id.description_tv)
        title.text = getString(R.string.live_classes)
        message.text = liveCard.eligibilityText
        // showRechargeButton 1 gives recharge and later buttons. Otherwise a single OK button
        // shows, which only dismisses through onRechargeClick.
        if (liveCard.showRechargeButton == 1) {
            buttonPositive.text = getString(R.string.recharge_now)
            buttonNegative.text = getString(R.string.do_it_later)
            buttonNegative.visibility = View.VISIBLE
            buttonPositive.visibility = View.VISIBLE
        } else {
            buttonPositive.text = getString(R.string.ok)
            buttonNegative.visibility = View.GONE
            buttonPositive.visibility = View.VISIBLE
        }
        buttonNegative.setOnClickListener {
            dismissDialog(bottomSheetDialog)
        }
        buttonPositive.setOnClickListener {
            onRechargeClick(liveCard, bottomSheetDialog)
        }
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()
    }

    /**
     * LOADING shows the spinner. SUCCESS and ERROR both call onNetworkError; SUCCESS then opens
     * the returned content as a test.
     */
    private fun handleContentState(it: Resource<Pair<Boolean, ContentBaseModel>>) {
        when (it.status) {
            ResultState.LOADING -> {
                onSuccess()
            }
            ResultState.SUCCESS -> {
                onNetworkError()
                it.data?.let {
                    it.second?.let {
                        openTest(it)
                    }
                }
            }
            ResultState.ERROR -> {
                onNetworkError()
            }
        }
    }

    /**
     * Content that is not Testbook and not upcoming opens the test or its stats according to its
     * attempt counts. Testbook or upcoming content launches through TestBookHelper when that is
     * enabled, and reports back through handleContentState.
     */
    private fun handleContentClick(it:ContentBaseModel, isUpcomingContent: Boolean){
        if (it.typeOfTest != CardTypes.TestType.TESTBOOK.value && !isUpcomingContent){
            if (it.totalAttempts == -1) { // unlimited attempt
                if (it.scoredMarks == null) { // never attempted
                    openTest(it)
                } else {
                    openTestStats(it)
                }
            } else if (it.numberOfAttemptsRemaining < it.totalAttempts) {
                // For example, totalAttempts 3 with 1 remaining passes 1 < 3, so the reattempt
                // setting picks test or stats; with 3 remaining the test opens directly.
                if (presenter.isReattemptAllowed()) {
                    openTest(it)
                } else {
                    openTestStats(it)
                }
            } else {
                openTest(it)
            }
        } else {
            // With Testbook disabled the test opens directly, whatever the attempt counts.
            if (presenter.isTestbookEnabled()){
                TestBookHelper.launchTest(presenter.dataManager, courseId , it) { result ->
                    handleContentState(result)
                }
            }else{
                openTest(it)
            }
        }
    }

    /**
     * Hides the page content and shows the message in the no-data layout. Permission refusals use
     * it as well.
     */
    override fun showEmptyMessage(message: String) {
        binding.llContent.visibility = View.GONE
        binding.layoutNoData.llNoData.visibility = View.VISIBLE
        binding.layoutNoData.tvNoData.text = message
    }

    /**
     * Opens the same screen as onCysaNixClick with code 104, but through named arguments and
     * without the null and false positional pair.
     */
    override fun onEditItem(cysaNixModel: CysaNixModel, position: Int) {
        startActivityForResult(
            AgoraRenleRelActivity.createIntent(
                requireContext(),
                sourceType = CardTypes.SourceType.MULTIPLE_COURSE.value.toString(),
                sourceId = cysaNixModel.id.toString(),
                isAgora = cysaNixModel.liveCard?.isAgora,
                isFromNotification = false,
            )
                .putExtra("PARAM_ENTITY_ID", courseId), 104
        )
    }

    /**
     * Does nothing without a share URL; otherwise it copies the URL and shows a toast.
     */
    private fun copyToClipboard() {
        if (!TextUtils.isEmpty(shareUrl)) {
            ErrorLogger.copyToClipboard(requireContext(), shareUrl)
            showToast(getString(R.string.copied_to_clipboard))
        }
    }

    /**
     * Categories are joined with ", " and no trailing separator, so [Math, Physics, Chemistry]
     * gives "Math, Physics, Chemistry". Failures are only logged.
     */
    private fun trackCourseEvent(event: String) {
        try {
            val hashMap = HashMap<String, Any>()
            if (overviewModel?.overViewCourseModel?.details?.name != null)
                hashMap["course_name"] = overviewModel?.overViewCourseModel?.details?.name!!
            if (courseId != -1)
                hashMap["course_id"] = courseId
            hashMap["screen_name"] = "store"

            var categories = "";
            overviewModel?.overViewCourseModel?.categories?.forEachIndexed { index, category ->
                categories += if (index != (overviewModel?.overViewCourseModel?.categories?.size
                        ?: 0) - 1
                ) {
                    category.name + ", "
                } else {
                    category.name
                }
            }

            hashMap["category_name"] = categories

            AnalyticsTracker.logEvent(event, hashMap, requireContext())
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * YouTube videos play by the extracted id. EXO_HOSTED and every other type open
     * OnlineExoPlayerActivity with code 71.
     */
    override fun onContentClicked(contentBaseModel: ContentBaseModel) {
        val videoMaxCountAllowed = contentBaseModel.videoMaxCount?.toInt()
        val videoMaxDuration= contentBaseModel.videoMaxDuration?.toLong()
        // The source type is written onto the model itself, so the caller's object keeps COURSE
        // afterwards.
        contentBaseModel.sourceType = CardTypes.SourceType.COURSE.value.toString()

        if (contentBaseModel.videoType.equals(CardTypes.VideoType.YOUTUBE.type, ignoreCase = false)){
            startActivity(
                Intent(context, PlayVideoActivity::class.java)
                    .putExtra("PARAM_SOURCE", "Course")
                    .putExtra("PARAM_SOURCE_ID", courseId.toString())
                    .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                    .putExtra("PARAM_VIDEO_ID", ViewUtils.extractVideoId(contentBaseModel.url)))

        } else if (contentBaseModel.videoType.equals(CardTypes.VideoType.EXO_HOSTED.type, ignoreCase = false)){
            // A saved position equal to the full duration restarts playback from 0; for example,
            // lastSeek 600000 with duration 600000.
            if (contentBaseModel.lastSeek == contentBaseModel.durationInMiliSecond) {
                contentBaseModel.lastSeek = 0
            }
            contentBaseModel.courseId = courseId
            startActivityForResult(
                OnlineExoPlayerActivity.createIntent(
                    requireContext(),
                    contentBaseModel, 1), 71)

        } else {
            if (contentBaseModel.lastSeek == contentBaseModel.durationInMiliSecond) {
                contentBaseModel.lastSeek = 0
            }
            contentBaseModel.courseId = courseId
            startActivityForResult(
                OnlineExoPlayerActivity.createIntent(
                    requireContext(),
                    contentBaseModel, 1), 71)
        }
    }

    /**
     * Same behaviour as onEditItem, reached through the item adapter's callback.
     */
    override fun onItemEdit(item: CysaNixModel, pos: Int) = onEditItem(item, pos)

    /**
     * The same AGORA split as the companion handlers, but it logs only in owner mode and skips the
     * eligibility check.
     */
    override fun onGoLive2(cysaNixModel: CysaNixModel?, position: Int) {
        if (presenter.isOwnerMode()) {
            AnalyticsTracker.logEvent("course_go_live",
                HashMap<String, Any>().apply {
                    put("course_id", courseId)
                    overviewModel?.overViewCourseModel?.details?.name?.let { put("course_name", it) }
                }, requireContext()
            )
        }

        cysaNixModel?.liveCard?.cta?.deeplink?.let { deeplink ->
            when (deeplink.screen) {
                "AGORA_LIVE", "AGORA_NEW" -> {
                    startActivity(
                        DeeplinkNavigator.createIntent(requireContext(), deeplink)
                            ?.putExtra("PARAM_BATCH_NAME", arguments?.getString("PARAM_COURSE_NAME"))
                    )
                }
                else -> {
                    deeplink.clickSource = CardTypes.ClickSource.COURSE.value.toString()
                    DeeplinkNavigator.openDeeplink(requireContext(), deeplink)
                }
            }
        }
    }

    /**
     * Owner mode labels only courses it does not own (isOwn 0), as imported or not; owned courses
     * return null. Other modes label purchased or new, and missing metadata counts as new.
     */
    private fun getCourseStatusLabel(): String? {
        var courseStatusLabel: String? = null
        val metadata = overviewModel?.overViewCourseModel?.metadata
        if (presenter.isOwnerMode()) {
            if (metadata?.isOwn == 0) {
                courseStatusLabel = if (metadata.isReselling == YesNo.YES.value) getString(R.string.imported) else getString(R.string.non_imported)
            }
        } else {
            courseStatusLabel = if ((metadata?.isPurchased ?: 0) == YesNo.YES.value) getString(R.string.purchased_caps) else getString(R.string.new_caps)
        }
        return courseStatusLabel
    }

    // The course name is always taken from the loaded overview.
    private fun trackEvent(eventName: String, courseIdEvent: Int, courseNameEvent: String?) {
        try {
            val params = HashMap<String, Any>().apply {
                put("course_id", courseIdEvent)
                put("course_name", overviewModel?.overViewCourseModel?.details?.name ?: "")
            }
            // requireActivity throws when the fragment is detached; the catch logs it.
            AnalyticsTracker.logEvent(eventName, params, requireActivity())
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * Deeplink to the login screen at level_0. Every showSignUp and guest check in this class ends
     * here.
     */
    private fun openLoginRegistration() {
        DeeplinkModel().apply {
            screen = "UTIL_LOGIN_REGISTRATION"
            paramOne = "level_0"
            DeeplinkNavigator.openDeeplink(requireContext(), this, null)
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, and both listener callbacks are
     * empty. It is shown only if not already showing.
     */
    private fun showCouponAppliedDialog(couponCode: String) {
        ConfirmationDialog(requireContext(),
            1,
            R.drawable.ic_blue_circle_tick,
            getString(R.string.coupon_code_applied),
            String.format(getString(R.string.coupon_successfully_applied), couponCode),
            getString(R.string.done_caps),
            object : ConfirmationDialog.Listener {
                override fun onConfirm(dialogType: Int) {
                }

                override fun onCancel(dialogType: Int) {
                }
            },
            false,
            "").apply {
            setCancelable(false)
            if (!isShowing) show()
        }
    }

    /**
     * A 250 ms rotation from the given angle; a null view lets the animator run with no effect.
     */
    private fun animateView(viewToRotate: View?, rotationFrom: Float, rotationTo: Float) {
        ValueAnimator.ofFloat(rotationFrom, rotationTo).apply {
            duration = 250L
            addUpdateListener {
                viewToRotate?.rotation = (it.animatedValue as Float)
            }
            start()
        }
    }

    /**
     * Logs only in student view. Native tests open instructions with code 69; others open a web
     * view with code 70.
     */
    private fun openTest(content: ContentBaseModel) {
        if (presenter.isStudentView()) {
            AnalyticsTracker.logEvent("attempt_test_click", HashMap<String, Any>().apply {
                put("course_id", content.courseId)
                content.courseName?.let { put("course_name", it) }
                content.name?.let { put("test_name", it) }
                put("screen_name", "overview_tab")
            }, requireContext())
        }
        if (content.isTestNative == YesNo.YES.value) {
            startActivityForResult(Intent(context, InstructionsActivity::class.java)
                .putExtra("PARAM_TEST_ID", content.testId)
                .putExtra("PARAM_CMS_ACT", content.cmsAccessToken)
                , 69)
        } else {
            // Testbook tests with no attempts left open their solution instead
            val url = when {
                (content.typeOfTest == TestType.TESTBOOK.value
                        && content.numberOfAttemptsRemaining == YesNo.NO.value
                        && ViewUtils.isNotEmpty(content.solutionUrl)) -> content.solutionUrl
                else -> content.testUrl
            }
            startActivityForResult(Intent(context, CMSWebviewActivity::class.java)
                .putExtra("PARAM_CMS_URL", url)
                , 70)
        }
    }

    /**
     * Owner mode binds the label and list on the first page and appends on later pages. Student
     * view fills the student sheet on the first page and appends later. Other modes ignore the
     * response.
     */
    override fun onCouponsLoaded(firstTime: Boolean, coupons: CourseCouponsModel?, isStdByPass: Boolean) {
        presenter.setLoading(false)
        coupons?.let { courseCoupons ->
            if (presenter.isOwnerMode()) {
                if (firstTime) {
                    courseCoupons.data?.label?.let { label ->
                        if (label.text == null) {
                            binding.promoLabelLayout.visibility = View.GONE
                        } else {
                            binding.ivPromoTag.loadImage(label.image, R.drawable.ic_promo_code_tag)
                            binding.tvPromoText.text = label.text
                            binding.tvPromoLink.text = label.linkText
                            binding.tvPromoLink.setTextColor(label.linkTextColor, "#da4d26")
                        }
                    }
                    courseCoupons.data?.couponsList?.let { couponsList ->
                        if (couponsList.size == 1) {
                            // A single entry without a coupon hides the coupon section
                            (if (couponsList[0].coupon != null) couponsAdapter else null)?.setCoupons(couponsList)
                                ?: kotlin.run { binding.layoutCoupons.visibility = View.GONE }
                        } else {
                            couponsAdapter?.setCoupons(couponsList)
                        }

                        // isStdByPass hides the price block. Otherwise all rows but the last go to
                        // the adapter.
                        couponsList[0].priceDetails?.let { list ->
                            if (isStdByPass) {
                                binding.layoutPriceDetails.visibility = View.GONE
                            } else {
                                binding.layoutPriceDetails.visibility = View.VISIBLE
                                binding.layoutPricePlaceholder.visibility = View.GONE

                                // All rows but the last go to the list; the last one is the total
                                val parts = ArrayList<CouponPriceDetail>()
                                for (i in 0 until list.size - 1) {
                                    parts.add(list[i])
                                }
                                val totalPrice = list[list.size - 1]
                                binding.tvTotalPriceLabel.text = totalPrice.label
                                binding.tvTotalPriceValue.text = totalPrice.value
                                couponAdapter?.setPriceDetails(parts)
                            }
                        }
                    }
                } else {
                    // Later pages only append coupons; the label and prices stay as set by the
                    // first page.
                    couponsAdapter?.addCoupons(courseCoupons.data?.couponsList)
                }
            } else if (presenter.isStudentView()) {
                if (firstTime) {
                    // An inVisibleCouponCount of 0 hides the code entry row; any other value,
                    // including null, shows it.
                    couponLayout?.visibility = ViewUtils.getVisibility(courseCoupons.data?.inVisibleCouponCount != 0)
                    couponTitleView?.text = courseCoupons.data?.label?.text
                    // The code is prefilled and the cursor placed at its end; a null code gives an
                    // empty selection index.
                    couponCodeInput?.setText(courseCoupons.data?.label?.code)
                    couponCodeInput?.setSelection(courseCoupons.data?.label?.code.orEmpty().length)
                    couponActionButton?.text = courseCoupons.data?.label?.linkText
                    couponActionButton?.let { actionButton ->
                        actionButton.setTextColor(courseCoupons.data?.label?.linkTextColor, "#989898")
                        // The button's text at tap time decides apply or remove in
                        // onApplyCouponClick.
                        actionButton.setOnClickListener { onApplyCouponClick(actionButton, this, courseCoupons, it) }
                        // The watcher gets the label code as text, so a null code becomes "null".
                        val couponCode = courseCoupons.data?.label?.code.toString()
                        couponActionButton?.let { button ->
                            couponCodeInput?.addTextChangedListener(CouponTextWatcher(couponCode, button, courseCoupons, this))
                        }
                    }

                    // The let only checks that the sheet exists; the list itself goes to
                    // contentPresenter.
                    bottomSheetDialog3?.let { contentPresenter?.setCoupons(courseCoupons.data?.couponsList) }
                } else {
                    bottomSheetDialog3?.let { contentPresenter?.addCoupons(courseCoupons.data?.couponsList) }
                }
            }
        }
    }

    /**
     * Confirming cancels the shared sheet and sends the deletion with the item id, -1 when
     * missing. Cancelling does nothing.
     */
    private fun showDeleteLiveClassDialog(cysaNixModel: CysaNixModel) {
        ConfirmationDialog(requireContext(),
            1,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_confirmation),
            getString(R.string.delete_live_class_dialog_confirmation),
            getString(R.string.delete).uppercase(Locale.ROOT),
            object : ConfirmationDialog.Listener {
                override fun onConfirm(dialogType: Int) {
                    bottomSheetDialog?.cancel()
                    bottomSheetDialog?.cancel()

                    presenter.deleteLiveClass(cysaNixModel.id ?: -1)
                }

                override fun onCancel(dialogType: Int) {

                }
            },
            false,
            "").apply {
            setCancelable(false)
            if (!isShowing) show()
        }
    }

    /**
     * An empty URL shows a message and stops. With storage permission the receipt service starts;
     * without it, code 69 is requested and a grant re-clicks viewReceipt.
     */
    private fun downloadReceipt(fileName: String) {
        if(TextUtils.isEmpty(fileName)){
            showMessage(getString(R.string.receipt_not_generated_yet))
            return
        }

        if (isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            val feeBundle = Bundle()
            feeBundle.putString("param_download_url", fileName)
            requireContext().startService(Intent(requireContext(), DownloadPaymentReceiptService::class.java)
                .putExtra("param_bundle", feeBundle))
            showMessage(getString(R.string.receipt_being_downloaded_check_notification))
        } else {
            requestPermissionsLegacy(69, *presenter.getPermissions("android.permission.WRITE_EXTERNAL_STORAGE"))
        }
    }

    /**
     * Binds the plain live card from text, imageUrl, cta1 and cta2; a null card hides the
     * container.
     */
    fun bindLiveCard(liveCard: BatchDetailsModel.LiveCard?) {
        if (liveCard != null) {
            binding.layoutGoLive.cardContainer.visibility = View.VISIBLE

            // Look up the card's views
            val ivThumbnail = binding.layoutGoLive.cardContainer.findViewById<ImageView>(R.id.iv_thumbnail_live)
            val tvLiveText = binding.layoutGoLive.cardContainer.findViewById<TextView>(R.id.tv_text_live)
            val tvGoLive = binding.layoutGoLive.cardContainer.findViewById<TextView>(R.id.tv_go_live)
            val tvScheduleLive = binding.layoutGoLive.cardContainer.findViewById<TextView>(R.id.tv_schedule_live)

            // Set text
            tvLiveText.setText(liveCard?.text)

            // Load thumbnail
            if (!TextUtils.isEmpty(liveCard?.imageUrl)) {
                ivThumbnail.visibility = View.VISIBLE
                ViewUtils.loadImage(
                    ivThumbnail,
                    liveCard?.imageUrl,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live)
                )
            } else {
                ivThumbnail.visibility = View.GONE
            }

            // Handle "Go Live" button
            if (liveCard?.cta1 != null) {
                // Empty button text leaves the button's visibility as it was, but the listener is
                // still set.
                if (!TextUtils.isEmpty(liveCard?.cta1?.text)) {
                    tvGoLive.visibility = View.VISIBLE
                    tvGoLive.setText(liveCard?.cta1?.text)
                }
                // Go live uses the fragment's own handler with cta1.
                tvGoLive.setOnClickListener { view -> onLiveCardClick(liveCard) }
            } else {
                tvGoLive.visibility = View.GONE
            }

            // Handle "Schedule Live" button
            if (liveCard?.cta2 != null) {
                if (!TextUtils.isEmpty(liveCard?.cta2?.text)) {
                    tvScheduleLive.visibility = View.VISIBLE
                    tvScheduleLive.setText(liveCard?.cta2?.text)
                }
               // Schedule live uses the companion helper with cta2.
               tvScheduleLive.setOnClickListener { view -> handleLiveCardClick(liveCard, this, view) }
            } else {
                tvScheduleLive.visibility = View.GONE
            }
        } else {
            binding.layoutGoLive.cardContainer.visibility = View.GONE
        }
    }

    /**
     * Binds the batch live card: thumbnail, text, CTA with an optional delayed label, emblem,
     * label and actions. A null card hides the container.
     */
    fun bindBatchCard(liveCard: BatchDetailsModel.LiveCard?) {
        if (liveCard != null) {
            binding.layoutLiveCard.cardContainer.visibility = View.VISIBLE

            // Look up the card's views
            val ivThumbnail = binding.layoutLiveCard.cardContainer.findViewById<ImageView>(R.id.iv_thumbnail)
            val tvLiveText = binding.layoutLiveCard.cardContainer.findViewById<TextView>(R.id.tv_live_text)
            val tvGoLive = binding.layoutLiveCard.cardContainer.findViewById<TextView>(R.id.tv_go_live)
            val tvBottomText = binding.layoutLiveCard.cardContainer.findViewById<TextView>(R.id.tv_bottom_text)
            val ivBottomText = binding.layoutLiveCard.cardContainer.findViewById<ImageView>(R.id.iv_bottom_text)
            val tvText2 = binding.layoutLiveCard.cardContainer.findViewById<TextView>(R.id.tv_center)
            val tvEmblemLabel = binding.layoutLiveCard.cardContainer.findViewById<TextView>(R.id.tv_label)
            val layoutEmblemLabel = binding.layoutLiveCard.cardContainer.findViewById<LinearLayout>(R.id.llLabel)
            val llRightAction = binding.layoutLiveCard.cardContainer.findViewById<LinearLayout>(R.id.ll_right_action)
            val ivCtaTwo = binding.layoutLiveCard.cardContainer.findViewById<ImageView>(R.id.iv_dots)

            // Load thumbnail
            if (!TextUtils.isEmpty(liveCard?.imageUrl)) {
                ivThumbnail.visibility = View.VISIBLE
                ViewUtils.loadImage(
                    ivThumbnail,
                    liveCard?.imageUrl,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live)
                )
            } else {
                ivThumbnail.visibility = View.GONE
            }

            // Set texts
            if (liveCard?.text1 != null || liveCard?.scheduledTime != null || liveCard?.text2 != null) {
                // When live is enabled, text1, the scheduled time and text2 are concatenated;
                // otherwise text1 alone is used. The plain text field is used only when all three
                // are null.
                tvLiveText.visibility = View.VISIBLE
                if (presenter.isLiveEnabled()) {
                    tvLiveText.setText(
                        buildLiveCardText(liveCard?.text1, liveCard?.scheduledTime, liveCard?.text2)
                    )
                } else {
                    tvLiveText.setText(liveCard?.text1 ?: "")
                }
            } else if (!TextUtils.isEmpty(liveCard?.text)) {
                tvLiveText.visibility = View.VISIBLE
                tvLiveText.setText(liveCard?.text)
            } else {
                tvLiveText.visibility = View.GONE
            }

            // Dots Options
            if (liveCard?.canEdit == CardTypes.YesNo.YES.value) {
                ivCtaTwo.visibility = View.VISIBLE
            } else {
                ivCtaTwo.visibility = View.GONE
            }

            // text2 also appears on its own in the centre view, even when it was concatenated
            // above.
            if (!TextUtils.isEmpty(liveCard?.text2)) {
                tvText2.visibility = View.VISIBLE
                tvText2.setText(liveCard?.text2)
            } else {
                tvText2.visibility = View.GONE
            }

            // Handle CTA (Go Live)
            if (liveCard?.cta != null) {
                if (!TextUtils.isEmpty(liveCard?.cta?.text)) {
                    tvGoLive.visibility = View.VISIBLE
                    tvGoLive.setText(liveCard?.cta?.text)
                    // An AGORA_SCHEDULED deeplink schedules setJoinLabels for the time in
                    // paramOne, read as epoch milliseconds.
                    if (liveCard?.cta?.deeplink != null && liveCard.cta?.deeplink?.screen == "AGORA_SCHEDULED") {
                        // Handle deeplink case
                        if (liveCard.cta?.deeplink?.paramOne.isNullOrEmpty()) {
                            // An empty value becomes "0", which lies in the past, so the label
                            // updates almost at once.
                            liveCard.cta?.deeplink?.paramOne = "0"
                        }
                        try {
                            val timeNow = Calendar.getInstance().timeInMillis
                            // For example, a start 60000 ms from now posts the update in a minute.
                            // A non-numeric paramOne throws in toLong and is logged.
                            val delay = liveCard.cta!!.deeplink!!.paramOne!!.toLong() - timeNow
                            val validDelay = if (delay < 0) 1L else delay

                            // Pending updates are dropped first, so only the latest card's label
                            // change runs.
                            liveLabelHandler.removeCallbacksAndMessages(null)
                            liveLabelHandler.postDelayed({
                                setJoinLabels(tvGoLive, tvLiveText, this)
                            }, validDelay)
                        } catch (e: Exception) {
                            ErrorLogger.logException(e)
                        }
                    }
                }
                // The go-live listener is set even when the CTA text is empty.
                tvGoLive.setOnClickListener { view -> onGoLiveClick(this, liveCard, view) }
            } else {
                tvGoLive.visibility = View.GONE
            }

            // Card Click Listener
            binding.layoutLiveCard.cardContainer.setOnClickListener { view -> onLiveCardClick(liveCard, this, view) }

            // Emblem - Bottom Text
            if (liveCard?.emblem != null) {
                // Both epochs show times only through formatDateRange; one epoch shows full
                // date-time through formatDateTimeRange; otherwise the emblem text, or the row is
                // hidden.
                tvBottomText.visibility = View.VISIBLE
                when {
                    liveCard.emblem!!.startDateEpoch != null && liveCard.emblem!!.endDateEpoch != null -> {
                        tvBottomText.setText(
                            formatDateRange(liveCard.emblem!!.startDateEpoch, liveCard.emblem!!.endDateEpoch, DateUtils3.TIME_FORMAT)
                        )
                    }
                    liveCard.emblem!!.startDateEpoch != null || liveCard.emblem!!.endDateEpoch != null -> {
                        tvBottomText.setText(
                            formatDateTimeRange(liveCard.emblem!!.startDateEpoch, liveCard.emblem!!.endDateEpoch)
                        )
                    }
                    !TextUtils.isEmpty(liveCard.emblem!!.text) -> {
                        tvBottomText.setText(liveCard.emblem!!.text)
                    }
                    else -> tvBottomText.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(liveCard.emblem!!.iconUrl)) {
                    ivBottomText.visibility = View.VISIBLE
                    ViewUtils.loadImage(
                        ivBottomText,
                        liveCard.emblem!!.iconUrl,
                        R.drawable.ic_clock_time_colorsecondarytext
                    )
                } else {
                    ivBottomText.visibility = View.GONE
                }
            } else {
                tvBottomText.visibility = View.GONE
                ivBottomText.visibility = View.GONE
            }

            // Emblem Label
            if (liveCard?.emblem2 != null && !TextUtils.isEmpty(liveCard.emblem2!!.text)) {
                // A malformed bgColor is caught and logged; the text colour falls back to white.
                layoutEmblemLabel.visibility = View.VISIBLE
                tvEmblemLabel.setText(liveCard.emblem2!!.text)
                ViewUtils.setTextColor(tvEmblemLabel, liveCard.emblem2!!.color, "#FFFFFF")

                try {
                    ViewUtils.setBackgroundTint(
                        layoutEmblemLabel.background,
                        Color.parseColor(liveCard.emblem2!!.bgColor)
                    )
                } catch (e: Exception) {
                    ErrorLogger.logException(e)
                }
            } else {
                layoutEmblemLabel.visibility = View.GONE
            }

            // CTA2 - Dots Option
            if (liveCard?.canEdit == CardTypes.YesNo.YES.value || liveCard?.emblem2 != null) {
                // The right-action area shows when the card is editable or has a label.
                llRightAction.visibility = View.VISIBLE
            } else {
                llRightAction.visibility = View.GONE
            }

            if (liveCard?.canEdit == CardTypes.YesNo.YES.value || liveCard?.canDelete == CardTypes.YesNo.YES.value || liveCard?.canStartnew == CardTypes.YesNo.YES.value) {
                ivCtaTwo.visibility = View.VISIBLE
            } else {
                ivCtaTwo.visibility = View.GONE
            }

            // The dots menu ends up hidden in every case
            ivCtaTwo.visibility = View.GONE

        } else {
            binding.layoutLiveCard.cardContainer.visibility = View.GONE
        }
    }

    /**
     * Used by the duplicate options; the true sixth argument is the only difference from
     * onCysaNixClick. Code 104 reloads on OK.
     */
    fun openLiveClass(cysaNixModel: CysaNixModel) {
        startActivityForResult(
            AgoraRenleRelActivity.createIntent(
                requireContext(),
                CardTypes.SourceType.MULTIPLE_COURSE.value.toString(),
                cysaNixModel.id.toString(),
                cysaNixModel.liveCard?.isAgora,
                null,
                true,
                false
            ).putExtra("PARAM_ENTITY_ID", courseId), 104
        )
    }

    /**
     * Each present epoch becomes date and time through the string resource. The end part adds " -
     * " even without a start, so only an end gives " - " followed by its date and time.
     */
    fun formatDateTimeRange(startDateEpoch: Long?, endDateEpoch: Long?): String {
        var formattedDate = ""

        startDateEpoch?.let {
            formattedDate += String.format(
                getString(R.string.comma_separated_full_date_time),
                DateUtils3.Formatter.formatDate(it, DateUtils3.DATE_FORMAT),
                DateUtils3.Formatter.formatDate(it, DateUtils3.TIME_FORMAT)
            )
        }

        endDateEpoch?.let {
            formattedDate += " - " + String.format(
                getString(R.string.comma_separated_full_date_time),
                DateUtils3.Formatter.formatDate(it, DateUtils3.DATE_FORMAT),
                DateUtils3.Formatter.formatDate(it, DateUtils3.TIME_FORMAT)
            )
        }

        return formattedDate
    }

    /**
     * The three parts are joined with no separators. "Starts " and " today" around the formatted
     * time give "Starts <date, time> today", so any spacing must come from the texts.
     */
    fun buildLiveCardText(text1: String?, scheduledTime: Long?, text2: String?): String {
        var formattedDate = ""

        text1?.let {
            formattedDate += it
        }

        scheduledTime?.let {
            formattedDate += String.format(
                getString(R.string.comma_separated_full_date_time),
                DateUtils3.Formatter.formatDate(it, DateUtils3.DATE_FORMAT),
                DateUtils3.Formatter.formatDate(it, DateUtils3.TIME_FORMAT)
            )
        }

        text2?.let {
            formattedDate += it
        }

        return formattedDate
    }

    /**
     * Logs the applied coupon, then applies its code with courseName, which holds the redeem id. A
     * coupon without a code only logs.
     */
    override fun onCouponApplied(couponsModel: CouponsModel) {
        try {
            val eventParams = HashMap<String, Any>()
            eventParams["course_id"] = courseId
            couponsModel.coupon?.code?.let { eventParams["coupon_code"] = it }
            eventParams["coupon_name"] = couponsModel.coupon?.name ?: ""
            AnalyticsTracker.logEvent("course_coupon_applied", eventParams, requireContext())
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        couponsModel.coupon?.code?.let { presenter.applyCoupon(it, courseId, courseName) }
    }

    /**
     * Opens the PDF viewer with the URL; an empty URL shows a toast.
     */
    override fun openPdf(contentBaseModel: ContentBaseModel) {
        if (!TextUtils.isEmpty(contentBaseModel.url)) {
            startActivity(
                Intent(context, PdfViewerActivity::class.java)
                    .putExtra("PARAM_DOC_URL", contentBaseModel.url)
            )
        } else {
            showToast(getString(R.string.invalid_url))
        }
    }

    /**
     * The end gets a " - " prefix even without a start. A null format is passed through to the
     * formatter.
     */
    fun formatDateRange(startDateEpoch: Long?, endDateEpoch: Long?, format: String?): String {
        var formattedDate = ""

        startDateEpoch?.let {
            formattedDate += DateUtils3.Formatter.formatDate(it, format)
        }

        endDateEpoch?.let {
            formattedDate += " - " + DateUtils3.Formatter.formatDate(it, format)
        }

        return formattedDate
    }

    /**
     * Ignores isPreview and uses the single-argument handler.
     */
    override fun onContentClicked(contentBaseModel: ContentBaseModel, isPreview: Boolean) {
        onContentClicked(contentBaseModel)
    }

    /**
     * Passes the option to the presenter and logs it with the content id and type.
     */
    override fun onContentOptionSelected(contentBaseModel: ContentBaseModel, position: Int, source: String?) {
        presenter.handleContentOption(contentBaseModel, position, source)
        presenter.logContentEvent(position, contentBaseModel.id, contentBaseModel.type)
    }

    override fun hideRefreshing() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * The last entry fills the total, and is then removed from the model's own list, not a copy.
     * The adapter gets the remaining rows.
     */
    fun bindGuestPriceDetails() {
        overviewModel?.overViewCourseModel?.priceDetailsForGuest?.also { purchaseModel ->
            purchaseModel.couponsList?.get(0)?.let { couponModel ->
                couponModel.priceDetails?.let { s ->
                    binding.layoutTotalPrice.visibility = View.VISIBLE
                    s[s.size - 1].apply {
                        binding.tvTotalPriceLabel.text = label
                        binding.tvTotalPriceValue.text = value
                    }

                    s.removeAt(s.size - 1)

                    couponAdapter?.setItems(s)

                }

            }

            // A submit button swaps the default action layout for the submit layout.
            purchaseModel.label?.submitButton?.let { btnModel ->
                binding.btnSubmit.text = btnModel.text
                binding.layoutSubmit.visibility = View.VISIBLE
                binding.layoutDefaultAction.visibility = View.GONE
            }
        }
    }

    /**
     * A message closes the student sheet and confirms the code. The overview is fetched again in
     * every case.
     */
    override fun onCouponApplied(code: String, couponMsg: String?) {
        if (couponMsg != null) {
            bottomSheetDialog3?.dismiss()
            showCouponAppliedDialog(code)
        }
        presenter.fetchCourseOverview(courseId)
    }

    /**
     * Same as apply: a message closes the sheet with a toast, and the overview is fetched again.
     */
    override fun onCouponRemoved(code: String, couponMsg: String?) {
        if (couponMsg != null) {
            bottomSheetDialog3?.dismiss()
            showToast(getString(R.string.coupon_removed))
        }
        presenter.fetchCourseOverview(courseId)
    }

    /**
     * Updates the field and the purchasing text; an empty name leaves the text unchanged.
     */
    fun setCourseState(state: GetOverviewModel.States) {
        this.courseState = state
        if (state.name.isNotEmpty()) {
            binding.purchasingText.text = String.format(getString(R.string.purchasing_in), state.name)
        }
    }

    /**
     * Cancels and replaces whatever sheet is in the shared slot. Returns early when detached.
     */
    fun showTrialPurchaseSheet(model: GetOverviewModel.EndSessionCard, position: Int) {
        val context = activity ?: return
        bottomSheetDialog?.cancel()
        bottomSheetDialog = BottomSheetDialog(context)

        val sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_trial_purchase_course, null)
        val ivClose = sheetView.findViewById<ImageView>(R.id.iv_close_trial_sheet)
        val ivIcon = sheetView.findViewById<ImageView>(R.id.iv_course_icon)
        val tvTitle = sheetView.findViewById<TextView>(R.id.tv_trial_title)
        val tvCourseTitle = sheetView.findViewById<TextView>(R.id.tv_course_title)
        val tvDiscPrice = sheetView.findViewById<TextView>(R.id.tv_disc_price)
        val tvPrice = sheetView.findViewById<TextView>(R.id.tv_price)
        val tvDiscount = sheetView.findViewById<TextView>(R.id.tv_discount)
        val tvHandlingCharges = sheetView.findViewById<TextView>(R.id.tv_handling_charges_text)
        val cardCoupon = sheetView.findViewById<CardView>(R.id.card_coupon)
        val ivBuyNow = sheetView.findViewById<ImageView>(R.id.iv_buy_now)
        val tvCode = sheetView.findViewById<TextView>(R.id.tv_code_new)
        val tvCouponInfo = sheetView.findViewById<TextView>(R.id.tv_coupon_info)
        val tvCouponPrice = sheetView.findViewById<TextView>(R.id.tv_coupon_discount_price)
        val tvText = sheetView.findViewById<TextView>(R.id.tv_buy_course_text)
        val btBuyCourse = sheetView.findViewById<Button>(R.id.btn_buy_now)

        tvTitle.text = model.title
        ViewUtils.loadImage(ivIcon, model.courseImageUrl, R.drawable.course_placeholder)
        tvCourseTitle.text = model.courseName
        // For example, price 1000 and discount 250 show 1000 struck through, 750 as the discounted
        // price and "25.0" with the percent-off text.
        val mrp = model.price?.toFloat() ?: 0f
        val discount = model.discount?.toFloat() ?: 0f

        tvHandlingCharges.visibility = ViewUtils.getVisibility(ViewUtils.isNotEmpty(model.handlingChargesText))
        tvHandlingCharges.text = model.handlingChargesText ?: ""

        tvPrice.text = String.format("%s", DurationFormatter.PriceFormatter.currency().formatPrice(mrp.toString(), 0))
        tvDiscPrice.visibility = ViewUtils.getVisibility(discount != 0f)
        tvDiscount.visibility = ViewUtils.getVisibility(discount != 0f)
        // The strike-through is added and then removed when the discount is 0, so an undiscounted
        // price shows plainly.
        tvPrice.paintFlags = tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        if (discount == 0f) tvPrice.paintFlags = tvPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

        tvDiscPrice.text = String.format("%s", DurationFormatter.PriceFormatter.currency().formatPrice((mrp - discount).toString()))
        // An mrp of 0 shows 0.0 instead of dividing by zero.
        tvDiscount.text = String.format("%.1f", if (mrp == 0f) 0f else (discount / mrp) * 100) + requireContext().getString(R.string.percent_off)
        tvText.text = model.text
        btBuyCourse.text = model.buttonText

        // The coupon card shows only with a footer; the emblem price is set only when the footer
        // has an emblem.
        cardCoupon.visibility = ViewUtils.getVisibility(model.bottomDrawerFooter != null)
        if (model.bottomDrawerFooter != null) {
            val footer = model.bottomDrawerFooter
            ViewUtils.loadImage(ivBuyNow, footer.icon, R.drawable.ic_promo_code_tag)
            tvCode.text = footer.heading
            tvCouponInfo.text = footer.subHeading
            if (footer.emblem != null) {
                tvCouponPrice.text = footer.emblem.text
                ViewUtils.setTextColor(tvCouponPrice, footer.emblem.txtColor, "#FFFFFF")
            }
        }

        // Buy goes through the companion's onBuyClick, which handles the address first for
        // physical delivery.
        btBuyCourse.setOnClickListener { onBuyClick(this, courseId, it) }
        ivClose.setOnClickListener { onDismissDialogClick(this, it) }
        bottomSheetDialog?.setContentView(sheetView)
        bottomSheetDialog?.show()
    }

    /**
     * RESULT_OK from the profile (112) or offline (104) screens reloads. Location (122) stores the
     * returned address and reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
       if (requestCode == REQ_USER_COMPLETE_PROFILE_COURSE && resultCode == Activity.RESULT_OK) {
            onPermissionsDenied()
        } else if (requestCode == REQ_CODE_OFFLINE_DATA && resultCode == Activity.RESULT_OK) {
            onPermissionsDenied()
        } else if (requestCode == REQ_CODE_GENERATE_LOCATION && resultCode == Activity.RESULT_OK) {
            addressId = data?.getIntExtra(PARAM_ADDRESS_ID, -1)
           onPermissionsDenied()
       } else if (requestCode == REQ_START_GATEWAY_EVENT_FLOW && resultCode == Activity.RESULT_OK) {
           // The gateway flow (123) stores the address and clears hasRenleRel so that onResume
           // skips its reload, then continues checkout with showSignUp as the amount argument.
           hasRenleRel = false
           addressId = data?.getIntExtra(PARAM_ADDRESS_ID, -1)
           proceedToCheckout(overviewModel?.overViewCourseModel?.metadata?.showSignUp ?: -1, false, false)
       } else if ((requestCode == REQ_CODE_GENERATE_LOCATION || requestCode == REQ_START_GATEWAY_EVENT_FLOW)
           && resultCode == Activity.RESULT_CANCELED) {
           // Cancelling 122 or 123 reloads the overview. Any other code or result does nothing
           // beyond super.
           onPermissionsDenied()
       }
    }

    /**
     * The host must implement OnlineOverviewFragmentListener; any other host throws at attach
     * time.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnlineOverviewFragmentListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnlineOverviewFragmentListener")
        }
    }

    /**
     * Inflating, then setupViews, makes the binding, injection and presenter ready before
     * onViewReady.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OnlineOverviewBinding.inflate(inflater, container, false)
        setupViews(binding.root)
        return binding.root
    }

    /**
     * The presenter detaches, pending label posts are dropped and the bus subscriptions end, all
     * before super.
     */
    override fun onDestroy() {
        presenter.onViewDestroyed()
        liveLabelHandler.removeCallbacksAndMessages(null)
        disposables?.dispose()
        super.onDestroy()
    }

    /**
     * Marks that the screen left the foreground, so onResume reloads once; the animation pauses.
     */
    override fun onPause() {
        hasRenleRel = true
        binding.lottieView.pauseAnimation()
        super.onPause()
    }

    /**
     * Reloads once after a pause, unless a gateway result has cleared the flag.
     */
    override fun onResume() {
        super.onResume()
        if (hasRenleRel) {
            refreshOverview()
            hasRenleRel = false
        }
        binding.lottieView.resumeAnimation()
    }

    /**
     * Only a faculty id of exactly -11 opens the add flow; other faculty taps do nothing here. Its
     * result code 112 reloads on OK.
     */
    override fun openAddFaculty(facultiesInfoModel: FacultiesInfoModel) {
        if (facultiesInfoModel.id != null && facultiesInfoModel.id == -11) {
            val intent = Intent(context, StoreFacultiesActivity::class.java)
            intent.putExtra("param_course_id", courseId)
            intent.putExtra("param_add_faculty", true)
            startActivityForResult(intent, REQ_USER_COMPLETE_PROFILE_COURSE)
        }
    }

    /**
     * Updates one row of the rvCourses adapter by position.
     */
    override fun onCourseSelected(position: Int, course: CourseListModel.CourseList) {
        adapter?.updateCourse(position, course)
    }

    /**
     * Assigns the sheet views and adapter that updateCysaNix and onUpcomingToggle depend on. The
     * sheet goes into the shared slot.
     */
    fun showCysaNixSheet() {
        val context = activity ?: return
        bottomSheetDialog = BottomSheetDialog(context)
        val layoutInflater = layoutInflater
        val sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_upcoming_list_new, null)
        val tvMainTitle = sheetView.findViewById<TextView>(R.id.tv_upcoming_live_main_title)
        val llOtherFaculty = sheetView.findViewById<LinearLayout>(R.id.ll_show_other_faculty)
        val sbOtherFaculty = sheetView.findViewById<SwitchCompat>(R.id.sb_other_faculty)
        val ivClose = sheetView.findViewById<ImageView>(R.id.iv_close_upcoming)
        upcomingProgressBar = sheetView.findViewById(R.id.upcoming_progress_bar)
        upcomingNoLiveClassFound = sheetView.findViewById<LinearLayout>(R.id.ll_no_class_found)
        upcomingSheetRecyclerView = sheetView.findViewById<RecyclerView>(R.id.rv_upcoming_live)
        upcomingSheetRecyclerView.layoutManager = LinearLayoutManager(context)
        upcomingSheetRecyclerView.itemAnimator = DefaultItemAnimator()

        // The other-faculty switch is shown only to tutors with co-owners; without a co-owner list
        // its visibility stays as in the layout.
        overviewModel?.overViewCourseModel?.coownerList?.let { coownerList ->
            llOtherFaculty.visibility = ViewUtils.getVisibility(presenter.isTutor() && coownerList.isNotEmpty())
        }

        sbOtherFaculty.setOnCheckedChangeListener { _, value ->
            onUpcomingToggle(sbOtherFaculty, value)
        }

        // User type and full-permission flag are read when the sheet opens.
        upcomingBottomSheetLiveAdapter = CysaNixAdapter2(this, presenter.dataManager.getCurrentUserType(),
            ViewUtils.isTrue(presenter.dataManager.getCourseFullPermission()))
        upcomingSheetRecyclerView.adapter = upcomingBottomSheetLiveAdapter

        ivClose.setOnClickListener { dismissDialog(it) }
        bottomSheetDialog?.setContentView(sheetView)
        bottomSheetDialog?.show()
    }

    override fun updateCysaNix(showOtherFaculty: Boolean, upcomingData: ArrayList<CysaNixModel>) {
        // The sheet views and adapter are created only in showCysaNixSheet. A presenter
        // result that arrives before the sheet was ever opened is dropped here instead of hitting
        // an uninitialized lateinit. The other two views are assigned before the adapter, so
        // checking the adapter covers them.
        if (::upcomingProgressBar.isInitialized && ::upcomingBottomSheetLiveAdapter.isInitialized) {
            upcomingProgressBar.visibility = View.GONE
            upcomingBottomSheetLiveAdapter.updateList(true, upcomingData)
            upcomingNoLiveClassFound.visibility = ViewUtils.getVisibility(upcomingData.isEmpty())
            upcomingSheetRecyclerView.visibility = ViewUtils.getVisibility(!upcomingData.isEmpty())
        }
    }

    /**
     * Applies the received coupon only when code and redeem id are both present.
     */
    override fun onCouponReceived(couponModel: CouponsModel) {
        val couponInfo = couponModel.coupon
        val couponCode = couponInfo?.code
        val redeemId = couponInfo?.redeemId
        if (couponInfo != null && couponCode != null && redeemId != null) {
            presenter.applyCoupon(couponCode, redeemId)
        }
    }

    /**
     * The emblem is passed only when it is Parcelable; otherwise null is sent.
     */
    fun openTestStats(model: ContentBaseModel) {
        startActivity(Intent(context, StoreTestStatsActivity::class.java)
            .putExtra("PARAM_COURSE_ID", courseId)
            .putExtra("PARAM_BATCH_TEST_ID", model.testId)
            .putExtra("PARAM_CONTENT_ID", model.id)
            .putExtra("PARAM_TEST_NAME", model.name)
            .putExtra("PARAM_NO_OF_ATTEMPTS", model.numberOfAttemptsRemaining)
            .putExtra("IS_SUBJECTIVE_TEST", ViewUtils.isTrue(model.typeOfTest))
            .putExtra("PARAM_EMBLEM", model.emblem as? Parcelable)
        )
    }

    /**
     * Binds the zoom card; a null model hides its container.
     */
    fun bindLiveCard2(model: BatchDetailsModel.LiveCard?) {

        model?.let {
            binding.layoutLiveCard.liveCardContainer.visibility = View.VISIBLE
            val ivThumbnail = binding.layoutLiveCard.liveCardContainer.findViewById<ImageView>(R.id.iv_thumbnail_zoom)
            val tvZoomText = binding.layoutLiveCard.liveCardContainer.findViewById<TextView>(R.id.tv_zoom_text)
            val tvStartZoom = binding.layoutLiveCard.liveCardContainer.findViewById<TextView>(R.id.tv_start_zoom)

            if (it.text1 != null || it.scheduledTime != null || it.text2 != null) {
                tvZoomText.visibility = View.VISIBLE
                // Students get the combined text; others see text1 alone.
                if (presenter.isStudent()) {
                    tvZoomText.text = buildLiveCardText(it.text1, it.scheduledTime, it.text2)
                } else {
                    val text1 = it.text1
                    tvZoomText.text = text1 ?: ""
                }
            } else if (ViewUtils.isNotEmpty(model.text)) {
                tvZoomText.text = model.text
            }

            if (!TextUtils.isEmpty(model.imageUrl)) {
                ivThumbnail.visibility = View.VISIBLE
                ViewUtils.loadImage(ivThumbnail, model.imageUrl, ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live))
            } else {
                ivThumbnail.visibility = View.GONE
            }

            // The zoom button and the separate liveActionButton both open cta's deeplink. The
            // action button listener is set even without a cta.
            if (model.cta != null) {
                if (!TextUtils.isEmpty(model.cta.text)) {
                    tvStartZoom.visibility = View.VISIBLE
                    tvStartZoom.text = model.cta.text
                }

                tvStartZoom.setOnClickListener {
                    openLiveCardDeeplink(model, it)
                }
            } else {
                tvStartZoom.visibility = View.GONE
            }

            binding.layoutLiveAction.liveActionButton.setOnClickListener {
                openLiveCtaDeeplink(model, it)
            }

        } ?: run {
            binding.layoutLiveCard.liveCardContainer.visibility = View.GONE
        }

    }

    /**
     * Delegates the refresh to the host.
     */
    override fun refresh() {
        listener?.refreshOverview()
    }

    /**
     * Stores a summary of the best coupon. The price is converted from hundredths and rounded:
     * 49950 becomes 499.5, then 500.
     */
    override fun onOptimumCouponFetched(model: CourseMaxDiscountCouponModel?) {

        model?.data?.optimumCouponModel?.let { optimumCouponModel ->
            try {
                overviewModel?.overViewCourseModel?.let {
                    val price = it.priceDetails?.totalPayableAmount?.toFloat()
                        ?.div(100)
                    val stringPrice = (price ?: 0f).roundToInt()

                    // hasCoupon false gives a maxDiscount of 0 and an empty coupon name.
                    val model = CourseMaxCouponModel(
                        entityId = dataManager.getCurrentUserId(),
                        orgName = presenter.getOrganizationDetails()?.orgName,
                        itemId = courseId,
                        itemPrice = stringPrice.toString(),
                        internalPrice = it.metadata?.price?.roundToInt().toString(),
                        itemName = it.details?.name,
                        hasCoupon = optimumCouponModel.hasCoupon,
                        maxDiscount = if(ViewUtils.isFalse(optimumCouponModel.hasCoupon)) 0 else optimumCouponModel.maxDiscount.toInt(),
                        couponName = if (ViewUtils.isFalse(optimumCouponModel.hasCoupon)) "" else optimumCouponModel.coupon?.code
                    )
                    val jsonString = com.google.gson.Gson().toJson(model)

                    // Saved as JSON in the data manager; failures are only printed.
                    dataManager.saveCourseMaxCoupon(jsonString)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * pendingContent is stored before the permission check, so the grant for code 72 downloads the
     * same item.
     */
    override fun downloadContent(context: Context, contentBaseModel: ContentBaseModel) {
        pendingContent = contentBaseModel
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            contentAdapter?.downloadPdf(context, contentBaseModel,this)
        } else {
            val permission = presenter.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            requestPermissionsLegacy(STORAGE_PERMISSION_CODE, *permission)
        }
    }

    override fun onContentSelected(contentBaseModel: ContentBaseModel) {

    }

    override fun onContentDownloadFailed(contentBaseModel: ContentBaseModel) {

    }

    override fun onContentShared(contentBaseModel: ContentBaseModel) {

    }

    /**
     * The tutor path builds the tutor sheet, fetches the first page, resets the horizontal list
     * and pages on scroll. The student path fetches student coupons, hides the inline list and
     * builds the student sheet. Users on neither path get only the visible coupons layout.
     */
    fun loadCoupons() {
        binding.couponsLayout.visibility = View.VISIBLE
        if(presenter.isTutor() == true) {
            showCouponDialog()
            // The stored validity index is sent only with multiple validity on; otherwise -1.
            if (ViewUtils.isTrue(overviewModel?.overViewCourseModel?.multipleValiditySelected) && liveCardPosition != -1)
                presenter.fetchCoupons(true, courseId, ViewUtils.isTrue(overviewModel?.overViewCourseModel?.multipleValiditySelected), liveCardPosition, overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId)
            else
                presenter.fetchCoupons(true, courseId, ViewUtils.isTrue(overviewModel?.overViewCourseModel?.multipleValiditySelected), -1 , overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId)
            binding.rvCoupons.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val itemDecoration = context?.resources?.getDimension(R.dimen.ayp_8dp)?.toInt()?.let { SpacingItemDecoration(it, 0) }
            // Removing all decorations and scroll listeners keeps one of each, since this runs on
            // every render without a payment summary.
            while (binding.rvCoupons.itemDecorationCount > 0) binding.rvCoupons.removeItemDecorationAt(0)
            itemDecoration?.let { binding.rvCoupons.addItemDecoration(it) }
            // A new empty adapter replaces the old one on each call, so earlier pages are dropped.
            couponsAdapter = CouponsAdapter(requireContext(), ArrayList<CouponsModel>(), this)
            binding.rvCoupons.adapter = couponsAdapter
            binding.rvCoupons.clearOnScrollListeners()
            // Loads the next page of coupons once the last item becomes visible
            binding.rvCoupons.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val pos = layoutManager.findLastVisibleItemPosition()
                    val numItems = recyclerView.adapter?.itemCount
                    // Paging starts when the last item is visible, no fetch is running and more
                    // pages exist; for example, 10 items with last visible index 9 fetch the next
                    // page.
                    if (numItems != null && pos + 1 == numItems) {
                        if (presenter.isLoading().not()) {
                            if (presenter.hasMoreItems()) {
                                if (ViewUtils.isTrue(overviewModel?.overViewCourseModel?.multipleValiditySelected) && liveCardPosition != -1)
                                    presenter.fetchCoupons(false, courseId, ViewUtils.isTrue(overviewModel?.overViewCourseModel?.multipleValiditySelected), liveCardPosition, overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId)
                                else
                                    presenter.fetchCoupons(false, courseId, ViewUtils.isTrue(overviewModel?.overViewCourseModel?.multipleValiditySelected), -1, overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId)
                            }
                        }
                    }
                }
            })
        }else if(presenter.isStudent() == true){
            // The student list lives in the sheet, so the inline header and list are hidden.
            presenter.fetchStudentCoupons(courseId)
            binding.couponsHeader.visibility = View.GONE
            binding.rvCoupons.visibility = View.GONE
            setupCouponBottomSheet()
            binding.couponsAction.setOnClickListener {
                onEnrollClick2(it)
            }


        }

    }

    /**
     * True only while the swipe refresh spinner is showing.
     */
    override fun isProgressShowing(): Boolean {
        return binding.swipeRefreshLayout ?.isRefreshing == true
    }

    /**
     * Assigns the four coupon views and contentPresenter that the student branch of
     * onCouponsLoaded fills. They are built again on each student coupon load.
     */
    fun setupCouponBottomSheet() {
        bottomSheetDialog3 = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.coupon_bottom_overview_student, null)
        bottomSheetDialog3?.setContentView(view)

        // Initialize views
        couponLayout = view.findViewById(R.id.ll_edit_coupon_code)
        couponTitleView = view.findViewById(R.id.tvStudentBSHeading)
        couponCodeInput = view.findViewById(R.id.couponCodeStudent)
        couponActionButton = view.findViewById(R.id.couponActionStudent)
        val closeButton = view.findViewById<ImageView>(R.id.ivBottomSheetClose)
        closeButton.setOnClickListener {
            dismissBottomSheetDialog3()
        }
        val rvHistory = view.findViewById<RecyclerView>(R.id.recyclerStudentBottomSheet)
        rvHistory?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The list starts empty; coupon responses set or append its items.
        contentPresenter = CourseUpdatesAdapter(arrayListOf(),this)
        rvHistory?.adapter = contentPresenter
    }


    /**
     * Guests go to login; others see the student sheet when it exists.
     */
    private fun showCouponDialogOrLogin() {
        if (presenter.isGuest()) openLoginRegistration() else bottomSheetDialog3?.show()
    }

    private fun openContentTab(isViewAllClicked: Boolean = false) {
        overviewListener?.openContentTab()
    }

    private fun createSendIntent() {
        ShareHelper.getInstance().shareLink(requireContext(), shareUrl ?: "", null)
    }

    private fun shareReferral(model: GetOverviewModel.OverViewModel?) = onRecommendClick(model)

    /**
     * Logs with the given event name, course_purchase_click by default, then opens the coupon
     * sheet.
     */
    private fun openPurchaseDialog(eventData: HashMap<String, Any>, event: String = "course_purchase_click") {
        AnalyticsTracker.logEvent(event, eventData, requireContext())
        onEnrollClick2(binding.root)
    }

    /**
     * Rebuilds the breakup sheet from this model and shows it. A missing breakup does nothing.
     */
    private fun openPriceBreakup(model: GetOverviewModel.OverViewModel?) {
        model?.overViewCourseModel?.priceDetails?.priceBreakup?.let {
            showPricingBreakupView(it)
            bottomSheetDialog?.show()
        }
    }

    /**
     * Replaces the buy button's listener so guests always reach login.
     */
    private fun applySignUpRestrictions() {
        binding.btnBuy.setOnClickListener { openLoginRegistration() }
    }

    /**
     * Does nothing without resalePricing; otherwise it builds and shows the resale sheet.
     */
    private fun openSetPriceSheet() {
        overviewModel?.overViewCourseModel?.priceDetails?.resalePricing?.let {
            showResaleMaxPricingView(it)
            bottomSheetDialog?.show()
        }
    }

    /**
     * When a source is given, it is logged as the event name with the course id.
     */
    private fun openPaymentGateway(checkoutType: Int, source: String? = null) {
        source?.let { AnalyticsTracker.logEvent(it, hashMapOf<String, Any>("course_id" to courseId), requireContext()) }
        // A course that ships a kit asks for the delivery address first (onBuyCourseClick).
        if (ViewUtils.isTrue(overviewModel?.overViewCourseModel?.physicalShipment?.isPhysicalDeliveryEnabled)) return onBuyCourseClick(overviewModel!!, checkoutType)
        // Checkout counts the coupon as applied whenever any coupon response has loaded.
        proceedToCheckout(checkoutType, couponLoaded, false)
    }

    private fun openTeamFragment(model: GetOverviewModel.OverViewModel?) = onViewFacultiesClick()

    /**
     * Opens the test stats screen with only the course id.
     */
    private fun openCoursePerformance(model: GetOverviewModel.OverViewModel?) {
        startActivity(Intent(context, StoreTestStatsActivity::class.java).putExtra("PARAM_COURSE_ID", courseId))
    }
}
