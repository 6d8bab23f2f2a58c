/*
 * Shows a course's live-stream recordings as a searchable, paged, pull-to-refresh list and routes
 * taps on its rows to players, tests, PDFs, downloads and tutor actions. The presenter is injected
 * in onCreateView, then onViewReady reads the arguments, builds the adapter and wires the search,
 * scrolling and socket and event-bus subscriptions. Every list load goes through
 * presenter.fetchList with the shared searchQuery, courseId and sourceType; results come back
 * through onListLoaded, which fills the adapter and recomputes the empty state. refreshOnResume is
 * set before the screen launches dialogs or deeplinks, so the next onResume reloads once.
 */
package co.valmera.app.ui.common.liveStream

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.media3.exoplayer.RenderersFactory
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import co.valmera.app.data.model.renleRel.LiveClassInfoDataModel
import co.valmera.app.data.model.renleRel.LiveClassListingResponse
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.offline.player.ExoPlayerActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.utils.dialogs.CommonMessageDialog
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import adapters.LiveInfoAdapter
import app.analytics.AnalyticsTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import callbacks.ConfirmCallback
import app.renlerel.bindCreditsExhaustedMessage
import co.valmera.app.databinding.FragmentLiveStreamBinding
import dialogs.CustomDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import downloads.DownloadEntity
import events.CourseUpdatedEvent
import events.LiveClassEvent
import helpers.Extensions
import livestream.LiveStreamPresenter
import livestream.LiveStreamPresenterImpl
import livestream.LiveStreamView
import app.injection.ResultState
import promo.PromoUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.support.CardTypes
import util.DateUtils
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.TestBookHelper
import utils.VideoConstants
import app.support.ViewUtils
import utils.YoutubeUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Acts both as the row-callback listener for ContentAdapter and as the LiveStreamView the
 * presenter reports to, so most overrides here are entry points called from outside this class.
 */
class LiveStreamContentFragment : BaseFragment(), ContentAdapter.ContentAdapterListener,
    LiveStreamView {

    companion object {
        /**
         * Packs the arguments into a Bundle; the same keys are read back in onCreate, onViewReady
         * and showAddStudentsDialog, so they must stay in step.
         */
        fun newInstance(
            courseId: Int,
            sourceType: Int,
            batchName: String? = null,
            canShowSettings: Boolean = false,
            noOfStudent: Int? = 0
        ): LiveStreamContentFragment {
            val b = Bundle()
            b.putInt("PARAM_ID", courseId)
            b.putInt("PARAM_TYPE", sourceType)
            b.putString("PARAM_BATCH_NAME", batchName)
            b.putBoolean("PARAM_HAS_STUDENT_MANAGEMENT_PERMISSION", canShowSettings)
            // A null student count is stored as 0, so onCreate then sees no students.
            b.putInt("PARAM_NO_OF_STUDENTS", noOfStudent ?: 0)
            val fragment = LiveStreamContentFragment()
            fragment.arguments = b
            return fragment
        }
    }

    /**
     * Filled by activityComponent.inject in attachView, which runs in onCreateView; code that can
     * run earlier checks isInitialized first.
     */
    @Inject
    lateinit var presenter: LiveStreamPresenter<LiveStreamView>

    private var contentAdapter: ContentAdapter? = null
    /**
     * Stays null until setupSearch creates it, so any add made before that call is silently
     * skipped by the safe call.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Carries every search text change into the debounced pipeline built in setupSearch.
     */
    private var searchSubject: PublishSubject<String>? = null
    private lateinit var binding: FragmentLiveStreamBinding
    private var offlineManager: OfflineManager? = null
    /**
     * Holds whichever bottom sheet was opened last (options or live details), so the click
     * handlers inside a sheet dismiss that sheet.
     */
    private var bottomSheet: BottomSheetDialog? = null
    /**
     * Subscription to the application event bus, kept apart from disposables so subscribeToEvents
     * can replace it on its own.
     */
    private var disposable: Disposable? = null
    /**
     * Null when the host activity does not implement AddStudentsListener; the add-students dialog
     * then does nothing on its positive button.
     */
    private var listener: AddStudentsListener? = null
    /**
     * Starts true so the first onResume loads the list; set again before leaving for a dialog or
     * deeplink so the list reloads on return.
     */
    private var refreshOnResume: Boolean = true
    /**
     * Seeded from the student-count argument and then replaced by totalStudents from each loaded
     * page.
     */
    private var hasStudents: Boolean = false
    /**
     * The last debounced search text; every fetch sends it, so refreshes and paging keep the
     * active filter.
     */
    private var searchQuery: String = ""
    /**
     * Both ids stay -1 until onViewReady reads the arguments; refreshIfReady treats -1 as not
     * ready yet.
     */
    private var courseId: Int = -1
    private var sourceType: Int = -1

    /**
     * Implemented by the host activity to open its own add-students flow.
     */
    interface AddStudentsListener {
        fun onAddStudentsClicked()
    }

    /**
     * Disposes any earlier bus subscription first, so a second call does not deliver each event
     * twice.
     */
    private fun subscribeToEvents() {
        disposable?.dispose()
        disposable = (requireActivity().applicationContext as ValmeraApplication)
            .eventBus.toObservable()
            .subscribe { event ->
                if (event is LiveClassEvent) {
                    // A live-class event reloads the first page at once, without the readiness
                    // check used for course updates.
                    presenter.fetchList(true, searchQuery, courseId, sourceType)
                }
                if (event is CourseUpdatedEvent) {
                    refreshIfReady()
                }
            }
    }

    /**
     * Refreshes only after injection and after onViewReady has set both ids; otherwise the call is
     * dropped.
     */
    private fun refreshIfReady() {
        if (this::presenter.isInitialized && courseId != -1 && sourceType != -1) {
            presenter.fetchList(true, searchQuery, courseId, sourceType)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves listener null for hosts that do not implement the interface,
        // instead of throwing.
        listener = context as? AddStudentsListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For example, PARAM_NO_OF_STUDENTS = 0 makes hasStudents false, which later routes the
        // add button to the add-students dialog.
        hasStudents = Extensions.isGreaterThan(arguments?.getInt("PARAM_NO_OF_STUDENTS"), 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before attachView, because the presenter can start calling back
        // into views as soon as it is attached.
        binding = FragmentLiveStreamBinding.inflate(inflater, container, false)
        attachView(binding.root)
        return binding.root
    }

    /**
     * Releases the search and socket subscriptions and the event-bus subscription; each is
     * disposed only when it is still live.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (disposables != null && !disposables!!.isDisposed)
            disposables?.dispose()

        if (disposable != null && !disposable!!.isDisposed)
            this.disposable?.dispose()
    }

    /**
     * Reloads the first page only when refreshOnResume is set, then clears the flag so a later
     * resume with no pending action does not reload again.
     */
    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            presenter.fetchList(true, searchQuery, courseId, sourceType)
            refreshOnResume = false
        }
    }

    /**
     * Injects the presenter and attaches this view to it before anything reads presenter, then
     * caches the application's OfflineManager for the adapter and downloads.
     */
    private fun attachView(view: View) {
        activityComponent.inject(this)
        presenter.onAttach(this)
        setParentView(view as ViewGroup)
        offlineManager = (activity?.application as ValmeraApplication).offlineManager
    }

    /**
     * Handles one page from the presenter: refresh pages replace the adapter contents, while other
     * pages are appended for paging.
     */
    override fun onListLoaded(response: LiveClassListingResponse, isRefresh: Boolean) {
        hasStudents = Extensions.isGreaterThan(response.totalStudents, 0)

        // Clears the presenter's loading flag, which the scroll listener checks before asking for
        // the next page.
        presenter.setLoading(false)

        if (isRefresh) {
            contentAdapter?.clearItems()
        }
        // A null totalCount maps to -1, so the count label shows only for a positive total; for
        // example 12 shows it and null or 0 hides it.
        if ((response.totalCount?.toInt() ?: -1) > 0) {
            binding.totalCount.text = String.format(
                getString(R.string.total_count),
                response.totalCount
            )
            binding.totalCount.visibility = View.VISIBLE
        } else {
            binding.totalCount.visibility = View.GONE
        }
        response.list?.let { contentAdapter?.addItems(it) }
        // The schedule button is shown only when canGoLive equals the YES value.
        updateEmptyState(response.canGoLive != null && response.canGoLive == CardTypes.YesNo.YES.value)
    }

    override fun onLiveInfoLoaded(response: LiveClassInfoDataModel, isRefresh: Boolean) {
        showLiveDetails(response)
    }

    /**
     * Receives the staged result of TestBookHelper.launchTest; on success the test is opened with
     * the model carried as the second item of the pair.
     */
    private fun callbackFunction(it: Resource<Pair<Boolean, ContentBaseModel>>) {
        when (it.status) {
            ResultState.LOADING -> {
                showLoading()
            }

            ResultState.SUCCESS -> {
                hideLoading()
                it.data?.second?.let { model -> openTest(model) }
            }

            ResultState.ERROR -> {
                hideLoading()
            }

            else -> {}
        }
    }

    /**
     * Changes the refresh spinner only when its state differs, so repeated calls are harmless.
     */
    override fun showLoading() {
        if (binding.refreshLayout != null && binding.refreshLayout.isRefreshing == false) binding.refreshLayout.isRefreshing =
            true
    }

    override fun hideLoading() {
        if (binding.refreshLayout != null && binding.refreshLayout.isRefreshing == true) binding.refreshLayout.isRefreshing =
            false
    }

    /**
     * Starts a first-page reload and stops the pull-to-refresh spinner at once instead of waiting
     * for the response.
     */
    override fun onRefreshRequested() {
        presenter.fetchList(true, searchQuery, courseId, sourceType)
        binding.refreshLayout.isRefreshing = false
    }

    override fun onViewReady(view: View) {
        // Missing arguments fall back to -1, the same "not ready" value refreshIfReady checks.
        courseId = arguments?.getInt("PARAM_ID", -1) ?: -1
        sourceType = arguments?.getInt("PARAM_TYPE", -1) ?: -1
        // The adapter starts empty and receives the tutor flag from the presenter; rows arrive
        // later through onListLoaded.
        contentAdapter = ContentAdapter(
            ArrayList(),
            this,
            true,
            presenter.isTutor(),
            -1
        )

        // Runs before the socket subscription below, because setupSearch creates the disposables
        // container that subscription is added to.
        setupSearch()

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = contentAdapter
        }
        contentAdapter?.setOfflineManager(offlineManager)
        // Loads the next page when the last row comes into view.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                val layoutManager = rv.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val adapter = binding.recyclerView.adapter
                // For example, with 20 rows and the last visible position at 19, 19 + 1 == 20
                // counts as the end; the call below still requires no load in flight and more
                // pages on the server.
                val isAtEnd = adapter != null && (lastVisibleItemPosition + 1) == adapter.itemCount
                if (isAtEnd && !presenter.isLoading() && presenter.hasMoreItems()) {
                    presenter.fetchList(false, searchQuery, courseId, sourceType)
                }
            }
        })

        // Sets the views for an empty list before the first response arrives.
        updateEmptyState(false)

        binding.fabButton.setOnClickListener { showAddStudentsDialog(presenter.getCreditsExhaustedMessage()) }
        binding.secondaryButton.setOnClickListener { showAddStudentsDialog(presenter.getCreditsExhaustedMessage()) }
        binding.refreshLayout.setOnRefreshListener { onRefreshRequested() }
        // Opens the search field and hides the header, but only while the SearchView is still
        // collapsed.
        binding.actionButton.setOnClickListener {
            if (binding.searchView.isIconified) {
                binding.headerLayout.visibility = View.GONE
                binding.searchView.isIconified = false
            }
        }
        binding.searchIcon.setOnClickListener {
            if (binding.searchView.isIconified) {
                binding.headerLayout.visibility = View.GONE
                binding.searchView.isIconified = false
            }
        }
        binding.searchView.setOnSearchClickListener {
            binding.headerLayout.visibility = View.GONE
        }
        // When the search field loses focus with no text, it collapses and the header returns; a
        // non-empty query keeps search open.
        binding.searchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (binding.searchView.query.toString().isEmpty()) {
                    binding.searchView.onActionViewCollapsed()
                    binding.headerLayout.visibility = View.VISIBLE
                }
            }
        }

        // Socket download events redraw the rows; an event for deleted content reloads the whole
        // list.
        disposables?.add(
            (activityApplication as ValmeraApplication).socketEventRxBus.toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event: BaseSocketEvent ->
                        if (event is DownloadSocketEvent) {
                            // Only events that carry an id trigger a redraw of all rows.
                            if (event.id != null) {
                                contentAdapter?.notifyDataSetChanged()
                            }
                        } else if (event is DownloadUpdateSocketEvent) {
                            if (event.isDeleted) {
                                // The reload is wrapped so a failure is logged rather than thrown
                                // from inside the Rx subscriber.
                                try {
                                    reloadContent()
                                } catch (e: Exception) {
                                    ErrorLogger.logException(e)
                                }
                            } else {
                                contentAdapter?.notifyDataSetChanged()
                            }
                        }
                    }) { t: Throwable? -> t?.printStackTrace() })

        // Bus events only begin to arrive after the ids are set above, so their fetches use real
        // ids.
        subscribeToEvents()
    }

    private fun setupSearch() {
        binding.searchView.findViewById<View>(R.id.search_plate)
            .setBackgroundColor(resources.getColor(R.color.white))

        binding.searchIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (binding.searchView.isIconified) {
                    binding.headerLayout.visibility = View.GONE
                    binding.searchView.isIconified = false
                }
            }
        })

        // A fresh subject and container each time; the old container is disposed first so an
        // earlier search pipeline stops.
        searchSubject = PublishSubject.create()
        disposables?.dispose()
        disposables = CompositeDisposable()

        // Wait for typing to pause before querying
        this.disposables!!.add(
            searchSubject!!
                .debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { str: String ->
                        searchQuery = str
                        // For example, typing "alg" quickly and then pausing sends one first-page
                        // fetch for "alg" after 750 ms, instead of three fetches.
                        presenter.fetchList(true, searchQuery, courseId, sourceType)
                    }) { t: Throwable? -> t?.printStackTrace() }
        )

        // Returning false lets SearchView carry out its default close after the header is shown
        // again.
        binding.searchView.setOnCloseListener {
            binding.headerLayout.visibility = View.VISIBLE
            false
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling, since queries
            // already run from text changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchSubject?.onNext(newText)
                return true
            }
        })
    }

    /**
     * Reloads the first page with the current filter if the presenter is ready, and always marks
     * the screen as loading.
     */
    override fun reloadContent() {
        if (this::presenter.isInitialized) {
            presenter.fetchList(true, searchQuery, courseId, sourceType)
        }
        setLoading(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // These request codes match the launches in openTest (69 for native tests, 70 for web
        // tests) and playContent (71 for online players); only a RESULT_OK return reloads.
        if ((requestCode == 69 || requestCode == 70 || requestCode == 71) && resultCode == Activity.RESULT_OK) {
            presenter.fetchList(true, searchQuery, courseId, sourceType)
            binding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * Chooses between the list and the empty view from the adapter's current item count, so it
     * must run after items are added or cleared.
     */
    private fun updateEmptyState(
        scheduleButtonVisibility: Boolean
    ) {
        val isTutor = presenter.isTutor()
        if (isTutor) {
            // Tutors reload the live card on each call; showAddStudentsDialog later reads that
            // card from the presenter.
            presenter.loadLiveCard()
            if (contentAdapter!!.itemCount > 0) {
                binding.emptyView.visibility = View.GONE
                binding.listContainer.visibility = View.VISIBLE
                if (scheduleButtonVisibility) {
                    binding.fabButton.show()
                } else {
                    binding.fabButton.hide()
                }
            } else {
                binding.listContainer.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
                binding.fabButton.hide()
                if (scheduleButtonVisibility) {
                    binding.secondaryButton.visibility = View.VISIBLE
                    // In the empty state the secondary button is the way to schedule, so it gets
                    // the same handler as the floating button.
                    binding.secondaryButton.setOnClickListener {
                        showAddStudentsDialog(presenter.getCreditsExhaustedMessage())
                    }
                } else {
                    binding.secondaryButton.visibility = View.GONE
                }
            }

        } else {
            // Students and other non-tutors never see the schedule controls or the credits text,
            // and get their own empty subtitle.
            binding.fabButton.hide()
            binding.textInfo.visibility = View.GONE
            binding.subtitle.text = getString(R.string.your_tutor_hasnt_done_any_live_streaming)
            binding.secondaryButton.visibility = View.GONE
            if (contentAdapter!!.itemCount > 0) {
                binding.emptyView.visibility = View.GONE
                binding.listContainer.visibility = View.VISIBLE
            } else {
                binding.listContainer.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            }
        }
        // The title depends on whether a search is active, so an empty search result reads
        // differently from a course with no recordings.
        binding.title.text =
            getString(
                if (!TextUtils.isEmpty(searchQuery)) R.string.no_live_recording_found
                else R.string.you_dont_have_any_live_recordings_yet
            )
    }

    override fun onPlayClick(contentBaseModel: ContentBaseModel) {
        playContent(contentBaseModel)
    }

    /**
     * TESTBOOK or online tests go straight to launch, and faculty launch them through
     * TestBookHelper with callbackFunction; other tests open or show stats depending on the
     * attempt counts.
     */
    override fun onTestClick(model: ContentBaseModel, isOnline: Boolean) {
        if (model.typeOfTest == CardTypes.TestType.TESTBOOK.value || isOnline) {
            if (presenter.isFaculty()) {
                TestBookHelper.launchTest(presenter.dataManager, model.courseId, model, ::callbackFunction)

            } else {
                openTest(model)
            }
        } else {
            // totalAttempts of -1 is handled on its own: with no scoredMarks the test opens,
            // otherwise its stats are shown.
            if (model.totalAttempts == -1) {
                if (model.scoredMarks == null) {
                    openTest(model)
                } else {
                    openTestStats(model)
                }
            } else {
                // For example, totalAttempts 3 with 1 remaining gives 1 < 3, so tutors reopen the
                // test and everyone else sees stats; with 3 remaining the test opens.
                if (model.numberOfAttemptsRemaining < model.totalAttempts) {
                    if (presenter.isTutor()) {
                        openTest(model)
                    } else {
                        openTestStats(model)
                    }
                } else {
                    openTest(model)
                }
            }
        }
    }

    /**
     * Passes this screen's courseId rather than the model's, along with the test id, content id,
     * name, remaining attempts, the subjective flag and the emblem.
     */
    private fun openTestStats(model: ContentBaseModel) {
        startActivity(
            Intent(context, StoreTestStatsActivity::class.java).putExtra(
                "PARAM_COURSE_ID",
                courseId
            )
                .putExtra("PARAM_BATCH_TEST_ID", model.testId)
                .putExtra("PARAM_CONTENT_ID", model.id)
                .putExtra(
                    "PARAM_TEST_NAME",
                    model.name
                ).putExtra(
                    "PARAM_NO_OF_ATTEMPTS",
                    model.numberOfAttemptsRemaining
                ).putExtra(
                    "IS_SUBJECTIVE_TEST",
                    Extensions.isOne(model.typeOfTest)
                )
                .putExtra("PARAM_EMBLEM", model.emblem as? Parcelable)
        )
    }

    /**
     * Logs an attempt_test_click analytics event, adding course and test names only when present,
     * then opens the test screen.
     */
    private fun openTest(model: ContentBaseModel) {

        val map: HashMap<String, Any> = HashMap()
        map["course_id"] = model.courseId
        model.courseName?.let {
            map["course_name"] = it
        }
        model.name?.let {
            map["test_name"] = it
        }
        map["screen_name"] = "course_live_stream"
        AnalyticsTracker.trackEvent("attempt_test_click", map, requireContext())
        // Native tests open the instructions screen with the test id and CMS token; the result is
        // returned under request code 69.
        if (model.isTestNative == CardTypes.YesNo.YES.value) {
            startActivityForResult(
                Intent(
                    context,
                    InstructionsActivity::class.java
                )
                    .putExtra("PARAM_TEST_ID", model.testId)
                    .putExtra("PARAM_CMS_ACT", model.cmsAccessToken),
                69
            )
        } else {
            var url = model.testUrl
            // A TESTBOOK test whose remaining-attempts value equals the NO value, and which has a
            // solution URL, opens that solution URL instead of the test URL.
            if (model.typeOfTest == CardTypes.TestType.TESTBOOK.value &&
                model.numberOfAttemptsRemaining == CardTypes.YesNo.NO.value &&
                Extensions.isNotNullOrEmpty(model.solutionUrl)
            ) {
                url = model.solutionUrl
            }
            startActivityForResult(
                Intent(context, CMSWebviewActivity::class.java)
                    .putExtra("PARAM_CMS_URL", url),
                70
            )
        }
    }

    /**
     * Opens the PDF viewer with the document URL, name and description.
     */
    override fun onPdfClick(contentBaseModel: ContentBaseModel) {
        startActivity(
            Intent(context, PdfViewerActivity::class.java)
                .putExtra("PARAM_DOC_URL", contentBaseModel.url)
                .putExtra("PARAM_DOC_NAME", contentBaseModel.name)
                .putExtra("PARAM_DOC_DESCRIPTION", contentBaseModel.description)
        )
    }

    /**
     * Chooses a player from videoType; an empty URL or an unmatched type starts nothing.
     */
    private fun playContent(contentModel: ContentBaseModel) {
        //intent for video playing
        val maxVideoPlayCount = contentModel.videoMaxCount?.toInt() ?: 0
        val maxInterval = contentModel.videoMaxDuration?.toLong() ?: 0
        if (!TextUtils.isEmpty(contentModel.url)) {
            // The fragment's numeric source type is converted by ViewUtils and stored on the model
            // before any player receives it.
            contentModel.sourceType =
                ViewUtils.getSourceType(
                    sourceType
                )

            // YouTube videos are opened by id, extracted from the URL, in PlayVideoActivity with
            // suggestions hidden.
            if (contentModel.videoType.equals(
                    VideoConstants.VideoType.YOUTUBE.type
                )
            ) {
                val videoId: String? =
                    YoutubeUtils.extractVideoId(contentModel.url)
                startActivity(
                    Intent(
                        context,
                        PlayVideoActivity::class.java
                    )
                        .putExtra("PARAM_SOURCE", "Course")
                        .putExtra("PARAM_SOURCE_ID", courseId.toString())
                        .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                        .putExtra("PARAM_VIDEO_ID", videoId)
                )
            } else if (contentModel.videoType.equals(
                    VideoConstants.VideoType.AGORA.type
                )
            ) {
                // The entity is built in memory only for playback, with -1 download status and
                // progress set below rather than saved download state.
                val contentEntity = DownloadEntity(
                    contentModel.id.toString()
                    ,
                    contentModel.name,
                    "",
                    -1,
                    "",
                    contentModel.url,
                    courseId,
                    contentModel.vidKey,
                    -1L,
                    contentModel.courseName,
                    contentModel.expiryDate,
                    0,
                    0L,
                    contentModel.originalCourseId
                )
                contentEntity.setDownloadStatus(-1)
                contentEntity.setDownloadProgress(-1)
                startActivity(
                    ExoPlayerActivity.createIntent(
                        requireContext(), contentEntity, 1,
                        presenter.getOrganizationDetails()?.isWatermarkImg
                    )
                )
            } else if (contentModel.videoType.equals(
                    VideoConstants.VideoType.JW_PLAYER.type
                )
            ) {
                // A saved position equal to the full duration is reset to 0, so a finished video
                // plays from the start instead of ending at once.
                if (contentModel.lastSeek != null && contentModel.lastSeek == contentModel.durationInMiliSecond) {
                    contentModel.lastSeek = 0L
                }
                // The model's courseId is overwritten with this screen's id before it is passed to
                // the player.
                contentModel.courseId = courseId
                startActivityForResult(
                    OnlineExoPlayerActivity.createIntent(
                        requireContext(),
                        contentModel,
                        1
                    ),
                    71
                )
            } else if (contentModel.videoType.equals(
                    VideoConstants.VideoType.EXO_HOSTED.type
                )
            ) {
                // Same reset and launch as the JW_PLAYER branch, returning under request code 71.
                if (contentModel.lastSeek != null && contentModel.lastSeek == contentModel.durationInMiliSecond) {
                    contentModel.lastSeek = 0L
                }
                contentModel.courseId = courseId
                startActivityForResult(
                    OnlineExoPlayerActivity.createIntent(
                        requireContext(),
                        contentModel,
                        1
                    ),
                    71
                )
            }
        }
    }

    /**
     * Decides among cancel, start, restart or only marking as downloaded, based on whether the
     * file is on disk and on the stored status from the presenter.
     */
    override fun onDownloadClick(model: ContentBaseModel, isRemove: Boolean) {
        val factory: RenderersFactory =
            (activity?.application as ValmeraApplication).getRenderersFactory(true)

        (activityApplication as ValmeraApplication).setSecuredDownloads(model.securedDownloads?.toInt() ?: -1)
        (activityApplication as ValmeraApplication).setDownloadMode(
            2
        )
        val id = model.id
        // Requires offlineManager, which attachView sets; this reads whether the media at the
        // model URL is already stored.
        val isPresent = offlineManager?.isDownloaded(Uri.parse(model.url))!!
        val status = presenter.getDownloadStatus(id.toString())
        // A removal first asks for confirmation; only on confirm is the record removed and
        // startDownload called with the remove flag.
        if (isRemove) {
            val dialog = CommonMessageDialog.newInstance(
                this.getString(R.string.no),
                this.getString(R.string.yes),
                this.getString(R.string.are_you_sure_wanna_cancel_offline_download),
                null
            )

            dialog.setCallback(object : ConfirmCallback {
                override fun onConfirm() {
                    presenter.removeDownload(id.toString())
                    offlineManager?.startDownload(
                        childFragmentManager,
                        model.name,
                        Uri.parse(model.url),
                        ".m3u8",
                        factory,
                        isRemove,
                        model.host,
                        id.toString(),
                        model.courseId,
                        model.type
                    )
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
            dialog.show(childFragmentManager, "DD")
        } else if (!isPresent && Extensions.isUnknownStatus(status)) {
            // Not on disk and with an unknown status: any stale record is cleared, the model is
            // saved, and the download starts.
            presenter.removeDownload(id.toString())
            presenter.saveDownloadContent(model, courseId)
            offlineManager?.startDownload(
                childFragmentManager,
                model.name,
                Uri.parse(model.url),
                ".m3u8",
                factory,
                false,
                model.host,
                id.toString(),
                model.courseId,
                model.type
            )
        } else if (isPresent && Extensions.isUnknownStatus(status)) {
            // On disk but with an unknown stored status: the model is saved with status 3 and no
            // download starts.
            model.status = 3
            presenter.saveDownloadContent(model, courseId)
        } else if (!isPresent && status == 3) {
            // Stored status 3 with no file on disk: the record is rebuilt and the download starts
            // again.
            presenter.removeDownload(id.toString())
            presenter.saveDownloadContent(model, courseId)
            offlineManager?.startDownload(
                childFragmentManager,
                model.name,
                Uri.parse(model.url),
                ".m3u8",
                factory,
                false,
                model.host,
                id.toString(),
                model.courseId,
                model.type
            )
        } else if (status == 0) {
            // Status 0 saves and starts the download without clearing the record; statuses matched
            // by no branch do nothing.
            presenter.saveDownloadContent(model, courseId)
            offlineManager?.startDownload(
                childFragmentManager,
                model.name,
                Uri.parse(model.url),
                ".m3u8",
                factory,
                false,
                model.host,
                id.toString(),
                model.courseId,
                model.type
            )
        }
    }

    /**
     * Called by the adapter for a row's menu.
     */
    override fun onContentOptions(contentModel: ContentBaseModel) {
        showOptionsSheet(contentModel)
    }

    /**
     * Returns early when the fragment has no activity; the sheet offers a details view and a
     * delete option.
     */
    private fun showOptionsSheet(model: ContentBaseModel) {
        (activity ?: return).let { activity ->
            bottomSheet = BottomSheetDialog(activity)
            val sheetView = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
            sheetView.findViewById<TextView>(R.id.tv_option_1).apply {
                visibility = View.VISIBLE
                text = getString(R.string.view_details)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_secondary_new, 0, 0, 0)
                setOnClickListener {
                    bottomSheet?.dismiss()
                    // Details load through the presenter and arrive later in onLiveInfoLoaded,
                    // which opens the details sheet.
                    presenter.fetchLiveClassInfo(true, model.id, model.isAgora)
                }
            }

            sheetView.findViewById<TextView>(R.id.tv_option_2).apply {
                visibility = View.VISIBLE
                text = getText(R.string.delete_live_class)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new2, 0, 0, 0)
                setOnClickListener {
                    bottomSheet?.dismiss()
                    showDeleteDialog(model, true)
                }
            }

            sheetView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                bottomSheet?.dismiss()
            }
            bottomSheet?.setContentView(sheetView)
            bottomSheet?.show()
        }
    }

    /**
     * Fills the live-class details sheet; a null model leaves its text fields blank.
     */
    private fun showLiveDetails(liveDetails: LiveClassInfoDataModel?){
        (activity ?: return).let { activity ->
            bottomSheet = BottomSheetDialog(activity)
            val sheetView = layoutInflater.inflate(R.layout.layout_bottomsheet_live_details, null)
            val liveClassName = sheetView.findViewById<TextView>(R.id.tv_live_class_name)
            val isTrial = sheetView.findViewById<TextView>(R.id.tv_trial_label)
            val liveDate = sheetView.findViewById<TextView>(R.id.tv_live_date)
            val liveTime = sheetView.findViewById<TextView>(R.id.tv_live_time)
            val studentInfo = sheetView.findViewById<TextView>(R.id.tv_student_info_text)
            // The trial label shows only when the emblem has non-empty text, and only then are its
            // colours applied.
            isTrial.visibility = Extensions.toVisibility(
                liveDetails?.emblem != null
                        && Extensions.isNotNullOrEmpty(liveDetails.emblem!!.text)
            )
            if (isTrial.visibility == View.VISIBLE) {
                isTrial.text = liveDetails?.emblem?.text
                // The text colour falls back to white when the emblem gives none.
                ViewUtils.setTextColor(
                    isTrial,
                    liveDetails?.emblem?.color,
                    "#FFFFFF"
                )

                // The background tint is set only for a non-empty bgColor string.
                liveDetails?.emblem?.bgColor.takeIf { Extensions.isNotNullOrEmpty(it) }?.let {
                    ViewUtils.setDrawableColor(
                        isTrial.background,
                        Color.parseColor(
                            it
                        )
                    )
                }
            }
            liveClassName.text = liveDetails?.classTitle
            studentInfo.text = liveDetails?.studentsEnrolledMessage
            studentInfo.visibility = Extensions.toVisibility(Extensions.isNotNullOrEmpty(liveDetails?.studentsEnrolledMessage))

            // The date is converted to a long and formatted twice, once as a date and once as a
            // time.
            liveDetails?.date?.let {
                liveDate.text = DateUtils.formatDate(it.toLong(), DateUtils.DATE_FORMAT)
                liveTime.text = DateUtils.formatDate(it.toLong(), DateUtils.TIME_FORMAT)
            }

            val liveInfoRv = sheetView.findViewById<RecyclerView>(R.id.rv_live_info)
            // The info items are laid out in a two-column grid, and the adapter is set only when
            // liveInfo is present.
            liveInfoRv.layoutManager = GridLayoutManager(requireContext(), 2)
            liveDetails?.liveInfo?.let {
                liveInfoRv.adapter = LiveInfoAdapter(it)
            }

            sheetView.findViewById<ImageView>(R.id.iv_close_live_sheet).setOnClickListener {
                bottomSheet?.dismiss()
            }

            bottomSheet?.setContentView(sheetView)
            bottomSheet?.show()
        }
    }

    /**
     * Shows nothing when the prompt or its title is missing; the message and button text default
     * to empty strings.
     */
    private fun showCreditsPrompt(cta: CTAModel, msg: CreditsExhaustedMessage?) {
        val prompt = cta.creditsExhaustedPrompt ?: return
        val title = prompt.title ?: return

        CustomDialog(
            requireContext(),
            0,
            R.drawable.ic_live_session_warning,
            title,
            prompt.message.orEmpty(),
            prompt.buttonText.orEmpty(),
            object : CustomDialog.Listener {
                override fun onPositiveClick(dialogId: Int) {
                    // Set before leaving through the deeplink, so returning to this screen reloads
                    // the list.
                    refreshOnResume = true
                    cta.deeplink?.let { deeplink ->
                        startActivity(
                            DeeplinkNavigator
                                .createIntent(requireContext(), deeplink)
                                ?.putExtra("PARAM_CREDIT_EXHAUST_MESSAGE", msg)
                        )
                    }
                }
                override fun onNegativeClick(dialogId: Int) {}
            },
            false,
            "",
            true
        ).show()
    }

    /**
     * With a credits-exhausted prompt the user confirms in a dialog first; without one the CTA
     * deeplink opens directly.
     */
    private fun handleCtaPrompt(cta: CTAModel, msg: CreditsExhaustedMessage?) {
        if (cta.creditsExhaustedPrompt != null) {
            showCreditsPrompt(cta, msg)
        } else {
            cta.deeplink?.let { openDeeplink(it) }
        }
    }

    /**
     * Marks the list for reload on return before navigating.
     */
    private fun openDeeplink(deeplinkModel: DeeplinkModel) {
        refreshOnResume = true
        DeeplinkNavigator.openDeeplink(requireContext(), deeplinkModel)
    }

    /**
     * These adapter callbacks have no effect on this screen.
     */
    override fun onContentDeleted(content: ContentBaseModel) {}

    override fun onContentShared(content: ContentBaseModel) {}

    override fun onContentProgress(content: ContentBaseModel, progress: Int, contentId: String?) {
    }

    override fun onContentDownloaded(content: ContentBaseModel) {}

    override fun onContentAction(context: Context, content: ContentBaseModel) {}

    /**
     * Shows a yes/no dialog; on confirm the presenter deletes the live class using the model's id,
     * its Agora and new-service flags and its session id.
     */
    override fun showDeleteDialog(
        contentBaseModel: ContentBaseModel,
        fromOptions: Boolean
    ) {
        val dialog = CommonMessageDialog.newInstance(
            this.getString(R.string.no),
            this.getString(R.string.yes),
            this.getString(R.string.delete_live_video),
            null
        )
        dialog.setCallback(object : ConfirmCallback {
            override fun onConfirm() {
                presenter.deleteLiveClass(
                    contentBaseModel.id,
                    contentBaseModel.isAgora,
                    contentBaseModel.isNewService,
                    contentBaseModel.liveSessionId
                )
                dialog.dismiss()
            }

            override fun onCancel() {
                dialog.dismiss()
            }
        })
        dialog.show(childFragmentManager, "DD")
    }

    /**
     * Handles the schedule buttons: students, faculty and parents get nothing; other users either
     * see the add-students prompt or follow the live card's CTA.
     */
    private fun showAddStudentsDialog(
        creditsExhaustedMessage: CreditsExhaustedMessage?,
    ) {
        if (presenter.isStudent()
            || presenter.isFaculty()
            || presenter.isParent()
        ) return
        // Set before any dialog or deeplink, so the list reloads when the user comes back.
        refreshOnResume = true
        val dialog = CustomDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added),
            getString(R.string.there_are_no_students_in_batch),
            getString(R.string.add_students),
            object : CustomDialog.Listener {
                override fun onPositiveClick(dialogId: Int) {
                    listener?.onAddStudentsClicked()
                }

                override fun onNegativeClick(dialogId: Int) {
                }
            },
            true,
            getString(R.string.cancel_caps),
            true
        )
        // This path needs the concrete presenter for getLiveCard, so the injected presenter must
        // be a LiveStreamPresenterImpl or the cast throws.
        val presenterImpl = presenter as LiveStreamPresenterImpl<LiveStreamView>
        // Faculty returned at the start, so here only hasStudents decides; with no students, users
        // holding the management permission get the dialog and others a toast.
        if (!presenter.isFaculty() && !hasStudents) {
            val canShowSettings =
                arguments?.getBoolean("PARAM_HAS_STUDENT_MANAGEMENT_PERMISSION")
            if (canShowSettings == true) {
                if (!dialog.isShowing) dialog.show()
            } else {
                showToast(getString(R.string.faculty_access_error))
            }
        } else {
            // With students present, an eligible live card leads to its CTA (prompt or deeplink)
            // when it has a deeplink; otherwise PromoUtils shows the card's prompt.
            val cta = presenterImpl.getLiveCard()?.cta
            if (cta != null) {
                if (Extensions.isOne(
                        presenterImpl.getLiveCard()?.isLiveClassEligible
                    )
                ) {
                    val deeplink = cta.deeplink
                    if (deeplink != null) {
                        val creditsMessage = presenterImpl.getLiveCard()?.creditsExhaustedMessage
                        handleCtaPrompt(cta, creditsMessage)
                    }
                } else {
                    presenterImpl.getLiveCard()?.let {
                        PromoUtils.showLiveCardPrompt(
                            it,
                            requireContext(),
                            layoutInflater
                        )
                    }
                }
            }
        }
    }

    /**
     * Binds the credits-exhausted message into the info text view.
     */
    override fun showCreditsMessage(message: CreditsExhaustedMessage) {
        binding.textInfo.bindCreditsExhaustedMessage(message, requireContext())
    }
}
