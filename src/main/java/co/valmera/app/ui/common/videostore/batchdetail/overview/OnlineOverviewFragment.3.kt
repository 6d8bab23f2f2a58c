package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import analytics.AnalyticsTracker
import co.valmera.app.R
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CouponLabelModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import app.support.CardTypes
import app.support.DeeplinkNavigator
import app.cysanix.CysaNixAdapter
import app.cysanix.CysaNixAdapter2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import extensions.asBoolean
import extensions.isInvalidId
import views.OverviewView
import java.util.HashMap
import javax.inject.Inject

class OnlineOverviewFragment: BaseFragment(), OverviewView, ContentAdapter.ContentAdapterListener,
    CouponsAdapter.Listener, CourseUpdatesViewModel.Listener, CoownerAdapter.Listener,
        CysaNixAdapter.Listener, CysaNixAdapter2.CysaNixListener,
        MultipleValidityAdapter.Listener {

    /**
     * -1 stays until a course id is assigned, and it is the value sent in analytics params when
     * none is assigned.
     */
    private var courseId : Int = -1
    private var courseName : String? = null
    private var overviewModel : GetOverviewModel.OverViewModel? = null
    private var bottomSheetDialog : BottomSheetDialog? = null
    private var isShareEnabled : Boolean = false

    @Inject
    lateinit var presenter2: OverviewPresenter<OverviewView>

    private var bottomSheetDialog3: BottomSheetDialog? = null
    private var couponCodeInput: EditText? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var anchorView: View? = null
    private var couponsAdapter: CouponsAdapter? = null
    private var overviewAdapter: CoownerAdapter? = null
    /**
     * -1 marks that no address is known. onBuyClick uses isInvalidId on this value to choose
     * between adding and editing an address.
     */
    private var addressId: Int? = -1
    private var actionsAdapter : CysaNixAdapter? = null
    private var offlineManager: OfflineManager? = null
    private val extras = HashMap<String, String>()

    private var contentBaseModel : ContentBaseModel? = null

    companion object {
        /**
         * The id and name are stored under PARAM_COURSE_ID and PARAM_COURSE_NAME. The name is read
         * back under that key as the batch name for Agora intents.
         */
        fun newInstance(courseId: Int, isShareEnabled: Boolean, courseName: String?): OnlineOverviewFragment {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putString("PARAM_COURSE_NAME", courseName)
            val overviewOnlineFragment = OnlineOverviewFragment()
            overviewOnlineFragment.arguments = bundle
            return overviewOnlineFragment
        }

        fun handleLiveCardClick(card: BatchDetailsModel.LiveCard, baseFragment: OnlineOverviewFragment, view: View) {
            if (card.isLiveClassEligible.asBoolean()){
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
                            // Non-Agora deeplinks are tagged with the course click source before
                            // they are dispatched.
                            model.clickSource = CardTypes.ClickSource.COURSE.value.toString()
                            DeeplinkNavigator.handleDeeplink(baseFragment.requireContext(), model)
                        }
                    }
                }


            }else{
                baseFragment.showBuyBottomSheet(card)
            }

        }
        fun setJoinLabels(txtJoinNow: TextView, hintTextView: TextView, baseFragment: OnlineOverviewFragment) {
            txtJoinNow.visibility = View.VISIBLE
            hintTextView.visibility = View.VISIBLE
            // Join is checked before go-live, so join labels win when both are allowed. If neither
            // is allowed, both views are still made visible but keep their previous text.
            when {
                baseFragment.getPresenter().canJoinLive() -> {
                    txtJoinNow.text = baseFragment.getString(R.string.join_now).toUpperCase()
                    hintTextView.text = baseFragment.getString(R.string.click_on_join_now)
                }

                baseFragment.getPresenter().canGoLive() -> {
                    txtJoinNow.text = baseFragment.getString(R.string.go_live).toUpperCase()
                    hintTextView.text = baseFragment.getString(R.string.click_on_go_live)
                }

                else -> {}
            }
        }
        fun onGoLiveClick(baseFragment: OnlineOverviewFragment, card: BatchDetailsModel.LiveCard, view: View){
            // This event is logged only for users who can go live. The navigation below runs for
            // everyone, based on eligibility alone.
            if (baseFragment.getPresenter().canGoLive()) {
                val params = HashMap<String, Any>()
                params["course_id"] = baseFragment.courseId
                baseFragment.overviewModel?.overViewCourseModel?.details?.name?.let { name ->
                    params["course_name"] = name
                }
                AnalyticsTracker.logEvent("course_go_live", params, baseFragment.requireContext())
            }

            if (card.isLiveClassEligible.asBoolean()){
                if (card.cta.deeplink != null){
                    // paramThree is set only when the card reports an existing session. Otherwise
                    // the deeplink keeps whatever value it already had.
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
                                DeeplinkNavigator.handleDeeplink(baseFragment.requireContext(), it)
                            }
                        }
                    }
                }
            }else{
                baseFragment.showBuyBottomSheet(card)
            }

        }

        fun onApplyCouponClick(txtApply: TextView, baseFragment: OnlineOverviewFragment, it: CourseCouponsModel, dialogClickCard: View) {
            val couponCode = txtApply.text.toString()
            // The button's own label decides the action: it is matched, ignoring case, against the
            // localized apply and remove strings. Any other label text makes the click do nothing.
            if (couponCode.equals(baseFragment.getString(R.string.apply_caps), ignoreCase = true)) {
                // Analytics failures are swallowed so that a logging error never stops the coupon
                // from being applied.
                try {
                    val params2 = HashMap<String, Any>()
                    params2["course_id"] = baseFragment.courseId
                    it.data?.label?.let { label -> params2["coupon_code"] = label }
                    params2["coupon_name"] = it.data?.label?.text ?: ""
                    AnalyticsTracker.logEvent("course_coupon_applied", params2, baseFragment.requireContext())
                } catch (ignore: Exception) {

                }
                if (!baseFragment.couponCodeInput?.text.toString().isBlank()){
                    // The presenter receives the code as typed. It is upper-cased in the field
                    // only after the request is made.
                    baseFragment.getPresenter().applyCoupon(baseFragment.couponCodeInput?.text.toString(), baseFragment.courseId, baseFragment.courseName)
                    baseFragment.couponCodeInput?.setText(baseFragment.couponCodeInput?.text.toString().toUpperCase())
                    // setText puts the cursor at the start, so it is moved back to the end of the
                    // re-set text.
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

                val data = it.data
                if (data != null){
                    val label = data.label
                    // Removal needs both the code and the redeem id. If either is missing, the
                    // click is ignored without any message.
                    if (label != null && label.code != null && label.redeemId != null){
                        baseFragment.getPresenter().removeCoupon(label.code!!, label.redeemId!!)
                        baseFragment.couponCodeInput?.setText(baseFragment.couponCodeInput?.text.toString().toUpperCase())
                        baseFragment.couponCodeInput?.setSelection(baseFragment.couponCodeInput?.text.toString().length)
                    }

                }

            }
        }


        fun onLiveCardClick(card: BatchDetailsModel.LiveCard, baseFragment: OnlineOverviewFragment, view: View) {
            // A card with no cta does nothing at all, not even the buy sheet. handleLiveCardClick
            // instead reads cta2 and always falls back to the buy sheet when the user is not
            // eligible.
            if (card.cta != null) {
                if (card.isLiveClassEligible.asBoolean()) {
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
                                    DeeplinkNavigator.handleDeeplink(baseFragment.requireContext(), it)
                                }
                            }
                        }

                    }
                } else {
                    baseFragment.showBuyBottomSheet(card)
                }
            }

        }

        fun onCouponActionClick(type: String, baseFragment: OnlineOverviewFragment, data: CouponLabelModel?, any: View) {
            if (type.equals(baseFragment.getString(R.string.remove_caps), ignoreCase = true)){
                try{
                    val params = HashMap<String, Any>()
                    params["course_id"] = baseFragment.courseId
                    data?.text?.let { text -> params["coupon_code"] = text }
                    AnalyticsTracker.logEvent("course_coupon_removed", params, baseFragment.requireContext())
                }catch (ignore:Exception){}
                // This removal passes the label text as the coupon code, together with the redeem
                // id. Both must be present, or nothing is removed.
                if (data?.text != null && data.redeemId != null)
                    baseFragment.getPresenter().removeCoupon(data.text!!, data.redeemId!!)
            }else{
                val params = HashMap<String, Any>()
                params["course_id"] = baseFragment.courseId
                AnalyticsTracker.logEvent("course_coupons_list_view", params, baseFragment.requireContext())
                // Any type other than the remove label opens the coupon list. The list is fetched
                // with -1 and the bundle id of the current overview, if any, before the sheet is
                // shown.
                baseFragment.getPresenter().fetchCourseCoupons(
                    true,
                    baseFragment.courseId,
                    baseFragment.overviewModel?.overViewCourseModel?.multipleValiditySelected.asBoolean(),
                    -1,
                    baseFragment.overviewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
                )
                baseFragment.bottomSheetDialog3?.show()
            }
        }

        /**
         * This logs the same event as onInstallmentsClick. The deeplink opens only when the emblem
         * and its deeplink are both non-null.
         */
        fun onEmblemInstallmentClick(params: HashMap<String, Any>, baseFragment: OnlineOverviewFragment, it: GetOverviewModel.InstallmentEmblem?, view: View) {
            AnalyticsTracker.logEvent("course_pay_via_installments", params, baseFragment.requireContext())
            it?.deeplink?.let { installmentDeeplink ->
                DeeplinkNavigator.openDeeplink(baseFragment.requireContext(), installmentDeeplink, null)
            }
        }

        fun onCertificateClick(it: GetOverviewModel.CertificateDetail?, baseFragment: OnlineOverviewFragment, view: View) {
            it?.deeplink?.let { certificateDeeplink ->
                DeeplinkNavigator.openDeeplink(baseFragment.requireContext(), certificateDeeplink, null)
            }
        }

        fun onInstallmentsClick(params: HashMap<String, Any>, baseFragment: OnlineOverviewFragment, it : GetOverviewModel.InstallmentsData?, view: View){
            AnalyticsTracker.logEvent("course_pay_via_installments", params, baseFragment.requireContext())
            it?.deeplink?.let { installmentDeeplink ->
                DeeplinkNavigator.openDeeplink(baseFragment.requireContext(), installmentDeeplink, null)
            }
        }

        fun onBuyClick(baseFragment: OnlineOverviewFragment, courseId: Int, buyNow: View) {
            // Courses with physical delivery first go through the address screen. Checkout is
            // reached only afterwards, and the result comes back with request code 123.
            if (baseFragment.overviewModel?.overViewCourseModel?.physicalShipment?.physicalDeliveryEnabled.asBoolean()) {
                // An invalid addressId, such as the default -1, means no address is saved yet, so
                // the add screen opens instead of the edit screen.
                val intent = Intent(baseFragment.requireContext(), if (baseFragment.addressId.isInvalidId()) AddAddressActivity::class.java else EditDeleteAddressActivity::class.java)
                baseFragment.overviewModel?.overViewCourseModel?.states?.let {
                    intent.putExtra("STATE_ADDRESS", dt.e_2().u(baseFragment.overviewModel?.overViewCourseModel?.states))
                }
                intent.putExtra("IS_BUY_PROCESS", true)
                baseFragment.startActivityForResult(intent, 123)
            }else {
                // Without physical delivery, the buy sheet is dismissed and checkout starts
                // immediately, with the flags true and false.
                baseFragment.bottomSheetDialog?.dismiss()
                baseFragment.proceedToCheckout(courseId,true,false)
            }

        }

        fun onInstallmentDeeplinkClick(it: GetOverviewModel.InstallmentsData?, baseFragment: OnlineOverviewFragment, view: View) {
            it?.deeplink?.let { installmentDeeplink ->
                DeeplinkNavigator.openDeeplink(baseFragment.requireContext(), installmentDeeplink, null)
            }
        }

        fun onDismissDialogClick(baseFragment: OnlineOverviewFragment, view: View) {
            baseFragment.bottomSheetDialog?.dismiss()
        }

    }

}
