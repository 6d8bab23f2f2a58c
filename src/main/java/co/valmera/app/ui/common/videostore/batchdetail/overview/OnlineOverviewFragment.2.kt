package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.CysaNixModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import events.BooleanEvent
import helpers.AppConstants
import helpers.DeeplinkHelper
import app.cysanix.CysaNixAdapter
import app.cysanix.CysaNixAdapter2
import java.util.HashMap
import javax.inject.Inject
import presentation.OverviewPresenter
import presentation.OverviewView
import serialization.StateListSerializer
import tracking.AnalyticsTracker
import util.ViewUtils

class OnlineOverviewFragment : BaseFragment(), OverviewView, ContentAdapter.ContentAdapterListener, OverviewCardsAdapter.Listener, CourseUpdatesViewModel.Listener, CoownerAdapter.Listener, CysaNixAdapter.Listener, CysaNixAdapter2.CysaNixListener, MultipleValidityAdapter.Listener {

    private var overviewCallback: OverviewPresenter? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var contentAdapter: ContentAdapter? = null
    private var eventStatus: Int? = null
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var isShareEnabled: Boolean = false
    private var isFromDeeplink: Boolean = false

    @Inject
    lateinit var presenter2: OnlineOverviewPresenter<OverviewView>

    private var liveOptionsDialog: BottomSheetDialog? = null
    private var anchorView: View? = null
    private var overviewAdapter: CoownerAdapter? = null
    private var cysaNixAdapter: CysaNixAdapter? = null
    private var offlineManager: OfflineManager? = null
    val extras = HashMap<String, String>()
    private var courseId: Int = -1
    private var addressId: Int? = -1
    private var selectedPosition: Int = -1

    companion object {
        /**
         * isShareEnabled is not stored in the bundle; the course name is read back when a live
         * class is launched.
         */
        fun newInstance(courseId: Int, isShareEnabled: Boolean, courseName: String?): OnlineOverviewFragment {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putString("PARAM_COURSE_NAME", courseName)
            val fragment = OnlineOverviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun onShareCourseClick(model: GetOverviewModel.OverViewModel?) {
        // When the metadata flag is set but socialLinks is null, nothing is shared and the plain
        // share fallback is not used either.
        if (ViewUtils.isTrue(model?.overViewCourseModel?.metadata?.toShowShareObjects)) {
            model?.overViewCourseModel?.socialLinks?.let { overviewCallback?.shareSocialLinks(it) }
        } else {
            // A missing course name reaches shareCourse as the literal string "null", because
            // Kotlin's toString on a null receiver returns "null".
            shareCourse(model?.overViewCourseModel?.details?.name.toString())
        }
    }

    private fun onLikeCourseClick(showSignUp: Int, metadata: GetOverviewModel.MetaData, model: GetOverviewModel.OverViewModel) {
        if (ViewUtils.isTrue(showSignUp)) {
            openLoginRegistration()
        } else {
            val map = HashMap<String, Any>()
            map["course_id"] = metadata.id
            map["course_Name"] = model.overViewCourseModel?.details?.name.toString()
            // The new like status is the opposite of the current one
            map["status"] = (1 - metadata.isLiked).toString()
            getCourseStatusLabel()?.let { map["course_status"] = it }
            AnalyticsTracker.logEvent("course_like_click", map, requireContext())
            // This sends the same flipped value that was logged, so isLiked 1 sends 0 and isLiked
            // 0 sends 1.
            presenter.likeCourse(courseId, 1 - metadata.isLiked)
        }
        // This runs after either branch, so a guest sent to login still gets the "liked_course"
        // pending action recorded, tagged with whether the screen came from a deeplink.
        if (presenter.isGuest()) {
            overviewCallback?.setPendingAction("liked_course", isFromDeeplink)
        }
    }

    private fun onBuyNowClick() {
        // Nothing happens until the overview has loaded its metadata.
        val metadata = overviewModel?.overViewCourseModel?.metadata ?: return
        // Physical delivery is checked before sign-up, so a user who also needs sign-up is sent to
        // the address screen first.
        if (ViewUtils.isTrue(metadata.isPhysicalDeliveryEnabled)) {
            val intent = Intent(requireContext(), AddAddressActivity::class.java)
            // The STATE_ADDRESS extra is left out entirely when the course has no state list.
            if (overviewModel?.overViewCourseModel?.states != null) {
                intent.putExtra("STATE_ADDRESS", StateListSerializer().toJson(overviewModel?.overViewCourseModel?.states))
            }
            // Request code 122 is also used by onEditAddressClick, so both screens return under
            // the same code.
            startActivityForResult(intent, 122)
        } else if (ViewUtils.isTrue(metadata.showSignUp)) {
            openLoginRegistration()
        } else {
            overviewCallback?.openBuyFlow()
        }
    }

    private fun onBuyCourseClick(model: GetOverviewModel.OverViewModel, checkoutType: Int) {
        // Physical shipments need a delivery address before checkout
        if (ViewUtils.isTrue(model.overViewCourseModel?.physicalShipment?.isPhysicalDeliveryEnabled)) {
            val intent = Intent(
                requireContext(),
                if (ViewUtils.isValid(addressId)) AddAddressActivity::class.java else EditDeleteAddressActivity::class.java
            )
            if (model.overViewCourseModel?.states != null) {
                intent.putExtra("STATE_ADDRESS", StateListSerializer().toJson(model.overViewCourseModel?.states))
            }
            // This flag and request code 123 mark the address screen as part of a purchase, unlike
            // the 122 launches.
            intent.putExtra("IS_BUY_PROCESS", true)
            startActivityForResult(intent, 123)
            // Checkout is not started here; for physical shipments it can only begin after the
            // address screen returns.
            return
        }
        // The last flag is false here and true in onAddToCartClick, which is the only difference
        // between the two paths.
        proceedToCheckout(checkoutType, false, false)
    }

    private fun onToggleEvent(event: Any?) {
        if (event is BooleanEvent) {
            val value = event.value
            // A null value leaves the previous eventStatus unchanged, but onPermissionsDenied is
            // still called.
            if (value != null) {
                eventStatus = (if (value) AppConstants.YesNo.YES else AppConstants.YesNo.NO).value
            }
            onPermissionsDenied()
        }
    }

    private fun onAddToCartClick(checkoutType: Int) {
        proceedToCheckout(checkoutType, false, true)
    }

    private fun onEditLiveClassSheetClick(cysaNixModel: CysaNixModel, position: Int) {
        // The options sheet is cancelled before editing starts.
        liveOptionsDialog?.cancel()
        onEditItem(cysaNixModel, position)
        trackEvent("live_class_edit_click", courseId, overviewModel?.overViewCourseModel?.details?.name)
    }

    private fun onViewFacultiesClick() {
        val intent = Intent(context, StoreFacultiesActivity::class.java)
        intent.putExtra("param_course_id", courseId)
        startActivityForResult(intent, 112)
    }

    private fun onDuplicateLiveClassSheetClick(cysaNixModel: CysaNixModel) {
        liveOptionsDialog?.cancel()
        openLiveClass(cysaNixModel)
        trackEvent("live_class_duplicate_click", courseId, overviewModel?.overViewCourseModel?.details?.name)
    }

    private fun onViewAllRenleRelClick() {
        showCysaNixSheet()
        // The sheet is shown first, and fetchRenleRel is called after it.
        presenter.fetchRenleRel(true, courseId, null)
        val map = HashMap<String, Any>()
        AnalyticsTracker.logEvent("live_class_view_all_details", map, requireContext())
    }

    private fun onDeleteLiveClassSheetClick(cysaNixModel: CysaNixModel) {
        showDeleteLiveClassDialog(cysaNixModel)
        trackEvent("live_class_delete_click", courseId, overviewModel?.overViewCourseModel?.details?.name)
    }

    private fun onRetryLoad() {
        // Retries are ignored while progress is showing, so repeated taps during a load do not
        // trigger another call.
        if (!isProgressShowing()) onPermissionsDenied()
    }

    private fun onCancelLiveOptionsClick() {
        liveOptionsDialog?.cancel()
    }

    private fun onEditAddressClick() {
        val intent = Intent(requireContext(), EditDeleteAddressActivity::class.java)
        if (overviewModel?.overViewCourseModel?.states != null) {
            intent.putExtra("STATE_ADDRESS", StateListSerializer().toJson(overviewModel?.overViewCourseModel?.states))
        }
        startActivityForResult(intent, 122)
    }

    private fun onEditLiveClassMenuClick(popupWindow: PopupWindow, cysaNixModel: CysaNixModel, position: Int) {
        popupWindow.dismiss()
        onItemEdit(cysaNixModel, position)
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

    private fun onRechargeClick(liveCard: BatchDetailsModel.LiveCard, dialog: BottomSheetDialog) {
        // Recharge opens only when showRechargeButton is exactly 1, and the dialog is dismissed
        // either way.
        if (liveCard.showRechargeButton == 1) {
            val intent = Intent(requireContext(), SmsRechargeActivity::class.java).putExtra("live", true)
            startActivity(intent)
        }
        dialog.dismiss()
    }

    private fun rotateTarget(target: View, animator: ValueAnimator) {
        // The animator must produce Float values, or this cast throws ClassCastException.
        target.rotation = animator.animatedValue as Float
    }

    private fun onLiveCardClick(card: BatchDetailsModel.LiveCard) {
        // Users who are not eligible get the buy sheet instead of the live class.
        if (ViewUtils.isTrue(card.isLiveClassEligible)) {
            val deeplink = card.cta1.deeplink
            // A card without a deeplink does nothing on click.
            if (deeplink != null) {
                when (deeplink.screen) {
                    "AGORA_LIVE", "AGORA_NEW" -> {
                        val intent = DeeplinkHelper.getDeeplinkIntent(requireContext(), deeplink)
                        if (intent != null) {
                            startActivity(intent.putExtra("PARAM_BATCH_NAME", arguments?.getString("PARAM_COURSE_NAME")))
                        }
                    }
                    else -> {
                        val context = requireContext()
                        // This changes the card's own deeplink object, tagging it with the COURSE
                        // click source as a string.
                        deeplink.clickSource = AppConstants.ClickSource.COURSE.value.toString()
                        DeeplinkHelper.openDeeplink(context, deeplink)
                    }
                }
            }
        } else {
            showBuyBottomSheet(card)
        }
    }
}
