package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import bx.CompositeDisposable
import co.valmera.app.R
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.CysaNixModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.support.CardTypes
import app.support.DateUtils
import app.support.ErrorLogger
import app.support.ViewUtils
import javax.inject.Inject
import kc.CouponAdapter
import kc.OverviewView
import app.cysanix.CouponListAdapter
import app.cysanix.PriceListAdapter
import o7.AnalyticsTracker
import q3.ContextResourceUtils
import x7.OnlineOverviewBinding
import java.util.Calendar
import java.util.HashMap

class OnlineOverviewFragment : BaseFragment(), OverviewView, ContentAdapter.ContentAdapterListener,
    OverviewSectionAdapter.SectionListener, OverviewItemAdapter.ItemListener,
    OverviewAdapter.OverviewAdapterListener, CouponListAdapter.CouponListener,
    PriceListAdapter.PriceListener, OverviewDetailAdapter.DetailListener {

   private var courseId: Int = -1
    private var courseName: String? = null
    private var overviewModel: GetOverviewModel.OverViewModel? = null

    private lateinit var binding: OnlineOverviewBinding

    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>

    lateinit var disposables: CompositeDisposable

    private var contentAdapter: ContentAdapter? = null
    private var couponAdapter: CouponAdapter? = null
    private var overviewAdapter: OverviewAdapter? = null
    private var offlineManager: OfflineManager? = null

    private var selectedId: Int? = null
    private var selectedContent: ContentBaseModel? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var bottomSheetView: View? = null
    private var isFirstLoad: Boolean = true

    companion object {

        fun newInstance(courseId: Int, showFromChat: Boolean, courseName: String?): OnlineOverviewFragment {
            // Values travel in the arguments Bundle so they are restored when the fragment is
            // recreated.
            val args = Bundle()
            args.putInt("PARAM_COURSE_ID", courseId)
            args.putString("PARAM_COURSE_NAME", courseName)
            val fragment = OnlineOverviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    fun bindLiveCard(liveCard: BatchDetailsModel.LiveCard?) {
        if (liveCard != null) {
            binding.layoutGoLive.cardContainer.visibility = View.VISIBLE

            // Look up the card's views
            val ivThumbnail = binding.layoutGoLive.cardContainer.findViewById<ImageView>(R.id.iv_thumbnail_live)
            val tvLiveText = binding.layoutGoLive.cardContainer.findViewById<TextView>(R.id.tv_text_live)
            val tvGoLive = binding.layoutGoLive.cardContainer.findViewById<TextView>(R.id.tv_go_live)
            val tvScheduleLive = binding.layoutGoLive.cardContainer.findViewById<TextView>(R.id.tv_schedule_live)

            // Set text
            tvLiveText.setText(liveCard?.text)

            // Load thumbnail
            if (!TextUtils.isEmpty(liveCard?.imageUrl)) {
                ivThumbnail.visibility = View.VISIBLE
                ViewUtils.loadImage(
                    ivThumbnail,
                    liveCard?.imageUrl,
                    ContextResourceUtils.getDrawable(requireContext(), R.drawable.ic_go_live)
                )
            } else {
                ivThumbnail.visibility = View.GONE
            }

            // Handle "Go Live" button
            if (liveCard?.cta1 != null) {
                // With a non-null cta1 but empty text, visibility is left as it was, while the
                // click listener is still attached.
                if (!TextUtils.isEmpty(liveCard?.cta1?.text)) {
                    tvGoLive.visibility = View.VISIBLE
                    tvGoLive.setText(liveCard?.cta1?.text)
                }
                // cta1 routes to the join handler, while cta2 below routes to handleLiveCardClick.
                tvGoLive.setOnClickListener { view -> onJoinLiveClick(liveCard, view) }
            } else {
                tvGoLive.visibility = View.GONE
            }

            // Handle "Schedule Live" button
            if (liveCard?.cta2 != null) {
                // The same applies to cta2: empty text leaves visibility untouched but still
                // attaches the listener.
                if (!TextUtils.isEmpty(liveCard?.cta2?.text)) {
                    tvScheduleLive.visibility = View.VISIBLE
                    tvScheduleLive.setText(liveCard?.cta2?.text)
                }
               tvScheduleLive.setOnClickListener { view -> handleLiveCardClick(liveCard, view) }
            } else {
                tvScheduleLive.visibility = View.GONE
            }
        } else {
            binding.layoutGoLive.cardContainer.visibility = View.GONE
        }
    }

    fun bindBatchCard(liveCard: BatchDetailsModel.LiveCard?) {
        if (liveCard != null) {
            binding.layoutLiveCard.cardContainer.visibility = View.VISIBLE

            // Look up the card's views
            val ivThumbnail = binding.layoutLiveCard.cardContainer.findViewById<ImageView>(R.id.iv_thumbnail)
            val tvLiveText = binding.layoutLiveCard.cardContainer.findViewById<TextView>(R.id.tv_live_text)
            val tvGoLive = binding.layoutLiveCard.cardContainer.findViewById<TextView>(R.id.tv_go_live)
            val tvBottomText = binding.layoutLiveCard.cardContainer.findViewById<TextView>(R.id.tv_bottom_text)
            val ivBottomText = binding.layoutLiveCard.cardContainer.findViewById<ImageView>(R.id.iv_bottom_text)
            val tvText2 = binding.layoutLiveCard.cardContainer.findViewById<TextView>(R.id.tv_center)
            val tvEmblemLabel = binding.layoutLiveCard.cardContainer.findViewById<TextView>(R.id.tv_label)
            val layoutEmblemLabel = binding.layoutLiveCard.cardContainer.findViewById<LinearLayout>(R.id.llLabel)
            val llRightAction = binding.layoutLiveCard.cardContainer.findViewById<LinearLayout>(R.id.ll_right_action)
            val ivCtaTwo = binding.layoutLiveCard.cardContainer.findViewById<ImageView>(R.id.iv_dots)

            // Load thumbnail
            if (!TextUtils.isEmpty(liveCard?.imageUrl)) {
                ivThumbnail.visibility = View.VISIBLE
                ViewUtils.loadImage(
                    ivThumbnail,
                    liveCard?.imageUrl,
                    ContextResourceUtils.getDrawable(requireContext(), R.drawable.ic_go_live)
                )
            } else {
                ivThumbnail.visibility = View.GONE
            }

            // Set texts
            if (liveCard?.text1 != null || liveCard?.scheduledTime != null || liveCard?.text2 != null) {
                tvLiveText.visibility = View.VISIBLE
                if (presenter.isLiveEnabled()) {
                    tvLiveText.setText(
                        buildLiveCardText(liveCard?.text1, liveCard?.scheduledTime, liveCard?.text2)
                    )
                } else {
                    tvLiveText.setText(liveCard?.text1 ?: "")
                }
            } else if (!TextUtils.isEmpty(liveCard?.text)) {
                tvLiveText.visibility = View.VISIBLE
                tvLiveText.setText(liveCard?.text)
            } else {
                tvLiveText.visibility = View.GONE
            }

            // Dots Options
            if (liveCard?.canEdit == CardTypes.YesNo.YES.value) {
                ivCtaTwo.visibility = View.VISIBLE
            } else {
                ivCtaTwo.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(liveCard?.text2)) {
                tvText2.visibility = View.VISIBLE
                tvText2.setText(liveCard?.text2)
            } else {
                tvText2.visibility = View.GONE
            }

            // Handle CTA (Go Live)
            if (liveCard?.cta != null) {
                if (!TextUtils.isEmpty(liveCard?.cta?.text)) {
                    tvGoLive.visibility = View.VISIBLE
                    tvGoLive.setText(liveCard?.cta?.text)
                    if (liveCard?.cta?.deeplink != null && liveCard.cta?.deeplink?.screen == "AGORA_SCHEDULED") {
                        // Handle deeplink case
                        if (liveCard.cta?.deeplink?.paramOne.isNullOrEmpty()) {
                            // An empty scheduled time is written back into the model as "0". That
                            // gives a negative delay, so the join labels switch almost at once.
                            liveCard.cta?.deeplink?.paramOne = "0"
                        }
                        try {
                            val timeNow = Calendar.getInstance().timeInMillis
                            // paramOne is read as epoch milliseconds and compared with the current
                            // clock. For example, now + 60000 switches the labels after 60 s. A
                            // non-numeric value throws, is logged, and the labels stay unchanged.
                            val delay = liveCard.cta!!.deeplink!!.paramOne!!.toLong() - timeNow
                            // A past start time is clamped to 1 ms, so the label switch is still
                            // posted rather than skipped.
                            val validDelay = if (delay < 0) 1L else delay

                            Handler().postDelayed({
                                setJoinLabels(tvGoLive, tvLiveText)
                            }, validDelay)
                        } catch (e: Exception) {
                            ErrorLogger.logError(e)
                        }
                    }
                }
                // The listener is attached whenever cta exists, even when the button text is
                // empty.
                tvGoLive.setOnClickListener { view -> onGoLiveClick(liveCard, view) }
            } else {
                tvGoLive.visibility = View.GONE
            }

            // Card Click Listener
            binding.layoutLiveCard.cardContainer.setOnClickListener { view -> onLiveCardClick(liveCard, view) }

            // Emblem - Bottom Text
            if (liveCard?.emblem != null) {
                tvBottomText.visibility = View.VISIBLE
                // Emblem text priority: both epochs give a time-only range; exactly one epoch
                // gives a full date-time string; otherwise the plain text is used; with none of
                // these the bottom text is hidden.
                when {
                    liveCard.emblem!!.startDateEpoch != null && liveCard.emblem!!.endDateEpoch != null -> {
                        tvBottomText.setText(
                            formatDateRange(liveCard.emblem!!.startDateEpoch, liveCard.emblem!!.endDateEpoch, DateUtils.TIME_FORMAT)
                        )
                    }
                    // With only the end epoch set, formatDateTimeRange returns text starting with
                    // " - ".
                    liveCard.emblem!!.startDateEpoch != null || liveCard.emblem!!.endDateEpoch != null -> {
                        tvBottomText.setText(
                            formatDateTimeRange(liveCard.emblem!!.startDateEpoch, liveCard.emblem!!.endDateEpoch)
                        )
                    }
                    !TextUtils.isEmpty(liveCard.emblem!!.text) -> {
                        tvBottomText.setText(liveCard.emblem!!.text)
                    }
                    else -> tvBottomText.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(liveCard.emblem!!.iconUrl)) {
                    ivBottomText.visibility = View.VISIBLE
                    ViewUtils.loadImageRes(
                        ivBottomText,
                        liveCard.emblem!!.iconUrl,
                        R.drawable.ic_clock_time_colorsecondarytext
                    )
                } else {
                    ivBottomText.visibility = View.GONE
                }
            } else {
                tvBottomText.visibility = View.GONE
                ivBottomText.visibility = View.GONE
            }

            // Emblem Label
            if (liveCard?.emblem2 != null && !TextUtils.isEmpty(liveCard.emblem2!!.text)) {
                layoutEmblemLabel.visibility = View.VISIBLE
                tvEmblemLabel.setText(liveCard.emblem2!!.text)
                ViewUtils.setTextColor(tvEmblemLabel, liveCard.emblem2!!.color, "#FFFFFF")

                // A malformed bgColor makes parseColor throw. The error is logged, and the label
                // stays visible with its existing background.
                try {
                    ViewUtils.setBackgroundTint(
                        layoutEmblemLabel.background,
                        Color.parseColor(liveCard.emblem2!!.bgColor)
                    )
                } catch (e: Exception) {
                    ErrorLogger.logError(e)
                }
            } else {
                layoutEmblemLabel.visibility = View.GONE
            }

            // CTA2 - Dots Option
            if (liveCard?.canEdit == CardTypes.YesNo.YES.value || liveCard?.emblem2 != null) {
                llRightAction.visibility = View.VISIBLE
            } else {
                llRightAction.visibility = View.GONE
            }

            if (liveCard?.canEdit == CardTypes.YesNo.YES.value || liveCard?.canDelete == CardTypes.YesNo.YES.value || liveCard?.canStartnew == CardTypes.YesNo.YES.value) {
                ivCtaTwo.visibility = View.VISIBLE
            } else {
                ivCtaTwo.visibility = View.GONE
            }

            // The dots menu ends up hidden in every case
            ivCtaTwo.visibility = View.GONE

        } else {
            binding.layoutLiveCard.cardContainer.visibility = View.GONE
        }
    }

    fun openLiveClass(cysaNixModel: CysaNixModel) {
        // The result returns under request code 104, and the course id travels as PARAM_ENTITY_ID
        // next to the live class id.
        startActivityForResult(
            AgoraRenleRelActivity.createIntent(
                requireContext(),
                CardTypes.SourceType.MULTIPLE_COURSE.value.toString(),
                cysaNixModel.id.toString(),
                cysaNixModel.liveCard?.isAgora,
                null,
                true,
                false
            ).putExtra("PARAM_ENTITY_ID", courseId), 104
        )
    }

    /**
     * Each present epoch is formatted as date and time through comma_separated_full_date_time. The
     * end is prefixed with " - ", and with both null the result is an empty string.
     */
    fun formatDateTimeRange(startDateEpoch: Long?, endDateEpoch: Long?): String {
        var formattedDate = ""

        startDateEpoch?.let {
            formattedDate += String.format(
                getString(R.string.comma_separated_full_date_time),
                DateUtils.Formatter.formatDate(it, DateUtils.DATE_FORMAT),
                DateUtils.Formatter.formatDate(it, DateUtils.TIME_FORMAT)
            )
        }

        endDateEpoch?.let {
            formattedDate += " - " + String.format(
                getString(R.string.comma_separated_full_date_time),
                DateUtils.Formatter.formatDate(it, DateUtils.DATE_FORMAT),
                DateUtils.Formatter.formatDate(it, DateUtils.TIME_FORMAT)
            )
        }

        return formattedDate
    }


    /**
     * The parts are joined with no separator, so any spacing must come from text1 or text2. Null
     * parts are skipped, and all-null gives an empty string.
     */
    fun buildLiveCardText(text1: String?, scheduledTime: Long?, text2: String?): String {
        var formattedDate = ""

        text1?.let {
            formattedDate += it
        }

        scheduledTime?.let {
            formattedDate += String.format(
                getString(R.string.comma_separated_full_date_time),
                DateUtils.Formatter.formatDate(it, DateUtils.DATE_FORMAT),
                DateUtils.Formatter.formatDate(it, DateUtils.TIME_FORMAT)
            )
        }

        text2?.let {
            formattedDate += it
        }

        return formattedDate
    }

    override fun onCouponApplied(couponsModel: CouponsModel) {
        // Analytics is wrapped separately, so a logging failure still lets the coupon be applied
        // below.
        try {
            val eventParams = HashMap<String, Any>()
            eventParams["course_id"] = courseId
            // A missing coupon code leaves coupon_code out of the event, while coupon_name falls
            // back to an empty string.
            couponsModel.coupon?.code?.let { eventParams["coupon_code"] = it }
            eventParams["coupon_name"] = couponsModel.coupon?.name ?: ""
            AnalyticsTracker.logEvent("course_coupon_applied", eventParams, requireContext())
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }
        // Without a coupon code the presenter is never asked to apply anything.
        couponsModel.coupon?.code?.let { presenter.applyCoupon(it, courseId, courseName) }
    }

    override fun openPdf(contentBaseModel: ContentBaseModel) {
        // A null or empty url shows a toast instead of opening the viewer.
        if (!TextUtils.isEmpty(contentBaseModel.url)) {
            startActivity(
                Intent(context, PdfViewerActivity::class.java)
                    .putExtra("PARAM_DOC_URL", contentBaseModel.url)
            )
        } else {
            showToast(getString(R.string.invalid_url))
        }
    }

    /**
     * This uses one format for both ends. A start alone gives "start", both give "start - end",
     * and neither gives an empty string.
     */
    fun formatDateRange(startDateEpoch: Long?, endDateEpoch: Long?, format: String?): String {
        var formattedDate = ""

        startDateEpoch?.let {
            formattedDate += DateUtils.Formatter.formatDate(it, format)
        }

        endDateEpoch?.let {
            formattedDate += " - " + DateUtils.Formatter.formatDate(it, format)
        }

        return formattedDate
    }

    override fun onContentClicked(contentBaseModel: ContentBaseModel, isPreview: Boolean) {
        openContent(contentBaseModel, isPreview)
    }

    override fun onContentOptionSelected(contentBaseModel: ContentBaseModel, position: Int, source: String?) {
        // The option is handled before the event is logged, so the order of side effects stays
        // fixed.
        presenter.handleContentOption(contentBaseModel, position, source)
        presenter.logContentEvent(position, contentBaseModel.id, contentBaseModel.type)
    }

    override fun hideRefreshing() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    fun bindGuestPriceDetails() {
        // couponsList must hold at least one entry, because only its first coupon supplies the
        // price rows; a null list or null priceDetails skips the price block.
        overviewModel?.overViewCourseModel?.priceDetailsForGuest?.also { purchaseModel ->
            purchaseModel.couponsList?.get(0)?.let { couponModel ->
                couponModel.priceDetails?.let { s ->
                    binding.layoutTotalPrice.visibility = View.VISIBLE
                    // The last priceDetails entry is the total row: it is shown in the total
                    // views, then removed so the adapter lists only the rows above it. This
                    // changes the model's own list, so each further call on the same model drops
                    // one more row. An empty list throws here.
                    s[s.size - 1].apply {
                        binding.tvTotalPriceLabel.text = label
                        binding.tvTotalPriceValue.text = value
                    }

                    s.removeAt(s.size - 1)

                    couponAdapter?.setItems(s)

                }

            }

            // A submit button from the guest pricing replaces the default action area.
            purchaseModel.label?.submitButton?.let { btnModel ->
                binding.btnSubmit.text = btnModel.text
                binding.layoutSubmit.visibility = View.VISIBLE
                binding.layoutDefaultAction.visibility = View.GONE
            }
        }
    }
}
