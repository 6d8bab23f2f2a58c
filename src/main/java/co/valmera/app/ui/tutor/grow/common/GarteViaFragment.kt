/*
 * Shows video templates grouped by filter tags: the view model first loads the filters, and their
 * success result picks an initial tag, fills the filter strip and top banner, then requests
 * templates for that tag. Template results arrive through a second observed stream and fill the
 * adapter, and scrolling to the last item requests further pages. The swipe layout's refreshing
 * flag serves as the loading indicator: onSuccess turns it on, onNetworkError turns it off and
 * isProgressShowing returns its inverse. initViewModel must run before any code that touches
 * viewModel.
 */
package co.valmera.app.ui.tutor.grow.common

import adapters.VideoTemplatesAdapter
import app.analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.videos.VideoCollateralFiltersResponse
import co.valmera.app.data.model.grow.videos.VideoTemplate
import co.valmera.app.data.model.videostore.course.Label
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.tutor.grow.videos.GrowVideoPlayActivity
import co.valmera.app.ui.tutor.grow.videos.MyVideosActivity
import co.valmera.app.databinding.FragmentVideoTemplatesBinding
import app.support.ViewUtils.isEqual
import app.support.ViewUtils.visibility
import filters.FilterTagAdapter
import app.support.ErrorLogger
import app.support.ViewUtils
import app.injection.ResultState as ResourceStatus
import app.grow.viewmodel.VideoTemplateViewModel

class GarteViaFragment : BaseFragment() {

    private var _binding: FragmentVideoTemplatesBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Created once per fragment instance, so it outlives view recreation and is attached to each
     * new templates list.
     */
    private val adapter: VideoTemplatesAdapter = VideoTemplatesAdapter()

    private val touchListener: DisallowInterceptTouchListener = DisallowInterceptTouchListener()

    private lateinit var viewModel: VideoTemplateViewModel

    companion object;


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires viewModel to be assigned already by initViewModel, since lateinit access throws
        // otherwise; the result arrives through the filters stream observed in observeViewModel.
        viewModel.loadVideoFilters()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no reference to the destroyed view hierarchy; binding must
        // not be read after this.
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentVideoTemplatesBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onSuccess() {
        // Only starts the swipe spinner; it is called for the LOADING state of both observed
        // streams.
        binding.swipeRefresh.isRefreshing = true
    }

    override fun onViewReady(view: View) {
        // Order matters: the view model must exist before the click and scroll listeners or the
        // observers read it.
        initViewModel()
        setupTemplateList()
        observeViewModel()
        setupRefresh()
    }

    override fun onNetworkError() {
        // Stops the swipe spinner; it is called on success as well as on error results of both
        // streams.
        binding.swipeRefresh.isRefreshing = false
    }

    override fun isProgressShowing(): Boolean {
        // Returns the inverse of the refreshing flag: true while the spinner is idle, false while
        // it runs.
        return !binding.swipeRefresh.isRefreshing
    }

    private fun initViewModel() {
        activityComponent.inject(this)
        viewModel = ViewModelProvider(requireActivity(), vmFactory)[VideoTemplateViewModel::class.java]
    }

    private fun setupRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            // Reloads only while the layout reports refreshing and viewModel is assigned; with no
            // selected tag or a null category nothing is requested.
            if (isProgressShowing().not() && ::viewModel.isInitialized) {
                val viewAllFilter = viewModel.selectedFilterTag
                viewAllFilter?.category?.let {
                    viewModel.loadTemplates(it, true)
                }
            }
        }
    }

    private fun setupTemplateList() {
        adapter.setOnTemplateClickListener(object : VideoTemplatesAdapter.OnTemplateClickListener {
            override fun onTemplateClick(videoTemplate: VideoTemplate) {
                // Null when no filter tag has been chosen yet; it is passed to the player screen
                // as is.
                val category = viewModel.selectedFilterTag?.category

                startActivity(
                    GrowVideoPlayActivity.newIntent(
                        context = requireContext(),
                        videoTemplate,
                        "SOURCE_SCREEN_TEMPLATE",
                        category
                    )
                )
            }
        })

        binding.templatesList.let {
            it.layoutManager = WrapContentLinearLayoutManager(requireContext())
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (null != recyclerView.layoutManager) {
                        val manager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val lastVisibleItem: Int = manager.findLastVisibleItemPosition()
                        // True once the last item is on screen, e.g. 20 items with last visible
                        // position 19 gives 19 + 1 == 20 and triggers the next page.
                        if (null != recyclerView.adapter && (lastVisibleItem + 1) == recyclerView.adapter!!.itemCount) {
                            // isLoading blocks repeated requests from successive scroll callbacks
                            // while a page is in flight, hasMorePages stops paging after the final
                            // page, and isRefresh false asks for the next page rather than a
                            // reload.
                            if (!viewModel.isLoading) {
                                if (viewModel.hasMorePages) {
                                    viewModel.selectedFilterTag ?.let { it1 ->
                                        viewModel.loadTemplates(
                                            type = it1.category.orEmpty(), isRefresh = false)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    private fun setLoadingVisibility(isVisible: Boolean, source: String) {
        // Shimmer and templates list are mutually exclusive: showing one hides the other.
        binding.shimmerLayout.root.visibility = isVisible.visibility()
        binding.templatesList.visibility = (!isVisible).visibility()

        // Only the filter source also toggles the filter strip; the templates source, passed as
        // SOURCE_POSTERS_API, matches no branch and leaves the strip as it is.
        when(source) {
            "SOURCE_FILTER_API" -> binding.filterList.visibility = (!isVisible).visibility()
        }
    }

    private fun setupFilterList(filters: List<MarketingFilterTag>) {
        // A list that is not an ArrayList becomes null through the safe cast.
        binding.filterList.adapter = FilterTagAdapter(
            tags = filters as? ArrayList<MarketingFilterTag>,
            tagColor = binding.filterList.resources.getColor(R.color.colorPrimary),
            object : FilterTagAdapter.OnTagClickListener {
                override fun onTagClick(tag: MarketingFilterTag, position: Int) {
                    // Requests the tapped tag's templates as a fresh load before recording it as
                    // selected, then scrolls the strip so the tapped tag sits 20 pixels from the
                    // start.
                    viewModel.loadTemplates(
                        type = tag.category.orEmpty(),
                        isRefresh = true
                    )
                    viewModel.selectedFilterTag = tag

                    val layoutManager = binding.filterList.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(position, 20)
                }
            }
        )

        binding.filterList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.filterList.addOnScrollListener(FadeScrollListener(binding.filterList))
        // The shared listener stops parent containers from intercepting touches on the strip, so
        // drags stay with it.
        binding.filterList.addOnItemTouchListener(touchListener)
    }

    private fun bindEmblem(emblem: Label?, userVideoCount: Int?) {
        // The banner is hidden only when isEqual reports the user's video count equal to 0.
        binding.emblemBanner.root.visibility = (!isEqual(userVideoCount, 0)).visibility()

        val topBanner = binding.emblemBanner.root

        emblem?.let {
            binding.emblemBanner.header.text = it.header
            binding.emblemBanner.subHeader.text = it.subHeader

            // Styling failures are logged rather than propagated, so the header texts already set
            // remain and the click listener below is still attached.
            try {
                ViewUtils.setTextColor(
                    binding.emblemBanner.header,
                    it.color,
                    "white"
                )

                ViewUtils.setTextColor(
                    binding.emblemBanner.subHeader,
                    it.color,
                    "white"
                )

                ViewUtils.setBackgroundColor(
                    binding.emblemBanner.background,
                    it.bgColor,
                    "#7E57C2"
                )

                ViewUtils.loadImage(
                    binding.emblemBanner.icon,
                    it.iconUrl,
                    R.drawable.ic_my_video_logo
                )
            } catch (ex: Exception) {
                ErrorLogger.logException(ex)
            }
        }

        // Attached even when emblem is null, so a tap on the banner always logs the click and
        // opens the user's videos screen.
        topBanner.setOnClickListener {
            trackEvent("grow_video_your_videos_click")
            startActivity(Intent(requireContext(), MyVideosActivity::class.java))
        }
    }

    private fun observeViewModel() {
        viewModel.getVideoFilters().observe(viewLifecycleOwner) { data ->
            when(data.status) {
                ResourceStatus.LOADING -> {
                    // Filter LOADING starts the spinner; SUCCESS and ERROR both stop it.
                    onSuccess()
                }

                ResourceStatus.SUCCESS -> {
                    onNetworkError()

                    bindEmblem(data.data?.videoFilters?.emblem, data.data?.videoFilters?.userVideoCount)

                    // This call will find the initial filter to be shown.
                    val pair = findInitialFilter(data.data)

                    // The chosen tag is marked selected before setupFilterList builds the adapter,
                    // so the adapter receives it with isSelected already set; its templates are
                    // then requested as a fresh load.
                    pair.first?.let { viewModel.selectedFilterTag = it }
                    if (null != pair.first) {
                        pair.first?.isSelected = true
                        viewModel.loadTemplates(
                            type = pair.first?.category.orEmpty(),
                            isRefresh = true
                        )
                    }

                    // setupFilterList installs the layout manager, so the scroll that follows has
                    // one to act on; pair.second is 0 when no category argument matched.
                    data.data?.videoFilters?.templateCategories?.let { setupFilterList(it) }

                    // This will scroll the filter list to the matching category, so that the initial category
                    // is seen by the user.
                    binding.filterList.layoutManager?.scrollToPosition(pair.second)

                    // Parameter false marks current loading flow has finished for filters (filter API)
                    setLoadingVisibility(isVisible = false, source = "SOURCE_FILTER_API")
                }

                ResourceStatus.ERROR -> {
                    onNetworkError()
                    // On error the shimmer stays visible and the filter strip is hidden, so the
                    // placeholder stands in as the empty state.
                    onError(getString(R.string.error_occured))

                    // Parameter true marks current loading flow is failure for filters (filter API)
                    setLoadingVisibility(isVisible = true, source = "SOURCE_FILTER_API")
                }

                else -> {}
            }}

        viewModel.getTemplates().observe(viewLifecycleOwner) { data ->
            when (data.status) {
                ResourceStatus.LOADING -> {
                    onSuccess()
                }

                ResourceStatus.SUCCESS -> {
                    // Parameter false marks current loading flow has finished for templates (templates API)
                    val count = data.data?.garteVia?.size?:0
                    val isCleared = data.data?.toClear?:false

                    if (!isEqual(count,0)) {
                        setLoadingVisibility(isVisible = false, source = "SOURCE_POSTERS_API")
                        // The clear flag follows the result's toClear value and is false when that
                        // value is absent.
                        adapter.updateTemplates(
                            templates = data.data?.garteVia as ArrayList<VideoTemplate>,
                            clear = isCleared
                        )
                    } else if (isCleared || isEqual(adapter.itemCount, 0)) {
                        // An empty result that clears the list, or arrives while the adapter is
                        // empty, shows the shimmer in place of the list.
                        setLoadingVisibility(
                            isVisible = true,
                            source = "SOURCE_POSTERS_API"
                        )
                    }


                    onNetworkError()

                }

                ResourceStatus.ERROR -> {
                    // Items already shown stay on screen after a failed page load; the placeholder
                    // returns only when the list is empty.
                    if (isEqual(adapter.itemCount,0)) {
                        setLoadingVisibility(
                            isVisible = true,
                            source = "SOURCE_POSTERS_API"
                        )
                    }

                    onNetworkError()
                    onError(getString(R.string.error_occured))
                }

                else -> {}
            }
        }
    }

    /**
     * Returns the tag whose category matches PARAM_INITIAL_CATEGORY, together with its index. With
     * no argument or no match it falls back to the first tag at index 0. A null or empty list gives
     * (null, 0).
     */
    private fun findInitialFilter(data: VideoCollateralFiltersResponse?): Pair<MarketingFilterTag?, Int> {
        val list = data?.videoFilters?.templateCategories
        val targetCategory = arguments?.getString(
            "PARAM_INITIAL_CATEGORY"
        )

        val pair = if (null == targetCategory) {
            Pair(list?.getOrNull(0), 0)

        } else {
            list?.forEachIndexed { index, filterTag ->
                if (filterTag.category == targetCategory) {
                    // Non-local return out of forEachIndexed: the first matching tag wins, e.g. a
                    // target matching the tag at index 2 returns (tag, 2) without reaching the
                    // fallback.
                    return Pair(filterTag, index)
                }
            }
            Pair(list?.getOrNull(0), 0)
        }

        return pair
    }

    private fun trackEvent(eventName: String) {
        val bundle = HashMap<String, Any>()
        bundle["screen_name"] = "screen_growth_templates_listing"
        // tutor_id is added only when the view model reports a connection, while screen_name is
        // always sent.
        if (viewModel.isConnected) {
            bundle["tutor_id"] = viewModel.getLoggedInUser().id
        }
        AnalyticsTracker.logEvent(eventName, bundle, requireContext())
    }
}
