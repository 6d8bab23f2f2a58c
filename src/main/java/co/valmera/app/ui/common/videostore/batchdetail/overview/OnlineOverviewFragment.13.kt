package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.ViewUtils
import images.ImageUtils
import co.valmera.app.R
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxCouponModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.offline.manager.OfflineManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import serialization.StateListSerializer
import javax.inject.Inject
import kotlin.math.roundToInt
import mvp.OverviewPresenter2
import mvp.OverviewView
import compat.ContextResourceUtils
import subjects.PublishSubject
import disposables.CompositeDisposable
import databinding.OnlineOverviewBinding
import decoration.SpacingItemDecoration
import app.cysanix.CysaNixAdapter
import app.cysanix.CysaNixAdapter2

class OnlineOverviewFragment : BaseFragment(), OverviewView, ContentAdapter.ContentAdapterListener,
    CouponsAdapter.Listener , CourseUpdatesViewModel.Listener, CoownerAdapter.Listener, CysaNixAdapter.Listener,CysaNixAdapter2.CysaNixListener,
    MultipleValidityAdapter.Listener {

    private lateinit var binding: OnlineOverviewBinding

    private var presenter12: OverviewPresenter2? = null

    private var couponsAdapter: CouponsAdapter? = null

    private var overviewModel: GetOverviewModel.OverViewModel? = null

    /**
     * -1 means no course has been set.
     */
    private var courseId = -1
    /**
     * -1 means no live card position; coupon fetches then send -1.
     */
    private var liveCardPosition = -1
    private var selectedContent: ContentBaseModel? = null



    private var contentAdapter: ContentAdapter? = null
    private var overviewAdapter: CoownerAdapter? = null
    private var actionsAdapter: CysaNixAdapter? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var publishSubject: PublishSubject<String>? = null
    private var selectedItemId: Int? = null
    private var overviewDelegate: OverviewDelegate? = null
    private var isDataLoaded = false
    private var offlineManager: OfflineManager? = null
    private val params = HashMap<String, String>()
    private var isFirstLoad = true

    @Inject
    lateinit var presenter: MvpPresenter<OverviewView>



    fun bindLiveCard2(model: BatchDetailsModel.LiveCard?) {

        model?.let {
            binding.layoutLiveCard.liveCardContainer.visibility = View.VISIBLE
            val ivThumbnail = binding.layoutLiveCard.liveCardContainer.findViewById<ImageView>(R.id.iv_thumbnail_zoom)
            val tvZoomText = binding.layoutLiveCard.liveCardContainer.findViewById<TextView>(R.id.tv_zoom_text)
            val tvStartZoom = binding.layoutLiveCard.liveCardContainer.findViewById<TextView>(R.id.tv_start_zoom)

            // The plain text fallback is used only when text1, scheduledTime and text2 are all
            // null.
            if (it.text1 != null || it.scheduledTime != null || it.text2 != null) {
                tvZoomText.visibility = View.VISIBLE
                // Students get the combined text and time; others see text1 alone, or nothing if
                // it is null.
                if (presenter.isStudent()) {
                    tvZoomText.text = buildLiveCardText(it.text1, it.scheduledTime, it.text2)
                } else {
                    val text1 = it.text1
                    tvZoomText.text = text1 ?: ""
                }
            } else if (ViewUtils.isNotNullOrEmpty(model.text)) {
                tvZoomText.text = model.text
            }

            if (!TextUtils.isEmpty(model.imageUrl)) {
                ivThumbnail.visibility = View.VISIBLE
                ImageUtils.loadImage(ivThumbnail, model.imageUrl, ContextResourceUtils.getDrawable(requireContext(), R.drawable.ic_go_live))
            } else {
                ivThumbnail.visibility = View.GONE
            }

            if (model.cta != null) {
                // An empty CTA text leaves the button's visibility as it was, but the click
                // handler is still set below.
                if (!TextUtils.isEmpty(model.cta.text)) {
                    tvStartZoom.visibility = View.VISIBLE
                    tvStartZoom.text = model.cta.text
                }

                tvStartZoom.setOnClickListener {
                    openLiveCardDeeplink(model, this@OnlineOverviewFragment, it)
                }
            } else {
                // Without a CTA the button is hidden and keeps no new listener.
                tvStartZoom.visibility = View.GONE
            }

            binding.layoutLiveAction.liveActionButton.setOnClickListener {
                openLiveCtaDeeplink(model, this@OnlineOverviewFragment, it)
            }

        } ?: run {
            binding.layoutLiveCard.liveCardContainer.visibility = View.GONE
        }

    }



    companion object {

        private const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val STORAGE_PERMISSION_CODE = 72

        /**
         * Only the id and name are stored in the arguments; shareEnabled is not put in the Bundle.
         */
        fun newInstance(courseId: Int, shareEnabled: Boolean, courseName: String?): OnlineOverviewFragment {
            val args = Bundle()
            args.putInt(PARAM_COURSE_ID, courseId)
            args.putString(PARAM_COURSE_NAME,courseName)
            val fragment = OnlineOverviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun refresh() {
        presenter12?.refreshOverview()
    }


    override fun onOptimumCouponFetched(model: CourseMaxDiscountCouponModel?) {

        model?.data?.optimumCouponModel?.let { optimumCouponModel ->
            try {
                overviewModel?.overViewCourseModel?.let {
                    // Amount is in hundredths: 49900 becomes 499.0, and a missing amount ends up
                    // as 0.
                    val price = it.priceDetails?.totalPayableAmount?.toFloat()
                        ?.div(100)
                    val stringPrice = (price ?: 0f).roundToInt()

                    // Discount is forced to 0 and the code to an empty string whenever hasCoupon
                    // is false, whatever the coupon carries.
                    val model = CourseMaxCouponModel(
                        entityId = dataManager.getEntityId(),
                        orgName = presenter.getOrganizationDetails()?.orgName,
                        itemId = courseId,
                        itemPrice = stringPrice.toString(),
                        internalPrice = it.metadata?.price?.roundToInt().toString(),
                        itemName = it.details?.name,
                        hasCoupon = optimumCouponModel.hasCoupon,
                        maxDiscount = if(ViewUtils.isFalse(optimumCouponModel.hasCoupon)) 0 else optimumCouponModel.maxDiscount.toInt(),
                        couponName = if (ViewUtils.isFalse(optimumCouponModel.hasCoupon)) "" else optimumCouponModel.coupon?.code
                    )
                    // If any step above throws, nothing is saved and the previously stored value
                    // stays.
                    val jsonString = StateListSerializer().serialize(model)

                    dataManager.saveCourseMaxCoupon(jsonString)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    override fun downloadContent(context: Context, contentBaseModel: ContentBaseModel) {
        // Stored before the permission check, so it is set whether the download starts now or a
        // permission request goes out.
        selectedContent = contentBaseModel
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            contentAdapter?.startDownload(context, contentBaseModel,this)
        } else {
            // The presenter decides which permissions to request for this one.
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




    fun loadCoupons() {
        binding.couponsLayout.visibility = View.VISIBLE
        if(presenter.isTutor() == true) {
            showCouponDialog()
            // The live card position is only sent with multiple validity selected and a set
            // position; otherwise -1 goes out.
            if (ViewUtils.isTrue(overviewModel?.overViewCourseModel?.multipleValiditySelected) && liveCardPosition != -1)
                // The first fetch passes true; fetches from scrolling pass false.
                presenter.fetchCoupons(true, courseId, ViewUtils.isTrue(overviewModel?.overViewCourseModel?.multipleValiditySelected), liveCardPosition, overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId)
            else
                presenter.fetchCoupons(true, courseId, ViewUtils.isTrue(overviewModel?.overViewCourseModel?.multipleValiditySelected), -1 , overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId)
            binding.rvCoupons.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val itemDecoration = context?.resources?.getDimension(R.dimen.ayp_8dp)?.toInt()?.let { SpacingItemDecoration(it, 0) }
            itemDecoration?.let { binding.rvCoupons.addItemDecoration(it) }
            // Starts empty each time; pages from the presenter fill it.
            couponsAdapter = CouponsAdapter(requireContext(), ArrayList<CouponsModel>(), this)
            binding.rvCoupons.adapter = couponsAdapter
            // Loads the next page of coupons once the last item becomes visible
            binding.rvCoupons.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val pos = layoutManager.findLastVisibleItemPosition()
                    val numItems = recyclerView.adapter?.itemCount
                    // Fires only when the last item is visible, as pos is zero-based: with 10
                    // items that is pos 9.
                    if (numItems != null && pos + 1 == numItems) {
                        // Both guards keep repeated scroll events from sending duplicate page
                        // requests.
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
            // Students get no inline list: the header and list are hidden and coupons go through
            // the bottom sheet.
            presenter.fetchStudentCoupons(courseId)
            binding.couponsHeader.visibility = View.GONE
            binding.rvCoupons.visibility = View.GONE
            setupCouponBottomSheet()
            binding.couponsAction.setOnClickListener {
                onEnrollClick2(this, it)
            }


        }

    }

    override fun isProgressShowing(): Boolean {
        return binding.swipeRefreshLayout ?.isRefreshing?.not() == true
    }

    private var bottomSheetDialog3: BottomSheetDialog? = null
    private var couponLayout:LinearLayout?=null
    private var couponTitleView:TextView?=null
    private var couponCodeInput:EditText?=null
    private var couponActionButton:TextView?=null
    private var contentPresenter:CourseUpdatesViewModel?=null

    fun setupCouponBottomSheet() {
        bottomSheetDialog3 = BottomSheetDialog(requireContext())
        // Inflated with no parent, since the dialog supplies its own container.
        val view = layoutInflater.inflate(R.layout.coupon_bottom_overview_student, null)
        bottomSheetDialog3?.setContentView(view)

        // Initialize views
        couponLayout = view.findViewById(R.id.ll_edit_coupon_code)
        couponTitleView = view.findViewById(R.id.tvStudentBSHeading)
        couponCodeInput = view.findViewById(R.id.couponCodeStudent)
        couponActionButton = view.findViewById(R.id.couponActionStudent)
        val closeButton = view.findViewById<ImageView>(R.id.ivBottomSheetClose)
        closeButton.setOnClickListener {
            onDismissFirstDialogClick(this, it)
        }
        val rvHistory = view.findViewById<RecyclerView>(R.id.recyclerStudentBottomSheet)
        rvHistory?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter starts empty and this fragment receives its callbacks.
        contentPresenter = CourseUpdatesViewModel(arrayListOf(),this)
        rvHistory?.adapter = contentPresenter
    }

}
