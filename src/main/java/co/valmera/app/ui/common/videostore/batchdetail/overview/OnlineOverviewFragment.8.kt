package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.CysaNixModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import app.support.DeeplinkNavigator
import app.support.loadImage
import app.support.setTextColor
import kc.AmountProvider
import kc.CouponAdapter
import kc.OverviewView
import kc.RestrictionAdapter
import kc.RestrictionHeaderItem
import kc.RestrictionTextItem
import app.cysanix.CysaNixAdapter
import app.cysanix.CysaNixAdapter2
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import o7.AnalyticsTracker
import vb.isGreater
import vb.toBoolean
import vb.toVisibility
import x7.OnlineOverviewBinding

class OnlineOverviewFragment : BaseFragment(), OverviewView, ContentAdapter.ContentAdapterListener,
    CouponsAdapter.Listener, CourseUpdatesViewModel.Listener, CoownerAdapter.CoownerAdapterListener,
    CysaNixAdapter.Listener, CysaNixAdapter2.CysaNixListener, MultipleValidityAdapter.MultipleValidityAdapterListener {

    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>

    private var couponsAdapter: CouponsAdapter? = null

    private var couponAdapter: CouponAdapter? = null

    private lateinit var binding: OnlineOverviewBinding

    /**
     * -1 stays the value until a real course id is assigned.
     */
    private var courseId: Int = -1

    private var overviewModel: GetOverviewModel.OverViewModel? = null

    private var amountProvider: AmountProvider? = null

    private var restrictionsBottomSheet: BottomSheetDialog? = null

    private var isLoaded: Boolean = false

    private var selectedContent: ContentBaseModel? = null

    private var progressBar: ProgressBar? = null

    private var recyclerView: RecyclerView? = null

    private var isUpdated: Boolean = false

    private val extraParams = HashMap<String, String>()

    override fun updateLikeState(likeState: Int) {
        // The refresh is requested before the local flag changes, and the label below reflects
        // likeState right away.
        refreshOverview()
        overviewModel?.overViewCourseModel?.metadata?.isLiked = likeState
        overviewModel?.overViewCourseModel?.metadata?.let {
            // Only 1 counts as liked, and then the button offers to unlike. Any other value offers
            // to like.
            if (it.isLiked == 1) {
                binding.U1.text = getString(R.string.unlike_course)
                binding.U1.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.colorSecondaryText)
                )
                binding.E0.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r5)
            } else {
                binding.U1.text = getString(R.string.like_course)
                binding.U1.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.green_wp)
                )
                binding.E0.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_green_r5)
            }
        }
    }

    override fun showCouponPriceDetails(couponsModel: CouponsModel) {
        val list = ArrayList<CouponPriceDetail>()
        couponsModel.priceDetails?.let {
            // With multiple validities the prices go to the selected validity instead
            if (toBoolean(overviewModel?.overViewCourseModel?.multipleValiditySelected) &&
                multipleValidityListAdapter.selectedValidity != -1
            ) {
                // The map holds only the selected validity, so the other validities get no new
                // prices from this call.
                val newHashMap: HashMap<Int, ArrayList<CouponPriceDetail>> = HashMap()
                newHashMap[multipleValidityListAdapter.selectedValidity] = it
                multipleValidityListAdapter.setPriceDetails(newHashMap)
                // Returning here leaves couponAdapter and the o2/p2 totals untouched while a
                // validity is selected.
                return
            }
            // Every entry but the last goes to the coupon list. For example, with 3 price details,
            // entries 0 and 1 are listed and entry 2 fills o2/p2.
            for (i in 0 until it.size - 1) {
                list.add(it[i])
            }
            // The last entry is shown apart from the list
            it[it.size - 1].let { priceAmount ->
                binding.o2.text = priceAmount.label
                binding.p2.text = priceAmount.value
            }
            couponAdapter?.updateList(list)
        }
    }

    override fun onGoLive(cysaNixModel: CysaNixModel, position: Int) {
            // Only the analytics event depends on the presenter being active. The deeplink below
            // is followed either way.
            if (presenter.isActive()) {
                val initialMap = hashMapOf<String, Any>()
                initialMap["course_id"] = courseId
                overviewModel?.overViewCourseModel?.details?.name?.let {
                    initialMap["course_name"] = it
                }

                AnalyticsTracker.logEvent("course_go_live", initialMap, requireContext())
            }

            cysaNixModel.liveCard?.cta?.deeplink?.apply {
                DeeplinkNavigator.navigate(requireContext(), cysaNixModel.liveCard?.cta?.deeplink!!, null)
            }
    }

    override fun openContentDetail(contentBaseModel: ContentBaseModel) {
        val intent = Intent(requireContext(), ContentActivity::class.java)
        intent.putExtra("PARAM_IS_DETAIL_VIEW", true)
        intent.putExtra("PARAM_AMOUNT", amountProvider?.getAmount())
        intent.putExtra("PARAM_TITLE", contentBaseModel.name)
        intent.putExtra("PARAM_CONTENT_MODEL", contentBaseModel)
        intent.putExtra("PARAM_COURSE_ID", courseId)
        // The result comes back under request code 6008, so any result handling must match this
        // value.
        startActivityForResult(intent, 6008)
    }

    private var bottomSheetDialog: BottomSheetDialog? = null
    override fun onItemMenuClick(cysaNixModel: CysaNixModel, position: Int) {
        // A new sheet replaces the field on every tap, so the field refers only to the latest one.
        bottomSheetDialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        val optionEdit = view.findViewById<TextView>(R.id.tv_option_1)
        // Each option is shown or hidden from its own flag in upcomingDotMenu.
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
        // The presenter gets the type before any option can be tapped. It is -1 when the card has
        // no isAgora value.
        presenter.setAgoraType(cysaNixModel.liveCard?.isAgora?: -1)

        optionEdit.setOnClickListener {
            onLiveEditClick(cysaNixModel, position, it)
        }
        optionDuplicate.setOnClickListener {
            onLiveDuplicateClick(cysaNixModel, it)
        }
        optionDelete.setOnClickListener {
            onLiveDeleteClick(cysaNixModel, it)
        }
        optionCancel.setOnClickListener {
            onCancelClick(it)
        }
        trackEvent("live_class_more_options_click", courseId, overviewModel?.overViewCourseModel?.details?.name)

        bottomSheetDialog?.apply {
            setContentView(view)
            show()
        }
    }

    override fun onSuccess() {
        binding.n1.isRefreshing = true
    }


    private fun showVideoRestrictions(headerList: List<GetOverviewModel.OverviewRestrictionInfoModel>) {
        // Without an attached activity no sheet is built or shown.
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
            // The list is flattened as a header followed by its texts, numbered from 1 and
            // restarting at each header. For example, headers with 2 and 1 texts give H1, 1, 2,
            // H2, 1. A null textList yields only the header.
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
                onDismissClick(it)
            }

            restrictionsBottomSheet?.apply {
                setContentView(view)
                show()
            }
        }
    }

    override fun onCouponsFetched(isSuccess: Boolean, model: CourseCouponsModel?, position : Int) {
        // Loading is cleared first, so the spinner stops even when the model is null or the
        // presenter is inactive.
        presenter.setLoading(false)
        model?.let {
            if(presenter.isActive()){
                if (isSuccess) {
                    model.data?.label?.let { labelModel ->
                        if(labelModel.text != null) {
                            loadImage(binding.n, labelModel.image, R.drawable.ic_promo_code_tag)
                            binding.y1.text = labelModel.text
                            binding.x1.text = labelModel.linkText
                            setTextColor(binding.x1, labelModel.linkTextColor, "#da4d26")
                        }
                        else {
                            // A label without text hides the whole L block, not just the text.
                            binding.L.visibility = View.GONE
                        }
                    }
                    model.data?.couponsList?.let { couponList ->
                        if (couponList.size <= 0) {
                            // An empty list returns before the price details are pushed, so the
                            // validity adapter keeps its previous prices.
                            return
                        }
                        if(couponList.size == 1)
                            // A single entry with no coupon, or no adapter to hold it, hides the
                            // g1 list instead of showing an empty row.
                            if(couponList[0].coupon == null || couponsAdapter == null)
                                binding.g1.visibility = View.GONE
                            else
                                couponsAdapter?.apply { addCoupons(couponList) }
                        else {
                            couponsAdapter?.apply { addCoupons(couponList) }
                            // With more than one coupon the first is preselected and scrolled into
                            // view.
                            if (isGreater(couponList.size, 0)) {
                                binding.g1.scrollToPosition(0)
                                couponsAdapter?.setSelectedPosition(0)
                            }
                        }
                        // The prices shown are always those of the first coupon, filed under the
                        // caller's position.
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
     * Being lateinit, reading this before it is assigned throws. Both price paths above and below
     * rely on it being set.
     */
    private lateinit var multipleValidityListAdapter : MultipleValidityAdapter

    companion object {
        fun newInstance(courseId:Int, isShareEnabledFromDetail: Boolean, courseName : String?): OnlineOverviewFragment {

            val bundle = Bundle()
            // The course id and name are stored under these keys. isShareEnabledFromDetail is not
            // put in the bundle.
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putString("PARAM_COURSE_NAME", courseName)
            val fragment = OnlineOverviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
