package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bx.CompositeDisposable
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.CourseFooterModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.support.AppConstants
import app.support.DateUtils3
import app.support.DurationFormatter
import app.support.StringUtils
import app.support.Utilities
import app.support.ViewHelper
import javax.inject.Inject
import kc.BundleAdapter
import kc.CouponAdapter
import kc.OverviewPresenter
import kc.OverviewView
import l7.DataManager
import app.cysanix.CysaNixAdapter
import app.cysanix.CysaNixAdapter2
import o7.EventTracker
import vb.asBoolean
import vb.hide
import vb.isFalse
import vb.isFlagOff
import vb.isNotNullOrEmpty
import vb.toVisibility
import vb.toVisibilityOrGone
import wx.PublishSubject
import x7.OnlineOverviewBinding

class OnlineOverviewFragment : BaseFragment(), OverviewView, ContentAdapter.ContentAdapterListener,
    CouponListAdapter.Listener, InstallmentDetailsAdapter.Listener, CoownerAdapter.Listener,
    CysaNixAdapter.Listener, CysaNixAdapter2.CysaNixListener, MultipleValidityAdapter.Listener {

    private val extras = HashMap<String, String>()
    private var disposables: CompositeDisposable? = null
    private var stringSubject: PublishSubject<String>? = null
    private var courseId = -1
    private var parentPresenter: OverviewPresenter? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var contentAdapter: ContentAdapter? = null
    private var shouldRefresh = true
    private var selectedId: Int? = null
    private var shareUrl: String? = null
    private var overviewModel: GetOverviewModel.OverViewModel? = null
    private var freeContentAdapter: FreeContentAdapter? = null
    private var isShareEnabled = false
    private var courseName: String? = null
    private var couponText: String? = null
    private var hasRenleRel = false
    private var currentContent: ContentBaseModel? = null
    private var lastContent: ContentBaseModel? = null
    private var flag: Boolean? = null
    private lateinit var multipleValidityListAdapter: MultipleValidityAdapter
    private var progressBar: ProgressBar? = null
    private var couponLayout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var cysaNixAdapter: CysaNixAdapter2? = null
    private var couponLoaded = false

    @Inject
    lateinit var presenter2: OnlineOverviewPresenter<OverviewView>

    @Inject
    lateinit var courseRepository: DataManager

    private var bottomSheetDialog2: BottomSheetDialog? = null
    private var confirmationDialog: BottomSheetDialog? = null
    private var bottomSheetDialog3: BottomSheetDialog? = null
    private var installmentDetailsAdapter: InstallmentDetailsAdapter? = null
    private var containerLayout: LinearLayout? = null
    private var couponActionButton: TextView? = null
    private var couponAdapter: CouponAdapter? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var anchorView: View? = null
    private var couponsAdapter: CouponListAdapter? = null
    private var overviewAdapter: CoownerAdapter? = null
    private var actionsAdapter: CysaNixAdapter? = null
    private var courseState: GetOverviewModel.States? = null
    private var offlineManager: OfflineManager? = null
    private lateinit var binding: OnlineOverviewBinding
    /**
     * Starts at -1, but each render resets it to null and sets it only from a student's saved
     * shipment address.
     */
    private var addressId: Int? = -1
    /**
     * -1 means no validity option is promoted. It is set from the last promoted entry on each
     * render.
     */
    private var selectedValidityId = -1
    private var isFirstLoad = true

    companion object {
        fun newInstance(
            courseId: Int,
            fromCourses: Boolean,
            courseName: String?,
        ): OnlineOverviewFragment {
            // Course id and name travel in the arguments bundle, so Android restores them when the
            // fragment is recreated.
            val args = Bundle()
            args.putInt("PARAM_COURSE_ID", courseId)
            args.putString("PARAM_COURSE_NAME", courseName)
            val fragment = OnlineOverviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("SetTextI18n")
    override fun renderOverview(
        overviewResponse: GetOverviewModel.OverViewModel?,
        savedSelectedState: GetOverviewModel.States
    ) {

        // A value of exactly 2 hides the footer and the purchase button. Any other value,
        // including a missing metadata object, keeps them visible.
        val hasOnlyPhysicalItems =
            overviewResponse?.overViewCourseModel?.metadata?.isPhysicalDeliveryEnabled == 2
        binding.footerLayout.visibility = hasOnlyPhysicalItems.isFalse().toVisibility()
        binding.purchaseBtn.visibility = hasOnlyPhysicalItems.isFalse().toVisibility()
        binding.bottomLayout.visibility = View.VISIBLE
        binding.progressLayout.loader.visibility = View.GONE
        overviewModel = overviewResponse
        // The course-clicked event fires only on the first render. Later renders from refreshes or
        // state changes do not repeat it.
        if (isFirstLoad) {
            trackCourseEvent("content_market_particular_course_clicked")
        }
        isFirstLoad = false
        binding.customViewSwitcher.stopAnimation()
        binding.customViewSwitcher.visibility = View.GONE

        // Metadata goes to the parent presenter before the rest of the screen is bound. The
        // redirect link shows only for featured courses.
        overviewResponse?.overViewCourseModel?.metadata?.let { metadata ->
            parentPresenter?.onMetadataLoaded(metadata, overviewResponse)
            binding.redirectUrl.visibility =
                if (metadata.isFeatured == AppConstants.YesNo.YES.value) {
                    View.VISIBLE

                } else {
                    View.GONE
                }
        }
        // The map is filled inside the try so that a failure while reading the response is only
        // logged. The event below is still sent with whatever keys were added before the failure.
        val eventData = HashMap<String, Any>()
        try {
            eventData["course_id"] = courseId
            val courseName = overviewResponse?.overViewCourseModel?.details?.name ?: ""
            eventData["course_name"] = courseName
            overviewResponse?.overViewCourseModel?.priceDetails?.coursePrice?.let {
                eventData["course_price"] = it.toFloat()
            }
            // totalPayableAmount is divided by 100 before tracking, e.g. 49900 is sent as 499.0. A
            // missing price details object sends 0.0.
            val finalAmount =
                (overviewResponse?.overViewCourseModel?.priceDetails?.totalPayableAmount ?: 0F)
            eventData["final_amount"] = finalAmount.toFloat() / 100
            overviewResponse?.overViewCourseModel?.metadata?.maxDiscount?.let { discount ->
                eventData["max_discount"] = discount
            }
            eventData["screen_name"] = "course"
            overviewResponse?.overViewCourseModel?.metadata?.let { metadata ->
                eventData["has_coupon"] = metadata.hasCoupon.asBoolean()
                eventData["has_viewed"] = metadata.hasViewed.asBoolean()
            }
            val courseStatus = getCourseStatusLabel()
            courseStatus?.let { eventData["course_status"] = it }

        } catch (e: Exception) {
            Utilities.logException(e)
        }
        EventTracker.trackEvent("course_overview", eventData, requireContext())

        val showSignUp = overviewResponse?.overViewCourseModel?.metadata?.showSignUp ?: -1

        val batchCard = overviewResponse?.overViewCourseModel?.goLiveCard
        // Batch Card for Live Classes;
        bindBatchCard(batchCard)
        // Order matters here. bindBatchCard must run first, because the plain live card is bound
        // only while the batch card's container is still hidden. When a go-live card is shown, the
        // live card is skipped.
        if (!binding.llLiveStreamNew.llLiveStreamNew.isVisible) {
            val liveCard = overviewResponse?.overViewCourseModel?.liveCard
            // This is for Live Card;
            bindLiveCard(liveCard)
        }
        val zoomLiveCard = overviewResponse?.overViewCourseModel?.zoomLiveCard
        // This is for Zoom Live Card;
        bindLiveCard2(zoomLiveCard)

        // True only when metadata.isPurchased equals YES. It is used below for the
        // upcoming-classes adapter and for the change-address button, not only for sharing.
        isShareEnabled =
            overviewResponse?.overViewCourseModel?.metadata?.isPurchased == AppConstants.YesNo.YES.value

        // The "up next" block shows only when the class list is present and non-empty.
        binding.upNextLayout.layoutUpNext.visibility =
            (overviewResponse?.overViewCourseModel?.cysaNixClasses?.cysaNixClasses != null &&
                    overviewResponse.overViewCourseModel?.cysaNixClasses?.cysaNixClasses.isNullOrEmpty()
                        .not()).toVisibility()
        overviewResponse?.overViewCourseModel?.cysaNixClasses?.let { cysaNixClass ->
            binding.upNextLayout.groupName.text = cysaNixClass.text
            binding.upNextLayout.groupTimeInfo.text = cysaNixClass.subText
            cysaNixClass.cysaNixClasses?.let { cysaNixDetails ->
                binding.upNextLayout.expandIcon.visibility =
                    (cysaNixDetails.size > 1 && cysaNixClass.isViewAllEnabled == AppConstants.YesNo.YES.value).toVisibility()
                actionsAdapter?.setUpcomingClasses(true, isShareEnabled, cysaNixDetails)
            }
        }

        if (overviewResponse?.overViewCourseModel?.coownerMeta != null) {
            binding.coownerMeta.text =
                overviewResponse.overViewCourseModel?.coownerMeta?.header
            binding.coownerPad.visibility =
                (overviewResponse.overViewCourseModel?.coownerMeta?.isNew == true).toVisibility()
        }

        // A non-null list, even an empty one, clears and refills the adapter. Only a null list
        // hides both co-owner layouts.
        val coownerDetails = overviewResponse?.overViewCourseModel?.coownerList
        if (coownerDetails != null) {
            overviewAdapter?.clear()
            overviewAdapter?.setCoowners(requireContext(), coownerDetails)
        } else {
            binding.coownerMetaLayout.visibility = View.GONE
            binding.coownerAdapterLayout.visibility = View.GONE
        }

        val likes = overviewResponse?.overViewCourseModel?.likes
        // Likes show only when the icon and the value are non-empty and the value is not "0". If
        // the icon is present but the value is null, the views keep their previous visibility.
        val showLikes: Boolean = StringUtils.isTextNotEmpty(likes?.icon)
        if (showLikes) {
            likes?.value?.let { value ->
                if (value.isNotEmpty() && value != "0") {
                    binding.ivLike.visibility = View.VISIBLE
                    binding.tvNoOfLikes.visibility = View.VISIBLE
                    ViewHelper.loadImage(
                        binding.ivLike,
                        likes.icon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_like_placeholder
                        )
                    )
                    binding.tvNoOfLikes.text = value
                } else {
                    binding.ivLike.visibility = View.GONE
                    binding.tvNoOfLikes.visibility = View.GONE
                }
            }
        } else {
            binding.ivLike.visibility = View.GONE
            binding.tvNoOfLikes.visibility = View.GONE
        }

        if (overviewResponse?.overViewCourseModel?.label == null) {
            binding.labelLayout.visibility = View.GONE
            binding.tvLabel.visibility = View.GONE
        }
        overviewResponse?.overViewCourseModel?.label?.let {
            val hasLabelText: Boolean = StringUtils.isTextNotEmpty(it.text)
            if (hasLabelText) {
                binding.tvLabel.visibility = View.VISIBLE
                binding.tvLabel.text = it.text
                // Color.parseColor throws IllegalArgumentException on an unparsable string, and
                // nothing here catches it. An empty string skips the call and keeps the current
                // color.
                if (it.txtColor.isNotEmpty()) {
                    binding.tvLabel.setTextColor(Color.parseColor(it.txtColor))
                }
                if (it.bgColor.isNotEmpty()) {
                    binding.tvLabel.setBackgroundColor(Color.parseColor(it.bgColor))
                }
            } else {
                binding.tvLabel.visibility = View.GONE
            }
        }
        overviewResponse?.overViewCourseModel?.samplingLabel?.let {

            if (it.text.isNotEmpty()) {
                binding.containerMarkitSampling.visibility = View.VISIBLE
                binding.markitText.text = it.text
                if (it.txtColor.isNotEmpty()) {
                    binding.markitText.setTextColor(Color.parseColor(it.txtColor))
                }
            } else {
                binding.containerMarkitSampling.visibility = View.GONE
            }
        } ?: kotlin.run {
            binding.containerMarkitSampling.visibility = View.GONE
        }

        overviewResponse?.overViewCourseModel?.importInfo?.let {
            if (it.text.isNotEmpty()) {
                binding.labelLayoutImport.visibility = View.VISIBLE
                binding.tvLabel2.text = it.text
            } else {
                binding.labelLayoutImport.visibility = View.GONE
            }
        }

        // Names are joined with a trailing space each. For example, category "Math" with
        // sub-category "Algebra", followed by "Science", gives "Math Algebra Science ". An empty
        // list hides the row.
        overviewResponse?.overViewCourseModel?.categories?.let {
            val stringBuilder = StringBuilder()
            it.forEach { courseCategory ->
                stringBuilder.append(courseCategory.name + " ")
                courseCategory.subCat?.forEach { subCourseCategory ->
                    stringBuilder.append(subCourseCategory.name + " ")
                }
            }
            if (stringBuilder.isNotEmpty()) {
                binding.tvCategories.visibility = View.VISIBLE
                binding.tvCategories.text = stringBuilder
            } else {
                binding.tvCategories.visibility = View.GONE
            }
        }

        // A null list and an empty list both hide the specification row. Otherwise the cards are
        // copied into a new list before being handed to the adapter.
        if (overviewResponse?.overViewCourseModel?.cardData == null) {
            binding.rvCourseSpecification.visibility = View.GONE
        } else {
            overviewResponse.overViewCourseModel?.cardData?.let {
                if (it.size > 0) {
                    val tempUiCards = arrayListOf<CourseFooterModel>()
                    it.forEach { courseFooterModel ->
                        tempUiCards.add(courseFooterModel)
                    }
                    freeContentAdapter?.setItems(tempUiCards)
                    binding.rvCourseSpecification.visibility = View.VISIBLE
                } else {
                    binding.rvCourseSpecification.visibility = View.GONE
                }
            }
        }

        // selectStateLayout visibility is written several times in this method, and the last write
        // wins. States come first, then physical shipment, then a saved student address (hides
        // it), then a purchase state or an international organisation (hides it). Reordering these
        // blocks changes what the user sees.
        overviewResponse?.overViewCourseModel?.let {
            val showRestrictedStates = it.states.isNullOrEmpty().not()
            binding.selectStateLayout.visibility =
                showRestrictedStates.toVisibility()
        }

        // The selected state is stored even when its name is empty. The "purchasing in" text is
        // written only for a non-empty name.
        courseState = savedSelectedState
        if (!TextUtils.isEmpty(savedSelectedState.name)) {
            binding.tvStatesSelected.text =
                String.format(getString(R.string.purchasing_in), courseState?.name)
        }

        binding.itemIncludingSMSAdded.physicalItemContainer.visibility =
            overviewResponse?.overViewCourseModel?.physicalShipment?.isPhysicalDeliveryEnabled.asBoolean()
                .toVisibility()
        binding.itemIncludingSMSAdded.img1.visibility =
            overviewResponse?.overViewCourseModel?.physicalShipment?.icon.isNotNullOrEmpty().toVisibility()
        if (overviewResponse?.overViewCourseModel?.physicalShipment != null) {
            val physicalShipment = overviewResponse.overViewCourseModel?.physicalShipment
            if (physicalShipment?.isPhysicalDeliveryEnabled.asBoolean()) {
                if (physicalShipment?.icon.isNotNullOrEmpty()) {
                    ViewHelper.loadImage(
                        binding.itemIncludingSMSAdded.img1,
                        physicalShipment?.icon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.course_placeholder)
                    )
                }
                binding.itemIncludingSMSAdded.name.text = physicalShipment?.text
                binding.itemIncludingSMSAdded.deliveryDate.text =
                    "${getString(R.string.tentative_delivery)} ${physicalShipment?.tentativeDeliveryDays}"
                // With physical delivery enabled, this overwrites the "purchasing in <state>" text
                // set earlier, so the row prompts for an address instead.
                binding.tvStatesSelected.text = getString(R.string.select_address)
                binding.itemIncludingSMSAdded.deliveryDate.visibility =
                    physicalShipment?.tentativeDeliveryDays.isNotNullOrEmpty().toVisibility()
            }
            // This replaces the visibility set from the restricted states list above. With a
            // physical shipment present, the picker shows only for a student user with physical
            // delivery enabled.
            binding.selectStateLayout.visibility =
                (physicalShipment?.isPhysicalDeliveryEnabled.asBoolean() && presenter2.isStudentUser()).toVisibility()

        }

        // Reset on every render so an address from an earlier response is never reused. It is set
        // again only for a student whose response carries a shipment address.
        addressId = null
        binding.addressProvidedLayout.showProvidedAddress.visibility = View.GONE
        overviewResponse?.overViewCourseModel?.userShipmentAddress?.let {
            if (presenter2.isStudentUser()) {
                binding.addressProvidedLayout.showProvidedAddress.visibility =
                    View.VISIBLE
                binding.selectStateLayout.visibility = View.GONE
                binding.addressProvidedLayout.providedAddressName.text =
                    it.phoneNumber
                binding.addressProvidedLayout.providedAddressDetails.text =
                    it.address
                addressId = it.deliveryAddressId
                // isShareEnabled mirrors isPurchased, so the change-address action is offered only
                // before purchase.
                binding.addressProvidedLayout.changeAddress.visibility =
                    isShareEnabled.not().toVisibility()
            }
        }

        // Runs after the address block on purpose. A known purchase state or an international
        // organisation always hides the state picker, whatever the earlier blocks decided.
        if (overviewResponse?.overViewCourseModel?.installments?.stateOfPurchase != null ||
            presenter2.getOrganizationDetails()?.isInternational.asBoolean()
        ) {
            binding.selectStateLayout.visibility = View.GONE
        }

        if (overviewResponse?.overViewCourseModel?.installments?.installmentEmblem != null) {
            val installmentEmblem = overviewResponse.overViewCourseModel?.installments?.installmentEmblem
            binding.containerEmiProtect.containerEmiProtect.visibility =
                presenter2.isStudentUser().toVisibility()
            if (presenter2.isStudentUser()) {
                binding.containerEmiProtect.emiImage.visibility =
                    installmentEmblem?.icon.isNotNullOrEmpty().toVisibility()
                if (installmentEmblem?.icon.isNotNullOrEmpty()) {
                    ViewHelper.loadImage(
                        binding.containerEmiProtect.emiImage,
                        installmentEmblem?.icon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_payment_installments_icon
                        )
                    )
                }
                binding.containerEmiProtect.textEmiProtect.text = installmentEmblem?.heading
                binding.containerEmiProtect.textEmiText.text = installmentEmblem?.text
                binding.containerEmiProtect.arrowIcon.visibility =
                    installmentEmblem?.icon.isNotNullOrEmpty().toVisibility()
                if (installmentEmblem?.arrowIcon.isNotNullOrEmpty()) {
                    ViewHelper.loadImage(
                        binding.containerEmiProtect.arrowIcon,
                        installmentEmblem?.arrowIcon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black)
                    )
                }
                // eventData is the same map the thumbnail and view-all handlers write
                // "screen_name" and "source" into, so this sheet receives whatever those clicks
                // last stored.
                binding.containerEmiProtect.containerEmiProtect.setOnClickListener {
                    openInstallmentEmblemBottomSheet(installmentEmblem, eventData)
                }
            }
        } else {
            binding.containerEmiProtect.containerEmiProtect.visibility =
                View.GONE
        }

        if (overviewResponse?.overViewCourseModel?.certificateDetail != null) {
            val certificateDetail = overviewResponse.overViewCourseModel?.certificateDetail
            binding.viewCertificate.visibility = View.VISIBLE
            binding.llCertificate.llCertificate.visibility =
                View.VISIBLE
            binding.llCertificate.pdfImageView.visibility =
                certificateDetail?.icon.isNotNullOrEmpty().toVisibility()
            if (certificateDetail?.icon.isNotNullOrEmpty()) {
                ViewHelper.loadImage(
                    binding.llCertificate.pdfImageView,
                    certificateDetail?.icon,
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_certificate_available
                    )
                )
            }
            binding.llCertificate.textViewPdfVisitView.text = certificateDetail?.text
            binding.llCertificate.textViewSubtitle.text = certificateDetail?.subText
            binding.llCertificate.arrowImageView.visibility =
                certificateDetail?.nextIcon.isNotNullOrEmpty().toVisibility()
            if (certificateDetail?.nextIcon.isNotNullOrEmpty()) {
                ViewHelper.loadImage(
                    binding.llCertificate.arrowImageView,
                    certificateDetail?.nextIcon,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black)
                )
            }
            binding.llCertificate.llCertificate.setOnClickListener {
                openCertificateBottomSheet(certificateDetail)
            }
        } else {
            binding.viewCertificate.hide()
            binding.llCertificate.llCertificate.hide()
        }

        // The same installment data feeds two rows: this one for students and the pay-full row
        // below for tutors.
        if (overviewResponse?.overViewCourseModel?.installments?.installmentData != null) {
            val installmentData = overviewResponse.overViewCourseModel?.installments?.installmentData
            binding.installmentsDivider.visibility =
                presenter2.isStudentUser().toVisibility()
            binding.containerEmiInstallmentIntro.containerInstalments.visibility =
                presenter2.isStudentUser().toVisibility()
            if (presenter2.isStudentUser()) {
                binding.containerEmiInstallmentIntro.emblemImage.visibility =
                    installmentData?.icon.isNotNullOrEmpty().toVisibility()
                if (installmentData?.icon.isNotNullOrEmpty()) {
                    ViewHelper.loadImage(
                        binding.containerEmiInstallmentIntro.emblemImage,
                        installmentData?.icon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_payment_installments_icon
                        )
                    )
                }
                binding.containerEmiInstallmentIntro.installmentsTitle.text = installmentData?.heading
                binding.containerEmiInstallmentIntro.installmentsSubtitle.text = installmentData?.text
                binding.containerEmiInstallmentIntro.installmentsArrowImage.visibility =
                    installmentData?.icon.isNotNullOrEmpty().toVisibility()
                if (installmentData?.arrowIcon.isNotNullOrEmpty()) {
                    ViewHelper.loadImage(
                        binding.containerEmiInstallmentIntro.installmentsArrowImage,
                        installmentData?.arrowIcon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_black)
                    )
                }
                binding.containerEmiInstallmentIntro.containerInstalments.setOnClickListener {
                    openInstallmentDataBottomSheet(installmentData, eventData)
                }
            }
        } else {
            binding.installmentsDivider.visibility = View.GONE
            binding.containerEmiInstallmentIntro.containerInstalments.visibility =
                View.GONE

        }

        if (overviewResponse?.overViewCourseModel?.installments?.installmentData != null) {
            val installmentData = overviewResponse.overViewCourseModel?.installments?.installmentData
            binding.payFullDivider.visibility =
                presenter2.isTutorUser().toVisibility()
            binding.containerPayFullContainer.containerInstalments.visibility =
                presenter2.isTutorUser().toVisibility()
            if (presenter2.isTutorUser()) {
                binding.containerPayFullContainer.emblemImage.visibility =
                    installmentData?.icon.isNotNullOrEmpty().toVisibility()
                if (installmentData?.icon.isNotNullOrEmpty()) {
                    ViewHelper.loadImage(
                        binding.containerPayFullContainer.emblemImage,
                        installmentData?.icon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_payment_installments_icon
                        )
                    )
                }
                binding.containerPayFullContainer.installmentsTitle.text =
                    installmentData?.heading
                binding.containerPayFullContainer.installmentsSubtitle.text =
                    installmentData?.text
                binding.containerPayFullContainer.installmentsArrowImage.visibility =
                    installmentData?.icon.isNotNullOrEmpty().toVisibility()
                if (installmentData?.arrowIcon.isNotNullOrEmpty()) {
                    ViewHelper.loadImage(
                        binding.containerPayFullContainer.installmentsArrowImage,
                        installmentData?.arrowIcon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_chevron_right_black
                        )
                    )
                }
                binding.containerPayFullContainer.containerInstalments.setOnClickListener {
                    openPayFullBottomSheet(installmentData)
                }
            }
        } else {
            binding.payFullDivider.visibility = View.GONE
            binding.containerPayFullContainer.containerInstalments.visibility =
                View.GONE
        }

        // The on-web badge is only ever turned on here, never hidden.
        if (overviewResponse?.overViewCourseModel?.details?.isAvailableOnWeb == 1) {
            binding.clOnWeb.visibility = View.VISIBLE
        }
        // Small Thumbnail;
        val thumbnail = overviewResponse?.overViewCourseModel?.details?.thumbnail
        ViewHelper.loadImageWithPlaceholder(binding.ivThumbnail, thumbnail, R.drawable.course_placeholder)
        // With a thumbnail, the overlay foreground is removed. Without one, the course name is
        // drawn over the placeholder.
        if (!TextUtils.isEmpty(overviewResponse?.overViewCourseModel?.details?.thumbnail)) {

            binding.imgViewOverlay.foreground = null
        } else {
            binding.textViewOverlay.text = overviewResponse?.overViewCourseModel?.details?.name
        }

        binding.courseTitle.text = overviewResponse?.overViewCourseModel?.details?.name

        parentPresenter?.setCourseName(overviewResponse?.overViewCourseModel?.details?.name)

        // An empty share URL hides both share entry points. shareUrl is assigned only when
        // non-empty, so an earlier value survives a later response without one.
        if (TextUtils.isEmpty(overviewResponse?.overViewCourseModel?.details?.shareUrl)) {
            binding.btnShare.visibility = View.GONE
            binding.shareButtonLayout.visibility = View.GONE
        } else {
            shareUrl =
                overviewResponse?.overViewCourseModel?.details?.shareUrl
            binding.btnShare.visibility = (View.VISIBLE)
            binding.btnShare.setOnClickListener {
                shareCourse(overviewResponse)
            }
            binding.shareBody.setOnClickListener {
                createSendIntent()
            }
            binding.shareButtonLayout.setOnClickListener {
                shareReferral(overviewResponse)
            }
        }

        if (TextUtils.isEmpty(overviewResponse?.overViewCourseModel?.details?.shareStatus)) {
            binding.tvShareStatus.visibility = View.GONE
        } else {
            binding.tvShareStatus.visibility = View.VISIBLE
            binding.tvShareStatus.text =
                overviewResponse?.overViewCourseModel?.details?.shareStatus
        }

        // Validity has three cases. With no expiry date, the duration is shown. With an expiry
        // date, the parsed date is shown. An installment purchase leaves the row untouched in both
        // cases.
        val courseExpiresAt = overviewResponse?.overViewCourseModel?.details?.courseExpiresAt
        if (courseExpiresAt.isNullOrEmpty() &&
            !overviewResponse?.overViewCourseModel?.installments?.purchasedViaInstallment.asBoolean()
        ) {
            binding.validityLayout.visibility = View.VISIBLE
            binding.tvKey.visibility = View.VISIBLE
            binding.tvValue.visibility = View.VISIBLE
            binding.tvKey.text = getString(R.string.duration)
            binding.tvValue.text =
                overviewResponse?.overViewCourseModel?.details?.duration
        } else if (!overviewResponse?.overViewCourseModel?.installments?.purchasedViaInstallment.asBoolean()) {
            binding.validityLayout.visibility = View.VISIBLE
            binding.tvKey.visibility = View.VISIBLE
            binding.tvValue.visibility = View.VISIBLE
            binding.tvKey.text =
                getString(R.string.expires_at)
            // The expiry date is parsed as an ISO-8601 UTC timestamp with milliseconds and a
            // literal Z, then shown in the display format.
            binding.tvValue.text = DateUtils3.formatDateString(
                overviewResponse?.overViewCourseModel?.details?.courseExpiresAt,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                DateUtils3.DISPLAY_FORMAT
            )
        }

        binding.description.text =
            overviewResponse?.overViewCourseModel?.details?.description
        if (TextUtils.isEmpty(overviewResponse?.overViewCourseModel?.details?.description)) {
            binding.description.visibility = View.GONE
            binding.readMoreLess.visibility = View.GONE
        } else {
            binding.description.visibility = View.VISIBLE
            val trimLength: Int = binding.description.trimLength
            // "Read more" appears only when the text was actually trimmed, i.e. the trimmed length
            // is below the full length.
            if (trimLength < binding.description.originalLength) {
                binding.readMoreLess.visibility = View.VISIBLE
            } else binding.readMoreLess.visibility =
                View.GONE
            // The label follows the view's current collapsed state, so a re-render keeps it in
            // step after toggling.
            if (binding.description.isCollapsed()) {
                binding.readMoreLess.text = getString(R.string.read_more)
            } else binding.readMoreLess.text =
                getString(R.string.read_less)
            binding.readMoreLess.setOnClickListener {
                // While sign-up is required, tapping read more, the footer, like or purchase opens
                // sign-up instead of the normal action.
                if (showSignUp.asBoolean()) {
                    openSignUp()
                } else toggleDescription()
            }
        }

        binding.footerLayout.setOnClickListener {
            if (showSignUp.asBoolean()) {
                openSignUp()
            } else openContentTab()
        }
        if (showSignUp.asBoolean()) {

            binding.pdfVisitTxt.text = getString(R.string.sign_up_to_see_course_contents)
            binding.rightArrow.visibility = View.GONE
        }
        // Tutor users get no action from the thumbnail. For others the tap adds a thumbnail source
        // to the shared event map before opening login or purchase.
        binding.imgThumbnail.setOnClickListener {
            if (!presenter2.isTutorUser()) {
                eventData["screen_name"] = "course"
                eventData["source"] = "thumbnail"
                if (showSignUp.asBoolean()) {
                    openLoginFront(eventData)
                } else openPurchaseDialog(eventData)
            }
        }

        if (overviewResponse?.overViewCourseModel?.resources?.videos != null &&
            overviewResponse.overViewCourseModel?.resources?.files != null &&
            overviewResponse.overViewCourseModel?.resources?.tests != null
        ) {
            // All rows stay visible when every count is zero or every count is positive; otherwise only the empty ones are hidden.
            if ((overviewResponse.overViewCourseModel?.resources?.videos!! == 0 &&
                        overviewResponse.overViewCourseModel?.resources?.files!! == 0 &&
                        overviewResponse.overViewCourseModel?.resources?.tests!! == 0) ||
                (overviewResponse.overViewCourseModel?.resources?.videos!! > 0 &&
                        overviewResponse.overViewCourseModel?.resources?.files!! > 0 &&
                        overviewResponse.overViewCourseModel?.resources?.tests!! > 0)
            ) {
                binding.newlyAdded.visibility = View.VISIBLE
                binding.resourcesLayout.visibility = View.VISIBLE
                binding.recordedCoursesHint.visibility = View.VISIBLE
            } else {
                if (overviewResponse.overViewCourseModel?.resources?.videos == 0) {
                    binding.newlyAdded.visibility = View.GONE
                }
                if (overviewResponse.overViewCourseModel?.resources?.files == 0) {
                    binding.resourcesLayout.visibility = View.GONE
                }
                if (overviewResponse.overViewCourseModel?.resources?.tests == 0) {
                    binding.recordedCoursesHint.visibility = View.GONE
                }
            }
        }

        // A missing count falls back to 1 only to choose the plural form.
        binding.tvNoOfVideos.text =
            requireContext().resources.getQuantityString(
                R.plurals.x_videos_no,
                overviewResponse?.overViewCourseModel?.resources?.videos ?: 1,
                overviewResponse?.overViewCourseModel?.resources?.videos
            )
        binding.tvNoOfFiles.text =
            requireContext().resources.getQuantityString(
                R.plurals.x_files_no,
                overviewResponse?.overViewCourseModel?.resources?.files ?: 1,
                overviewResponse?.overViewCourseModel?.resources?.files
            )
        binding.tvNoOfTests.text =
            requireContext().resources.getQuantityString(
                R.plurals.x_test_no,
                overviewResponse?.overViewCourseModel?.resources?.tests ?: 1,
                overviewResponse?.overViewCourseModel?.resources?.tests
            )


        // Setup Video View Restriction Info and Nudge to purchase;
        val videoRestrictionModel = overviewResponse?.overViewCourseModel?.videoRestrictionModel
        val samplingData = overviewResponse?.overViewCourseModel?.samplingData

        // The info icon shows when restriction texts exist and web video is allowed or restricted.
        // It also shows when sampling is enabled with a hint flag and non-empty hint text.
        val shouldShowInfoIcon = ((videoRestrictionModel?.isWebVideoAllowed.asBoolean() ||
                videoRestrictionModel?.isVideoRestricted.asBoolean()) &&
                videoRestrictionModel?.restrictionTexts.isNullOrEmpty().not()) ||
                (samplingData?.isEnabled.asBoolean() && samplingData?.showHint.asBoolean() && !samplingData?.hintText.isNullOrEmpty())

        binding.mobileAccessInfo.visibility = shouldShowInfoIcon.toVisibility()
        binding.mobileAccessInfo.setOnClickListener {
            if (shouldShowInfoIcon) {
                // Restriction info has priority. The sampling sheet opens only when the
                // restriction condition fails.
                if ((videoRestrictionModel?.isWebVideoAllowed.asBoolean() || videoRestrictionModel?.isVideoRestricted.asBoolean()) &&
                    videoRestrictionModel?.restrictionTexts.isNullOrEmpty().not()
                ) openMobileRestrictionBottomSheet(videoRestrictionModel)
                else openSamplingBottomSheet(samplingData)
            }
        }

        // Setup Video Disclaimer Info
        val videoDisclaimerModel = overviewResponse?.overViewCourseModel?.videoDisclaimerModel
        // The disclaimer icon is shown only to student users, and only when a disclaimer model
        // exists.
        val shouldShowDisclaimer =
            videoDisclaimerModel != null && presenter2.isStudentUser()
        binding.whitelistInfoIcon.visibility = shouldShowDisclaimer.toVisibility()
        binding.whitelistInfoIcon.setOnClickListener {
            openDisclaimerBottomSheet(shouldShowDisclaimer, videoDisclaimerModel)
        }

        if (overviewResponse?.overViewCourseModel?.createdBy == null) {
            binding.creatorLayout.visibility = View.GONE
            binding.informationLayout.visibility = View.GONE
        } else {
            binding.creatorLayout.visibility = View.VISIBLE
            binding.informationLayout.visibility = View.VISIBLE
            binding.tvCreatedBy.text =
                overviewResponse.overViewCourseModel?.createdBy?.name
            binding.tvInstitute.text =
                overviewResponse.overViewCourseModel?.createdBy?.institute
            binding.tvPhoneNumber.text =
                overviewResponse.overViewCourseModel?.createdBy?.phoneNumber
            binding.tvPhoneNumber.setOnClickListener {
                openDialer(overviewResponse.overViewCourseModel?.createdBy?.phoneNumber)
            }
            // The permissions button appears only when at least one shared permission exists.
            // canEditPermissions equal to 1 labels it "edit"; any other value labels it "view".
            if (overviewResponse.overViewCourseModel?.createdBy?.sharedPermissions != null &&
                overviewResponse.overViewCourseModel!!.createdBy!!.sharedPermissions!!.size >= 1
            ) {
                binding.btnEditOverviewPermissions.visibility = View.VISIBLE
                overviewResponse.overViewCourseModel?.metadata?.let {
                    if (it.canEditPermissions == 1) {
                        binding.btnEditOverviewPermissions.text =
                            getString(R.string.edit_permissions)
                    } else binding.btnEditOverviewPermissions.text =
                        getString(R.string.view_permissions)
                }
                binding.btnEditOverviewPermissions.setOnClickListener {
                    openResellPermissions(overviewResponse)
                }
            } else {
                binding.btnEditOverviewPermissions.visibility = View.GONE
            }
        }


        // Three price layouts are possible. Resale pricing is used when the course is not marked
        // NO for preview and both resalePricing and isPriceDetails are present; otherwise the
        // regular layout is used. With no price details, both layouts are hidden.
        if (overviewResponse?.overViewCourseModel?.priceDetails != null) {
            if (overviewResponse.overViewCourseModel?.priceDetails?.isPreview != AppConstants.YesNo.NO.value) {
                if (overviewResponse.overViewCourseModel?.priceDetails?.resalePricing != null &&
                    overviewResponse.overViewCourseModel?.priceDetails?.isPriceDetails != null
                ) {
                    binding.resellPriceLayout.visibility = View.VISIBLE
                    binding.reSellLayout.visibility = View.GONE

                    // An isPriceEditable value of 1 labels the figure as the minimum selling
                    // price. Any other value labels it as the price students pay.
                    if (overviewResponse.overViewCourseModel?.metadata?.isPriceEditable == 1)
                        binding.tvResellPriceLabel.text =
                            getString(R.string.min_course_price_you_can_sell)
                    else binding.tvResellPriceLabel.text =
                        getString(R.string.course_price_for_your_students)

                    binding.tvResellMinPrice.text =
                        DurationFormatter.getInstance().format(
                            overviewResponse.overViewCourseModel?.priceDetails?.resalePricing?.resellerMinimumPrice.toString()
                        )
                    // "%s%%" appends a literal percent sign, e.g. a share of 30 is shown as "30%".
                    binding.tvResellerShare.text =
                        String.format(
                            "%s%%",
                            overviewResponse.overViewCourseModel?.priceDetails?.resalePricing?.resellerShare
                        )
                    if (!TextUtils.isEmpty(overviewResponse.overViewCourseModel?.priceDetails?.resalePricing?.description)) {
                        binding.resellDescriptionLayout.visibility =
                            View.VISIBLE
                        binding.tvResellDescription.text =
                            overviewResponse.overViewCourseModel?.priceDetails?.resalePricing?.description
                    } else binding.resellDescriptionLayout.visibility =
                        View.GONE

                    val tncUrl = overviewResponse.overViewCourseModel?.priceDetails?.tncUrl
                    if (!TextUtils.isEmpty(tncUrl)) {
                        try {
                            val text = getText(R.string.t_c_generic_text)
                            // getText returns a SpannedString only when the string resource
                            // carries markup. A plain resource comes back as a String, so this
                            // cast throws, the catch logs it, and the checkbox is left without its
                            // text and link.
                            val ss1 = text as SpannedString
                            val sb = SpannableStringBuilder(ss1)
                            val annotations =
                                ss1.getSpans(0, ss1.length, Annotation::class.java)
                            if (!annotations.isNullOrEmpty()) {
                                for (annotation in annotations) {
                                    // Only Annotation spans whose key is "click" become links. The
                                    // clickable range is copied from the annotation's start and
                                    // end in the resource text.
                                    if (annotation.key == "click") {
                                        sb.setSpan(object : ClickableSpan() {
                                            override fun onClick(widget: View) {
                                                Utilities.openUrl(
                                                    requireContext(),
                                                    overviewResponse.overViewCourseModel?.priceDetails?.tncUrl
                                                )
                                            }

                                            override fun updateDrawState(paint: TextPaint) {
                                                super.updateDrawState(paint)
                                                paint.isUnderlineText = true
                                                paint.color = ContextCompat.getColor(
                                                    requireContext(),
                                                    R.color.link
                                                )
                                            }
                                        }, ss1.getSpanStart(annotation), ss1.getSpanEnd(annotation), 33)
                                    }
                                }
                            }
                            // The terms checkbox starts checked each time the resale layout is
                            // bound.
                            binding.tncCheckbox.isChecked = true
                            binding.tncCheckbox.text = sb
                            binding.tncCheckbox.movementMethod =
                                LinkMovementMethod.getInstance()
                            // A transparent highlight stops the tapped link from flashing a
                            // background color.
                            binding.tncCheckbox.setHighlightColor(
                                Color.TRANSPARENT
                            )
                        } catch (e: Exception) {
                            Utilities.logException(e)
                        }
                    }


                    if (overviewResponse.overViewCourseModel?.priceDetails?.isPriceDetails == AppConstants.YesNo.YES.value) {
                        binding.resellPriceLayoutTwo.visibility = View.VISIBLE

                        val coursePrice =
                            overviewResponse.overViewCourseModel?.priceDetails?.coursePrice
                        val discount =
                            overviewResponse.overViewCourseModel?.priceDetails?.discount
                        // Both price and discount must be present; otherwise the second resale
                        // price row is hidden. A discount of zero or less hides only the "flat"
                        // label.
                        if (coursePrice != null && discount != null) {
                            binding.tvResellCoursePrice.text =
                                DurationFormatter.getInstance()
                                    .format(coursePrice.toString())
                            if (discount > 0F) {
                                binding.tvResellDiscount.text =
                                    DurationFormatter.getInstance()
                                        .format(discount.toString())
                            } else binding.flat.visibility =
                                View.GONE
                        } else {
                            binding.resellPriceLayoutTwo.visibility = View.GONE
                        }
                    } else binding.resellPriceLayoutTwo.visibility = View.GONE
                } else {
                    binding.reSellLayout.visibility = View.VISIBLE
                    binding.resellPriceLayout.visibility = View.GONE
                    val coursePrice = overviewResponse.overViewCourseModel?.priceDetails?.coursePrice
                    val discount = overviewResponse.overViewCourseModel?.priceDetails?.discount
                    val handlingCharges = overviewResponse.overViewCourseModel?.priceDetails?.handlingCharges
                    binding.tvCoursePrice.text =
                        DurationFormatter.getInstance().format(coursePrice.toString())
                    if (discount != null && discount > 0F) {
                        binding.tvDiscount.text = String.format(
                            "-%s",
                            DurationFormatter.getInstance().format(discount.toString())
                        )
                    } else {
                        binding.discountLayout.visibility = View.GONE
                    }
                    binding.tvHandlingCharges.text =
                        DurationFormatter.getInstance().format(handlingCharges.toString())
                    // Students see totalPayableAmount and others see totalAmount. Both are divided
                    // by 100 and shown with two decimals, e.g. 49950 becomes 499.5 and is then
                    // formatted to two places.
                    if (presenter2.isStudentUser()) {
                        overviewResponse.overViewCourseModel?.priceDetails?.let { priceDetails ->
                            val totalPayableAmount = priceDetails.totalPayableAmount
                            binding.tvTotalAmount.text = String.format(
                                "%s",
                                DurationFormatter.getInstance()
                                    .formatWithPrecision((totalPayableAmount / 100F).toString(), 2)
                            )
                        }
                    } else {
                        overviewResponse.overViewCourseModel?.priceDetails?.let { priceDetails ->
                            val totalAmount = priceDetails.totalAmount
                            // A totalAmount of -1 hides the total row instead of showing a
                            // negative amount.
                            if (totalAmount == -1L) {
                                binding.totalAmountLayout.visibility = View.GONE
                            } else {
                                binding.tvTotalAmount.text = String.format(
                                    "%s",
                                    DurationFormatter.getInstance()
                                        .formatWithPrecision((totalAmount / 100F).toString(), 2)
                                )
                            }
                        }
                    }
                    if (TextUtils.isEmpty(overviewResponse.overViewCourseModel?.details?.tncUrl)) {
                        binding.tvTnc.visibility = View.GONE
                    } else {
                        binding.tvTnc.visibility = View.VISIBLE
                        try {
                            val text = getText(R.string.video_store_t_c)
                            // The cast only succeeds for a resource with markup. Otherwise the
                            // ClassCastException is logged, and tvTnc stays visible but keeps its
                            // previous text.
                            val ss1 = text as SpannedString
                            val sb = SpannableStringBuilder(ss1)
                            val annotations =
                                ss1.getSpans(0, ss1.length, Annotation::class.java)
                            if (!annotations.isNullOrEmpty()) {
                                for (annotation in annotations) {
                                    if (annotation.key == "click") {
                                        sb.setSpan(object : ClickableSpan() {
                                            override fun onClick(widget: View) {
                                                Utilities.openUrl(
                                                    requireContext(),
                                                    overviewResponse.overViewCourseModel?.details?.tncUrl
                                                )
                                            }

                                            override fun updateDrawState(paint: TextPaint) {
                                                super.updateDrawState(paint)
                                                paint.isUnderlineText = true
                                                paint.color = ContextCompat.getColor(
                                                    requireContext(),
                                                    R.color.link
                                                )
                                            }
                                        }, ss1.getSpanStart(annotation), ss1.getSpanEnd(annotation), 33)
                                    }
                                }
                            }
                            binding.tvTnc.text = sb
                            binding.tvTnc.movementMethod = LinkMovementMethod.getInstance()
                            binding.tvTnc.setHighlightColor(Color.TRANSPARENT)
                        } catch (e: Exception) {
                            Utilities.logException(e)
                        }
                    }
                    // A price breakup takes precedence over resale pricing for the breakup link.
                    // When neither is present, the link is hidden.
                    if (overviewResponse.overViewCourseModel?.priceDetails?.priceBreakup != null) {
                        binding.tvPricingBreakup.visibility = View.VISIBLE
                        binding.tvPricingBreakup.text = getString(R.string.pricing_breakup)
                        bindPriceBreakup(overviewResponse.overViewCourseModel?.priceDetails?.priceBreakup!!)
                        binding.tvPricingBreakup.setOnClickListener {
                            bottomSheetDialog?.show()
                        }
                    } else if (overviewResponse.overViewCourseModel?.priceDetails?.resalePricing != null) {
                        binding.tvPricingBreakup.visibility = View.VISIBLE
                        binding.tvPricingBreakup.text = getString(R.string.resale_pricing)
                        bindResalePricing(overviewResponse.overViewCourseModel?.priceDetails?.resalePricing!!)
                        binding.tvPricingBreakup.setOnClickListener {
                            bottomSheetDialog2?.show()
                        }
                    } else {
                        binding.tvPricingBreakup.visibility = View.GONE
                    }
                }
            } else {
                // This non-preview path differs from the regular layout above in two ways. It
                // toggles handlingChargesLayout on a positive charge, and it opens the breakup
                // through openPriceBreakup rather than the prebuilt sheet.
                binding.reSellLayout.visibility = View.VISIBLE
                binding.resellPriceLayout.visibility = View.GONE
                val coursePrice = overviewResponse.overViewCourseModel?.priceDetails?.coursePrice
                val discount = overviewResponse.overViewCourseModel?.priceDetails?.discount
                val handlingCharges = overviewResponse.overViewCourseModel?.priceDetails?.handlingCharges
                binding.tvCoursePrice.text =
                    DurationFormatter.getInstance().format(coursePrice.toString())
                if (discount != null && discount > 0F) {
                    binding.tvDiscount.text = String.format(
                        "-%s",
                        DurationFormatter.getInstance().format(discount.toString())
                    )
                } else {
                    binding.discountLayout.visibility = View.GONE
                }
                if (handlingCharges != null && handlingCharges > 0F) {
                    binding.handlingChargesLayout.visibility = View.VISIBLE
                } else {
                    binding.handlingChargesLayout.visibility = View.GONE
                }
                binding.tvHandlingCharges.text =
                    DurationFormatter.getInstance().format(handlingCharges.toString())
                if (presenter2.isStudentUser()) {
                    overviewResponse.overViewCourseModel?.priceDetails?.let { priceDetails ->
                        val totalPayableAmount = priceDetails.totalPayableAmount
                        binding.tvTotalAmount.text = String.format(
                            "%s",
                            DurationFormatter.getInstance()
                                .formatWithPrecision((totalPayableAmount / 100F).toString(), 2)
                        )
                    }
                } else {
                    overviewResponse.overViewCourseModel?.priceDetails?.let { priceDetails ->
                        val totalAmount = priceDetails.totalAmount
                        // A totalAmount of -1 hides the total row, as in the branch above.
                        if (totalAmount == -1L) {
                            binding.totalAmountLayout.visibility = View.GONE
                        } else {
                            binding.tvTotalAmount.text = String.format(
                                "%s",
                                DurationFormatter.getInstance()
                                    .formatWithPrecision((totalAmount / 100F).toString(), 2)
                            )
                        }
                    }
                }
                if (TextUtils.isEmpty(overviewResponse.overViewCourseModel?.details?.tncUrl)) {
                    binding.tvTnc.visibility = View.GONE
                } else {
                    binding.tvTnc.visibility = View.VISIBLE
                    try {
                        val text = getText(R.string.video_store_t_c)
                        // Same rule as above: a resource without markup makes this cast throw, and
                        // the catch leaves tvTnc's text unset.
                        val ss1 = text as SpannedString
                        val sb = SpannableStringBuilder(ss1)
                        val annotations =
                            ss1.getSpans(0, ss1.length, Annotation::class.java)
                        if (!annotations.isNullOrEmpty()) {
                            for (annotation in annotations) {
                                if (annotation.key == "click") {
                                    sb.setSpan(object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            Utilities.openUrl(
                                                requireContext(),
                                                overviewResponse.overViewCourseModel?.details?.tncUrl
                                            )
                                        }

                                        override fun updateDrawState(paint: TextPaint) {
                                            super.updateDrawState(paint)
                                            paint.isUnderlineText = true
                                            paint.color = ContextCompat.getColor(
                                                requireContext(),
                                                R.color.link
                                            )
                                        }
                                    }, ss1.getSpanStart(annotation), ss1.getSpanEnd(annotation), 33)
                                }
                            }
                        }
                        binding.tvTnc.text = sb
                        binding.tvTnc.movementMethod = LinkMovementMethod.getInstance()
                        binding.tvTnc.setHighlightColor(Color.TRANSPARENT)
                    } catch (e: Exception) {
                        Utilities.logException(e)
                    }
                }
                if (overviewResponse.overViewCourseModel?.priceDetails?.priceBreakup != null) {
                    binding.tvPricingBreakup.visibility = View.VISIBLE
                    binding.tvPricingBreakup.text = getString(R.string.pricing_breakup)
                    bindPriceBreakup(overviewResponse.overViewCourseModel?.priceDetails?.priceBreakup!!)
                    binding.tvPricingBreakup.setOnClickListener {
                        openPriceBreakup(overviewResponse)
                    }
                } else if (overviewResponse.overViewCourseModel?.priceDetails?.resalePricing != null) {
                    binding.tvPricingBreakup.visibility = View.VISIBLE
                    binding.tvPricingBreakup.text = getString(R.string.resale_pricing)
                    bindResalePricing(overviewResponse.overViewCourseModel?.priceDetails?.resalePricing!!)
                    binding.tvPricingBreakup.setOnClickListener {
                        bottomSheetDialog2?.show()
                    }
                } else {
                    binding.tvPricingBreakup.visibility = View.GONE
                }
            }
        } else {
            binding.reSellLayout.visibility = View.GONE
            binding.resellPriceLayout.visibility = View.GONE
        }
        // Reset to -1 so a promoted choice from an earlier response is not kept. If several
        // entries are promoted, the loop leaves the last one both selected and stored.
        selectedValidityId = -1
        overviewResponse?.overViewCourseModel?.multipleValidity?.let { multipleValidity ->
            binding.rvValidity.visibility = View.GONE
            multipleValidityListAdapter.setValidityList(multipleValidity)
            multipleValidity.forEachIndexed { i, it ->
                if (it.isPromoted.asBoolean()) {
                    selectedValidityId = it.id
                    multipleValidityListAdapter.setSelectedPosition(i)
                }
            }
        }
        // Without a payment summary the coupon list is rebuilt from an empty adapter on every
        // render. Sign-up restrictions are applied before setupCoupons runs.
        if (overviewResponse?.overViewCourseModel?.paymentSummary == null) {
            binding.paymentSuccessLayout.visibility =
                View.GONE

            binding.rvCouponList.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val couponList = ArrayList<CouponPriceDetail>()
            couponAdapter = CouponAdapter(couponList)
            binding.rvCouponList.adapter = couponAdapter
            if (showSignUp.asBoolean()) {
                applySignUpRestrictions()
            }
            setupCoupons()
        } else {
            binding.paymentSuccessLayout.visibility =
                View.VISIBLE
            binding.priceAmount.text =
                DurationFormatter.getInstance().format(
                    overviewResponse.overViewCourseModel?.paymentSummary?.amount
                )
            val receiptDate = overviewResponse.overViewCourseModel?.paymentSummary?.receiptDate
            if (!TextUtils.isEmpty(receiptDate)) {
                binding.priceDate.text = DateUtils3.formatDateString(
                    receiptDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    DateUtils3.DISPLAY_FORMAT
                )
            }
            binding.viewReceipt.setOnClickListener {
                showReceipt(overviewResponse)
            }
        }
        // Paying by installments with a summary hides every price and resale layout, even if they
        // were shown above. The payment success layout replaces them.
        if (overviewResponse?.overViewCourseModel?.installments?.purchasedViaInstallment.asBoolean()
        ) {
            if (overviewResponse?.overViewCourseModel?.installments?.paidInstallmentSummary != null) {
                binding.priceLayout.visibility = View.GONE
                binding.reSellLayout.visibility = View.GONE
                binding.resellPriceLayout.visibility = View.GONE
                binding.paymentSuccessLayout.visibility =
                    View.VISIBLE
                binding.paymentAfterInstallmentLayout.container.visibility =
                    View.VISIBLE

                // At most three upcoming installments are shown; entries past index 2 are ignored.
                // Each row is hidden when the list is too short for it, e.g. a list of 2 hides
                // only the third row.
                overviewResponse.overViewCourseModel?.installments?.paidInstallmentSummary?.info?.let {
                    if (it.size >= 1) {
                        binding.paymentAfterInstallmentLayout.upcomingInstallment.visibility =
                            View.VISIBLE
                        binding.paymentAfterInstallmentLayout.firstInstallmentDate.text =
                            it[0].key
                        binding.paymentAfterInstallmentLayout.firstInstallmentPrice.text =
                            it[0].value?.text
                        // When the entry carries no color, the given hex color is used.
                        ViewHelper.setTextColor(
                            binding.paymentAfterInstallmentLayout.firstInstallmentPrice,
                            it[0].value?.color,
                            "#009AE0"
                        )
                    } else {
                        binding.paymentAfterInstallmentLayout.upcomingInstallment.visibility =
                            View.GONE
                    }

                    if (it.size >= 2) {
                        binding.paymentAfterInstallmentLayout.upcomingInstallmentSecond.visibility =
                            View.VISIBLE
                        binding.paymentAfterInstallmentLayout.secondInstallmentDate.text =
                            it[1].key
                        binding.paymentAfterInstallmentLayout.secondInstallmentPrice.text =
                            it[1].value?.text
                        ViewHelper.setTextColor(
                            binding.paymentAfterInstallmentLayout.secondInstallmentPrice,
                            it[1].value?.color,
                            "#009AE0"
                        )
                    } else {
                        binding.paymentAfterInstallmentLayout.upcomingInstallmentSecond.visibility =
                            View.GONE
                    }

                    if (it.size >= 3) {
                        binding.paymentAfterInstallmentLayout.upcomingInstallmentThird.visibility =
                            View.VISIBLE
                        binding.paymentAfterInstallmentLayout.thirdInstallmentDate.text =
                            it[2].key
                        binding.paymentAfterInstallmentLayout.thirdInstallmentPrice.text =
                            it[2].value?.text
                        ViewHelper.setTextColor(
                            binding.paymentAfterInstallmentLayout.thirdInstallmentPrice,
                            it[2].value?.color,
                            "#009AE0"
                        )
                    } else {
                        binding.paymentAfterInstallmentLayout.upcomingInstallmentThird.visibility =
                            View.GONE
                    }
                }
                // The pending-payment button shows only when its label text is non-empty.
                if (overviewResponse.overViewCourseModel?.installments?.paidInstallmentSummary?.buttonModel?.text.isNotNullOrEmpty()) {
                    binding.paymentAfterInstallmentLayout.pendingPaymentButton.visibility =
                        View.VISIBLE
                    binding.paymentAfterInstallmentLayout.pendingPaymentText.text =
                        overviewResponse.overViewCourseModel?.installments?.paidInstallmentSummary?.buttonModel?.text
                    binding.paymentAfterInstallmentLayout.pendingPaymentButton.setOnClickListener {
                        openPendingInstallmentPayment(overviewResponse)
                    }
                } else binding.paymentAfterInstallmentLayout.pendingPaymentButton.visibility =
                    View.GONE
            }
        }

        if (TextUtils.isEmpty(overviewResponse?.overViewCourseModel?.alert)) {
            binding.ivAlert.visibility = View.GONE
        } else {
            binding.ivAlert.visibility = View.VISIBLE
            binding.tvAlert.text = overviewResponse?.overViewCourseModel?.alert
        }

        // Opening the chat passes the sign-up requirement along, so the chat screen can apply the
        // same gate.
        if (overviewResponse?.overViewCourseModel?.chatUser == null) binding.chatLayout.visibility =
            View.GONE else {
            binding.chatLayout.visibility = View.VISIBLE
            val chatUser = overviewResponse.overViewCourseModel?.chatUser
            binding.chatLayout.setOnClickListener {
                openChatDetail(chatUser, showSignUp.asBoolean())
            }
        }
        // With more than three free items only the first three are listed, e.g. 5 items show
        // indices 0, 1 and 2. An empty list leaves the content section as it was.
        overviewResponse?.overViewCourseModel?.freeContent?.let { classContents ->

            if (classContents.size > 0) {
                val data: ArrayList<Any> = arrayListOf()
                // True whenever the list was cut to three. Tutors pass it on to the content tab;
                // students get the purchase dialog instead.
                val isViewAllClicked = classContents.size > 3
                if (isViewAllClicked) {
                    for (i in 0..2) {
                        data.add(classContents[i])
                    }
                } else data.addAll(classContents)
                contentAdapter =
                    ContentAdapter(
                        data,
                        this,
                        overviewResponse.overViewCourseModel?.metadata?.isPurchased == AppConstants.YesNo.YES.value,
                        presenter2.isTutorUser(),
                        overviewResponse.overViewCourseModel?.metadata?.id ?: 0
                    )
                contentAdapter?.setOfflineManager(offlineManager)
                binding.rvClassContent.layoutManager =
                    LinearLayoutManager(requireContext())
                binding.rvClassContent.adapter = contentAdapter
                binding.containerContentViewAll.visibility = View.VISIBLE
                binding.containerContentViewAll.setOnClickListener {
                    if (!presenter2.isTutorUser()) {
                        eventData["screen_name"] = "course"
                        eventData["source"] =
                            "view_all_classroom_content"
                        openPurchaseDialog(eventData, "new_course_content_click")
                    } else {
                        openContentTab(isViewAllClicked)
                    }

                }
            }
        }
        // For tutors the button follows a fixed priority. First comes setting a selling price
        // while isResellerUpdated is 0, then publishing while isPublished is 0, then adding a
        // preview course. Only when none apply is the reseller layout shown instead of the button.
        if (presenter2.isTutorUser()) {
            binding.purchaseButtonText.text = getString(R.string.student_pay)
            if (overviewResponse?.overViewCourseModel?.metadata?.isResellerUpdated == 0) {
                binding.buttonPurchaseOverview.visibility = View.VISIBLE
                binding.resellerLayout.visibility = View.GONE

                binding.purchaseButton.text = getString(R.string.set_selling_price)
                binding.purchaseButton.setOnClickListener {
                    openSetPriceSheet()
                }
            } else if (overviewResponse?.overViewCourseModel?.metadata?.isPublished == 0) {
                binding.buttonPurchaseOverview.visibility = View.VISIBLE
                binding.resellerLayout.visibility = View.GONE

                binding.purchaseButton.text = getString(R.string.publish_course)
                binding.purchaseButton.setOnClickListener {
                    // A new confirmation sheet is built on every tap, and the field keeps only the
                    // latest one.
                    confirmationDialog = PublishCourseConfirmationSheet(
                        this@OnlineOverviewFragment,
                        overviewResponse
                    )
                    confirmationDialog?.show()
                }
            } else if (overviewResponse?.overViewCourseModel?.priceDetails?.isPreview == AppConstants.YesNo.YES.value) {
                binding.buttonPurchaseOverview.visibility = View.VISIBLE
                binding.resellerLayout.visibility = View.GONE

                binding.purchaseButton.text = getString(R.string.add_to_my_course)
                binding.purchaseButton.setOnClickListener {
                    openPaymentGateway(0, "course_clicked")
                }
            } else {
                binding.buttonPurchaseOverview.visibility = View.GONE
                binding.resellerLayout.visibility = View.VISIBLE
            }
            binding.purchaseLayout.visibility = View.GONE
            binding.manageTeams.setOnClickListener {
                openTeamFragment(overviewResponse)
            }
        } else {
            binding.purchaseButtonText.text = getString(R.string.you_pay)
            binding.resellerLayout.visibility = View.GONE
            binding.purchaseLayout.visibility = View.VISIBLE
            binding.statsLayout.setOnClickListener {
                openCoursePerformance(overviewResponse)
            }
            overviewResponse?.overViewCourseModel?.metadata?.let { metadata ->
                if (metadata.isLiked != -1) {
                    if (metadata.isLiked == 1) {
                        binding.tvLike.text = getString(R.string.unlike_course)
                        binding.tvLike.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorSecondaryText
                            )
                        )
                        binding.llLike.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r5)
                    } else {
                        binding.tvLike.text = getString(R.string.like_course)
                        binding.tvLike.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.green_wp
                            )
                        )
                        binding.llLike.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_green_r5)
                    }
                    binding.llLike.setOnClickListener {
                        if (showSignUp.asBoolean()) {
                            openSignUp()
                        } else likeCourse(metadata, overviewResponse)
                    }
                }
            }
            // The installment path is taken only when the course is not a preview and isFlagOff
            // reports false for purchasedViaInstallment. Everything else falls through to the
            // payable-amount path.
            if (!overviewResponse?.overViewCourseModel?.priceDetails?.isPreview.asBoolean() &&
                !overviewResponse?.overViewCourseModel?.installments?.purchasedViaInstallment.isFlagOff()
            ) {
                if (overviewResponse?.overViewCourseModel?.installments?.purchasedViaInstallment.asBoolean() &&
                    overviewResponse?.overViewCourseModel?.installments?.installmentPaymentData != null
                ) {
                    binding.buttonPurchaseOverview.visibility = View.VISIBLE
                    binding.purchaseButton.text =
                        overviewResponse.overViewCourseModel?.installments?.installmentPaymentData?.purchaseText
                    overviewResponse.overViewCourseModel?.installments?.installmentPaymentData?.purchaseAmount?.let { amount ->
                        parentPresenter?.setPayableAmount(amount)
                    }

                    binding.purchaseButton.setOnClickListener {
                        if (showSignUp.asBoolean()) {
                            openSignUp()
                        } else openPaymentGateway(0)
                    }
                } else {
                    binding.buttonPurchaseOverview.visibility = View.GONE
                }
            } else {
                overviewResponse?.overViewCourseModel?.priceDetails?.let { priceDetails ->
                    val totalPayableAmount = priceDetails.totalPayableAmount
                    // The purchase button is made visible only for a positive amount. For zero,
                    // its visibility is left as a previous render or the layout set it.
                    if (totalPayableAmount > 0L) {
                        binding.buttonPurchaseOverview.visibility = View.VISIBLE
                        parentPresenter?.setPayableAmount(totalPayableAmount)
                        // A missing flag counts as 0, so the parent is told no recommended course
                        // is available.
                        val recommendedCourseAvailable =
                            overviewResponse.overViewCourseModel?.metadata?.isRecommendedCourseAvailable ?: 0
                        parentPresenter?.setRecommendedCourseAvailable(
                            recommendedCourseAvailable == AppConstants.YesNo.YES.value
                        )
                        overviewResponse.overViewCourseModel?.endSessionCard?.let {
                            initInstallmentWebinarView(it, showSignUp)
                        }

                        binding.purchaseButton.setOnClickListener {
                            if (showSignUp.asBoolean()) {
                                openSignUp()
                            } else openPaymentGateway(0, "course_cta")
                        }
                    }
                }
            }
        }

        overviewResponse?.overViewCourseModel?.installments?.stateOfPurchase?.let { state ->
            parentPresenter?.setStateOfPurchase(state)
        }
        val bundles = overviewResponse?.overViewCourseModel?.metadata?.bundleData?.bundles
        // Bundles are hidden when null or empty. A non-null list, even an empty one, still gets
        // its adapter.
        binding.bundleLayout.container.visibility = bundles?.isNotEmpty().toVisibilityOrGone()
        if (bundles != null) {
            binding.bundleLayout.rvOtherBundles.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = BundleAdapter(bundles)
            }
        }
    }

}
