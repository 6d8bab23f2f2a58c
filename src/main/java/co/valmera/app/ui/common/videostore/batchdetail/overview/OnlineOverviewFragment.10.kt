package co.valmera.app.ui.common.videostore.batchdetail.overview

import analytics.AnalyticsTracker
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.CysaNixModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.CoownerAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.FreeContentAdapter
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import extensions.ViewUtils
import app.support.CardTypes
import app.support.CardTypes.YesNo
import app.support.CardTypes.TestType
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import utils.loadImage
import utils.setTextColor
import app.cysanix.CysaNixAdapter
import app.cysanix.CysaNixAdapter2
import data.DataManager
import course.OverviewView
import course.CouponAdapter
import databinding.OnlineOverviewBinding
import dialogs.ConfirmationDialog
import co.valmera.app.ui.common.videostore.batchdetail.overview.MultipleValidityAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.CourseUpdatesViewModel
import co.valmera.app.ui.common.videostore.batchdetail.overview.CouponsAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject

// Course overview screen: coupons, live classes, tests and fee receipts.
class OnlineOverviewFragment : BaseFragment(), OverviewView, ContentAdapter.ContentAdapterListener, CouponsAdapter.Listener,
    CourseUpdatesViewModel.Listener, CoownerAdapter.Listener, CysaNixAdapter.Listener, CysaNixAdapter2.CysaNixListener,
    MultipleValidityAdapter.Listener {


    @Inject
    lateinit var dataManager: DataManager
    private var bottomSheetDialog3: BottomSheetDialog? = null
    private var contentPresenter: CourseUpdatesViewModel? = null

    private var couponLayout: LinearLayout? = null
    private var couponTitleView: TextView? = null
    private var couponCodeInput: EditText? = null
    private var couponActionButton: TextView? = null
    lateinit var disposables: bx.a_2
    private var couponAdapter: CouponAdapter? = null
    private var couponsAdapter: CouponsAdapter? = null
    private var overviewAdapter: CoownerAdapter? = null
    private var actionsAdapter: CysaNixAdapter? = null
    private var contentAdapter: ContentAdapter? = null
    private var adapter: FreeContentAdapter? = null
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var currentContent: ContentBaseModel? = null
    private var hasRenleRel: Boolean = false
    private var offlineManager: OfflineManager? = null
    lateinit var binding: OnlineOverviewBinding
    val extras = HashMap<String, String>()
    var courseId: Int = -1
    var firstLoad: Boolean = true
    lateinit var stringSubject: wx.a_2<String>

    companion object {
        // Only the course id and name go into the arguments bundle, which the fragment keeps
        // across recreation; the name is read back when a live class is opened.
        fun newInstance(courseId: Int, firstLoad: Boolean, courseName: String?): OnlineOverviewFragment {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putString("PARAM_COURSE_NAME", courseName)
            val fragment = OnlineOverviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onGoLive2(cysaNixModel: CysaNixModel, position: Int) {
        // The go-live event is sent only in owner mode, and the course name is added only once the
        // overview has loaded.
        if (presenter.isOwnerMode()) {
            AnalyticsTracker.sendEvent("course_go_live",
                HashMap<String, Any>().apply {
                    put("course_id", courseId)
                    overviewModel?.overViewCourseModel?.details?.name?.let { put("course_name", it) }
                }, requireContext()
            )
        }

        cysaNixModel.liveCard?.cta?.deeplink?.let { deeplink ->
            when (deeplink.screen) {
                "AGORA_LIVE", "AGORA_NEW" -> {
                    startActivity(
                        DeeplinkNavigator.getDeeplinkIntent(requireContext(), deeplink)
                            ?.putExtra("PARAM_BATCH_NAME", arguments?.getString("PARAM_COURSE_NAME"))
                    )
                }
                else -> {
                    // The click source has to be set before openDeeplink, which receives this same
                    // model.
                    deeplink.clickSource = CardTypes.ClickSource.COURSE.value.toString()
                    DeeplinkNavigator.openDeeplink(requireContext(), deeplink)
                }
            }
        }
    }

    /**
     * In owner mode the label stays null unless isOwn is 0. In student mode, missing metadata
     * counts as isPurchased 0.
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
    private fun trackEvent(eventName: String, courseIdEvent: Int, courseNameEvent: String) {
        // Analytics failures are logged and swallowed, so tracking can never break the calling
        // flow.
        try {
            val params = HashMap<String, Any>().apply {
                put("course_id", courseIdEvent)
                // This falls back to an empty string while the overview is still unloaded.
                put("course_name", overviewModel?.overViewCourseModel?.details?.name ?: "")
            }
            AnalyticsTracker.sendEvent(eventName, params, requireActivity())
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    private fun openLoginRegistration() {
        // Navigation runs inside apply, after screen and paramOne have been set on the model.
        DeeplinkModel().apply {
            screen = "UTIL_LOGIN_REGISTRATION"
            paramOne = "level_0"
            DeeplinkNavigator.openDeeplinkNoReturn(requireContext(), this, null)
        }
    }


    private fun showCouponAppliedDialog(couponCode: String) {
        ConfirmationDialog(requireContext(),
            1,
            R.drawable.ic_blue_circle_tick,
            getString(R.string.coupon_code_applied),
            String.format(getString(R.string.coupon_successfully_applied), couponCode),
            getString(R.string.done_caps),
            object : ConfirmationDialog.ConfirmationDialogListener {
                override fun onConfirm(dialogType: Int) {
                }

                override fun onCancel(dialogType: Int) {
                }
            },
            false,
            "").apply {
            // Back presses and outside touches cannot dismiss the dialog.
            setCancelable(false)
            if (!isShowing) show()
        }
    }

    /**
     * This eases the view's rotation from one angle to the other over 250 ms; for example, 0 to
     * 180 flips an arrow. A null view just runs an animation with no visible effect.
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


    private fun openTest(content: ContentBaseModel) {
        if (presenter.isStudentView()) {
            AnalyticsTracker.sendEvent("attempt_test_click", HashMap<String, Any>().apply {
                put("course_id", content.courseId)
                content.courseName?.let { put("course_name", it) }
                content.name?.let { put("test_name", it) }
                put("screen_name", "overview_tab")
            }, requireContext())
        }
        // Native tests open the instructions screen with the CMS token under request code 69. All
        // others load a URL in the web view under request code 70.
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

    override fun onCouponsLoaded(firstTime: Boolean, coupons: CourseCouponsModel?, isStdByPass: Boolean) {
        // Loading is cleared first, even when coupons is null and nothing else runs.
        presenter.setLoading(false)
        coupons?.let { courseCoupons ->
            if (presenter.isOwnerMode()) {
                // The first page replaces what is shown; later pages are appended.
                if (firstTime) {
                    courseCoupons.data?.label?.let { label ->
                        if (label.text == null) {
                            // A label with no text hides the promo strip; otherwise its image,
                            // text and link are filled in.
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

                        // Price details are always read from the first coupon entry. When the std
                        // bypass flag is set, the price section is hidden.
                        couponsList[0].priceDetails?.let { list ->
                            if (isStdByPass) {
                                binding.layoutPriceDetails.visibility = View.GONE
                            } else {
                                binding.layoutPriceDetails.visibility = View.VISIBLE
                                binding.layoutPricePlaceholder.visibility = View.GONE

                                // All rows but the last go to the list; the last one is the total
                                val parts = ArrayList<CouponPriceDetail>()
                                // Every row but the last becomes a breakdown line. For example,
                                // with 3 rows, rows 0 and 1 are listed and row 2 is shown as the
                                // total.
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
                    couponsAdapter?.addCoupons(courseCoupons.data?.couponsList)
                }
            } else if (presenter.isStudentView()) {
                if (firstTime) {
                    // The layout is hidden only when inVisibleCouponCount is exactly 0; a null
                    // count still shows it.
                    couponLayout?.visibility = ViewUtils.toVisibility(courseCoupons.data?.inVisibleCouponCount != 0)
                    couponTitleView?.text = courseCoupons.data?.label?.text
                    couponCodeInput?.setText(courseCoupons.data?.label?.code)
                    // This puts the cursor after the prefilled code, or at 0 when there is no
                    // code.
                    couponCodeInput?.setSelection(courseCoupons.data?.label?.code.orEmpty().length)
                    couponActionButton?.text = courseCoupons.data?.label?.linkText
                    couponActionButton?.let { actionButton ->
                        actionButton.setTextColor(courseCoupons.data?.label?.linkTextColor, "#989898")
                        actionButton.setOnClickListener { onApplyCouponClick() }
                        val couponCode = courseCoupons.data?.label?.code.toString()
                        couponActionButton?.let { button ->
                            couponCodeInput?.addTextChangedListener(CouponTextWatcher(couponCode, button, courseCoupons, this))
                        }
                    }

                    // Coupons reach contentPresenter only while bottomSheetDialog3 exists; if it
                    // doesn't, they are dropped.
                    bottomSheetDialog3?.let { contentPresenter?.setCoupons(courseCoupons.data?.couponsList) }
                } else {
                    bottomSheetDialog3?.let { contentPresenter?.addCoupons(courseCoupons.data?.couponsList) }
                }
            }
        }
    }

    private fun showDeleteLiveClassDialog(cysaNixModel: CysaNixModel) {
        ConfirmationDialog(requireContext(),
            1,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_confirmation),
            getString(R.string.delete_live_class_dialog_confirmation),
            getString(R.string.delete).uppercase(Locale.ROOT),
            object : ConfirmationDialog.ConfirmationDialogListener {
                override fun onConfirm(dialogType: Int) {
                    // Both sheets are closed before the delete request. A live class with no id is
                    // sent as -1.
                    liveClassSheet?.cancel()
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

    private fun downloadReceipt(fileName: String) {
        // An empty file name means no receipt exists yet, so a message is shown and nothing is
        // downloaded.
        if(TextUtils.isEmpty(fileName)){
            showMessage(R.string.receipt_not_generated_yet)
            return
        }

        // Without storage permission this only asks for it; the download is not retried here.
        if (isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            val feeBundle = Bundle()
            // The URL is wrapped in a nested bundle under "param_bundle", which the service reads.
            feeBundle.putString("param_download_url", fileName)
            requireContext().startService(Intent(requireContext(), DownloadPaymentReceiptService::class.java)
                .putExtra("param_bundle", feeBundle))
            showMessage(R.string.receipt_being_downloaded_check_notification)
        } else {
            requestPermissionsLegacy(69, *presenter.getPermissions("android.permission.WRITE_EXTERNAL_STORAGE"))
        }
    }
}
