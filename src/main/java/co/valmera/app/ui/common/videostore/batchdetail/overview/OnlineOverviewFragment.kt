package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.chat.DbParticipant
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity
import co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.HashMap

import javax.inject.Inject

import kc.BatchDetailsListener
import kc.CouponAdapter
import kc.OverviewView

import x7.OnlineOverviewBinding
import l7.DataManager
import app.cysanix.CysaNixAdapter
import app.cysanix.CysaNixAdapter2
import app.support.DeeplinkNavigator
import o7.AnalyticsTracker
import vb.ViewUtils

class OnlineOverviewFragment : BaseFragment(), OverviewView,
    ContentAdapter.ContentAdapterListener, CouponsAdapter.Listener,
    CoownerAdapter.Listener, CourseUpdatesAdapter.Listener, CysaNixAdapter.Listener,
    CysaNixAdapter2.CysaNixListener, MultipleValidityAdapter.Listener {

    @Inject
    lateinit var presenter2: OverviewPresenter<OverviewView>

    @Inject
    lateinit var courseRepository: DataManager

    val extras = HashMap<String, String>()
    private var courseState: GetOverviewModel.States? = null
    private var overviewModel: GetOverviewModel.OverViewModel? = null

    private var contentAdapter: ContentAdapter? = null
    private var confirmationDialog: BottomSheetDialog? = null
    private var courseUpdatesAdapter: CourseUpdatesAdapter? = null
    private var sectionAdapter: OverviewSectionAdapter? = null
    private var batchDetailsListener: BatchDetailsListener? = null

    var offlineManager: OfflineManager? = null
    private var hasRenleRel: Boolean = false

    private lateinit var binding: OnlineOverviewBinding

    private var overviewAdapter: CoownerAdapter? = null
    private var couponsAdapter: CouponsAdapter? = null
    private var couponAdapter: CouponAdapter? = null

    private var actionsAdapter: CysaNixAdapter? = null
    private var cysaNixAdapter2: CysaNixAdapter2? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetDialog2: BottomSheetDialog? = null
    private var bottomSheetDialog3: BottomSheetDialog? = null
    private var couponSheet: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var anchorView: View? = null
    private var selectedContent: ContentBaseModel? = null
    private var lastContent: ContentBaseModel? = null

    private var courseId: Int = -1
    private var selectedId: Int? = -1
    private var addressId: Int? = null
    private var couponText: String? = null
    private var couponStatus: String? = null
    private var selectedPosition: Int = 0
    private var isPurchased: Boolean? = null
    private var liveCardPosition = -1
    private var firstLoad = true
    private var couponLoaded = false
    private var couponTitleView: TextView? = null
    private var couponLayout: LinearLayout? = null
    private var couponCodeInput: EditText? = null
    private var couponActionButton: TextView? = null
    private var progressBar: ProgressBar? = null
    private var actionLayout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var courseName: String? = null
    private var isShareEnabled: Boolean = false

    private var isFirstLoad = true
    private var disposables: bx.a_2? = null
    private var stringSubject: wx.a_2<String>? = null

    private var multipleValidityListAdapter: MultipleValidityAdapter? = null

    companion object {
        fun newInstance(courseId: Int, isFeatureApp: Boolean, courseName: String?): OnlineOverviewFragment {
            // These keys must match the ones used when reading the arguments back.
            val args = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                putString("PARAM_COURSE_NAME", courseName)
            }
            val fragment = OnlineOverviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun onPermissionsClick(model: GetOverviewModel.OverViewModel) {
        // Edit mode (last argument 1) needs metadata.canEditPermissions to be exactly 1. Any other
        // value, including null, opens the same screen read-only with 0. Nothing opens when the
        // course name is null.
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
            // Read-only branch. It uses the same request code as the edit branch, so the result
            // cannot tell the two modes apart by code alone.
            model.overViewCourseModel?.details?.name?.let { name ->
                val intent = CourseResellPermissionsActivity.createIntent(
                    requireContext(),
                    courseId,
                    name,
                    getString(R.string.view_permissions),
                    model.overViewCourseModel?.createdBy?.sharedPermissions!!,
                    0
                )
                // The launch goes through the host activity, so the result reaches the activity's
                // onActivityResult and not this fragment's.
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

    private fun onReceiptClick(model: GetOverviewModel.OverViewModel) {
        openReceipt(model.overViewCourseModel?.paymentSummary?.receiptUrl)
    }

    private fun onInstallmentsClick(model: GetOverviewModel.OverViewModel) {
        model.overViewCourseModel?.installments?.paidInstallmentSummary?.buttonModel?.deeplink?.let {
            DeeplinkNavigator.navigate(requireContext(), it, null)
        }
    }

    private fun dismissConfirmationDialog() {
        confirmationDialog?.dismiss()
    }

    private fun onSellerDetailsClick(userType: Int, sellerInfo: UserBaseModel?) {
        if (ViewUtils.asBoolean(userType)) {
            openLoginRegistration()
        } else if (isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE") && isPermissionGranted("android.permission.CAMERA")) {
            val participant = DbParticipant()
            participant.setName(sellerInfo?.name)
            // The user id is set only for a non-null seller. The name and image URL are set either
            // way and may be null.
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
            val permissions = presenter2.getPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
            requestPermissionsLegacy(1, *permissions)
        }
    }

    // Expands or collapses the free content list; the "view all" button is only toggled when shown
    private fun onFreeContentDropDownClick(showViewAll: Boolean, properties: HashMap<String, Any>) {
        // The list's current visibility is the toggle state. Expanded rotates the arrow to 180
        // degrees, collapsed back to 0.
        if (binding.rvFreeContent.visibility == View.VISIBLE) {
            animateRotation(binding.ivFreeContentDropDown, binding.ivFreeContentDropDown.rotation, 0.0f)
            binding.rvFreeContent.visibility = View.GONE
            // When showViewAll is false, the "view all" button is left as it is in both
            // directions.
            if (showViewAll) {
                binding.tvViewAllFreeContent.visibility = View.GONE
            }
        } else {
            animateRotation(binding.ivFreeContentDropDown, binding.ivFreeContentDropDown.rotation, 180.0f)
            binding.rvFreeContent.visibility = View.VISIBLE
            if (showViewAll) {
                binding.tvViewAllFreeContent.visibility = View.VISIBLE
                // The listener is replaced on every expand, so the tracked properties are always
                // those from the latest call.
                binding.tvViewAllFreeContent.setOnClickListener {
                    AnalyticsTracker.track("course_free_content_view", properties, requireContext())
                    openCourseContent()
                }
            }
        }
    }

    private fun onOverviewButtonClick() {
        batchDetailsListener?.onOverviewButtonClick()
    }

    private fun onPublishClick(model: GetOverviewModel.OverViewModel?) {
        // Only a value of exactly 1 allows publishing. A null model or null metadata falls through
        // to the owner-only dialog.
        val canPublish = model?.overViewCourseModel?.metadata?.canPublishCourse == 1
        if (canPublish) {
            batchDetailsListener?.publishCourse()
        } else {
            showDialog(getString(R.string.only_owner_can_publish_this_course))
        }
    }

    private fun onImportCourseClick() {
        // The event is tracked before the terms check, so it fires even when the import is
        // blocked.
        trackCourseEvent("content_market_course_imported")
        if (binding.cbTermsConditions.isChecked) {
            presenter2.importCourse(courseId)
        } else {
            showDialog(getString(R.string.agree_terms_conditions))
        }
    }

    private fun dismissCouponSheet() {
        couponSheet?.dismiss()
    }

    private fun onRecommendClick(model: GetOverviewModel.OverViewModel?) {
        val properties = HashMap<String, Any>()
        properties["course_id"] = courseId
        model?.overViewCourseModel?.details?.name?.let { properties["course_name"] = it }
        // course_status is added only when getCourseStatus() returns a value. has_coupon and
        // has_viewed are always present.
        getCourseStatus()?.let { properties["course_status"] = it }
        properties["has_coupon"] = ViewUtils.asBoolean(model?.overViewCourseModel?.metadata?.hasCoupon)
        properties["has_viewed"] = ViewUtils.asBoolean(model?.overViewCourseModel?.metadata?.hasViewed)
        AnalyticsTracker.track("course_recommend_click", properties, requireContext())
        // The activity starts even without a model. It then gets id -1, an empty name and null
        // recommend texts.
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
}
