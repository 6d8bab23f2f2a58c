package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel
import co.valmera.app.data.model.videostore.overview.live.CysaNixModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import common.CommonUtils
import databinding.OnlineOverviewBinding
import java.util.ArrayList
import java.util.HashMap
import overviewcontract.OnlineOverviewFragmentListener
import overviewcontract.OverviewView
import app.support.DurationFormatter
import support.ViewUtils
import app.cysanix.CysaNixAdapter
import app.cysanix.CysaNixAdapter2

class OnlineOverviewFragment : BaseFragment(), OverviewView,
    ContentAdapter.ContentAdapterListener, CouponsAdapter.Listener, CourseUpdatesViewModel.Listener,
    CoownerAdapter.Listener, CysaNixAdapter.Listener, CysaNixAdapter2.CysaNixListener,
    MultipleValidityAdapter.Listener {


    private lateinit var binding: OnlineOverviewBinding

    /**
     * The coupon sheet is closed, with a confirmation, only when the server returned a message.
     * The overview is refetched in every case so prices reflect the coupon state.
     */
    override fun onCouponApplied(code: String, couponMsg: String?) {
        if (couponMsg != null) {
            bottomSheetDialog3?.dismiss()
            showCouponAppliedDialog(code)
        }
        getPresenter().fetchCourseOverview(courseId)
    }

    /**
     * Same pattern as onCouponApplied. The sheet closes and a toast shows only with a message, and
     * the overview is always refetched.
     */
    override fun onCouponRemoved(code: String, couponMsg: String?) {
        if (couponMsg != null) {
            bottomSheetDialog3?.dismiss()
            showToast(getString(R.string.coupon_removed))
        }
        getPresenter().fetchCourseOverview(courseId)
    }

    companion object {
        fun newInstance(courseId: Int, shareEnabled: Boolean, courseName: String) =
            OnlineOverviewFragment().apply {
                val bundle = Bundle()
                bundle.putInt(PARAM_COURSE_ID, courseId)
                bundle.putString(PARAM_COURSE_NAME, courseName)
                arguments = bundle
            }
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"
        private const val PARAM_ADDRESS_ID = "ADDRESS_ID"
        private const val REQ_CODE_OFFLINE_DATA = 104
        private const val REQ_USER_COMPLETE_PROFILE_COURSE = 112
        private const val REQ_CODE_GENERATE_LOCATION = 122
        private const val REQ_START_GATEWAY_EVENT_FLOW = 123
    }

    private var disposables: bx.a_2? = null
    private var listener: OnlineOverviewFragmentListener? = null
    private var courseId = -1
    private var firstLoad = true
    private val extras = HashMap<String, String>()

    private var courseState: GetOverviewModel.States? = null
    private var selectedContent: ContentBaseModel? = null
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var contentAdapter: ContentAdapter? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetDialog3: BottomSheetDialog? = null
    private lateinit var upcomingProgressBar: ProgressBar
    private lateinit var upcomingNoLiveClassFound: LinearLayout
    private lateinit var upcomingSheetRecyclerView: RecyclerView
    private var couponsAdapter: CouponsAdapter? = null
    private lateinit var upcomingBottomSheetLiveAdapter: CysaNixAdapter2
    private var adapter: FreeContentAdapter? = null
    private var offlineManager: OfflineManager? = null
    private var confirmationDialog: BottomSheetDialog? = null
    private var isShareEnabled: Boolean = false
    private var addressId : Int? = -1
    private var hasRenleRel = false

    fun setCourseState(state: GetOverviewModel.States) {
        this.courseState = state
        // An empty state name leaves the purchasing text as it was.
        if (state.name.isNotEmpty()) {
            binding.purchasingText.text = String.format(getString(R.string.purchasing_in), state.name)
        }
    }

    fun showTrialPurchaseSheet(model: GetOverviewModel.EndSessionCard, position: Int) {
        val context = activity ?: return
        // Any earlier sheet is cancelled before the reference is replaced, so two trial sheets
        // never stack.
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
        // A missing price or discount counts as 0. With a zero discount, the discounted price and
        // percent views are hidden.
        val mrp = model.price?.toFloat() ?: 0f
        val discount = model.discount?.toFloat() ?: 0f

        tvHandlingCharges.visibility = CommonUtils.getVisibility(CommonUtils.isNotNullOrEmpty(model.handlingChargesText))
        tvHandlingCharges.text = model.handlingChargesText ?: ""

        tvPrice.text = String.format("%s", DurationFormatter.PriceFormatter.getInstance().formatPrice(mrp.toString(), 0))
        tvDiscPrice.visibility = CommonUtils.getVisibility(discount != 0f)
        tvDiscount.visibility = CommonUtils.getVisibility(discount != 0f)
        // The list price is struck through only when a discount exists. Paint flags are bit masks,
        // so the flag is cleared with and-inv and the other flags are kept.
        tvPrice.paintFlags = tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        if (discount == 0f) tvPrice.paintFlags = tvPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

        // Worked numbers: price 1000 and discount 250 show 750 as the discounted price and "25.0"
        // followed by the percent-off text.
        tvDiscPrice.text = String.format("%s", DurationFormatter.PriceFormatter.getInstance().formatPrice((mrp - discount).toString()))
        tvDiscount.text = String.format("%.1f" + requireContext().getString(R.string.percent_off), (discount / mrp) * 100)
        tvText.text = model.text
        btBuyCourse.text = model.buttonText

        // The coupon card is shown only when a footer is present. The emblem text and colour are
        // set only when the footer has an emblem, and the colour falls back to white.
        cardCoupon.visibility = CommonUtils.getVisibility(model.bottomDrawerFooter != null)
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

        btBuyCourse.setOnClickListener { onBuyClick(position, it) }
        ivClose.setOnClickListener { onDismissDialogClick(it) }
        bottomSheetDialog?.setContentView(sheetView)
        bottomSheetDialog?.show()
    }

    /**
     * A successful return from the profile, offline-data or location screen runs the same
     * follow-up. A cancelled location or gateway flow also runs it, so the user is never left
     * without a next step.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
       if (requestCode == REQ_USER_COMPLETE_PROFILE_COURSE && resultCode == Activity.RESULT_OK) {
            onPermissionsDenied()
        } else if (requestCode == REQ_CODE_OFFLINE_DATA && resultCode == Activity.RESULT_OK) {
            onPermissionsDenied()
        } else if (requestCode == REQ_CODE_GENERATE_LOCATION && resultCode == Activity.RESULT_OK) {
            // If data is null, addressId becomes null, not -1. The -1 default applies only when
            // the extra is missing from a non-null intent.
            addressId = data?.getIntExtra(PARAM_ADDRESS_ID, -1)
           onPermissionsDenied()
       } else if (requestCode == REQ_START_GATEWAY_EVENT_FLOW && resultCode == Activity.RESULT_OK) {
           // onActivityResult runs before onResume. Clearing the flag set in onPause stops
           // onResume from refreshing the overview while checkout is starting.
           hasRenleRel = false
           addressId = data?.getIntExtra(PARAM_ADDRESS_ID, -1)
           // -1 is passed when the overview, or any part of the path to showSignUp, has not
           // loaded.
           proceedToCheckout(overviewModel?.overViewCourseModel?.metadata?.showSignUp ?: -1, false, false)
       } else if ((requestCode == REQ_CODE_GENERATE_LOCATION || requestCode == REQ_START_GATEWAY_EVENT_FLOW)
           && resultCode == Activity.RESULT_CANCELED) {
           onPermissionsDenied()
       }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnlineOverviewFragmentListener. Attaching to any other
        // host fails immediately instead of failing later on a null listener.
        if (context is OnlineOverviewFragmentListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnlineOverviewFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OnlineOverviewBinding.inflate(inflater, container, false)
        setupViews(binding.root)
        return binding.root
    }

    /**
     * The presenter is detached before subscriptions are disposed, so late results are not
     * delivered to this view.
     */
    override fun onDestroy() {
        getPresenter().onViewDestroyed()
        disposables?.dispose()
        super.onDestroy()
    }

    /**
     * The flag marks that the fragment was paused, so the next onResume reloads the overview. The
     * first resume after creation does not reload.
     */
    override fun onPause() {
        hasRenleRel = true
        binding.lottieView.e()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (hasRenleRel) {
            refreshOverview()
            hasRenleRel = false
        }
        binding.lottieView.d()
    }



    override fun openAddFaculty(facultiesInfoModel: FacultiesInfoModel) {
        // Only the entry with id -11 opens the add-faculty screen. Taps on any other faculty entry
        // do nothing here.
        if (facultiesInfoModel.id != null && facultiesInfoModel.id == -11) {
            val intent = Intent(context, StoreFacultiesActivity::class.java)
            intent.putExtra("param_course_id", courseId)
            intent.putExtra("param_add_faculty", true)
            // This reuses the profile request code, so a successful return goes through that
            // branch in onActivityResult.
            startActivityForResult(intent, REQ_USER_COMPLETE_PROFILE_COURSE)
        }
    }

    override fun onCourseSelected(position: Int, course: CourseListModel.CourseList) {
        adapter?.updateCourse(position, course)
    }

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

        // The other-faculty toggle is shown only to tutors when the course has co-owners. If
        // coownerList is null, the layout's default visibility stays.
        overviewModel?.overViewCourseModel?.coownerList?.let { coownerList ->
            llOtherFaculty.visibility = CommonUtils.getVisibility(getPresenter().isTutor() && coownerList.isNotEmpty())
        }

        sbOtherFaculty.setOnCheckedChangeListener { _, value ->
            onUpcomingToggle(value)
        }

        // The adapter is rebuilt every time the sheet opens, with the current user id and tutor
        // permission flag.
        upcomingBottomSheetLiveAdapter = CysaNixAdapter2(this, getPresenter().getDataManager().getCurrentUserId(),
            CommonUtils.toBoolean(getPresenter().getDataManager().getTutorPermissionFlag()))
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
            upcomingBottomSheetLiveAdapter.setCysaNixList(showOtherFaculty, upcomingData)
            // An empty list shows the no-class view and hides the list. The two views are never
            // visible together.
            upcomingNoLiveClassFound.visibility = CommonUtils.getVisibility(upcomingData.isEmpty())
            upcomingSheetRecyclerView.visibility = CommonUtils.getVisibility(!upcomingData.isEmpty())
        }
    }

    override fun onCouponReceived(couponModel: CouponsModel) {
        val couponInfo = couponModel.coupon
        val couponCode = couponInfo?.code
        val redeemId = couponInfo?.redeemId
        // The coupon is applied only when both its code and redeem id are present. Otherwise the
        // coupon is ignored with no message.
        if (couponInfo != null && couponCode != null && redeemId != null) {
            getPresenter().applyCoupon(couponCode, redeemId)
        }
    }

    fun openTestStats(model: ContentBaseModel) {
        startActivity(Intent(context, StoreTestStatsActivity::class.java)
            .putExtra("PARAM_COURSE_ID", courseId)
            .putExtra("PARAM_BATCH_TEST_ID", model.testId)
            .putExtra("PARAM_CONTENT_ID", model.id)
            .putExtra("PARAM_TEST_NAME", model.name)
            .putExtra("PARAM_NO_OF_ATTEMPTS", model.numberOfAttemptsRemaining)
            .putExtra("IS_SUBJECTIVE_TEST", CommonUtils.toBoolean(model.typeOfTest))
            .putExtra("PARAM_EMBLEM", model.emblem as? Parcelable)
        )
    }

}
