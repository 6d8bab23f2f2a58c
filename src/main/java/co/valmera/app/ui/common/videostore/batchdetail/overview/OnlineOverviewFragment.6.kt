package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.CysaNixModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import coupons.CouponItem
import coupons.CouponListAdapter
import courseoverview.CouponAdapter
import courseoverview.OverviewPresenter
import courseoverview.OverviewView
import databinding.OnlineOverviewBinding
import extensions.IntExtensions
import helpers.ViewUtils
import javax.inject.Inject
import viewer.PdfViewerFragment
import viewer.VideoPlayerFragment

class OnlineOverviewFragment : BaseFragment(), OverviewView, ContentAdapter.ContentAdapterListener, CysaNixAdapter.Listener,
    FreeContentAdapter.Listener, CoownerAdapter.Listener, PdfViewerFragment.PdfViewerListener,
    VideoPlayerFragment.VideoPlayerListener, CourseVideoPlaylistAdapter.Callback {

    private lateinit var binding: OnlineOverviewBinding
    private lateinit var contentModel: ContentBaseModel
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var courseId: Int = -1
    private var courseName: String? = null
    private var firstLoad: Boolean = true
    private var selectedId: Int? = null
    private var presenter1: OverviewPresenter? = null
    private var couponStatus: Int = 0
    private var couponText: String ?= null
    private var couponLoaded: Boolean = false
    private var isUpdated: Boolean = false
    private var couponSheet: BottomSheetDialog ?= null
    private var anchorView: View? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    val extras: HashMap<String, String> = HashMap()

    private var adapter: FreeContentAdapter ?= null
    var overviewAdapter: CoownerAdapter ?= null
    private var contentAdapter: ContentAdapter  ?= null
    private var sectionAdapter: OverviewSectionAdapter? = null
    @Inject
    lateinit var presenter: BasePresenter<OverviewView>
    private var couponAdapter: CouponAdapter? = null
    private lateinit var actionLayout: LinearLayout
    private var offlineManager: OfflineManager? = null
    private var contentVideoPlayerFragment: VideoPlayerFragment? = null

    override fun onCouponsLoaded(couponsModel: CourseCouponsModel?) {
        if (couponsModel?.data != null) {
            couponLoaded = true
            val couponData = couponsModel.data?.label
            // Only the coupon row is hidden when the text is null. The link, secondary text and
            // buy button below are still filled in.
            if (couponData?.text == null) binding.couponLayout.visibility = View.GONE
            couponText = couponData?.text
            // courseName is reused here to hold the coupon's redeemId, which is later sent to
            // setRedeemId.
            courseName = couponData?.redeemId
            binding.tvCouponText.text = couponData?.text
            // This same text is passed to the click handler, so it falls back to the apply label
            // when the server sends no link text.
            val text = couponData?.linkText ?: getString(R.string.apply_caps)
            ViewUtils.applyTextColor(binding.tvApplyCoupon, couponData?.linkTextColor, "#009AE0")
            val secondaryText = couponData?.secondaryText
            if (couponData != null && secondaryText != null) {
                binding.tvSecondaryText.visibility = View.VISIBLE
                binding.tvHyperLink.visibility = View.VISIBLE
                binding.tvSecondaryText.text = secondaryText
                ViewUtils.applyTextColor(binding.tvSecondaryText, couponData.secondaryTextColor, "#009AE0")
                binding.tvHyperLink.text = couponData.hyperLink
                ViewUtils.applyTextColor(binding.tvHyperLink, couponData.hyperLinkColor, "#009AE0")
            } else {
                binding.tvSecondaryText.visibility = View.GONE
                binding.tvHyperLink.visibility = View.GONE
            }

            binding.tvApplyCoupon.text = text
            binding.btnBuy.text = couponData?.submitButton?.text
            // The split layout is shown only when the first coupon carries price details.
            // Otherwise the default price layout keeps whatever visibility it already had.
            if (couponsModel.data?.couponsList?.getOrNull(0)?.priceDetails != null) {
                binding.priceDetailsLayout.visibility = View.VISIBLE
                binding.defaultPriceLayout.visibility = View.GONE
                val priceList = couponsModel.data?.couponsList?.getOrNull(0)?.priceDetails
                priceList?.let {
                    // All entries except the last are line items; the last one is the total
                    val couponPriceList =
                        ArrayList(priceList.subList(0, priceList.size - 1))
                    // With four price entries, indices 0 to 2 go to couponAdapter and index 3
                    // fills the total label and value.
                    val couponPriceTotal = priceList.last() as CouponPriceDetail
                    binding.tvTotalLabel.text = couponPriceTotal.label
                    binding.tvTotalValue.text = couponPriceTotal.value
                    couponAdapter?.updateList(couponPriceList)
                }
            }

            binding.tvApplyCoupon.setOnClickListener {
                onCouponActionClick(text, this, couponData, it)
            }

            // An installment purchase overrides the submit button. Its purchase amount and text
            // replace the values set from couponData.submitButton just above.
            var actValue = overviewModel?.overViewCourseModel?.installments?.purchasedViaInstallment
            var paymentData = if (IntExtensions.isTrue(actValue)) {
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

            // A coupon counts as usable (status 1) only when both the redeem id and the text are
            // present. Otherwise both are reset to empty strings, so the presenter is never handed
            // null.
            if (courseName == null || couponText == null) {
                couponStatus = 0
                courseName = ""
                couponText = ""
            } else couponStatus = 1

            presenter1?.setRedeemId(courseName)
            presenter1?.setCouponState(couponStatus, couponText)
        }
        // This runs even when couponsModel.data is null. In that case couponLoaded keeps its
        // earlier value, which is false until some call carries data.
        if (presenter.isTrackingEnabled()) {
            presenter1?.sendCourseEvent("viewed_one_course", couponLoaded)
            // The count is stored before it is read back, so views 1, 2, 3 give counts 1, 2, 3.
            // The repeated-view event then fires on the third view and on every view after it.
            getDataManager().setCourseViewCount(courseId, (getDataManager().getCourseViewCount(courseId)) + 1)
            if (getDataManager().getCourseViewCount(courseId) >= 3)
                presenter1?.sendCourseEvent("viewed_course_repeatedly", couponLoaded)
        }
    }

    fun showCouponSheet() {
        couponSheet = BottomSheetDialog(requireContext())
        anchorView = layoutInflater.inflate(R.layout.reseller_coupons, null)
        couponSheet?.setContentView(anchorView!!)
        // setContentView must run first, because the dialog only gives anchorView a parent once it
        // wraps it. Before that the parent is null and the non-null cast throws.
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
        // The behaviour comes from the dialog's container, not from the inflated layout. Its state
        // starts hidden, and this method builds the sheet without calling show().
        bottomSheetBehavior = BottomSheetBehavior.from(parent)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        val doneButton = parent.findViewById<ImageView>(R.id.button)
        doneButton.setOnClickListener {
            onDismissShareClick(this, it)
        }
    }

    override fun onPermissionsDenied() {
        // presenter is injected lateinit, and this can be called before injection. Touching it
        // uninitialised would throw.
        if (::presenter.isInitialized) {
            presenter.fetchOverview(courseId, firstLoad, selectedId)
            // presenter1 receives firstLoad before the flag is cleared, so only the first fetch is
            // flagged as a first load.
            presenter1?.setFirstLoad(firstLoad)
            firstLoad = false
            setLoading(true)
        }
    }

    override fun onLiveMoreOptionsClick(anchorView: View, cysaNixModel: CysaNixModel, position: Int) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.popup_menu_layout, null)
        // A focusable popup takes focus, so back presses and outside touches close it. The white
        // background drawable is also needed for outside touches to dismiss it.
        val popupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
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
        // Every option receives popupWindow so the handler can dismiss the menu after acting.
        optionEdit.setOnClickListener {
            onPopupEditClick(popupWindow, this, cysaNixModel, position, it)
        }
        optionDuplicate.setOnClickListener {
            onPopupDuplicateClick(popupWindow, this, cysaNixModel, it)
        }
        optionDelete.setOnClickListener {
            onPopupDeleteClick(popupWindow, this, cysaNixModel, it)
        }
        trackEvent(
            "live_class_more_options_click",
            courseId,
            overviewModel?.overViewCourseModel?.details?.name
        )
    }

    companion object {
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"

        /**
         * courseName may be null. Arguments are stored under the companion keys so they survive
         * fragment recreation.
         */
        fun newInstance(courseId: Int, coursePublished: Boolean, courseName: String?) =
            OnlineOverviewFragment().apply {
                val args = Bundle()
                args.putInt(PARAM_COURSE_ID, courseId)
                args.putString(PARAM_COURSE_NAME, courseName)
                arguments = args
            }
    }

}
