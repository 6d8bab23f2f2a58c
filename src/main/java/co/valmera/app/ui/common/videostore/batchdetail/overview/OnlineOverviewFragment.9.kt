package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.CysaNixModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import bindings.OnlineOverviewBinding
import courseoverview.OverviewPresenter
import courseoverview.OverviewView
import app.cysanix.CysaNixAdapter
import app.cysanix.CysaNixAdapter2
import app.support.CardTypes
import support.ConversionUtils
import app.support.DateUtils2
import app.support.ErrorLogger
import support.PriceFormatter
import app.support.TestBookHelper
import utils.ViewUtils
import analytics.AnalyticsTracker
import app.injection.ResultState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

// Shows the overview of an online course: download events, co-owners, validity options,
// upcoming live classes, content clicks and the share and buy flows.
class OnlineOverviewFragment : BaseFragment(), OverviewView,
        ContentAdapter.ContentAdapterListener, OverviewAdapter.OverviewListener,
        CourseUpdatesViewModel.Listener, CoownerAdapter.Listener, CysaNixAdapter.Listener,
        CysaNixAdapter2.CysaNixListener, MultipleValidityAdapter.Listener {

    private lateinit var binding: OnlineOverviewBinding
    private var disposables: CompositeDisposable? = null

    /**
     * -1 means no course id; it is also the default in newInstance.
     */
    private var courseId = -1

    private var isShareEnabled: Boolean = false

    private var overviewModel: GetOverviewModel.OverViewModel? = null

    private var shareUrl: String? = null

    private var couponText: String? = null
    /**
     * couponStatus and couponText reach the presenter only when a coupon is applied at checkout.
     */
    private var couponStatus: Int = 0
    /**
     * Sent with the checkout analytics event.
     */
    private var couponLoaded: Boolean = false
    private val extras = HashMap<String, String>()
    private lateinit var stringSubject: PublishSubject<String>

    private var pendingContent: ContentBaseModel? = null

    private var addressId: Int? = -1

    private var presenter12: OverviewPresenter? = null

    private lateinit var multipleValidityListAdapter: MultipleValidityAdapter


    @Inject
    lateinit var presenter: BasePresenter<OverviewView>

    private var bottomSheetDialog2: BottomSheetDialog? = null
    private var confirmationDialog: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var overviewAdapter: CoownerAdapter? = null

    private var actionsAdapter: CysaNixAdapter? = null

    private var offlineManager: OfflineManager? = null

    override fun onViewReady(inflatedView: View) {
        courseId = requireArguments().getInt("PARAM_COURSE_ID")
        showCouponSheet()
        stringSubject = PublishSubject.create()

        disposables = CompositeDisposable()
        // Events are received on io and handled on the main thread, because they touch adapters
        // and views.
        disposables?.add(
                (getActivityApplication() as ValmeraApplication).getSocketEventBus()
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            when (it) {
                                is DownloadSocketEvent -> {
                                    // Events without an id are ignored. Any other event refreshes
                                    // the whole content list, because the event is not matched to
                                    // one row.
                                    if (it.id != null) {
                                        getContentAdapter()?.notifyDataSetChanged()
                                    }
                                }
                                is DownloadUpdateSocketEvent -> {
                                    if (it.isDeleted) {
                                        // An exception thrown inside onNext would end this RxJava
                                        // subscription. Catching and logging it keeps later
                                        // download events arriving.
                                        try {
                                            onPermissionsDenied()
                                        } catch (e: Exception) {
                                            ErrorLogger.logException(e)
                                        }
                                    } else {
                                        getContentAdapter()?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }, Consumer {
                            // After an error RxJava ends the subscription, so no more socket
                            // events reach this screen.
                            it.printStackTrace()
                        }))
        disposables?.let {
            it.add((getActivityApplication() as ValmeraApplication).getRxBus().toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        onStatusReceived(this, it)
                    }, Consumer {
                        it.printStackTrace()
                    }))
        }

        presenter12?.initialize()
        setupUpcomingList()
        binding.rvCoowners.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.tvViewFaculties.setOnClickListener { onFacultiesClick(this, it) }
        overviewAdapter = CoownerAdapter(this)
        binding.rvCoowners?.adapter = overviewAdapter
        // Starts with empty validity and coupon data, so the list shows nothing until it gets
        // data.
        multipleValidityListAdapter =
                MultipleValidityAdapter(
                        requireContext(),
                        ArrayList<MultipleValidityModel>(),
                        HashMap<Int, java.util.ArrayList<CouponPriceDetail>>(),
                        this
                )
        binding.rvMultipleValidity.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvMultipleValidity.adapter = multipleValidityListAdapter
        // With autoRefresh true, the tabs rebuild whenever the pager adapter's data changes.
        binding.layoutCysaNix.tabLayout?.setupWithViewPager(binding.layoutCysaNix.viewPager, true)
        // Gets the user id and guest flag so that items can be shown per user.
        actionsAdapter = CysaNixAdapter(
                requireContext(),
                this,
                presenter.getDataManager().getUserId(),
                ViewUtils.isTrue(presenter.getDataManager().getIsGuest())
        )
        binding.layoutCysaNix.viewPager?.adapter = actionsAdapter

        binding.layoutCysaNix.tvViewAll.setOnClickListener { onViewAllDetailsClick(this, it) }
        binding.swipeRefreshLayout.setOnRefreshListener { onRetryLoad(this) }
        binding.layoutAddress.tvEditAddress.setOnClickListener { onEditAddressClick(this, it) }
        binding.llAddress.setOnClickListener { onAddressClick(this, it) }
    }

    private fun shareCourse(courseName: String?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["course_id"] = courseId
        // A null name becomes the text "null" in the event.
        hashMap["course_name"] = courseName.toString()
        getCourseStatusLabel()?.let {
            hashMap["courseStatus"] = it
        }
        AnalyticsTracker.trackEvent("course_share_click", hashMap, requireContext())

        // The share event is tracked even when there is no link to share.
        if (!TextUtils.isEmpty(shareUrl)) {
            PriceFormatter.getInstance().shareCourseLink(isShareEnabled, courseName, shareUrl, requireContext())
        }
    }

    private fun proceedToCheckout(
            amount: Int, isCouponApplied: Boolean,
            shouldFinish: Boolean,
    ) {
        // addressId starts at -1 and is passed on only once it holds a valid id.
        if (ViewUtils.isValidId(addressId)){
            presenter12?.setSelectedAddressId(addressId)
        }
        presenter12?.logCheckoutEvent("fb_mobile_initiated_checkout", couponLoaded)
        // A true amount flag takes the guest route: log the guest buy click and open login or
        // registration instead of paying. presenter.onBuyNowClicked at the end runs on both
        // routes.
        if (ViewUtils.isTrue(amount)) {
            try {
                val hashMap = HashMap<String, Any?>()
                hashMap["screen_name"] = "course"
                AnalyticsTracker.trackEvent("guest_course_buy_now_click", hashMap, requireContext())
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }

            openLoginRegistration()
        } else {
            // Only setCouponDetails depends on isCouponApplied; initiatePayment below runs on
            // every path where ViewUtils.isTrue(amount) is false, coupon or not.
            if(isCouponApplied)
                presenter12?.setCouponDetails(couponStatus, couponText)

                presenter12?.initiatePayment(
                    "course_overview",
                    shouldFinish
                )
        }
        presenter.onBuyNowClicked(courseId)
    }

    private fun openCourseContent(){
        val intent = Intent(requireContext(), ContentActivity::class.java)

        intent.putExtra("PARAM_COURSE_NAME", binding.tvCourseName.text)
        intent.putExtra("PARAM_COURSE_ID", courseId)
        intent.putExtra("PARAM_FOLDER_ID", -1)
        intent.putExtra("PARAM_IS_FREE_CONTENT", 1)
        intent.putExtra("PARAM_AMOUNT", presenter12?.getPayableAmount())

        startActivity(intent)
    }


    private fun showBuyBottomSheet(liveCard: BatchDetailsModel.LiveCard) {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_video_course_buy, null)

        val buttonPositive = sheetView.findViewById<Button>(R.id.btn_purchase)
        val buttonNegative = sheetView.findViewById<TextView>(R.id.btn_go_back)
        val title = sheetView.findViewById<TextView>(R.id.title_tv)
        val message = sheetView.findViewById<TextView>(R.id.description_tv)
        title.text = getString(R.string.live_classes)
        message.text = liveCard.eligibilityText
        // A value of 1 shows both recharge and later buttons. Otherwise only an OK button shows,
        // and it still goes through onRechargeClick.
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
            // The dialog is passed to the handlers so that they can close it.
            onDismissSheetClick(bottomSheetDialog, it)
        }
        buttonPositive.setOnClickListener {
            onRechargeClick(liveCard, this, bottomSheetDialog, it)
        }
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()
    }

    private fun handleContentState(it: Resource<Pair<Boolean, ContentBaseModel>>) {
        when (it.status) {
            ResultState.LOADING -> {
                onSuccess()
            }
            ResultState.SUCCESS -> {
                // A test opens only when the result and its content are both present.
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

    private fun handleContentClick(it:ContentBaseModel, isUpcomingContent: Boolean){
        // Upcoming content always skips this branch, whatever its test type, and goes through the
        // Testbook check below.
        if (it.getTypeOfTest() != CardTypes.TestType.TESTBOOK.value && !isUpcomingContent){
            // A total of -1 means unlimited attempts. A null scoredMarks means the test was never
            // taken, so it opens the test; otherwise it shows the stats.
            if (it.getTotalAttempts() == -1) { // unlimited attempt
                if (it.scoredMarks == null) { // never attempted
                    openTest(it)
                } else {
                    openTestStats(it)
                }
            } else if (it.getNumberOfAttemptsRemaining() < it.getTotalAttempts()) {
                if (presenter.isReattemptAllowed()) {
                    openTest(it)
                } else {
                    openTestStats(it)
                }
            } else {
                // Remaining equals total here, so no attempt was used yet and the test opens
                // directly.
                openTest(it)
            }
        } else {
            // With Testbook disabled, Testbook and upcoming content open like any other test.
            if (presenter.isTestbookEnabled()){
                TestBookHelper.launchTest(presenter.getDataManager(), courseId , it) { result ->
                    handleContentState(result)
                }
            }else{
                openTest(it)
            }
        }
    }

    override fun showEmptyMessage(message: String) {
        // Hides the content and shows the no-data layout with the message.
        binding.llContent.visibility = View.GONE
        binding.layoutNoData.llNoData.visibility = View.VISIBLE
        binding.layoutNoData.tvNoData.text = message
    }

    override fun onEditItem(cysaNixModel: CysaNixModel, position: Int) {
        // Request code 104. sourceId carries the live item id, while PARAM_ENTITY_ID carries the
        // course id.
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

    private fun copyToClipboard() {
        // With an empty url nothing is copied and no toast is shown.
        if (!TextUtils.isEmpty(shareUrl)) {
            ErrorLogger.copyToClipboard(requireContext(), shareUrl)
            showEmptyMessageToast(getString(R.string.copied_to_clipboard))
        }
    }

    private fun trackCourseEvent(event: String) {
        try {
            val hashMap = HashMap<String, Any>()
            if (overviewModel?.overViewCourseModel?.details?.name != null)
                hashMap["course_name"] = overviewModel?.overViewCourseModel?.details?.name!!
            // -1 is the default from newInstance, meaning no course id was passed, so the key is
            // left out.
            if (courseId != -1)
                hashMap["course_id"] = courseId
            hashMap["screen_name"] = "store"

            var categories = "";
            // Joins category names with ", " and adds no separator after the last one. For
            // example, ["Math", "Physics"] gives "Math, Physics". A null or empty list gives "".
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

            AnalyticsTracker.trackEvent(event, hashMap, requireContext())
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    override fun onContentClicked(contentBaseModel: ContentBaseModel) {
        val videoMaxCountAllowed = contentBaseModel.videoMaxCount?.toInt()
        val videoMaxDuration= contentBaseModel.videoMaxDuration?.toLong()
        contentBaseModel.sourceType = ConversionUtils.toStringValue(CardTypes.SourceType.COURSE.value)

        // The video type match is case-sensitive, since ignoreCase is false. Types other than
        // YouTube open in the Exo player.
        if (contentBaseModel.videoType.equals(PriceFormatter.VideoType.YOUTUBE.type, ignoreCase = false)){
            startActivity(
                Intent(context, PlayVideoActivity::class.java)
                    .putExtra("PARAM_SOURCE", "Course")
                    .putExtra("PARAM_SOURCE_ID", courseId.toString())
                    .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                    .putExtra("PARAM_VIDEO_ID", DateUtils2.getYoutubeVideoId(contentBaseModel.url)))

        } else if (contentBaseModel.videoType.equals(PriceFormatter.VideoType.EXO_HOSTED.type, ignoreCase = false)){
            // Content watched to its end has lastSeek equal to its duration. Resetting it to 0
            // makes the player start from the beginning instead of finishing at once.
            if (contentBaseModel.lastSeek == contentBaseModel.durationInMiliSecond) {
                contentBaseModel.lastSeek = 0
            }
            contentBaseModel.courseId = courseId
            // Request code 71 identifies the player result when it returns.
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

    companion object {

        fun newInstance(
            courseId: Int = -1,
            shouldOpenReview: Boolean = false,
            pageName: String? = "store",
        ): OnlineOverviewFragment {
            val args = Bundle()
            args.putInt("PARAM_COURSE_ID", courseId)

            args.putString("PARAM_COURSE_NAME", pageName)
            val fragment = OnlineOverviewFragment()
            fragment.arguments = args
            return fragment
        }

    }
}
