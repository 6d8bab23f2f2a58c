package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.CysaNixModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.support.AppConstants
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.ShareHelper
import javax.inject.Inject
import kc.CouponAdapter
import kc.OnlineOverviewListener
import kc.OverviewView
import l7.DataManager
import app.cysanix.CysaNixAdapter
import app.cysanix.CysaNixAdapter2
import mc.AvailableCoupon
import mc.AvailableCouponsAdapter
import o7.AnalyticsTracker
import vb.ViewUtils
import x7.OnlineOverviewBinding

/**
 * Acts as the listener for its content, feature, highlight, co-owner, upcoming-live and section
 * adapters, so their callbacks all land here.
 */
class OnlineOverviewFragment : BaseFragment(), OverviewView, ContentAdapter.Listener,
    OverviewFeatureAdapter.Listener, OverviewHighlightsAdapter.Listener, CoownerAdapter.Listener,
    CysaNixAdapter.Listener, CysaNixAdapter2.CysaNixListener, OverviewSectionAdapter.Listener {

    // views
    private lateinit var binding: OnlineOverviewBinding
    private var couponSheet: BottomSheetDialog? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetDialog2: BottomSheetDialog? = null
    private var bottomSheetDialog3: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private lateinit var upcomingProgressBar: ProgressBar

    private var adapter: FreeContentAdapter? = null
    private var couponAdapter: CouponAdapter? = null
    private var overviewAdapter: CoownerAdapter? = null
    private var actionsAdapter: CysaNixAdapter? = null

    private var stringSubject: wx.a_2<String>? = null
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var overviewListener: OnlineOverviewListener? = null

    @Inject
    lateinit var presenter2: OverviewPresenter<OverviewView>

    @Inject
    lateinit var dataManager: DataManager

    // variables
    private val paramsMap = HashMap<String, String>()
    /**
     * Stays -1 until a course id is assigned. This value goes into analytics and every presenter
     * call.
     */
    private var courseId = -1
    private var lastContent: ContentBaseModel? = null
    private var isShareEnabled = false
    private var content: ContentBaseModel? = null
    private var offlineManager: OfflineManager? = null
    /**
     * Nullable so it can tell "no pending download" apart from a stored false.
     */
    private var flag: Boolean? = null

    companion object {
        /**
         * Only the course id and name go into the arguments. The name may be null.
         */
        fun newInstance(
            courseId: Int,
            isShareEnabled: Boolean,
            courseName: String?
        ): OnlineOverviewFragment {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putString("PARAM_COURSE_NAME", courseName)

            val fragment = OnlineOverviewFragment().apply {
                this.arguments = bundle
            }

            return fragment
        }
    }

    /**
     * The unused View parameter lets this be passed as a click-listener function reference.
     */
    private fun dismissDialog(view: View) {
        bottomSheetDialog?.dismiss()
    }

    private fun showBottomSheet(view: View) {
        bottomSheetDialog2?.show()
        bottomSheetBehavior?.q0(3)
        bottomSheetBehavior?.m0(0)
    }

    private fun shareViaWhatsApp(
        overViewModel: GetOverviewModel.OverViewModel?,
        view: View
    ) {
        // When metadata asks for share objects, the social links go to the listener and no
        // analytics event is sent. If socialLinks is null, nothing happens at all.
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
            AnalyticsTracker.trackEvent("course_share_click", properties, requireContext())
            ShareHelper.getInstance().shareOnWhatsApp(
                isShareEnabled,
                overViewModel?.overViewCourseModel?.details?.name,
                overViewModel?.overViewCourseModel?.details?.shareUrl,
                requireContext()
            )
        }
    }

    private fun shareCourseDefault(overViewModel: GetOverviewModel.OverViewModel?, view: View) {
        val properties = HashMap<String, Any>()
        properties["share_from"] = "Default Share"
        properties["course_id"] = courseId
        properties.put(
            "course_name",
            overViewModel?.overViewCourseModel?.details?.name.toString()
        )
        AnalyticsTracker.trackEvent("course_share_click", properties, requireContext())
        ShareHelper.getInstance().shareLink(
            requireContext(),
            overViewModel?.overViewCourseModel?.details?.shareUrl ?: "",
            null
        )
    }

    private fun onUpcomingToggle(buttonView: CompoundButton, isChecked: Boolean) {
        // The progress bar is made visible before the push-alert update request is sent.
        upcomingProgressBar.visibility = View.VISIBLE
        presenter2.updatePushAlert(isCourse = true, entityId = courseId, isPushAlert = isChecked)
    }

    /**
     * A truthy isCouponPresent takes over the read-more tap and opens the coupon or login flow.
     * The description is not toggled in that case.
     */
    private fun toggleReadMore(isCouponPresent: Int, it: View) {
        if (ViewUtils.isTrue(isCouponPresent)) {
            showCouponDialogOrLogin()
        } else {
            if (!binding.tvDescription.f()) {
                binding.tvReadMore.setText(getString(R.string.read_more))
            } else {
                binding.tvReadMore.setText(getString(R.string.read_less))
            }
            binding.tvDescription.e()
        }
    }

    /**
     * With a coupon present, a course tap does nothing. Otherwise it switches to the content tab.
     */
    private fun onCourseClick(isCouponPresent: Int, it: View) {
        if (!ViewUtils.isTrue(isCouponPresent)) {
            overviewListener?.openContentTab()
        }
    }

    private fun openLiveCardDeeplink(card: BatchDetailsModel.LiveCard, view: View) {
        card.cta.deeplink?.let {
            DeeplinkNavigator.navigate(requireContext(), it, null)
        }
    }

    private fun onAllContentClick(
        isCouponPresent: Int,
        extras: HashMap<String, Any>,
        it: View
    ) {
        if (ViewUtils.isTrue(isCouponPresent)) {
            // Tracking runs inside try so a failed analytics call still lets the coupon or login
            // dialog open below.
            try {
                HashMap<String, Any>().apply {
                    this["screen_name"] = "course"
                    AnalyticsTracker.trackEvent("guest_check_content_click", this, requireContext())
                }
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
            showCouponDialogOrLogin()
        } else {
            AnalyticsTracker.trackEvent("course_all_course_content_click", extras, requireContext())
            overviewListener?.openContentTab()
        }
    }

    private fun openLiveCtaDeeplink(card: BatchDetailsModel.LiveCard, view: View) {
        card.cta?.let {
            it.deeplink?.let {
                DeeplinkNavigator.navigate(requireContext(), it, null)
            }
        }
    }

    private fun showRestrictionHints(
        isCouponPresent: Boolean,
        samplingData: GetOverviewModel.SamplingData?,
        restrictionsList: GetOverviewModel.VideoRestrictionModel?,
        it: View
    ) {
        if (isCouponPresent) {
            val samplingHintList = ArrayList<String>()
            // A hint is added only when sampling is enabled and hintText is non-null, so the hint
            // list may be empty.
            if (ViewUtils.isTrue(samplingData?.isEnabled) && samplingData != null) {
                val hintText = samplingData.hintText
                if (hintText != null) {
                    samplingHintList.add(hintText)
                }
            }
            showRecipientList(
                restrictionsList?.restrictionTexts ?: emptyList(), samplingHintList
            )
        }
    }

    private fun showDisclaimer(
        isCouponPresent: Boolean,
        videoDisclaimerModel: GetOverviewModel.VideoDisclaimerModel?,
        it: View
    ) {
        if (isCouponPresent) {
            // Entries keep a fixed order, views model then duration model. Either may be absent,
            // so the list can hold zero, one or two items.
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

    private fun onEnrollClick2(it: View) {
        // The checkout request is only sent here. The sheet opens straight away, without waiting
        // for the response. bundleId may be null when the course has no bundle data.
        presenter2.fetchCheckoutDetails(
            true, courseId, ViewUtils.isTrue(
                overviewModel
                    ?.overViewCourseModel
                    ?.multipleValiditySelected
            ), -1, overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
        )
        bottomSheetDialog3?.show()
    }

    private fun onCallCreatorClick(
        overViewModel: GetOverviewModel.OverViewModel,
        it: View
    ) {
        ErrorLogger.dialNumber(
            requireContext(),
            overViewModel
                .overViewCourseModel
                ?.createdBy
                ?.phoneNumber
        )
    }

    override fun onCysaNixClick(cysaNixModel: CysaNixModel, position: Int) {
        // 104 is the request code this launch's result is matched against. courseId travels as
        // PARAM_ENTITY_ID, alongside the MULTIPLE_COURSE entity type.
        startActivityForResult(
            AgoraRenleRelActivity.createIntent(
                requireContext(),
                AppConstants.EntityType.MULTIPLE_COURSE.value.toString(),
                cysaNixModel.id.toString(),
                cysaNixModel.liveCard?.isAgora,
                null,
                false,
                false
            ).putExtra("PARAM_ENTITY_ID", courseId), 104
        )
        // The activity is already launched here, so a failure while dismissing the sheet is only
        // printed and never stops the navigation.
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
        // content and flag are kept so the download can be resumed with the same arguments once
        // the storage permission result arrives.
        content = contentBaseModel
        this.flag = flag
        if (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            downloadContent(contentBaseModel, flag)
        } else {
            // storage permission is asked first, the download continues from the permission result
            requestAppPermissions(
                73,
                *presenter2.getPermissionRequests("android.permission.WRITE_EXTERNAL_STORAGE")
            )
        }
    }

    fun refreshOverview() {
        setLoading(false)
        onPermissionsDenied()
    }

    override fun onLiveClassDeleted() {
        bottomSheetDialog?.dismiss()
        trackCourseEvent("live_class_deleted")
        onPermissionsDenied()
    }

    /**
     * Order matters: inject() must run before onAttach because presenter2 is lateinit and throws
     * if read earlier. v must be a ViewGroup, and the fragment must be attached, or the casts
     * fail.
     */
    fun setupViews(v: View) {
        activityComponent().inject(this)
        presenter2.onAttach(this)
        setParentView2(v as ViewGroup)
        offlineManager =
            ((this.activity?.application) as ValmeraApplication).getOfflineManager()
    }

    private fun setupUpcomingList() {
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Starts with an empty list. Coupon taps with a null code are dropped before reaching the
        // presenter.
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
            // Disabled so the list scrolls with its parent instead of on its own.
            isNestedScrollingEnabled = false
        }

    }

    private fun showCouponDialog() {
        // Each call builds a new dialog and replaces the previous couponSheet reference.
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
        btnBuyCourse.setOnClickListener(::onDismissPermissionsClick)
    }
}
