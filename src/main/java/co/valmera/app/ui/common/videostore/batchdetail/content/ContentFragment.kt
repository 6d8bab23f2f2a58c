/*
 * Shows a folder of course content as a paged, searchable list, or in detail mode a single item's
 * card, and sends taps on videos, PDFs and tests to the matching player, viewer, test or web
 * screen. onViewReady reads the arguments that create or createDetail stored and builds the
 * adapter. It then wires scroll paging, pull-to-refresh, socket download events and a 500 ms
 * search debounce, and starts the first load. The ContentView callback showContentList fills the
 * adapter and, after a full reload with no filter, binds the first video into the detail card.
 * Purchase state and price come from contentListener, the hosting activity. Storage-permission
 * requests park their item in the pending fields until onPermissionRequestResult resumes it, and
 * activity results, keyed by request code, reload the list or open sheets.
 */
package co.valmera.app.ui.common.videostore.batchdetail.content

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tracking.AnalyticsEvent
import callbacks.ConfirmCallback
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.utils.dialogs.CommonMessageDialog
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.valmera.app.databinding.ContentBinding
import app.support.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.injection.ResultState
import app.analytics.AnalyticsTracker
import app.support.AppConstants
import app.support.CardTypes
import app.support.DurationFormatter
import app.support.ErrorLogger
import app.support.TestBookHelper
import utils.TimeFormatter
import utils.VideoConstants
import utils.getYoutubeId
import app.videostore.content.ContentActionListener
import app.videostore.content.ContentView
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * Serves as the presenter's ContentView, as the listener for ContentAdapter item events, and as an
 * app bar offset listener. The last role lets pull-to-refresh be allowed only while both the app
 * bar and the list sit at their top.
 */
class ContentFragment : BaseFragment(),
    ContentView,
    ContentAdapter.ContentAdapterListener,
    AppBarLayout.OnOffsetChangedListener {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment.
     * Debounced search work posts through it to leave the Timer's background thread before it
     * touches the presenter and views, and onDestroy clears its queue.
     */
    val handler = Handler()

//region views
    private lateinit var binding: ContentBinding
//endregion

//region vars
    @Inject
    lateinit var presenter: ContentPresenter<ContentView>

    /**
     * Read from arguments in onViewReady. loadContent force-unwraps it, so it must be set before
     * any load; createDetail stores -1 here.
     */
    private var folderId: Int? = null

    /**
     * Defaults to -1 when the argument is absent. Every loadContent call in this class passes it,
     * or -1 when it is null, as the page argument.
     */
    private var freeContentFlag: Int? = null

    /**
     * True only for fragments built by createDetail. It hides the search bar and makes
     * showContentList bind detailContent instead of filling the list.
     */
    private var detailView = false

    /**
     * Created in onViewReady with an empty list. Most uses are safe calls, so events that arrive
     * before then leave the list untouched.
     */
    private var contentAdapter: ContentAdapter? = null
    /**
     * Set in onAttach from the host context and cleared in onDestroy. Calls therefore go through
     * safe calls, and a null listener makes purchase checks return null.
     */
    var contentListener: ContentActionListener? = null
    /**
     * Deserialized from PARAM_CONTENT_MODEL when present. In detail mode showContentList
     * force-unwraps it, so createDetail must supply it.
     */
    private var detailContent: ContentBaseModel? = null
    /**
     * A cancelled java.util.Timer can no longer schedule tasks, so each non-empty query cancels
     * the old timer and makes a new one. Only the task from the last keystroke inside the 500 ms
     * window survives.
     */
    private var searchTimer: Timer? = null
    /**
     * Taken from the application in initDependencies and handed to the adapter. Download branches
     * check it for null before asking whether a URL is already stored.
     */
    private var offlineManager: OfflineManager? = null

    /**
     * Holds the socket event subscription. onViewReady disposes any previous instance before
     * making a new one, so a rerun does not leave two live subscriptions, and onDestroy disposes
     * it.
     */
    private var disposables: CompositeDisposable? = null
    private var searchSubject: PublishSubject<String>? = null

    /**
     * Vertical scroll offset of the list, in pixels. Together with appBarOffset it decides whether
     * swipe refresh is allowed.
     */
    private var scrollOffset = 0
    /**
     * Last AppBarLayout offset. It is 0 when the bar is fully expanded and negative while it
     * collapses.
     */
    private var appBarOffset = 0

    /**
     * Item waiting for storage permission before its PDF download can start (request code 72).
     */
    private var pendingPdfModel: ContentBaseModel? = null
    /**
     * Item and flag waiting for storage permission before handleContentClick runs (request code
     * 73). Both must be non-null for the resume to happen.
     */
    private var pendingVideoModel: ContentBaseModel? = null
    private var pendingDownloadFlag: Boolean? = null

    /**
     * -1 means no course. loadContent then sends null to the presenter instead of an id.
     */
    private var courseId = -1
    private var searchQuery = ""
//endregion

    fun isCoursePurchased(): Boolean? = contentListener?.isPurchased()

    /**
     * Performs a full reload: loadContent with reset, using freeContentFlag or -1 as the page.
     * onViewReady calls it for the first load, and a deleted-download socket event calls it to
     * refresh the list.
     */
    override fun onPermissionsDenied() {
        loadContent(true, freeContentFlag ?: -1)
        setLoading(true)
    }

    /**
     * Example: collapsing the app bar by 120 px gives appBarOffset -120, so refresh stays disabled
     * until the bar is expanded and the list is scrolled back to offset 0.
     */
    private fun updateSwipeEnabled() {
        binding.refreshLayout.isEnabled = appBarOffset == 0 && scrollOffset == 0
    }

    /**
     * Ignored until the presenter is injected. autoPlayEnabled copies reset, so only a full reload
     * may auto-bind the first video. A paging load leaves the detail card alone. The adapter is
     * cleared and pagination reset only when the adapter exists, and a courseId of -1 is sent as
     * null.
     */
    private fun loadContent(reset: Boolean, page: Int) {
        if (::presenter.isInitialized) {
            autoPlayEnabled = reset
            if (reset) {
                contentAdapter?.let {
                    it.clearItems()
                    presenter.resetPagination()
                }
            }
            presenter.fetchBatchContent(folderId!!, if (courseId == -1) null else courseId, page)
        }
    }

    /**
     * Stores the offset for updateSwipeEnabled; 0 means the bar is fully expanded.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        appBarOffset = verticalOffset
        updateSwipeEnabled()
    }

    /**
     * Order matters here. The arguments come first because loadContent force-unwraps folderId. The
     * adapter and socket subscription are set up before onPermissionsDenied starts the first
     * fetch. Search is wired last, and setupSearch returns early in detail mode.
     */
    override fun onViewReady(view: View?) {
        folderId = requireArguments().getInt(PARAM_FOLDER_ID)
        courseId = requireArguments().getInt(PARAM_COURSE_ID)
        // The -1 default applies when the argument is absent. Both factories store courseId, while
        // only create stores this flag.
        freeContentFlag = requireArguments().getInt(PARAM_IS_FREE_CONTENT, -1)
        // Absent in list-mode arguments, so it falls back to false.
        detailView = arguments?.getBoolean(PARAM_IS_DETAIL_VIEW) ?: false
        searchSubject = PublishSubject.create()
        disposables?.dispose()
        disposables = CompositeDisposable()

        // Only createDetail stores a content model; list-mode fragments leave detailContent null.
        arguments?.let {
            if (it.containsKey(PARAM_CONTENT_MODEL)) {
                detailContent = it.getSerializable(PARAM_CONTENT_MODEL) as ContentBaseModel
            }
        }

        binding.appbar.addOnOffsetChangedListener(this)

        // Starts with an empty list. This fragment is the item listener, and the presenter's
        // retake rule and the course id are passed through to the rows.
        contentAdapter =
            ContentAdapter(ArrayList(), this, false, presenter.canRetakeTest(), courseId)
        binding.contentList.layoutManager = LinearLayoutManager(context)
        binding.contentList.adapter = contentAdapter
        contentAdapter?.setOfflineManager(offlineManager)

        // Drives endless paging. Example: with 20 items, last visible position 19 gives 19 + 1 ==
        // 20, so the next page is requested unless the presenter is already loading or reports no
        // more content.
        binding.contentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any failure while computing offsets or paging is printed and swallowed, so
                // scrolling itself keeps working.
                try {
                    scrollOffset = binding.contentList.computeVerticalScrollOffset()
                    updateSwipeEnabled()

                    val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager)
                        .findLastVisibleItemPosition()
                    if (lastVisibleItemPosition + 1 == recyclerView.adapter!!.itemCount
                        && !presenter.isLoading() && presenter.hasMoreContent()
                    ) {
                        // A paging load, not a reset: existing rows stay, and autoPlayEnabled
                        // becomes false so the detail card keeps its current item.
                        loadContent(false, freeContentFlag ?: -1)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        // A pull triggers a full reload, and the spinner is cleared at once. onSuccess turns it
        // back on only while a test launch is loading.
        binding.refreshLayout.setOnRefreshListener {
            loadContent(true, freeContentFlag ?: -1)
            binding.refreshLayout.isRefreshing = false
        }
        // Socket events are received on the io scheduler and handled on the main thread. A
        // download event with an id and a non-deleting update only redraw the rows. A deletion
        // update reloads from scratch, and a failure there is logged. Stream errors are only
        // logged.
        disposables?.add(
            (activityApplication as ValmeraApplication).socketEventRxBus.toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it) {
                        is DownloadSocketEvent -> {
                            if (it.id != null) {
                                contentAdapter?.notifyDataSetChanged()
                            }
                        }
                        is DownloadUpdateSocketEvent -> {
                            if (it.isDeleted()) {
                                try {
                                    onPermissionsDenied()
                                } catch (e: java.lang.Exception) {
                                    ErrorLogger.logException(e)
                                }
                            } else
                                contentAdapter?.notifyDataSetChanged()
                        }
                    }
                }, {
                    Log.d("sdf", "${it.message}")
                })
        )

        // First load of the folder, with reset, through the shared reload path.
        onPermissionsDenied()

        // A tap anywhere on the search bar expands the SearchView and hides the title, the same as
        // tapping its icon.
        binding.searchLayout.root.setOnClickListener {
            if (binding.searchLayout.search.isIconified) {
                binding.searchLayout.subjectTestTitle.visibility = View.GONE
                binding.searchLayout.search.isIconified = false
            }
        }
        // Cancels a timer left by an earlier onViewReady before replacing it.
        searchTimer?.cancel()
        searchTimer = Timer()
        setupSearch()
    }

    /**
     * Detail mode hides search and returns before any listener is attached. A non-empty query is
     * debounced: each keystroke cancels the pending task and schedules a new one 500 ms later.
     * Typing "alg" quickly therefore produces one fetch, for "alg". Clearing the text cancels the
     * pending task, drops the filter and reloads at once.
     */
    private fun setupSearch() {
        if (detailView) {
            binding.searchLayout.root.visibility = View.GONE
            return
        }
        val searchPlate =
            binding.searchLayout.search.findViewById<View>(
                R.id.search_plate
            )
        // Paints the SearchView's internal plate white, so its default underline background does
        // not show.
        searchPlate.setBackgroundColor(resources.getColor(R.color.white))

        binding.searchLayout.search.setOnSearchClickListener {
            binding.searchLayout.subjectTestTitle.visibility = View.GONE
        }
        // Returning false lets SearchView run its default close handling after the title is shown
        // again.
        binding.searchLayout.search.setOnCloseListener {
            binding.searchLayout.subjectTestTitle.visibility = View.VISIBLE
            false
        }
        binding.searchLayout.search.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                if (TextUtils.isEmpty(newText)) {
                    searchTimer?.cancel()
                    // A width of 0 means the view has not been laid out. Empty-text callbacks in
                    // that state do not reset the filter or reload.
                    if (binding.searchLayout.search.width > 0) {
                        presenter.setFilter(null)
                        loadContent(true, freeContentFlag ?: -1)
                    }
                } else {
                    searchTimer?.cancel()
                    searchTimer = Timer()
                    // The TimerTask runs on the timer's own thread, so the filter and reload are
                    // posted to the handler.
                    searchTimer!!.schedule(object : TimerTask() {
                        override fun run() {
                            handler.post {
                                presenter.setFilter(newText)
                                loadContent(true, freeContentFlag ?: -1)
                            }
                        }
                    }, 500)
                }
                // True marks the text change as handled by this listener.
                return true
            }

            // Returning false leaves submit to SearchView. Filtering is driven only by text
            // changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
    }

    /**
     * Sets the app's secured-downloads flag (-1 when null) and download mode 2 first. Then one
     * branch is picked from shouldDelete, whether offlineManager already has the URL, and the
     * presenter's status for the id. Delete asks for confirmation and then calls startDownload
     * with true. The non-delete branches are tested in order, and combinations none of them match
     * do nothing. Example: status 3 with the file already stored matches no branch, so nothing
     * happens.
     */
    override fun startOfflineDownload(
        contentBaseModel: ContentBaseModel,
        shouldDelete: Boolean
    ) {
        // The renderers factory comes from the application, cast to ValmeraApplication, and goes
        // into every startDownload call below.
        val mediaSourceFactory =
            ((activity?.application) as ValmeraApplication).getRenderersFactory(true)
        (activityApplication as ValmeraApplication).setSecuredDownloads(
            contentBaseModel.securedDownloads ?: -1
        )
        (activityApplication as ValmeraApplication).setDownloadMode(2)
        val id = contentBaseModel.id
        if (shouldDelete) {
            // Confirmation dialog with "no" and "yes" labels. Nothing changes until the user
            // confirms.
            val dialog = CommonMessageDialog.newInstance(
                getString(R.string.no), getString(R.string.yes),
                getString(R.string.are_you_sure_wanna_cancel_offline_download), null
            )
            dialog.setCallback(object : ConfirmCallback {
                override fun onConfirm() {
                    // Marks the id as started before the manager call, matching the non-delete
                    // branches that mark.
                    presenter.markDownloadStarted(id.toString())
                    offlineManager?.startDownload(
                        childFragmentManager,
                        contentBaseModel.name,
                        Uri.parse(contentBaseModel.url),
                        ".m3u8",
                        mediaSourceFactory,
                        shouldDelete,
                        contentBaseModel.host,
                        id.toString(),
                        contentBaseModel.courseId,
                        contentBaseModel.type
                    )
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
            // Shown on the child fragment manager, which startDownload also receives.
            dialog.show(childFragmentManager, "DD")
        } else {
            if (offlineManager != null && offlineManager!!.isDownloaded(Uri.parse(contentBaseModel.url))
                .not() && presenter.getContentStatus(id.toString()) == -1
            ) {
                // Not stored yet and no status recorded: mark started, queue the record, then
                // fetch the stream.
                presenter.markDownloadStarted(id.toString())
                presenter.queueDownload(contentBaseModel, courseId, null)
                offlineManager?.startDownload(
                    childFragmentManager,
                    contentBaseModel.name,
                    Uri.parse(contentBaseModel.url),
                    ".m3u8",
                    mediaSourceFactory,
                    false,
                    contentBaseModel.host,
                    id.toString(),
                    contentBaseModel.courseId,
                    contentBaseModel.type
                )
            } else if (offlineManager != null && offlineManager!!.isDownloaded(Uri.parse(contentBaseModel.url))
                && presenter.getContentStatus(id.toString()) == -1
            ) {
                // Already stored but unknown to the presenter: the model's status is set to 3
                // before queueing, so the queued record carries that status. No download is
                // started.
                contentBaseModel.status = 3
                presenter.queueDownload(contentBaseModel, courseId, null)
            } else if (offlineManager != null && offlineManager!!.isDownloaded(Uri.parse(contentBaseModel.url))
                    .not() && presenter.getContentStatus(id.toString()) == 3
            ) {
                // Status 3 but the file is gone: mark, requeue and fetch again.
                presenter.markDownloadStarted(id.toString())
                presenter.queueDownload(contentBaseModel, courseId, null)
                offlineManager?.startDownload(
                    childFragmentManager,
                    contentBaseModel.name,
                    Uri.parse(contentBaseModel.url),
                    ".m3u8",
                    mediaSourceFactory,
                    false,
                    contentBaseModel.host,
                    id.toString(),
                    contentBaseModel.courseId,
                    contentBaseModel.type
                )
            } else if (presenter.getContentStatus(id.toString()) == 0) {
                // Status 0 requeues and restarts the download without marking it started. This
                // branch does not check offlineManager first.
                presenter.queueDownload(contentBaseModel, courseId, null)
                offlineManager?.startDownload(
                    childFragmentManager,
                    contentBaseModel.name,
                    Uri.parse(contentBaseModel.url),
                    ".m3u8",
                    mediaSourceFactory,
                    false,
                    contentBaseModel.host,
                    id.toString(),
                    contentBaseModel.courseId,
                    contentBaseModel.type
                )
            }
        }
    }

    /**
     * In list mode the model and its list are passed to the adapter. An empty result shows the
     * empty layout and returns before updateBuyButton runs. After a full reload with no filter,
     * the first VIDEO item is bound into the card. contentLayout is hidden first, so the card
     * appears only if a video exists. Detail mode pins the card and binds detailContent.
     */
    override fun showContentList(batchContentModel: GetBatchContentModel.BatchContentModel?) {
        if (!detailView) {
            // Force-unwraps the model, so the presenter must not call this with null in list mode.
            if (batchContentModel!!.contentList != null) contentAdapter!!.setContents(
                batchContentModel.contentList!!
            )

            if (contentAdapter!!.itemCount < 1) {
                binding.emptyLayout.visibility = View.VISIBLE
                binding.contentLayout.visibility = View.GONE
                binding.networkLayout.errorContainer.visibility = View.GONE

                // The search bar is hidden only for an unfiltered empty folder. A search with no
                // hits keeps the bar so the query can be edited.
                if (presenter.getFilter() == null) {
                    binding.searchLayout.root.visibility = View.GONE
                }
                return
            } else {
                binding.emptyLayout.visibility = View.GONE
                binding.networkLayout.errorContainer.visibility = View.GONE

                if (presenter.getFilter() == null && autoPlayEnabled) {
                    binding.contentLayout.visibility = View.GONE
                    // play first video
                    for (content in batchContentModel.contentList!!) {
                        if (content.type == CardTypes.ContentType.VIDEO.value) {
                            bindContentDetail(content)
                            break
                        }
                    }
                }
            }
        } else {
            binding.emptyLayout.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            binding.networkLayout.errorContainer.visibility = View.GONE
            (binding.contentLayout.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags = 0
            if (detailView) {
                bindContentDetail(detailContent!!)
            }
        }
        // Refreshes price and visibility of the buy button after each non-empty or detail bind.
        updateBuyButton()
    }

    /**
     * Logs a free-video view only for an unpurchased course with an unlocked item. Items whose
     * locked equals YES log the course event and open the buy sheet. Other items open through the
     * host activity when they have no threshold text, passing downloadId or 0 and force-unwrapping
     * the name. Items with threshold text get the restriction sheet.
     */
    override fun onContentClick(content: ContentBaseModel) {
        if (isCoursePurchased() == false && ViewUtils.isNo(content.locked)) {
            contentListener?.updateDownloadState("viewed_course_free_video", false)
        }
        if (content.locked == CardTypes.YesNo.YES.value) {
            presenter.postCourseEvent(
                courseId,
                content.id,
                content.type,
                folderId ?: -1
            )
            showBuyCourseSheet()
        } else {
            if (TextUtils.isEmpty(content.getThresholdText())) {
                presenter.postCourseEvent(
                    courseId,
                    content.id,
                    content.type,
                    folderId ?: -1
                )
                contentListener?.openContent(
                    courseId,
                    content,
                    contentListener?.getDownloadId() ?: 0L,
                    content.name!!
                )
            } else {
                showRestrictionSheet()
            }
        }
    }

    /**
     * The course event is logged first for every selection. Unlike onContentClick, a purchased
     * course opens even locked items, and it opens them in this fragment through openContent.
     * Example: purchased true, locked set, no threshold text gives openContent. Unpurchased and
     * locked gives the buy sheet.
     */
    override fun onContentSelected(content: ContentBaseModel) {
        presenter.postCourseEvent(
            courseId,
            content.id,
            content.type,
            folderId ?: -1
        )
        if (isCoursePurchased() == false && ViewUtils.isNo(content.locked)) {
            contentListener?.updateDownloadState("viewed_course_free_video", false)
        }
        if ((isCoursePurchased() == true) || ViewUtils.isTrue(content.locked).not()) {
            if (TextUtils.isEmpty(content.getThresholdText())) {
                openContent(content)
            } else {
                showRestrictionSheet()
            }
        } else {
            showBuyCourseSheet()
        }
    }

    /**
     * Logs through the presenter, then through the host. The item's own course wins unless it is
     * -1. Example: an item from course 55 shown under course 12 reports 55, and one with -1
     * reports 12. A null name is sent as "".
     */
    override fun onContentViewed(content: ContentBaseModel) {
        presenter.postCourseEvent(
            courseId,
            content.id,
            content.type,
            folderId ?: -1
        )
        if (content.contentCourseId != -1) {
            contentListener?.postCourseEvent(
                content.id,
                contentListener?.getDownloadId() ?: 0L, content.contentCourseId, content.name ?: ""
            )
        } else {
            contentListener?.postCourseEvent(
                content.id,
                contentListener?.getDownloadId() ?: 0L, courseId, content.name ?: ""
            )
        }
    }

    override fun onContentAction(contentBaseModel: ContentBaseModel) {

    }

    /**
     * Passes adapter download taps to startOfflineDownload unchanged.
     */
    override fun onContentDownload(contentBaseModel: ContentBaseModel, shouldDelete: Boolean) {
        startOfflineDownload(contentBaseModel, shouldDelete)
    }

    /**
     * Stores the new status and URL first, then logs a play for the item under this fragment's
     * course.
     */
    override fun onContentStatusChanged(
        contentBaseModel: ContentBaseModel,
        status: Int,
        downloadedUrl: String?
    ) {
        presenter.updateContentStatus(contentBaseModel, status, downloadedUrl)
        presenter.logContentPlay(courseId, contentBaseModel.id, contentBaseModel.type)
    }


    /**
     * Tags the item with the course source type before launching. YouTube items open
     * PlayVideoActivity by id, without a result. EXO_HOSTED and every other type open
     * OnlineExoPlayerActivity for result 71 with the sampling extras. onActivityResult then
     * reloads and may show the sampling sheet.
     */
    override fun openContent(content: ContentBaseModel) {
        if (content.isSamplingEnabled == 0) {
            // Only asks the host to show its download error. The launch below still goes ahead.
            contentListener?.showDownloadError()
        }
        content.sourceType = ViewUtils.getSourceType(CardTypes.SourceType.COURSE.value)
        if (content.videoMaxCount != null && content.videoMaxCount!!.toInt() != -1) {
        }
        if (content.videoMaxDuration != null && content.videoMaxDuration!! != -1L) {
        }

        if (content.videoType.equals(VideoConstants.VideoType.YOUTUBE.type)) {
            startActivity(
                Intent(context, PlayVideoActivity::class.java)
                    .putExtra("PARAM_SOURCE", "Course")
                    .putExtra("PARAM_SOURCE_ID", courseId.toString())
                    .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                    .putExtra(
                        "PARAM_VIDEO_ID",
                        content.url.getYoutubeId()
                    )
            )
        } else if (content.videoType.equals(VideoConstants.VideoType.EXO_HOSTED.type)) {
            // A stored position equal to the full length is reset to 0, so a finished video starts
            // from the beginning instead of at its end.
            if (content.lastSeek != null && content.lastSeek == content.durationInMiliSecond) {
                content.lastSeek = 0
            }
            // Overwrites the item's courseId with this fragment's before it goes into the player
            // intent.
            content.courseId = courseId
            startActivityForResult(
                OnlineExoPlayerActivity.createIntent(requireContext(), content, 1).apply {
                    putExtra(
                        "PARAM_SAMPLING_ENABLED",
                        ViewUtils.isTrue(content.isSamplingEnabled)
                    )
                    putExtra("PARAM_SAMPLING_DURATION", content.samplingDuration)
                }, 71
            )
        } else {
            // Same restart-from-zero rule and courseId overwrite as the hosted branch, for any
            // other video type.
            if (content.lastSeek != null && content.lastSeek == content.durationInMiliSecond) {
                content.lastSeek = 0
            }
            content.courseId = courseId
            startActivityForResult(
                OnlineExoPlayerActivity.createIntent(requireContext(), content, 1).apply {
                    putExtra(
                        "PARAM_SAMPLING_ENABLED",
                        ViewUtils.isTrue(content.isSamplingEnabled)
                    )
                    putExtra("PARAM_SAMPLING_DURATION", content.samplingDuration)
                },
                71
            )
        }
    }

    /**
     * Error state: the rows are cleared and only the network error container is shown with the
     * given text, hiding both the list card and the empty layout.
     */
    override fun showMessage2(error: String?) {
        contentAdapter?.clearItems()
        binding.contentLayout.visibility = View.GONE
        binding.emptyLayout.visibility = View.GONE
        binding.networkLayout.errorContainer.visibility = View.VISIBLE
        binding.networkLayout.error.text = error
    }

    /**
     * Starts true and is set by each loadContent to its reset flag. showContentList auto-binds the
     * first video only while it holds.
     */
    private var autoPlayEnabled = true

    //region tracking
    override fun trackContentView(content: ContentBaseModel) {
        if (content.type == CardTypes.ContentType.FOLDER.value) {
            presenter.sendContentView(
                AnalyticsEvent.CONTENT_VIEW.eventId,
                courseId,
                ViewUtils.toIntFlag(isCoursePurchased()),
                content.id,
                content.id,
                content.type,
                null,
                null
            )
        } else {
            presenter.sendContentView(
                AnalyticsEvent.CONTENT_VIEW.eventId,
                courseId,
                ViewUtils.toIntFlag(isCoursePurchased()),
                folderId,
                content.id,
                content.type,
                null,
                null
            )
        }
    }
    //endregion

    private fun updateBuyButton() {
        // A null listener yields null from isLoading, so the button is not hidden on that ground.
        if (contentListener != null && contentListener?.isLoading() == true) {
            binding.buyBtn.visibility = View.GONE
            return
        }
        val downloadId = contentListener?.getDownloadId() ?: 0L
        if (downloadId > 0L) {
            binding.buyBtn.visibility = View.VISIBLE
            binding.buyVideoBtn.text = String.format(
                getString(R.string.buy_now_for),
                DurationFormatter.getInstance()
                    .format((downloadId / 100.0).toString(), 2)
            )
            binding.buyVideoBtn.setOnClickListener {
                trackCourseContentEvent()
                if (presenter.isPaidUser() && contentListener != null) {
                    contentListener?.updateDownloadState(
                        "fb_mobile_initiated_checkout",
                        false
                    )
                }
            }
        } else {
            binding.buyBtn.visibility = View.GONE
        }
    }

    /**
     * The presenter's purchase callback is forwarded to the host activity.
     */
    override fun showPurchaseSuccess() {
        contentListener?.showPurchaseSuccess()
    }

    /**
     * Fills the detail card for one item. Emblem and tag show only with non-empty text, and their
     * colours are applied only when given. Descriptions longer than 200 trimmed characters are
     * truncated. The CTA either sells the course or plays the video. The threshold and progress
     * views are reset before being reshown, so rebinding another item leaves no old badges.
     */
    private fun bindContentDetail(content: ContentBaseModel) {
        binding.contentLayout.visibility = View.VISIBLE

        ViewUtils.loadImage(
            binding.thumbnailIv,
            content.thumbnailUrl,
            R.drawable.course_placeholder
        )

        binding.nameTv.text = content.name

        if (content.emblem != null && !TextUtils.isEmpty(content.emblem?.text)) {
            binding.startTv.visibility = View.VISIBLE
            binding.startTv.text = content.emblem?.text
            if (!TextUtils.isEmpty(content.emblem?.color)) {
                binding.startTv.setTextColor(Color.parseColor(content.emblem?.color))
            }
            if (!TextUtils.isEmpty(content.emblem?.bgColor)) {
                binding.startTv.setBackgroundColor(Color.parseColor(content.emblem?.bgColor))
            }
        } else {
            binding.startTv.visibility = View.GONE
        }

        if (content.tag != null && !TextUtils.isEmpty(content.tag?.text)) {
            binding.videoLiveTag.visibility = View.VISIBLE
            binding.videoLiveTag.text = content.tag?.text
            if (!TextUtils.isEmpty(content.tag?.color)) {
                binding.videoLiveTag.setTextColor(Color.parseColor(content.tag?.color))
            }
            if (!TextUtils.isEmpty(content.tag?.bgColor)) {
                binding.videoLiveTag.setBackgroundColor(Color.parseColor(content.tag?.bgColor))
            }
        } else {
            binding.videoLiveTag.visibility = View.GONE
        }


        val description = content.description
        if (TextUtils.isEmpty(description)) {
            binding.videoDesc.visibility = View.GONE
        } else {

            if (description!!.trim().length > 200) {
                // Truncate long descriptions
                showTruncatedDescription(description)
            } else {
                binding.videoDesc.text = description
            }
        }

        // Not purchased (false or null) and ViewUtils.isNo(locked) false means the buy path.
        // Otherwise the CTA plays, unless threshold text forces the restriction sheet.
        if (isCoursePurchased() != true && !ViewUtils.isNo(content.locked)) {
            binding.buyNowView.visibility = View.GONE
            binding.ctaTv.text = getString(R.string.buy_course)
            binding.ctaLayout.setOnClickListener { trackCourseContentEvent() }
        } else {
            binding.buyNowView.visibility = View.VISIBLE
            binding.ctaTv.text = getString(R.string.play_video)
            binding.ctaLayout.setOnClickListener {
                if (TextUtils.isEmpty(content.getThresholdText())) {
                    openContent(content)
                    presenter.sendContentView(
                        AnalyticsEvent.CONTENT_VIEW.eventId,
                        courseId,
                        ViewUtils.toIntFlag(isCoursePurchased()),
                        folderId,
                        content.id,
                        content.type,
                        null,
                        null
                    )
                } else {
                    showRestrictionSheet()
                }
            }
        }

        // All four indicators start hidden on each bind, and the branches below reveal only what
        // applies.
        binding.countThreshold.visibility = View.GONE
        binding.timeThreshold.visibility = View.GONE
        binding.thresholdTv.visibility = View.GONE
        binding.watchProgress.visibility = View.GONE

        // Threshold text takes precedence: when present, the count and duration badges stay
        // hidden. A colour that fails to parse is printed and the default text colour kept.
        if (!TextUtils.isEmpty(content.getThresholdText())) {
            binding.thresholdTv.visibility = View.VISIBLE
            binding.thresholdTv.text = content.getThresholdText()

            if (!TextUtils.isEmpty(content.getThresholdColor())) {
                try {
                    binding.thresholdTv.setTextColor(
                        Color.parseColor(
                            content.getThresholdColor()
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // The count badge needs a max count other than -1 and a non-empty key. A bad colour
            // falls back to #E5E5E5.
            if ((content.videoMaxCount != null && content.videoMaxCount!!.toInt() != -1) &&
                !TextUtils.isEmpty(
                    content.getVideoCountKey()
                )
            ) {
                binding.countThreshold.visibility = View.VISIBLE
                binding.countTv.text = content.getVideoCountKey()

                try {
                    binding.countTv.setTextColor(Color.parseColor(content.getVideoCountColor()))
                } catch (e: Exception) {
                    binding.countTv.setTextColor(Color.parseColor("#E5E5E5"))
                    e.printStackTrace()
                }
            }

            // Same rule for the duration cap, with -1L meaning none.
            if ((content.videoMaxDuration != null && content.videoMaxDuration!! != -1L) &&
                !TextUtils.isEmpty(
                    content.getVideoDurationKey()
                )
            ) {
                binding.timeThreshold.visibility = View.VISIBLE
                binding.timeTv.text = content.getVideoDurationKey()

                try {
                    binding.timeTv.setTextColor(Color.parseColor(content.getVideoDurationColor()))
                } catch (e: Exception) {
                    binding.timeTv.setTextColor(Color.parseColor("#E5E5E5"))
                    e.printStackTrace()
                }
            }
        }

        // Progress shows only for 1 ≤ lastSeek < total. Example: lastSeek 30000 and a parsed total
        // of 120000 give (30000 / 120000) × 100 = 25.
        if (content.lastSeek != null) {
            val lastSeek = content.lastSeek!!.toLong()
            val totalDuration = ErrorLogger.parseDuration(content.duration)
            if (lastSeek >= 1 && lastSeek < totalDuration) {
                val progress = ((lastSeek.toFloat() / totalDuration) * 100).toInt()
                binding.watchProgress.visibility = View.VISIBLE
                binding.watchProgress.progress = progress
            }
        }
    }

    /**
     * Precondition: the trimmed description has at least 200 characters, which the caller ensures
     * with its > 200 check. The span covers just the appended label, from length − label length to
     * length; a 9-character label gives 200..209. A tap swaps in the full text.
     */
    private fun showTruncatedDescription(description: String?) {
        val readMore = getString(R.string.read_more)
        val subText = description!!.trim().substring(0, 200)
        val stringBuilder = "$subText$readMore"

        val spannableString = SpannableString(stringBuilder)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                showFullDescription(description)
            }

            // Shows the label in blue without the default link underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(
                    requireContext(),
                    R.color.blue_1E88F5
                )
            }
        }
        spannableString.setSpan(
            clickableSpan,
            stringBuilder.length - readMore.length,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.videoDesc.text = spannableString
        // LinkMovementMethod is what routes taps to the ClickableSpan. Without it the label is
        // inert.
        binding.videoDesc.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shows the untrimmed description followed by the read-less label, spanned the same way. A tap
     * goes back to the truncated form, so the two methods toggle each other.
     */
    private fun showFullDescription(description: String?) {
        val mReadString = getString(R.string.read_less)
        val mStringBuilder = java.lang.StringBuilder()
        mStringBuilder.append(description).append(mReadString)
        val spannableString = SpannableString(mStringBuilder.toString())
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showTruncatedDescription(description)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(
                    requireContext(),
                    R.color.blue_1E88F5
                )
            }
        }
        spannableString.setSpan(
            clickableSpan,
            mStringBuilder.length - mReadString.length,
            mStringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.videoDesc.text = spannableString
        binding.videoDesc.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Logs the course event, then uses the same access rule as onContentSelected. An accessible
     * item with a null URL shows a message instead of opening the viewer.
     */
    override fun openPdf(content: ContentBaseModel) {
        presenter.postCourseEvent(
            courseId,
            content.id,
            content.type,
            folderId ?: -1
        )
        if (isCoursePurchased() == true || ViewUtils.isTrue(content.locked).not()) {
            if (content.url != null) {
                startActivity(
                    Intent(context, PdfViewerActivity::class.java)
                        .putExtra(
                            "PARAM_DOC_URL",
                            content.url
                        )
                        .putExtra("PARAM_DOC_NAME", content.name)
                        .putExtra(
                            "PARAM_DOC_DESCRIPTION",
                            content.description
                        )
                )
            } else {
                showMessage(getString(R.string.couldnt_open_content))
            }
        } else {
            showBuyCourseSheet()
        }
    }

    /**
     * Reuses the purchase sheet layout as an information sheet. The back button is hidden and the
     * purchase button, relabelled done, only dismisses.
     */
    private fun showRestrictionSheet() {
        val dialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_video_course_buy, null)
        val buyNowBtn = view.findViewById<Button>(R.id.btn_purchase)
        val goBackBtn = view.findViewById<View>(R.id.btn_go_back)
        val titleTv = view.findViewById<TextView>(R.id.title_tv)
        val descriptionTv = view.findViewById<TextView>(R.id.description_tv)

        titleTv.text = resources.getString(R.string.video_restriction_title)
        descriptionTv.text = resources.getString(R.string.video_restriction_text)

        goBackBtn.visibility = View.GONE

        buyNowBtn.text = resources.getString(R.string.done)
        buyNowBtn.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * When the host already reports the course purchased, it is asked to refresh content instead
     * of showing a sale. Otherwise the price is downloadId / 100. The buy button dismisses before
     * tracking, so the sheet is gone when the host reacts.
     */
    private fun showBuyCourseSheet() {
        if (contentListener != null && contentListener?.isPurchased() == true) {
            contentListener?.refreshContent()
        } else {
            val dialog = BottomSheetDialog(requireContext())
            val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_video_course_buy, null)
            val buyNowBtn = view.findViewById<Button>(R.id.btn_purchase)
            val goBackBtn = view.findViewById<View>(R.id.btn_go_back)
            val downloadId = contentListener?.getDownloadId() ?: 0L
            buyNowBtn.text = String.format(
                getString(R.string.buy_now_price),
                DurationFormatter.getInstance()
                    .format((downloadId / 100.0).toString(), 2)
            )
            buyNowBtn.setOnClickListener {
                dialog.dismiss()
                trackCourseContentEvent()
            }
            goBackBtn.setOnClickListener { dialog.dismiss() }
            dialog.setContentView(view)
            dialog.show()
        }
    }

    /**
     * Every buy action in this class ends here and reports the course_content state to the host.
     */
    private fun trackCourseContentEvent() {
        contentListener?.updateContentState("course_content", false)
    }

    /**
     * Only stops the refresh spinner. callbackFunction also calls it to clear the spinner after a
     * successful test launch.
     */
    override fun onNetworkError() {
        if (binding.refreshLayout != null)
            binding.refreshLayout.isRefreshing = false
    }

    /**
     * A full reload. onActivityResult calls it after the test stats screen returns OK.
     */
    fun unlockFreeContent() {
        loadContent(true, freeContentFlag ?: -1)
    }

    /**
     * Fails at attach time unless the host implements ContentActionListener, so contentListener is
     * set from attach until onDestroy.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ContentActionListener) contentListener = context else throw RuntimeException(
            "$context must implement ContentAdapter.ContentListener"
        )
    }

    /**
     * Request codes: 69 and 70 (native and web tests) reload whatever the result; 6008 with OK
     * shows purchase success; 513 (test stats) with OK reloads; 71 (player) always reloads. A 71
     * with OK and sampling enabled also shows the sampling sheet with the formatted duration.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        println(requestCode)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 69 || requestCode == 70) {
            loadContent(true, freeContentFlag ?: -1)
        } else if (requestCode == 6008 && resultCode == Activity.RESULT_OK) {
            showPurchaseSuccess()
        } else if (requestCode == 513 && resultCode == Activity.RESULT_OK) {
            unlockFreeContent()
        } else if (requestCode == 71) {
            loadContent(true, freeContentFlag ?: -1)
            if (resultCode == Activity.RESULT_OK && data?.getBooleanExtra(
                    "PARAM_SAMPLING_ENABLED",
                    false
                ) == true
            ) {
                showSamplingLockedSheet(formatDuration(data?.getLongExtra("PARAM_SAMPLING_DURATION", 0L)))
            }
        }
    }

    /**
     * Returns "" for null. The TimeFormatter result is split on ':', the minute part is appended
     * unless it is "0", and the second part is appended when present and not "0". For a result
     * "2:30" both formatted parts are joined; for "0:45" only the seconds part appears.
     */
    fun formatDuration(durationMs: Long?): String {
        var text = ""
        durationMs?.let {
            val time = TimeFormatter.toMinuteSeconds(it)
            val duration = time.split(":")
            if (duration[0].equals("0", true)
                    .not()
            ) text += String.format(getString(R.string.minutes), duration[0])
            if (duration.size > 1 && duration[1].equals("0", true)
                    .not()
            ) text += String.format(getString(R.string.seconds), duration[1])

        }
        return text
    }

    /**
     * Skipped while the host reports loading. The description embeds the played duration, and the
     * buy button shows downloadId / 100 as the price and tracks on tap.
     */
    private fun showSamplingLockedSheet(timeUnit: String) {
        if (contentListener != null && contentListener?.isLoading() == true) {
            return
        }
        val dialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_sampling_purchase, null)
        val closeBtn = view.findViewById<ImageView>(R.id.iv_close)
        val buyNowBtn = view.findViewById<Button>(R.id.btn_purchase)
        val description = view.findViewById<TextView>(R.id.tv_description)
        description.text = resources.getString(R.string.sampling_locked, timeUnit)
        closeBtn.setOnClickListener { dialog.dismiss() }
        val downloadId = contentListener?.getDownloadId() ?: 0L
        buyNowBtn.text = resources.getString(
            R.string.buy_now_price,
            DurationFormatter.getInstance()
                .format((downloadId / 100.0).toString(), 2)
        )
        buyNowBtn.setOnClickListener {
            dialog.dismiss()
            trackCourseContentEvent()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Inflates the binding and runs injection in the same step, so the presenter is attached as
     * soon as the view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ContentBinding.inflate(inflater, container, false)
        initDependencies(binding.root)
        return binding.root
    }

    /**
     * Injection must come before attachView, since presenter is lateinit. offlineManager comes
     * from the application object.
     */
    private fun initDependencies(view: View) {
        activityComponent.inject(this)
        presenter.attachView(this)
        parentView = view as ViewGroup?
        offlineManager =
            (activity?.application as ValmeraApplication).offlineManager
    }

    /**
     * Detaches the presenter and drops the host reference. The timer is cancelled and every queued
     * handler message removed, so a pending debounced search does not run afterwards. The socket
     * subscription is then disposed.
     */
    override fun onDestroy() {
        presenter.detachView()
        contentListener = null
        searchTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        disposables?.dispose()
    }

    /**
     * Saves the item and flag so a later permission grant can resume. With write-storage
     * permission already granted it handles the click at once; otherwise it requests permission
     * with code 73. The flag reaches handleContentClick as shouldDelete.
     */
    override fun onContentClick(contentBaseModel: ContentBaseModel, isTestClick: Boolean) {
        pendingVideoModel = contentBaseModel
        pendingDownloadFlag = isTestClick
        if (isPermissionGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            handleContentClick(contentBaseModel, isTestClick)
        } else {
            requestPermissionsLegacy(
                VIDEO_PERMISSION_REQUEST_CODE,
                *presenter.getPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        }
    }

    /**
     * LOADING shows the refresh spinner through onSuccess. SUCCESS clears it and opens the returned
     * model. ERROR clears the spinner.
     */
    private fun callbackFunction(result: Resource<Pair<Boolean, ContentBaseModel>>) {
        when (result.status) {
            ResultState.LOADING -> onSuccess()
            ResultState.SUCCESS -> {
                onNetworkError()
                // Only the model half of the pair is used; the Boolean is not read here.
                result.data?.second?.let {
                    openTestOrWebview(
                        it
                    )
                }
            }
            ResultState.ERROR -> onNetworkError()
            else -> {
            }
        }
    }

    /**
     * Turns the refresh spinner on. callbackFunction uses it while a test launch is loading.
     */
    override fun onSuccess() {
        if (binding.refreshLayout != null)
            binding.refreshLayout.isRefreshing = true
    }

    /**
     * Same permission pattern as test clicks, with code 72. The given context is used for an
     * immediate download, and requireContext is used after a later grant.
     */
    override fun requestPdfDownload(context: Context, contentBaseModel: ContentBaseModel) {
        pendingPdfModel = contentBaseModel
        if (isPermissionGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            contentAdapter?.downloadPdf(context, contentBaseModel, this)
        } else {
            requestPermissionsLegacy(
                PDF_PERMISSION_REQUEST_CODE,
                *presenter.getPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        }
    }

    /**
     * allDenied is inverted into a grant flag. A denial shows a message specific to the request. A
     * grant resumes the parked item: for videos both the model and the flag must be present.
     */
    override fun onPermissionRequestResult(requestCode: Int, allDenied: Boolean) {
        val isPermissionGranted = !allDenied
        when (requestCode) {
            PDF_PERMISSION_REQUEST_CODE -> {
                if (!isPermissionGranted) {
                    showMessage(getString(R.string.storage_permission_required_pdf_msg))
                } else {
                    pendingPdfModel?.let { model ->
                        contentAdapter?.downloadPdf(requireContext(), model, this)
                    }
                }
            }
            VIDEO_PERMISSION_REQUEST_CODE -> {
                if (!isPermissionGranted) {
                    showMessage(getString(R.string.storage_permission_required_test_msg))
                } else {
                    pendingVideoModel?.let { model ->
                        pendingDownloadFlag?.let { shouldDelete ->
                            handleContentClick(model, shouldDelete)
                        }
                    }
                }
            }
        }
    }

    /**
     * The course event is logged first. A true flag goes straight to openTestOrWebview, bypassing
     * the lock checks. Otherwise access needs a purchased course or an unlocked item. A purchased
     * but locked item shows a toast with its scheduled message. TESTBOOK tests launch through
     * TestBookHelper for paid users. Other tests open the test or stats depending on attempts.
     */
    private fun handleContentClick(contentBaseModel: ContentBaseModel, shouldDelete: Boolean) {
        presenter.postCourseEvent(
            courseId,
            contentBaseModel.id,
            contentBaseModel.type,
            folderId ?: -1
        )

        if (shouldDelete) {
            openTestOrWebview(contentBaseModel)
        } else if ((isCoursePurchased() == true) || ViewUtils.isTrue(contentBaseModel.locked)
                .not()
        ) {
            if (ViewUtils.isTrue(contentBaseModel.locked)) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.content_locked_temporarily_msg) + " " + contentBaseModel.scheduledMessage,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // TestBookHelper reports back through callbackFunction, which drives the spinner
                // and opens the returned model.
                if (contentBaseModel.typeOfTest == CardTypes.TestType.TESTBOOK.value) {
                    if (presenter.isPaidUser()) {
                        TestBookHelper.launchTest(
                            presenter.dataManager,
                            courseId,
                            contentBaseModel,
                            ::callbackFunction
                        )
                    } else {
                        openTestOrWebview(
                            contentBaseModel
                        )
                    }
                } else {
                    // totalAttempts of -1: opens the test when no score is recorded, else the
                    // stats.
                    if (contentBaseModel.totalAttempts == -1) {
                        if (contentBaseModel.scoredMarks == null)
                            openTestOrWebview(contentBaseModel)
                        else
                            openTestStats(contentBaseModel)
                    } else if (contentBaseModel.numberOfAttemptsRemaining < contentBaseModel.totalAttempts) {
                        if (presenter.canRetakeTest())
                            openTestOrWebview(
                                contentBaseModel
                            )
                        else
                            openTestStats(contentBaseModel)
                    } else {
                        openTestOrWebview(
                            contentBaseModel
                        )
                    }
                }
            }
        } else {
            showBuyCourseSheet()
        }
    }

    /**
     * Logs attempt_test_click with the course id, the optional course and test names, and the
     * screen name. Native tests open InstructionsActivity for result 69. Others open
     * CMSWebviewActivity for result 70 with the test URL.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun openTestOrWebview(contentBaseModel: ContentBaseModel) {
        val trackParams = hashMapOf<String, Any>()

        trackParams["course_id"] = contentBaseModel.courseId
        contentBaseModel.courseName?.let {
            trackParams["course_name"] = it
        }
        contentBaseModel.name?.let {
            trackParams["test_name"] = it
        }
        trackParams["screen_name"] = "course_content"

        AnalyticsTracker.logEvent(
            "attempt_test_click",
            trackParams,
            requireContext()
        )

        if (contentBaseModel.isTestNative == CardTypes.YesNo.YES.value) {
            startActivityForResult(
                Intent(context, InstructionsActivity::class.java)
                    .putExtra(
                        "PARAM_TEST_ID",
                        contentBaseModel.testId
                    ).putExtra(
                        "PARAM_CMS_ACT",
                        contentBaseModel.cmsAccessToken
                    ), 69
            )
        } else {
            var testUrl = contentBaseModel.testUrl
            // A TESTBOOK test whose remaining attempts equal CardTypes.YesNo.NO.value and that has
            // a solution URL opens the solution page instead.
            if (contentBaseModel.typeOfTest == CardTypes.TestType.TESTBOOK.value && contentBaseModel.numberOfAttemptsRemaining == CardTypes.YesNo.NO.value && ViewUtils.isNotEmpty(
                    contentBaseModel.solutionUrl
                )
            ) {
                testUrl = contentBaseModel.solutionUrl
            }
            startActivityForResult(
                Intent(context, CMSWebviewActivity::class.java)
                    .putExtra(
                        "PARAM_CMS_URL",
                        testUrl
                    ),
                70
            )
        }
    }

    /**
     * Opens the stats screen for result 513; an OK result triggers unlockFreeContent.
     * IS_SUBJECTIVE_TEST comes from ViewUtils.isTrue(typeOfTest), and the emblem is passed only
     * when it is Parcelable, else null.
     */
    private fun openTestStats(contentBaseModel: ContentBaseModel) {
        startActivityForResult(
            Intent(
                context,
                StoreTestStatsActivity::class.java
            )
                .putExtra(PARAM_COURSE_ID, courseId)
                .putExtra("PARAM_BATCH_TEST_ID", contentBaseModel.testId)
                .putExtra("PARAM_CONTENT_ID", contentBaseModel.id)
                .putExtra(
                    "PARAM_TEST_NAME",
                    contentBaseModel.name
                )
                .putExtra(
                    "PARAM_NO_OF_ATTEMPTS", contentBaseModel
                        .numberOfAttemptsRemaining
                )
                .putExtra(
                    "IS_SUBJECTIVE_TEST", ViewUtils.isTrue(
                        contentBaseModel.typeOfTest
                    )
                )
                .putExtra("PARAM_EMBLEM", contentBaseModel.emblem as? Parcelable)
                .putExtra(
                    "PARAM_IS_TEST_NATIVE",
                    contentBaseModel.isTestNative
                )
                .putExtra(
                    "PARAM_CMS_ACT",
                    contentBaseModel.cmsAccessToken
                )
                .putExtra(
                    "PARAM_CMS_URL",
                    contentBaseModel.testUrl
                ), 513
        )
    }

    /**
     * Argument keys shared by the factories and onViewReady. The permission request codes 72 and
     * 73 differ from the activity result codes 69, 70, 71, 513 and 6008 handled in
     * onActivityResult.
     */
    companion object Factory {
        private const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_IS_FREE_CONTENT = "PARAM_IS_FREE_CONTENT"
        private const val PARAM_IS_DETAIL_VIEW = "PARAM_IS_DETAIL_VIEW"
        private const val PARAM_CONTENT_MODEL = "PARAM_CONTENT_MODEL"
        private const val PDF_PERMISSION_REQUEST_CODE = 72
        private const val VIDEO_PERMISSION_REQUEST_CODE = 73

        /**
         * List mode: folder, course and free-content flag. The detail flag is absent, so
         * onViewReady reads false.
         */
        fun create(folderId: Int, courseId: Int, freeContentFlag: Int = -1): ContentFragment {
            val args = Bundle().apply {
                this.putInt(PARAM_FOLDER_ID, folderId)
                this.putInt(PARAM_COURSE_ID, courseId)
                this.putInt(PARAM_IS_FREE_CONTENT, freeContentFlag)
            }
            return ContentFragment().apply {
                arguments = args
            }
        }

        /**
         * Detail mode: folderId -1, the detail flag set, and the serialized model that
         * showContentList binds as the only item.
         */
        fun createDetail(courseId: Int, contentBaseModel: ContentBaseModel): ContentFragment {
            val args = Bundle().apply {
                this.putBoolean(PARAM_IS_DETAIL_VIEW, true)
                this.putInt(PARAM_FOLDER_ID, -1)
                this.putInt(PARAM_COURSE_ID, courseId)
                this.putBoolean(PARAM_IS_DETAIL_VIEW, true)
                this.putSerializable(PARAM_CONTENT_MODEL, contentBaseModel)
            }
            return ContentFragment().apply {
                arguments = args
            }
        }
    }
}
