package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.MultipleValidityAdapter
import app.cysanix.CysaNixAdapter2
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.PriceBreakupModel
import co.valmera.app.data.model.videostore.overview.ResalePricingModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.utils.dialogs.CommonMessageDialog
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.OnlineOverviewBinding
import formatting.FormatUtils
import utils.ViewUtils
import views.OverviewView
import views.RecipientAdapter
import views.RecipientItem
import views.SectionHeaderItem
import java.util.HashMap

class OnlineOverviewFragment : BaseFragment(), OverviewView, ContentAdapter.ContentAdapterListener,
    CouponsAdapter.Listener, CoownerAdapter.Listener, CysaNixAdapter.Listener,
    CysaNixAdapter2.CysaNixListener,
    MultipleValidityAdapter.Listener, CourseUpdatesViewModel.Listener {
    var offlineManager: OfflineManager? = null
    lateinit var binding: OnlineOverviewBinding

    lateinit var couponsAdapter: CouponsAdapter
    var contentAdapter: ContentAdapter? = null

    var bottomSheetDialog: BottomSheetDialog? = null
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * -1 until a course is set. It is sent as-is to updateDownloadState and updateValidity.
     */
    var courseId = -1

    val extras = HashMap<String, String>()

    /**
     * pendingContent is kept for the request-code-72 retry. lastContent and flag are kept for 73.
     */
    var pendingContent: ContentBaseModel? = null
    var lastContent: ContentBaseModel? = null
    var flag: Boolean? = null
    var pendingContentId: Int? = null
    /**
     * -1 until a validity is selected. It then holds the position passed to onValiditySelected.
     */
    var liveCardPosition = -1

    var getOverViewModel: GetOverviewModel.OverViewModel? = null

    companion object {
        /**
         * Values go through the arguments Bundle so that they survive the fragment being
         * re-created.
         */
        fun newInstance(courseId: Int, shouldExtraPadding: Boolean, title: String): OnlineOverviewFragment {
            val args = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                putString("PARAM_COURSE_NAME", title)
            }
            val fragment = OnlineOverviewFragment().apply {
                arguments = args
            }
            return fragment
        }
    }

    /**
     * The sheet is only built and stored in bottomSheetDialog. The caller has to show it.
     */
    fun showPricingBreakupView(priceBreakupData: PriceBreakupModel) {
        bottomSheetDialog = BottomSheetDialog(requireActivity())
        val bottomSheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_pricing_breakup, null)
        bottomSheetView.findViewById<TextView>(R.id.tv_selling_price).text = String.format("%s", FormatUtils.getInstance().formatPrice(priceBreakupData.sellingPrice))
        bottomSheetView.findViewById<TextView>(R.id.tv_your_share).text = String.format("%s", FormatUtils.getInstance().formatPrice(priceBreakupData.yourShare))
        bottomSheetView.findViewById<TextView>(R.id.tv_owner_share).text = String.format("%s", FormatUtils.getInstance().formatPrice(priceBreakupData.ownerShare))

        // Only the exact string "0" hides the handling-charges row. A value such as "0.00" still
        // shows it.
        if (priceBreakupData.handlingCharges.equals("0", false)) {
            bottomSheetView.findViewById<LinearLayout>(R.id.ll_internet_handling_charges).visibility = View.GONE
        } else {
            bottomSheetView.findViewById<LinearLayout>(R.id.ll_internet_handling_charges).visibility = View.VISIBLE
            bottomSheetView.findViewById<TextView>(R.id.tv_internet_handling_charges).text = String.format("%s", FormatUtils.getInstance().formatPrice(priceBreakupData.handlingCharges))
        }

        bottomSheetView.findViewById<TextView>(R.id.btn_done).setOnClickListener { onDismissSheetEClick(this@OnlineOverviewFragment, it) }
        bottomSheetDialog?.setContentView(bottomSheetView)
    }

    /**
     * If the fragment is not attached to an activity this returns without building anything, where
     * the other sheets call requireActivity.
     */
    fun showRecipientListView(videoPermissions: List<String>, previewCourseFeatures: List<String>) {
        val activityContext = activity ?: return
        val context = activityContext
        bottomSheetDialog = BottomSheetDialog(activityContext)
        val bottomSheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_recipient_list, null)
        val recipientsRecyclerView: RecyclerView = bottomSheetView.findViewById(R.id.recycler_recipients)
        recipientsRecyclerView.layoutManager = LinearLayoutManager(context)
        recipientsRecyclerView.itemAnimator = DefaultItemAnimator()
        bottomSheetView.findViewById<TextView>(R.id.tv_video_restriction_title).visibility = View.GONE
        bottomSheetView.findViewById<View>(R.id.divider_video_restriction).visibility = View.GONE
        val recipientItems = mutableListOf<Any>()
        if (videoPermissions.isNotEmpty()) {
            val videoPermissionTitle = getString(R.string.video_permission)
            recipientItems.add(SectionHeaderItem(videoPermissionTitle))
            for (permission in videoPermissions) {
                recipientItems.add(RecipientItem(permission))
            }
        }

        if (previewCourseFeatures.isNotEmpty()) {
            // The divider is added only when the video-permission section came first. If both
            // lists are empty, the sheet still shows with an empty list.
            if (recipientItems.isNotEmpty()) {
                recipientItems.add(SectionDividerItem())
            }
            val previewCourseTitle = getString(R.string.preview_course_feature)
            recipientItems.add(SectionHeaderItem(previewCourseTitle))
            previewCourseFeatures.forEach { feature ->
                recipientItems.add(RecipientItem(feature))
            }
        }

        recipientsRecyclerView.adapter = RecipientAdapter(recipientItems)

        bottomSheetView.findViewById<TextView>(R.id.tv_done).setOnClickListener { onDismissSheetECancelClick(this@OnlineOverviewFragment, it) }
        bottomSheetDialog?.setContentView(bottomSheetView)
        bottomSheetDialog?.show()
    }

    /**
     * As with the pricing breakup, the dialog is built here but not shown.
     */
    fun showResaleMaxPricingView(maxPricingModel: ResalePricingModel) {
        bottomSheetDialog = BottomSheetDialog(requireActivity())
        val bottomSheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_resale_pricing, null)
        bottomSheetView.findViewById<TextView>(R.id.tv_price).text = String.format("%s", FormatUtils.getInstance().formatPrice(maxPricingModel.minPrice))
        // "%%" prints a literal percent sign after priceShare.
        bottomSheetView.findViewById<TextView>(R.id.tv_discount).text = String.format("%s%%", maxPricingModel.priceShare)

        if (!TextUtils.isEmpty(maxPricingModel.description)) {
            bottomSheetView.findViewById<LinearLayout>(R.id.ll_discount_price_info).visibility = View.VISIBLE
            bottomSheetView.findViewById<TextView>(R.id.tv_discount_price_info).text = maxPricingModel.description
        } else {
            bottomSheetView.findViewById<LinearLayout>(R.id.ll_discount_price_info).visibility = View.GONE
        }

        bottomSheetView.findViewById<TextView>(R.id.btn_done).setOnClickListener {
            onDismissSheetEDoneClick(
                this@OnlineOverviewFragment, it
            )
        }

        bottomSheetDialog?.setContentView(bottomSheetView)
    }

    override fun handleDownloadRequest(
        item: ContentBaseModel,
        isDownloading: Boolean
    ) {
        // The renderers factory, secured-downloads flag and download mode are set before any
        // branch runs. A null securedDownloads is passed as -1.
        val factory =
            (activity?.application as ValmeraApplication).createRenderersFactory(true)
        (activityApplication as ValmeraApplication).setSecuredDownloads(
            item.securedDownloads ?: -1
        )
        (activityApplication as ValmeraApplication).setDownloadMode(
            2
        )
        val id = item.id

        // An active download is only cancelled after the user confirms. DownloadCancelListener
        // gets the dialog, the item and the factory to do the cancel.
        if (isDownloading) {
            val cancelDialog = CommonMessageDialog.newInstance(
                getString(R.string.no), getString(R.string.yes),
                getString(R.string.are_you_sure_wanna_cancel_offline_download), null
            )
            cancelDialog.setPositiveListener(
                DownloadCancelListener(
                    cancelDialog,
                    this,
                    id,
                    item,
                    factory, isDownloading
                )
            )
            cancelDialog.show(childFragmentManager, "DD")

        } else {
            // -1: the presenter has no download state for this content yet
            if (offlineManager != null && !offlineManager!!.isAvailableOffline(Uri.parse(item.url)) &&
                presenter.getDownloadState(id.toString()) == -1
            ) {
                // No offline copy and no recorded state: the content is marked and recorded
                // against courseId before the HLS (.m3u8) download is started.
                presenter.markDownloading(id.toString())
                presenter.updateDownloadState(
                    item,
                    courseId
                )
                offlineManager?.startDownload(
                    childFragmentManager,
                    item.name,
                    Uri.parse(item.url),
                    ".m3u8",
                    factory,
                    false,
                    item.host,
                    id.toString(),
                    item.courseId,
                    item.type
                )
            } else if (offlineManager != null && offlineManager!!.isAvailableOffline(
                    Uri.parse(item.url)
                ) &&
                presenter.getDownloadState(id.toString()) == -1
            ) {
                // The file is already offline but no state was recorded, so it is stored as
                // completed without downloading it again.
                item.status = Download.STATE_COMPLETED
                presenter.updateDownloadState(
                    item,
                    courseId
                )
            } else if (offlineManager != null && !offlineManager!!.isAvailableOffline(
                    Uri.parse(
                        item.url
                    )
                ) &&
                presenter.getDownloadState(id.toString()) == Download.STATE_COMPLETED
            ) {
                // The recorded state says completed but no offline copy exists, so the content is
                // marked and downloaded again.
                presenter.markDownloading(id.toString())
                presenter.updateDownloadState(
                    item,
                    courseId
                )
                offlineManager?.startDownload(
                    childFragmentManager,
                    item.name,
                    Uri.parse(item.url),
                    ".m3u8",
                    factory,
                    false,
                    item.host,
                    id.toString(),
                    item.courseId,
                    item.type
                )
            } else if (presenter.getDownloadState(id.toString()) == Download.STATE_QUEUED) {

                // A queued item is recorded and restarted without being marked again. This branch
                // does not check offlineManager, so startDownload is skipped when it is null.
                presenter.updateDownloadState(
                    item,
                    courseId
                )
                offlineManager?.startDownload(
                    childFragmentManager,
                    item.name,
                    Uri.parse(item.url),
                    ".m3u8",
                    factory,
                    false,
                    item.host,
                    id.toString(),
                    item.courseId,
                    item.type
                )
            }
        }
    }

    override fun onPermissionRequestResult(requestCode: Int, isServicePresent: Boolean) {
        // Each request code re-runs the blocked action when the service is present. 1 clicks chat,
        // 72 opens pendingContent and 73 reopens lastContent.
        if (requestCode == 1) {
            if (!isServicePresent) {
                showEmptyMessage(
                    getString(R.string.camera_storage_permission_required_for_chat_funtionality)
                )
            } else {
                binding.chatView.performClick()
            }
        }

        if (requestCode == 69 && !isServicePresent) {
            if (!isServicePresent) {
                showEmptyMessage(getString(R.string.storage_permission_required_for_download))
            } else {
                binding.downloadView.performClick()
            }
        }

        // Nothing happens on success if pendingContent is null.
        if (requestCode == 72) {
            if (!isServicePresent) {
                showEmptyMessage(getString(R.string.storage_permission_required_pdf_msg))
            } else {
                pendingContent?.let {
                    contentAdapter?.openDocument(requireContext(), it, this)
                }
            }
        }

        // Both lastContent and flag must be non-null for the click to be replayed.
        if (requestCode == 73) {
            if (!isServicePresent) {
                showEmptyMessage(getString(R.string.storage_permission_required_test_msg))
            } else {
                lastContent?.let {
                    flag?.let { it1 ->
                        handleContentClick(it, it1)
                    }
                }
            }
        }
    }

    /**
     * The bundleId is null when the overview has not been loaded. The position is stored only
     * after the presenter call.
     */
    override fun onValiditySelected(position: Int) {
        presenter.updateValidity(
            true,
            courseId,
            ViewUtils.isValidSelection(getOverViewModel?.overViewCourseModel?.multipleValiditySelected),
            position,
            getOverViewModel?.overViewCourseModel?.metadata?.bundleData?.bundleId
        )
        liveCardPosition = position
    }
}
