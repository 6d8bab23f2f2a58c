/*
 * Shows the updates list for one course and opens each item in the right screen. onAttach reads
 * the course id from the arguments and requires the host to implement FragmentListener.
 * onCreateView inflates the binding and gets the view model, then onViewReady starts the fetch,
 * observes its results and builds the list. Scrolling the outer scroll view to its bottom asks the
 * view model for more, and swipe-to-refresh repeats that fetch. Item clicks go to a video player,
 * the PDF viewer, the test instructions screen, the test helper or a web view.
 */
package co.valmera.app.ui.common.videostore.batchdetail.courseupdates

import app.analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel.CourseUpdateBaseModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.databinding.FragmentCourseUpdatesBinding
import app.injection.ResultState
import app.support.AppConstants
import app.support.CardTypes
import utils.DateTimeUtils
import app.support.TestBookHelper
import utils.VideoConstants
import utils.getYoutubeId
import utils.toStringValue
import viewmodel.CourseUpdatesViewModel

/**
 * Acts as the content adapter's listener, so every click or action on a row comes back to the
 * overrides below.
 */
class CourseUpdatesFragment : BaseFragment(), ContentAdapter.ContentAdapterListener {

    private lateinit var binding: FragmentCourseUpdatesBinding
    private lateinit var viewModel: CourseUpdatesViewModel

    private var adapter: ContentAdapter? = null
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    private var listener: FragmentListener? = null
    /**
     * Stays -1 until onAttach reads the arguments. loadNextPage skips fetching while the id is -1
     * or null.
     */
    private var courseId: Int? = -1
    private var courseName: String = ""

    /**
     * Logs the click with course and test details, then picks a launch path: native tests open the
     * instructions screen. Tests of the helper type go through TestBookHelper when the view model
     * enables it, or else to a web view. All other tests open their test URL in a web view.
     */
    override fun onTestClicked(content: ContentBaseModel, isCmsWebView: Boolean) {
        val map = HashMap<String, Any>()
        map["course_id"] = content.courseId
        // A null course name or test name is left out of the event map, not stored as null.
        content.courseName?.let { map["course_name"] = it }
        content.name?.let { map["test_name"] = it }
        map["screen_name"] = "course_updates"
        AnalyticsTracker.logEvent("attempt_test_click", map, requireContext())
        when {
            content.isTestNative == AppConstants.YesNo.YES.value -> {
                startActivity(
                    Intent(context, InstructionsActivity::class.java)
                        .putExtra("PARAM_TEST_ID", content.testId)
                        .putExtra("PARAM_CMS_ACT", content.cmsAccessToken)
                )
            }

            content.typeOfTest == CardTypes.TestType.TESTBOOK.value -> {
                if (viewModel.isTestbookEnabled()) {
                    // With a null course id nothing is launched and no message is shown.
                    courseId?.let { courseId ->
                        TestBookHelper.launchTest(
                            viewModel.getDataManager(), courseId, content,
                            ::callbackFunction
                        )
                    }
                } else openWebView(content.solutionUrl ?: content.testUrl, null)
            }

            else -> {
                openWebView(content.testUrl, null)
            }
        }

    }

    override fun onContentSelected(content: ContentBaseModel) {
        // Needs the fragment to be attached (listener set), a non-null course id and a non-null
        // content name, since each is force-unwrapped. A missing content id is sent as -1.
        listener!!.onContentProgressSaved(content.id ?: -1, listener!!.getSeekPosition(), courseId!!, content.name!!)
    }

    override fun onContentUpdated(content: ContentBaseModel, scrollToTop: Boolean) {
        // Do nothing
    }

    override fun onContentFailed(content: ContentBaseModel, materialType: Int, failReason: String?) {
        // Do Nothing
    }

    override fun onContentSkipped(content: ContentBaseModel) {
        // Do Nothing
    }

    override fun onContentPreview(content: ContentBaseModel) {
        // Do Nothing
    }

    override fun onContentShare(context: Context, content: ContentBaseModel) {
        // Do Nothing
    }

    /**
     * Receives the test helper's result. On success the URL is passed as null, so openWebView
     * takes the returned content's solution URL, then its test URL. Loading and error only toggle
     * the progress indicator.
     */
    private fun callbackFunction(res: Resource<Pair<Boolean, ContentBaseModel>?>) {
        when (res.status) {
            ResultState.LOADING -> {
                showProgress()
            }

            ResultState.SUCCESS -> {
                hideProgress()
                res.data?.second?.let {
                    openWebView(null, it)
                }
            }

            ResultState.ERROR -> {
                hideProgress()
            }

            else -> {}
        }
    }

    /**
     * The lambda parameter shadows the field, so the -1 check reads the field directly. The retry
     * button's click handler is reset on every call, and it always retries for the current course.
     */
    private fun loadNextPage() {
        courseId?.let { courseId ->
            if (this@CourseUpdatesFragment.courseId != -1) {
                viewModel.fetchCourseUpdates(courseId)
                binding.retryButton.setOnClickListener {
                    viewModel.retryCourseUpdates(courseId)
                }
            }
        }
    }

    private fun setupRecyclerView() {
        // Nested scrolling is off, so the outer scroll view scrolls the whole page. For that
        // reason paging is driven by that view's scroll events and not by the list's own
        // scrolling.
        ViewCompat.setNestedScrollingEnabled(binding.rvContentUpdates, false)
        // With a null course id no adapter is created, the list stays empty and bindMetaData's
        // adapter update does nothing.
        adapter =
            courseId?.let {
                ContentAdapter(
                    mutableListOf(),
                    this,
                    true,
                    viewModel.shouldShowContentOptions(),
                    it
                )
            }
        binding.rvContentUpdates.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.rvContentUpdates.adapter = adapter
        val scrollListener = ViewTreeObserver.OnScrollChangedListener {
            val view = binding.nestedScrollView.findViewById<View>(R.id.rv_content_updates)
            // load the next page once the list's bottom edge is reached
            if (view.bottom - (binding.nestedScrollView.height + binding.nestedScrollView.scrollY) == 0) {
                // Repeated scroll events at the bottom start no new fetch while the view model
                // reports it is loading or has nothing more to load.
                if (!viewModel.isLoading()) {
                    if (viewModel.canLoadMore()) loadNextPage()
                }
            }
        }
        // Kept so onDestroyView can remove this same listener from the view tree observer.
        scrollChangedListener = scrollListener
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    private fun observeViewModel() {
        // An error stops the pull-to-refresh spinner here, because showCourseUpdates, which clears
        // it on success, is not reached. A success with null data changes nothing.
        viewModel.getCourseUpdatesLiveData().observe(viewLifecycleOwner) { res ->
            when (res.status) {
                ResultState.LOADING -> {
                    showProgress()
                }

                ResultState.ERROR -> {
                    hideProgress()
                    if (binding.swipeRefresh.isRefreshing) binding.swipeRefresh.isRefreshing = false
                }

                ResultState.SUCCESS -> {
                    hideProgress()
                    res.data?.let { updates -> showCourseUpdates(updates) }
                }

                else -> {}
            }
        }

        // A successful refresh with non-null data reloads this list and tells other screens to
        // reload too. Loading and error only toggle progress.
        viewModel.getRefreshLiveData().observe(viewLifecycleOwner) { res ->
            when (res.status) {
                ResultState.LOADING -> {
                    showProgress()
                }

                ResultState.ERROR -> {
                    hideProgress()
                }

                ResultState.SUCCESS -> {
                    hideProgress()
                    res.data?.let {
                        refreshContent()
                    }
                }

                else -> {}
            }
        }
    }

    private fun refreshContent() {
        loadNextPage()
        // Sent through the local broadcast manager, so only receivers in this app registered for
        // this action get it.
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("INTENT_FILTER_REFRESH_CONTENT"))
    }

    /**
     * A null model clears the spinner but leaves every visibility as it was. An empty update list
     * shows the empty view in place of the content.
     */
    private fun showCourseUpdates(courseUpdates: CourseUpdateBaseModel?) {
        if (binding.swipeRefresh.isRefreshing)  binding.swipeRefresh.isRefreshing = false
        courseUpdates?.apply {
            if (contentUpdates.isEmpty()) {
                binding.loadingLayout.progressBar.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
                binding.contentLayout.visibility = View.GONE
            } else {
                binding.loadingLayout.progressBar.visibility = View.GONE
                binding.emptyView.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE
                bindMetaData(this)
            }
        }
    }

    /**
     * Injection runs here, before onCreateView builds the view model from vmFactory.
     */
    private fun initViews(view: View?) {
        activityComponent.inject(this)
        parentView = view as ViewGroup
    }

    override fun openPdf(content: ContentBaseModel) {
        startActivity(
            Intent(context, PdfViewerActivity::class.java)
                .putExtra("PARAM_DOC_URL", content.url)
        )
    }

    override fun onItemClick(content: ContentBaseModel) { openContent(content) }

    /**
     * Formats the last-modified time only when it is present and non-empty, turning the pattern
     * shown into the display format. The three counters always update.
     */
    private fun bindMetaData(metaBaseModel: CourseUpdateBaseModel) {
        metaBaseModel.metaData?.lastModified?.let { lastModified ->
            if (!TextUtils.isEmpty(lastModified)) {
                binding.tvLastModified.text = DateTimeUtils.formatDate(
                    lastModified,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    DateTimeUtils.DISPLAY_FORMAT
                )
            }
        }
        // Puts the count above its label on two lines, for example 3 gives "3\nVideo(s)". A
        // missing count is formatted by the Java formatter as "null".
        binding.tvVideos.text = String.format("%d\nVideo(s)", metaBaseModel.metaData?.resources?.videos)
        binding.tvFiles.text = String.format("%d\nFile(s)", metaBaseModel.metaData?.resources?.files)
        binding.tvTests.text = String.format("%d\nTest(s)", metaBaseModel.metaData?.resources?.tests)
        adapter?.updateContentList(metaBaseModel.contentUpdates)
    }

    /**
     * Delegates to onContentUpdated, which does nothing in this fragment.
     */
    override fun onContentAction(content: ContentBaseModel, scrollToTop: Boolean) {
        onContentUpdated(content, scrollToTop)
    }

    override fun onViewReady(view: View?) {
        // Pull-to-refresh reruns the same fetch for this course. The spinner is cleared in
        // showCourseUpdates on success and by the observer on error.
        binding.swipeRefresh.setOnRefreshListener {
            loadNextPage()
        }
        // The fetch starts before the observers attach. This works because LiveData passes its
        // latest value to an observer once it becomes active.
        loadNextPage()
        observeViewModel()
        setupRecyclerView()
    }

    override fun openContent(content: ContentBaseModel) {
        content.apply {
            // Every opened item is marked as coming from a course before it is handed to a player.
            sourceType = CardTypes.SourceType.COURSE.value.toStringValue()
            // Video types are compared case-sensitively. YouTube items pass the ID taken from the
            // item URL, and all other types go to the hosted player.
            if (videoType.equals(VideoConstants.VideoType.YOUTUBE.type, false)) {
                startActivity(
                    Intent(context, PlayVideoActivity::class.java)
                        .putExtra("PARAM_SOURCE", "Course")
                        .putExtra("PARAM_SOURCE_ID", this@CourseUpdatesFragment.courseId.toString())
                        .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                        .putExtra("PARAM_VIDEO_ID", this.url.getYoutubeId())
                )
            } else if (videoType.equals(VideoConstants.VideoType.EXO_HOSTED.type, false)) {
                // A video saved at its full length restarts from the start, for example lastSeek
                // 120000 with duration 120000 becomes 0.
                if (content.lastSeek != null && content.lastSeek == this.durationInMiliSecond)
                    content.lastSeek = 0
                // Inside apply, this.courseId is the content's own field. It is filled from the
                // fragment's id, or -1 when that is null.
                this.courseId = this@CourseUpdatesFragment.courseId ?: -1
                startActivityForResult(
                    OnlineExoPlayerActivity.createIntent(
                        requireContext(),
                        this,
                        1
                    ), 71
                )
            } else {
                if (content.lastSeek != null && content.lastSeek == this.durationInMiliSecond)
                    content.lastSeek = 0
                this.courseId = this@CourseUpdatesFragment.courseId ?: -1
                startActivityForResult(
                    OnlineExoPlayerActivity.createIntent(
                        requireContext(),
                        this,
                        1
                    ), 71
                )
            }
        }
    }

    /**
     * Picks the URL in this order: a non-empty url argument, then the content's solution URL, then
     * its test URL. The solution URL is checked only for null, so an empty one is still used.
     */
    private fun openWebView(url: String?, content: ContentBaseModel?) {
        val urlStr: String?
        when {
            !url.isNullOrEmpty() -> {
                urlStr = url
            }

            content?.solutionUrl != null -> {
                urlStr = content.solutionUrl
            }

            else -> {
                urlStr = content?.testUrl
            }
        }
        startActivity(
            Intent(context, CMSWebviewActivity::class.java)
                .putExtra("PARAM_CMS_URL", urlStr)
        )
    }

    companion object {
        /**
         * The course id is stored under the key that onAttach reads back.
         */
        fun newInstance(courseId: Int, courseName: String): CourseUpdatesFragment {
            val args = Bundle()
            args.putInt("course_id", courseId)
            args.putString("PARAM_COURSE_NAME", courseName)
            val fragment = CourseUpdatesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement FragmentListener fails at attach time, so later listener
        // calls can rely on it.
        if (context !is FragmentListener) {
            throw RuntimeException(context.toString() + " must implement CourseUpdatesFragment.FragmentListener")
        }
        listener = context
        val bundle = this.arguments
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing id becomes 0, not -1.
            // Without arguments the id stays -1.
            courseId = bundle.getInt("course_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCourseUpdatesBinding.inflate(inflater, container, false)
        val view = binding.root
        initViews(view)
        // The view model is scoped to this fragment, so it lasts across view recreation but not
        // beyond the fragment.
        viewModel = ViewModelProvider(this, vmFactory).get(CourseUpdatesViewModel::class.java)
        return view
    }

    override fun onDestroyView() {
        // Removed before super.onDestroyView so the old view tree stops calling into a binding
        // that no longer has a live view.
        scrollChangedListener?.let { binding.nestedScrollView.viewTreeObserver.removeOnScrollChangedListener(it) }
        scrollChangedListener = null
        super.onDestroyView()
    }

    /**
     * Lets the host supply the current seek position and receive the saved progress for a selected
     * item.
     */
    interface FragmentListener {
        fun getSeekPosition(): Long
        fun onContentProgressSaved(contentId: Int, seekPosition: Long, courseId: Int, contentName: String)
    }
}
