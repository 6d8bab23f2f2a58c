/*
 * Binds a mutable list of course content to rows and routes every tap to a ContentAdapterListener.
 * The listener's default methods chain into one another, so a host overrides only the link it
 * cares about. Rows are bound from each item's type, lock flag and url, and from the queue state
 * of an optional OfflineManager. The list given to the constructor is the one this adapter edits
 * in place when pages are added or the rows replaced.
 */
package co.valmera.app.ui.common.videostore.batchdetail.content

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.databinding.ItemContentBinding
import co.valmera.app.ui.common.offline.manager.OfflineManager

/**
 * A course's content rows (folders, videos, documents, tests). A row tap goes to the listener's
 * [ContentAdapterListener.onItemClick], a document to [ContentAdapterListener.openPdf], the
 * options button (when shown) to [ContentAdapterListener.onContentOptions]. An unlocked video's
 * download control goes to [ContentAdapterListener.onContentDownload] (to cancel once it is
 * queued), an unlocked test's entry to [ContentAdapterListener.onTestClicked].
 */
class ContentAdapter(
    private val items: MutableList<ContentBaseModel>,
    private val listener: ContentAdapterListener,
    private val isUpdates: Boolean,
    private val showOptions: Boolean,
    private val courseId: Int
) : RecyclerView.Adapter<ContentAdapter.ViewHolder>() {

    /**
     * Optional; while it is null, no row counts as queued.
     */
    private var offlineManager: OfflineManager? = null

    /** The hosts' callbacks; each host overrides the ones it handles. */
    interface ContentAdapterListener {
        /**
         * Default chain: onItemClick goes to onContentClick, then onContentClicked, then the no-op
         * onPlayClick, so overriding any of them catches a plain row tap.
         */
        fun onItemClick(content: ContentBaseModel) = onContentClick(content)
        fun onContentClick(content: ContentBaseModel) = onContentClicked(content)
        fun onContentClicked(content: ContentBaseModel) = onPlayClick(content)
        fun onContentClick(content: ContentBaseModel, isTestClick: Boolean) = onTestClick(content, isTestClick)
        fun onContentClicked(content: ContentBaseModel, isPreview: Boolean) = onContentClick(content, isPreview)
        fun onPlayClick(content: ContentBaseModel) {}
        fun onTestClick(content: ContentBaseModel, isOnline: Boolean) {}
        /**
         * onTestClicked and onContentClicked with a flag both end in onTestClick; from
         * onTestClicked the flag is true.
         */
        fun onTestClicked(content: ContentBaseModel, isCmsWebView: Boolean) = onContentClick(content, true)
        fun openPdf(content: ContentBaseModel) = onPdfClick(content)
        fun onPdfClick(content: ContentBaseModel) {}
        fun openContent(content: ContentBaseModel) {}
        fun openContentDetail(content: ContentBaseModel) {}
        fun onContentOptions(content: ContentBaseModel) {}
        fun onContentOptionSelected(content: ContentBaseModel, position: Int, source: String?) {}
        fun onContentSelected(content: ContentBaseModel) {}
        fun onContentViewed(content: ContentBaseModel) {}
        fun trackContentView(content: ContentBaseModel) {}
        fun onContentAction(content: ContentBaseModel) {}
        fun onContentAction(content: ContentBaseModel, scrollToTop: Boolean) {}
        fun onContentAction(context: Context, content: ContentBaseModel) {}
        fun onContentUpdated(content: ContentBaseModel, scrollToTop: Boolean) {}
        fun onContentFailed(content: ContentBaseModel, materialType: Int, failReason: String?) {}
        fun onContentSkipped(content: ContentBaseModel) {}
        fun onContentPreview(content: ContentBaseModel) {}
        fun onContentShare(context: Context, content: ContentBaseModel) {}
        fun onContentShared(content: ContentBaseModel) {}
        fun onContentDeleted(content: ContentBaseModel) {}
        fun onContentDownloaded(content: ContentBaseModel) {}
        fun onContentDownloadFailed(content: ContentBaseModel) {}
        fun onContentProgress(content: ContentBaseModel, progress: Int, contentId: String?) {}
        /**
         * By default the download request ends in onDownloadClick with the same flag.
         */
        fun onContentDownload(content: ContentBaseModel, shouldDelete: Boolean) = onDownloadClick(content, shouldDelete)
        fun onDownloadClick(content: ContentBaseModel, isRemove: Boolean) {}
        fun startOfflineDownload(content: ContentBaseModel, shouldDelete: Boolean) {}
        fun downloadContent(context: Context, content: ContentBaseModel) {}
        fun requestPdfDownload(context: Context, content: ContentBaseModel) {}
        fun onContentStatusChanged(content: ContentBaseModel, status: Int, downloadedUrl: String?) {}
        fun showDeleteDialog(content: ContentBaseModel, fromOptions: Boolean) {}
    }

    class ViewHolder(val binding: ItemContentBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemContentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.contentName.text = item.name
        // Nulls are dropped before joining: duration "12:30" with course name "Physics" gives
        // "12:30 · Physics" in the updates list, and just "12:30" elsewhere.
        holder.binding.contentInfo.text = listOfNotNull(item.duration, item.courseName.takeIf { isUpdates }).joinToString(" · ")
        holder.binding.contentOptions.visibility = if (showOptions) View.VISIBLE else View.GONE
        // Listeners are set on every bind because recycled views would otherwise keep the previous
        // item.
        holder.binding.contentOptions.setOnClickListener { listener.onContentOptions(item) }
        // Any lock value other than YES counts as unlocked.
        val unlocked = item.locked != CardTypes.YesNo.YES.value
        // Queue state is read only at bind time, so the row must be rebound after a download is
        // queued or cancelled for the label and the flag below to change.
        val queued = item.url != null && offlineManager?.isQueued(Uri.parse(item.url)) == true
        holder.binding.contentDownload.visibility = if (unlocked && item.type == CardTypes.ContentType.VIDEO.value && item.url != null) View.VISIBLE else View.GONE
        holder.binding.contentDownload.setText(if (queued) R.string.cancel else R.string.download_video)
        // queued goes as shouldDelete: a tap on a queued row asks to cancel, and a tap on any
        // other row asks to download.
        holder.binding.contentDownload.setOnClickListener { listener.onContentDownload(item, queued) }
        holder.binding.contentTest.visibility = if (unlocked && item.type == CardTypes.ContentType.TEST.value) View.VISIBLE else View.GONE
        holder.binding.contentTest.setOnClickListener { listener.onTestClicked(item, true) }
        holder.binding.root.setOnClickListener {
            // The view is tracked before any open, for documents and other types alike.
            listener.trackContentView(item)
            if (item.type == CardTypes.ContentType.DOCUMENT.value) listener.openPdf(item) else listener.onItemClick(item)
        }
    }

    /**
     * Does not rebind rows; rows already shown keep their queue state until bound again.
     */
    fun setOfflineManager(offlineManager: OfflineManager?) {
        this.offlineManager = offlineManager
    }

    /** Appends a page. */
    fun setContents(contents: List<ContentBaseModel>) = addItems(contents)

    /**
     * Example: with 20 rows, adding 10 notifies an insert of 10 at position 20; an empty page
     * inserts nothing.
     */
    fun addItems(contents: List<ContentBaseModel>) {
        val start = items.size
        items.addAll(contents)
        notifyItemRangeInserted(start, contents.size)
    }

    /** Replaces the rows. */
    fun updateContentList(contents: List<ContentBaseModel>) {
        // contents must not be this adapter's own list, since clearing it first would leave
        // nothing to add back.
        items.clear()
        items.addAll(contents)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /** Opens the document with the device's viewer, and tells the listener it is downloaded. */
    fun downloadPdf(context: Context, content: ContentBaseModel, listener: ContentAdapterListener) {
        // A document without a url is ignored.
        content.url?.let {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                // Reached only when a viewer was found; when none is, the listener hears nothing.
                listener.onContentDownloaded(content)
            } catch (e: ActivityNotFoundException) {
                // No viewer on the device for this document.
            }
        }
    }
}
