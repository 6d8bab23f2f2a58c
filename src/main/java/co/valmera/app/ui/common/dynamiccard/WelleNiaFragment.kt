/*
 * Shows one tab of server-driven cards in a RecyclerView. It loads the card list through the
 * injected presenter, shows it with DynamicCardsAdapter, and fills each card one at a time as
 * onSpanChanged is called for its index. onSpanChanged either parses a card's renderedData JSON on
 * the spot or asks the presenter to fetch it. The parsed path ends in one of the on...Click
 * callbacks, which store the model into welleNiaModels at the same index and redraw that row.
 * welleNiaModels, cardsToRefresh, useRenderedData, canHandleDeeplink and needsRefresh are shared
 * by these paths, and event-bus messages, swipe-to-refresh and onResume can reload the whole tab
 * through onEmptyState. A coroutine timer redraws the schedule card once a stored time has passed.
 */
package co.valmera.app.ui.common.dynamiccard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.callbacks.DeeplinkRouter
import app.callbacks.DeeplinkView
import callbacks.DynamicCardsAdapter
import app.callbacks.WelleNiaPresenter
import app.callbacks.WelleNiaView
import app.callbacks.RetryListener
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselModel
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselModel
import co.valmera.app.data.model.wellenia.Continue.ContinueLearningModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel
import co.valmera.app.data.model.wellenia.Fixed.FixedModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentModel
import co.valmera.app.data.model.wellenia.Info.InfoTwoModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterModel
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselCardModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardModel
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextModel
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardModel
import co.valmera.app.data.model.wellenia.TextList.TextListModel
import co.valmera.app.data.model.wellenia.cards.DynamicCardData
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNew
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelModelNew
import co.valmera.app.data.model.wellenia.onboarding.OnboardingModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseDataModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicMyScheduleCardDataModel
import co.valmera.app.data.model.wellenia.revampModels.YourScheduleCardsDataModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetResponse
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesData
import co.valmera.app.data.model.wellenia.webview.WebViewModel
import co.valmera.app.data.model.tabs.CallHelpModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.dynamiccard.bottomsheets.CategoriesBottomSheet
import co.valmera.app.ui.common.dynamiccard.bottomsheets.SubCategoriesBottomSheet
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.custom.CustomLinearLayoutManager
import co.valmera.app.ui.tutor.home.CallHelpBottomSheet
import com.google.gson.Gson
import data.DataManager
import co.valmera.app.databinding.FragmentDynamicCardsBinding
import events.CallbackEvent
import events.CardRefreshEvent
import events.HomeRefreshEvent
import events.NeedsRefreshEvent
import events.ScheduleRefreshEvent
import extensions.isNotNullOrEmpty
import extensions.isPositive
import extensions.isTrue
import extensions.orFalse
import extensions.toBoolean
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import app.support.CardTypes
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.SafetyNetUtil
import app.support.ViewUtils
import tracking.AnalyticsEvent
import java.util.TreeSet
import javax.inject.Inject

/**
 * Implements the view, call-help listener, deeplink view and retry contracts. onCardsRendered sets
 * this object as the adapter's callback, and it is also passed to the adapter and to the bottom
 * sheets, so they all report back to this one fragment.
 */
class WelleNiaFragment : BaseFragment(), WelleNiaView, CallHelpBottomSheet.CallHelpListener, DeeplinkView, RetryListener {


    /**
     * Set by activityComponent in initBinding. Reading it before then throws
     * UninitializedPropertyAccessException, which is why isPresenterAttached checks isInitialized.
     */
    @Inject
    lateinit var presenter: WelleNiaPresenter<WelleNiaView>

    private lateinit var binding: FragmentDynamicCardsBinding
    /**
     * Read from the arguments in onAttach. When it is non-null, onViewReady binds it into the
     * header above the list.
     */
    private var fixedModel: FixedModel? = null
    /**
     * Compared with CardTypes.YesNo.YES.value in onViewReady to show or hide the sub-category
     * search bar.
     */
    private var showSearch = CardTypes.YesNo.NO.value
    /**
     * The tab's card query. onEmptyState and onPermissionsDenied pass it to presenter.handleRetry,
     * and when it is null neither of them loads anything.
     */
    private var tabQuery: String? = null
    /**
     * Sent as paramTwo of the store-listing deeplink built in onSearchClick.
     */
    private var tabCategoryId: String? = null
    /**
     * Reset to a new empty list in onCreateView and on every onEmptyState reload.
     */
    private var cardPositions = ArrayList<Int>()
    /**
     * The cards handed to the adapter in onCardsRendered. Every card callback indexes into it by
     * adapter position, so its order must match the adapter's rows. Being a val, it is only
     * cleared and refilled, never replaced.
     */
    private val welleNiaModels = ArrayList<WelleNiaModel>()
    /**
     * Holds the sheet most recently opened by trackDeeplink. Each call replaces the reference.
     */
    private var categoriesBottomSheet: CategoriesBottomSheet? = null
    /**
     * Holds the sheet most recently opened by openDeeplink. Each call replaces the reference.
     */
    private var subCategoriesBottomSheet: SubCategoriesBottomSheet? = null
    /**
     * Created in onViewReady. onCardsRendered and notifyCardChanged touch it, so they throw if
     * they run before onViewReady.
     */
    private lateinit var welleNiaAdapter: DynamicCardsAdapter
    /**
     * Set by a NeedsRefreshEvent and consumed once in onResume, which clears it before doing any
     * reload work.
     */
    private var needsRefresh: Boolean = false


    /**
     * Names this fragment on the event bus. It is sent as the CallbackEvent name and compared with
     * incoming names in onEventReceived. onResume also checks it for SCREEN_HOME.
     */
    private var viewTag: String? = ""

    /**
     * Timer started by refreshCards. onPause cancels it but keeps the reference, so onResume sees
     * it is non-null and starts a fresh timer. clearBackStack cancels it and sets it to null, so
     * onResume then starts nothing.
     */
    private var refreshJob: Job? = null
    /**
     * Values recorded by openCourse. The TreeSet keeps them sorted ascending with no duplicates,
     * so the timer loop in refreshCards meets the smallest value first.
     */
    private val timeStamps: TreeSet<Long> = TreeSet();

    /**
     * The host context when it implements DeeplinkRouter, otherwise null. When it is null,
     * openDeeplinkPair and the clearDeeplink call in onResume do nothing.
     */
    private var listener: DeeplinkRouter? = null

    /**
     * Common-type cards whose refreshFlag is set, collected in onSpanChanged with at most one per
     * type name. onResume re-requests them through retryPendingCards after a NeedsRefreshEvent,
     * and every onCardsRendered clears them.
     */
    private var cardsToRefresh = arrayListOf<WelleNiaModel>()
    private var pendingPosition = RecyclerView.NO_POSITION
    /**
     * Adapter index of the schedule card, recorded by onSpanChanged when a MYSCHEDULE_CARD row is
     * filled. It stays -1 until then, and refreshScheduleCards redraws whatever index it holds.
     */
    private var scheduleCardPosition = -1

    /**
     * Copied from isFromRenderedData on each non-null onCardsRendered. While it is true,
     * onSpanChanged parses a card's renderedData on the spot instead of asking the presenter.
     */
    private var useRenderedData: Boolean = false

    /**
     * Gate for openDeeplinkNewTask. It is cleared when a sub-category opens and set again only by
     * onCardsLoaded, so taps in between are dropped. For example, two quick taps produce one
     * openSubCategory call.
     */
    private var canHandleDeeplink = true
    /**
     * True as soon as injection has set presenter. It does not turn false after detachView in
     * onDestroyView.
     */
    private val isPresenterAttached: Boolean
        get() = ::presenter.isInitialized

    var isLoadEnabled = true
    /**
     * Holds the event-bus subscription. onDestroyView clears it so the next view can add again,
     * and onDestroy disposes it for good.
     */
    private var disposables = CompositeDisposable()

    /**
     * Copies the launch arguments into fields before any view exists. A missing SHOW_SEARCH key
     * reads as 0 from Bundle.getInt. The fallback to NO.value applies only when arguments itself
     * is null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        tabQuery = arguments?.getString(TAB_QUERY)
        tabCategoryId = arguments?.getString(TAB_CATEGORY_ID)
        showSearch = arguments?.getInt(SHOW_SEARCH) ?: CardTypes.YesNo.NO.value
        fixedModel = arguments?.getParcelable(FIXED_MODEL)
        viewTag = arguments?.getString(VIEW_TAG, "")
        listener = context as? DeeplinkRouter
    }

    /**
     * Inflates the layout and wires injection and the presenter. cardPositions is reset because
     * the fragment object can outlive its view and create it again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDynamicCardsBinding.inflate(inflater, container, false)
        cardPositions = ArrayList()
        initBinding(binding.root)
        return binding.root
    }

    /**
     * Order matters: inject must set presenter before attachView reads it. If activityComponent is
     * null, presenter stays unset and the attachView line throws.
     */
    private fun initBinding(view: View) {
        activityComponent?.inject(this)
        presenter.attachView(this)
        setParentView(view as ViewGroup)
    }

    /**
     * Builds a store-listing deeplink scoped to this tab's category and opens it with no selected
     * position. It does nothing when the fragment has no context.
     */
    private fun onSearchClick(view: View) {
        val deeplink = DeeplinkModel().apply {
            screen = "SCREEN_STORE_LISTING"
            paramTwo = tabCategoryId
            clickSource = "PARAM_SEARCH"
        }

        context?.let {
            DeeplinkNavigator.openDeeplink(
                it,
                deeplink,
                null,
            )
        }
    }

    /**
     * Every card callback follows this pattern. It stores the fetched model on the existing card,
     * clears the loading state, and redraws the row. A null newPosition falls back to the current
     * index, for example newPosition null at index 4 gives 4. position must be a valid index into
     * welleNiaModels.
     */
    override fun onShareCardClick(data: ShareCardModel, position: Int, newPosition: Int?) {
        // onSpanChanged calls this for SIMPLE_CTA_HEADING cards parsed from renderedData. The
        // assignment back into the list stores the same object it just changed.
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * Same update as onShareCardClick. onSpanChanged calls it for SHARE_APP_NEW and
     * SHARE_APP_NEW_V2 cards parsed from renderedData.
     */
    override fun onShareCardShared(data: ShareCardModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for the three stats-tiles card types parsed from renderedData.
     */
    override fun onStatsTilesClick(
        data: StatsTilesData,
        position: Int,
        newPosition: Int?
    ) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for FOCUS_CONTENT cards parsed from renderedData.
     */
    override fun onFocusContentClick(data: FocusContentModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * Turns off the swipe indicator. onPermissionsDenied also calls it before replaying cached
     * cards.
     */
    override fun onCardsEmpty() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Shows the swipe indicator. Setting isRefreshing directly does not call the refresh listener,
     * so this does not start onEmptyState.
     */
    override fun onRefreshRequested() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Replaces the whole card list. It first consumes the cached fetchCardsResponse so
     * onPermissionsDenied cannot replay it again, then takes the safety-net card out so it never
     * reaches the adapter. For example, five cards with the safety-net card first leave four rows,
     * and every remaining card's index drops by one. When dataList is null, welleNiaModels ends up
     * empty while the adapter keeps its old rows and useRenderedData keeps its old value.
     */
    override fun onCardsRendered(dataList: ArrayList<WelleNiaModel>?, isFromRenderedData: Int?) {
        if (!isPresenterAttached) {
            return
        }
        getDataManager()?.fetchCardsResponse = null
        welleNiaModels.clear()
        cardsToRefresh.clear()
        // Only the first safety-net card is handled and removed. Any later ones stay in the list
        // and are shown as ordinary rows.
        var firstCardToRenderItem =
            dataList?.firstOrNull { it.type?.name == CardTypes.CardType2.SAFETY_NET_CARD.type }

        // With rendered data, the integrity check starts at once from the card's JSON. Otherwise
        // the card's query and cacheKey go to presenter.handleDeeplinkClick. Malformed
        // renderedData makes Gson throw out of this method.
        firstCardToRenderItem?.let { safetyNetItem ->
            if (isFromRenderedData.isTrue() && safetyNetItem.renderedData.isNotNullOrEmpty()) {
                val safetyNetModel = Gson().fromJson(safetyNetItem.renderedData, SafetyNetResponse::class.java)
                onSafetyNetResult(safetyNetModel)
            } else {
                presenter.handleDeeplinkClick(safetyNetItem.query, safetyNetItem.cacheKey)
            }
            dataList?.remove(safetyNetItem)
        }

        dataList?.let {
            useRenderedData = isFromRenderedData.isTrue()

            welleNiaModels.addAll(dataList)


            // The adapter is emptied before the new list goes in, and the callback and selected
            // position are set again on every render.
            welleNiaAdapter.apply {
                clear()
                setItems(welleNiaModels)
                setCallback(this@WelleNiaFragment)
                setSelectedPosition(presenter.getSelectedPosition())
            }

            // Keeps up to one detached view per card, so rows scrolled out of sight can come back
            // without being rebound.
            binding.homeRecycler.setItemViewCacheSize(dataList.size)

        }
    }

    /**
     * onSpanChanged calls this for EMPTY_RESOURCE cards parsed from renderedData.
     */
    override fun onCardClick(data: CardResponseModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for LISTING_WITHOUT_FILTER_SORT cards parsed from renderedData.
     */
    override fun onListingClick(data: ListingWithoutFilterModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for BANNER_CAROUSEL and CONTENT_CAROUSEL cards parsed from
     * renderedData.
     */
    override fun onContentCarouselClick(cards: ContentCarouselModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(cards)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for INFO_1 and INFO_2 cards parsed from renderedData.
     */
    override fun onInfoClick(cards: InfoTwoModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(cards)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for ACTION_CAROUSEL and ACTION_CAROUSEL_V2 cards parsed from
     * renderedData.
     */
    override fun onActionCarouselClick(data: ActionCarouselModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for COURSE_LISTING_FILTER_SORT_1 cards parsed from renderedData.
     */
    override fun onCourseListingClick(data: CourseListingCardModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for WEB_VIEW and WEBVIEW_V2 cards parsed from renderedData.
     */
    override fun onWebViewClick(data: WebViewModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for CAROUSEL_EVENTS cards parsed from renderedData.
     */
    override fun onCarouselEventsClick(
        data: CarouselEventsModel,
        position: Int,
        newPosition: Int?
    ) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for TEXT_LIST cards parsed from renderedData.
     */
    override fun onTextListClick(data: TextListModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * Only redraws the row. The model stays in welleNiaModels, and the row keeps its index.
     */
    override fun onCardRemoved(position: Int) {
        binding.homeRecycler.post {
            welleNiaAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Reopens the deeplink gate that openDeeplinkNewTask closed.
     */
    override fun onCardsLoaded() {
        canHandleDeeplink = true
    }

    /**
     * Starts the tab's load. If a card response is cached on the data manager, it is rendered
     * directly. Otherwise the presenter is asked to fetch tabQuery. Before injection,
     * getDataManager returns null and the else branch's own guard also fails, so nothing loads. A
     * null tabQuery also means nothing loads.
     */
    override fun onPermissionsDenied() {
        if (getDataManager()?.fetchCardsResponse != null) {
            onCardsEmpty()
            setLoading(true)
            val cards = getDataManager()?.fetchCardsResponse?.data?.withAuth?.cards
            // onCardsRendered clears fetchCardsResponse, so this cached path runs only once per
            // cached response.
            onCardsRendered(cards, getDataManager()?.fetchCardsResponse?.data?.isFromRenderedData)
        } else {
            tabQuery?.let {
                if (isPresenterAttached) {
                    presenter.handleRetry(it)
                    setLoading(true)
                }
            }
        }
    }

    /**
     * onSpanChanged calls this for GAMES_LISTING cards parsed from renderedData.
     */
    override fun onGamesCardClick(data: GamesModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for JW_INLINE_LIST cards parsed from renderedData.
     */
    override fun onInlineVideoClick(data: InlineVideoModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for STAGGERED_TEXT cards parsed from renderedData.
     */
    override fun onStaggeredTextClick(data: StaggeredTextModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for FIXED cards in the list. This changes only that row's model,
     * not the fixedModel header field.
     */
    override fun onFixedCardClick(data: FixedModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for CAROUSEL_CARDS_WITH_TEXT_1, _2 and _3 cards parsed from
     * renderedData.
     */
    override fun onCarouselTextClick(data: CarouselCardsWithTextModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * Error path. It marks the row as failed and stops its loading state but leaves its data as it
     * was. newPosition uses the same null fallback as the success callbacks.
     */
    override fun onCardPositionChanged(position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.isLoading = false
            it.hasError = true
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for FEEDBACK_CONTENT_RATING cards parsed from renderedData.
     */
    override fun onCourseFeedbackClick(data: CourseFeedbackModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for COURSE_IMAGE_CAROUSEL_NEW cards parsed from renderedData.
     */
    override fun onCarouselNewClick(data: CarouselCardNew, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for FEEDBACK_INPUT, FEEDBACK_OPTIONS and FEEDBACK_STAR cards parsed
     * from renderedData.
     */
    override fun onFeedbackCardClick(data: FeedbackModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for EZ_CREDIT cards parsed from renderedData.
     */
    override fun onEzCredClick(data: EzCredCardModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for SHARE cards parsed from renderedData.
     */
    override fun onShareCardTapped(data: ShareCardModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for LIVE cards parsed from renderedData.
     */
    override fun onLiveClassClick(data: RenleRelModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for UPCOMING_LIVE_CLASSES cards parsed from renderedData.
     */
    override fun onRenleRelClick(data: RenleRelModelNew, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * Opens a card's deeplink along with the presenter's selected position. requireContext throws
     * when the fragment is detached.
     */
    override fun onDeeplinkClick(deeplink: DeeplinkModel) {
        DeeplinkNavigator.openDeeplink(
            requireContext(),
            deeplink,
            presenter.getSelectedPosition()
        )
    }

    /**
     * onSpanChanged calls this for STATS cards parsed from renderedData.
     */
    override fun onStatsCardClick(data: StatsCardModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }

    }

    /**
     * Receives every common-type card that onSpanChanged parses from renderedData, whichever of
     * the listed types it is.
     */
    override fun onCommonCardClick(
        data: DynamicCardCommonDataModel,
        position: Int,
        newPosition: Int?
    ) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
        // Hides the spinner that showProgressBar may have shown, so every common-card result
        // clears it.
        binding.cardsShimmer.progressBar.visibility = View.GONE
    }

    /**
     * onSpanChanged calls this for CONTINUE cards parsed from renderedData.
     */
    override fun onContinueLearningClick(
        data: ContinueLearningModel,
        position: Int,
        newPosition: Int?
    ) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for MYSCHEDULE_CARD cards parsed from renderedData.
     * onScheduleItemUpdated later changes entries inside this same data object.
     */
    override fun onMyScheduleClick(data: DynamicMyScheduleCardDataModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for PURCHASE_COURSE_DESIGN_CARD cards parsed from renderedData.
     */
    override fun onPurchaseCourseClick(
        data: PurchaseCourseDataModel,
        position: Int,
        newPosition: Int?
    ) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }


    /**
     * Records or drops a value for the schedule timer, but only while refreshJob is running. Calls
     * made while it is cancelled or absent are ignored. The timer compares each stored value with
     * System.currentTimeMillis, so it is treated as a time in milliseconds.
     */
    override fun openCourse(id: Long, status: Boolean) {
        if (refreshJob?.isActive == true) {
            if (status) {
                timeStamps.add(id)
            } else {
                timeStamps.remove(id)
            }
        }
    }


    /**
     * onSpanChanged calls this for ONBOARDING_PROGESS cards parsed from renderedData.
     */
    override fun onOnboardingClick(data: OnboardingModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for both COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG and
     * IMAGE_CAROUSEL_TITLE_TAG cards parsed from renderedData.
     */
    override fun onFeaturedCarouselClick(
        data: CarouselFeaturedCardModel,
        position: Int,
        newPosition: Int?
    ) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for LISTING_VIDEOS cards parsed from renderedData.
     */
    override fun onKycVideoClick(data: KycVideoModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * onSpanChanged calls this for PAYMENT_CAROUSEL_CARDS cards parsed from renderedData.
     */
    override fun onPaymentCarouselClick(data: PaymentCarouselCardModel, position: Int, newPosition: Int?) {
        welleNiaModels[position].also {
            it.data = DynamicCardData(data)
            it.isLoading = false
            it.newPosition = newPosition ?: position
            welleNiaModels[position] = it
            notifyCardChanged(position)
        }
    }

    /**
     * Handles event-bus messages. The three refresh events reload the tab at once,
     * NeedsRefreshEvent only marks the tab for onResume, and any other type is ignored.
     */
    private fun onEventReceived(cb: Any) {
        when (cb) {
            is HomeRefreshEvent -> {
                onEmptyState()
            }

            is CardRefreshEvent -> {
                onEmptyState()
            }
            is ScheduleRefreshEvent -> {
                onEmptyState()
            }
            is CallbackEvent -> {
                // CallbackEvents named after OnlineBatchDetailActivity never cause a reload.
                // Otherwise, a name that differs from viewTag (ignoring case) reloads this tab,
                // and a name equal to viewTag reloads only when it is CATEGORY_CALLBACK. For
                // example, with viewTag TAB_A, an event named TAB_A does nothing and one named
                // TAB_B reloads.
                if (!cb.eventName.equals(OnlineBatchDetailActivity::class.java.name, true)) {
                    if (viewTag.equals(cb.eventName, true).not()) {
                        onEmptyState()
                    } else if (cb.eventName.equals("CATEGORY_CALLBACK", true)) {
                        onEmptyState()
                    }
                }
            }

            is NeedsRefreshEvent -> {
                needsRefresh = true
            }
        }
    }

    /**
     * Opens the emblem's deeplink when there is one, then logs the click either way. An analytics
     * failure goes to ErrorLogger instead of escaping the click handler.
     */
    private fun onRenewClick(data: FixedModel, view: View) {
        data.emblem?.deeplink?.let {
            DeeplinkNavigator.openDeeplink(requireContext(), it, null)
        }
        try {
            AnalyticsTracker.logEvent("home_renew_now_click", hashMapOf(), requireContext())
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * Shows the spinner only when the data manager's homeTabIndex passes isTrue. With no
     * presenter, getDataManager is null and nothing is shown. onCommonCardClick hides the spinner
     * again.
     */
    fun showProgressBar() {
        if (getDataManager()?.homeTabIndex.isTrue()) {
            binding.cardsShimmer.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * The sheet is built and given its listener before fragmentManager is checked. When there is
     * no manager, the method returns and the sheet is never shown.
     */
    override fun showCallHelp(callHelpData: CallHelpModel) {
        val callHelpSheet = CallHelpBottomSheet.newInstance(callHelpData)
        callHelpSheet.setListener(this)
        callHelpSheet.show(fragmentManager ?: return, "WelleNiaFragment")
    }

    /**
     * Returns null until injection has run, so callers can use ?. instead of reading the
     * uninitialised presenter.
     */
    override fun getDataManager(): DataManager? {
        return if (!isPresenterAttached) {
            null
        } else {
            presenter.dataManager
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Restarts the schedule timer if one existed before the pause, then handles two separate
     * reload triggers.
     */
    override fun onResume() {
        super.onResume()
        if (refreshJob != null) {
            refreshCards()
        }
        // Home-tab sync: this branch needs homeTabFlag set, a pending sync reported by the
        // presenter, a viewTag containing SCREEN_HOME and a homeTabPosition that passes
        // isPositive. Resetting the position to -1 makes it fire once. presenter is read without a
        // guard here, and viewTag!! throws when viewTag is null.
        if (presenter.dataManager.homeTabFlag.orFalse() && presenter.hasPendingSync() && viewTag!!.contains(
                "SCREEN_HOME"
            ) && presenter.dataManager.homeTabPosition.isPositive()
        ) {
            presenter.dataManager.homeTabPosition = -1
            onEmptyState()
        }
        // The flag is cleared first, so a failure below cannot repeat on the next resume. If
        // common cards are queued, only those are re-requested. Otherwise the list scrolls to the
        // top and the whole tab reloads. Exceptions are printed and go no further.
        if (needsRefresh) {
            needsRefresh = false
            listener?.clearDeeplink()
            try {
                if (cardsToRefresh.isNotEmpty()) {
                    retryPendingCards()
                } else {
                    binding.homeRecycler.scrollToPosition(0)
                    onEmptyState()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Cancels any running timer through clearBackStack, then starts one on the main thread that
     * fires at once and then every 5000 ms. Only refreshJob can stop it, because the scope is
     * created fresh here. Each tick redraws the schedule card once for the smallest stored value
     * already below the current time and removes that value.
     */
    override fun refreshCards() {
        clearBackStack()
        refreshJob = launchTimer(CoroutineScope(Dispatchers.Main), 0, 5000L) {
            // The break stops the loop right after the removal, so the iterator is never moved
            // past a changed set and at most one value is handled per tick. For example, if 100
            // and 200 have both passed, 100 goes now and 200 on the next tick, 5 s later.
            for (time: Long in timeStamps) {
                if (System.currentTimeMillis() > time) {
                    refreshScheduleCards()
                    timeStamps.remove(time)
                    break
                }
            }
        }

    }

    // Runs the action repeatedly, every period, after the initial delay.
    private fun launchTimer(scope: CoroutineScope, initialDelay: Long, period: Long, action: () -> Unit): Job {
        // The first delay uses initialDelay, and every later one uses period.
        return scope.launch {
            delay(initialDelay)
            // isActive ends the loop after a cancel. delay also throws CancellationException when
            // cancelled, which ends the coroutine between ticks.
            while (isActive) {
                action()
                delay(period)
            }
        }
    }

    /**
     * Runs in a new IO-dispatcher coroutine. notifyCardChanged posts the redraw to the
     * RecyclerView, so the adapter call itself runs on the main thread. refreshCards does not keep
     * the returned Job.
     */
    fun refreshScheduleCards(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            notifyCardChanged(scheduleCardPosition)
        }
    }

    /**
     * Posting puts the adapter notification on the main thread's queue, so callers on other
     * threads or in the middle of a layout pass can use it. The index is not checked here.
     */
    private fun notifyCardChanged(position: Int) {
        binding.homeRecycler.post {
            welleNiaAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Stops the schedule timer and forgets it, so onResume will not restart it until refreshCards
     * runs again. onDestroyView also calls this.
     */
    override fun clearBackStack() {
        refreshJob?.cancel("Cancelled All")
        refreshJob = null
    }

    /**
     * Cancels without clearing the reference, which is how onResume knows to start a fresh timer.
     */
    override fun onPause() {
        super.onPause()
        refreshJob?.cancel("Cancel onPause")
    }

    /**
     * Opens the categories sheet with its callback enabled, passing this fragment and the given
     * extras to it.
     */
    override fun trackDeeplink(deeplink: DeeplinkModel?, extras: HashMap<String, Any>) {
        categoriesBottomSheet = CategoriesBottomSheet(deeplink, vmFactory, this@WelleNiaFragment, extras)
        categoriesBottomSheet?.setCallbackEnabled(true)
        categoriesBottomSheet?.show(childFragmentManager, "CategoriesBottomSheet")
    }

    /**
     * Opens the sub-categories sheet for the given deeplink, with this fragment passed in.
     */
    override fun openDeeplink(deeplink: DeeplinkModel?) {
        subCategoriesBottomSheet = SubCategoriesBottomSheet(deeplink, vmFactory, this@WelleNiaFragment)
        subCategoriesBottomSheet?.show(childFragmentManager, "SubCategoriesBottomSheet")
    }

    /**
     * Forwards both deeplinks to the host's router. Nothing happens when the host does not
     * implement DeeplinkRouter.
     */
    override fun openDeeplinkPair(deeplink: DeeplinkModel?, parentDeeplink: DeeplinkModel?) {
        listener?.routeDeeplink(deeplink, parentDeeplink)
    }

    /**
     * Only logs a card-click analytics event with the card name, id and this tab's tag. It opens
     * nothing itself.
     */
    override fun openUrl(name: String?, id: String?) {
        presenter.logCardEvent(AnalyticsEvent.CARD_CLICK.eventId, name, id, viewTag, null)
    }

    /**
     * Tells other fragments over the event bus, and each reloads unless the name matches its own
     * viewTag. It then shows the spinner and reloads this tab. The cast throws if the application
     * is not a ValmeraApplication.
     */
    override fun onRetry2() {
        (getActivityApplication() as ValmeraApplication).eventBus.send(CallbackEvent(viewTag ?: ""))
        showProgressBar()
        onEmptyState()
    }



    /**
     * Opens a sub-category from a deeplink whose paramTwo holds SubCategoryModel JSON. It returns
     * early when there is no presenter, the gate is closed, the deeplink is null or paramTwo is
     * null. The gate closes only after these checks pass.
     */
    override fun openDeeplinkNewTask(deeplink: DeeplinkModel?, showSubCategorySheet: Boolean) {
        if (!isPresenterAttached) return
        if (!canHandleDeeplink) return
        if (deeplink == null) return
        val paramTwo = deeplink.paramTwo ?: return
        // This fragment also receives its own event, but onEventReceived skips the reload when the
        // name equals viewTag, unless that tag is CATEGORY_CALLBACK.
        canHandleDeeplink = false
        (getActivityApplication() as ValmeraApplication).eventBus.send(CallbackEvent(viewTag ?: ""))
        // Malformed paramTwo makes Gson throw after the gate has already closed. The flag below is
        // inverted: showSubCategorySheet true sends NO.value.
        val subCategoryModel =
            Gson().fromJson(paramTwo, SubCategoryModel::class.java)
        presenter.openSubCategory(
            deeplink,
            subCategoryModel,
            if (showSubCategorySheet) CardTypes.YesNo.NO.value else CardTypes.YesNo.YES.value
        )

        showProgressBar()
    }

    /**
     * Matches the type name ignoring case and is used to keep at most one queued card per type. A
     * null cardType matches a queued card whose type name is also null, because Kotlin's
     * String?.equals treats two nulls as equal.
     */
    private fun containsCardType(cardType: String?): Boolean {
        cardsToRefresh.forEach {
            if ((it.type?.name.equals(cardType, true)).toBoolean()) {
                return true
            }
        }
        return false
    }

    /**
     * Fills the header from the model. The image is hidden when imageUrl is null or empty, and
     * each colour call gets a literal hex value along with the model's colour. Tapping the CTA
     * runs onRenewClick.
     */
    private fun bindFixedHeader(fixedModel: FixedModel) {
        with(binding) {
            containerHeader.visibility = View.VISIBLE
            tvHeading.text = fixedModel.heading
            tvCta.text = fixedModel.emblem?.text
            if ((fixedModel.imageUrl.isNullOrEmpty()).not()) {
                imgHeading.visibility = View.VISIBLE
                ViewUtils.loadImage(imgHeading, fixedModel.imageUrl, null)
            } else {
                imgHeading.visibility = View.GONE
            }
            ViewUtils.setTextColor(tvCta, fixedModel.emblem?.color, "#009AE0")
            ViewUtils.setBackgroundColor(container, fixedModel.bgColor, "#FFF8EC")
            tvCta.setOnClickListener { onRenewClick(fixedModel, it) }
        }
    }

    /**
     * Re-requests each queued card at the oldPosition stored when it was queued, with its query
     * and cacheKey. Cards stay queued until onCardsRendered clears the list, so a later
     * NeedsRefreshEvent requests them again. A type outside both branches makes no call.
     */
    private fun retryPendingCards() {
        if (!isPresenterAttached) {
            return
        }
        for (pendingItem in cardsToRefresh) {
            // getInstance maps the type name to a CardType2 entry, and its value picks the branch.
            // The common types also pass that entry's type string to the presenter.
            when (CardTypes.CardType2.getInstance(pendingItem.type?.name).value) {
                CardTypes.CardType2.STATS_TILES_CARD.value,
                CardTypes.CardType2.STATS_TILES_CARD_V2.value,
                CardTypes.CardType2.STATS_TILES_HORIZONTAL.value -> {
                    presenter.handleBannerClick(
                        pendingItem.query,
                        pendingItem.oldPosition,
                        pendingItem.cacheKey
                    )
                }

                CardTypes.CardType2.COURSE_IMAGE_CAROUSEL_V2.value,
                CardTypes.CardType2.CAROUSEL_CATEGORIES_CARD.value,
                CardTypes.CardType2.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.value,
                CardTypes.CardType2.BUY_NOW_PAYMENT_CARD.value,
                CardTypes.CardType2.MY_DOWNLOADS.value,
                CardTypes.CardType2.CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT.value,
                CardTypes.CardType2.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG_V2.value,
                CardTypes.CardType2.CONTENT_LISTING.value,
                CardTypes.CardType2.PURCHASE_COURSE_DESIGN_CARD_NEW.value,
                CardTypes.CardType2.CAROUSEL_PURCHASE_CARD_V2.value -> {
                    presenter.handleOptionSelect(
                        CardTypes.CardType2.getInstance(pendingItem.type?.name).type,
                        pendingItem.query,
                        pendingItem.oldPosition,
                        pendingItem.cacheKey
                    )
                }
            }
        }
    }

    /**
     * Fills one card. With useRenderedData set and renderedData non-empty, the JSON is parsed into
     * that card type's model and handed straight to its callback. Otherwise the presenter is asked
     * for it with the query, index and cacheKey. Parsed cards pass -1 as newPosition, and since -1
     * is not null the callback stores -1, not the index. For example, a card at index 3 parsed
     * from renderedData ends with newPosition -1.
     */
    override fun onSpanChanged(spanSize: Int) {
        if (!isPresenterAttached) {
            return
        }

        // The spanSize argument is used as the card's index in welleNiaModels, so it must be
        // within 0 until size or this line throws. The index is stored as oldPosition so
        // retryPendingCards can re-request the card at the same row later.
        var currentItem = welleNiaModels[spanSize]
        currentItem.oldPosition = spanSize
        // A type name with no matching branch makes no call and leaves the model as it was.
        when (CardTypes.CardType2.getInstance(currentItem.type?.name).value) {
                CardTypes.CardType2.ACTION_CAROUSEL.value, CardTypes.CardType2.ACTION_CAROUSEL_V2.value -> {
                    // Malformed renderedData makes Gson throw JsonSyntaxException out of this
                    // method. The same holds in every branch below.
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model =
                            Gson().fromJson(
                                currentItem.renderedData,
                                ActionCarouselModel::class.java
                            )
                        onActionCarouselClick(model, spanSize, -1)
                    } else {
                        presenter.handleTabClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.BANNER_CAROUSEL.value, CardTypes.CardType2.CONTENT_CAROUSEL.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model =
                            Gson().fromJson(
                                currentItem.renderedData,
                                ContentCarouselModel::class.java
                            )
                        onContentCarouselClick(model, spanSize, -1)
                    } else {
                        presenter.handleAlbumClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.CAROUSEL_CARDS_WITH_TEXT_1.value, CardTypes.CardType2.CAROUSEL_CARDS_WITH_TEXT_2.value, CardTypes.CardType2.CAROUSEL_CARDS_WITH_TEXT_3.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model = Gson().fromJson(
                            currentItem.renderedData,
                            CarouselCardsWithTextModel::class.java
                        )
                        onCarouselTextClick(model, spanSize, -1)
                    } else {
                        presenter.handleEventClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.CAROUSEL_EVENTS.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model =
                            Gson().fromJson(
                                currentItem.renderedData,
                                CarouselEventsModel::class.java
                            )
                        onCarouselEventsClick(model, spanSize, -1)
                    } else {
                        presenter.handleHeaderClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.CONTINUE.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model =
                            Gson().fromJson(
                                currentItem.renderedData,
                                ContinueLearningModel::class.java
                            )
                        onContinueLearningClick(model, spanSize, -1)
                    } else {
                        presenter.handleDetailClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                // Uses the same model, callback and presenter call as IMAGE_CAROUSEL_TITLE_TAG
                // further down.
                CardTypes.CardType2.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model = Gson().fromJson(
                            currentItem.renderedData,
                            CarouselFeaturedCardModel::class.java
                        )
                        onFeaturedCarouselClick(model, spanSize, -1)
                    } else {
                        presenter.handleCheckoutClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.COURSE_LISTING_FILTER_SORT_1.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model =
                            Gson().fromJson(
                                currentItem.renderedData,
                                CourseListingCardModel::class.java
                            )
                        onCourseListingClick(model, spanSize, -1)
                    } else {
                        presenter.handleCtaClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.EMPTY_RESOURCE.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model = Gson().fromJson(currentItem.renderedData, CardResponseModel::class.java)
                        onCardClick(model, spanSize, -1)
                    } else {
                        presenter.handleStatsClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.FEEDBACK_CONTENT_RATING.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model = Gson().fromJson(
                            currentItem.renderedData,
                            CourseFeedbackModel::class.java
                        )
                        onCourseFeedbackClick(model, spanSize, -1)
                    } else {
                        presenter.handleCourseClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.FEEDBACK_INPUT.value, CardTypes.CardType2.FEEDBACK_OPTIONS.value, CardTypes.CardType2.FEEDBACK_STAR.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model =
                            Gson().fromJson(
                                currentItem.renderedData,
                                FeedbackModel::class.java
                            )
                        onFeedbackCardClick(model, spanSize, -1)
                    } else {
                        presenter.handleMoreClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.FIXED.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model = Gson().fromJson(currentItem.renderedData, FixedModel::class.java)
                        onFixedCardClick(model, spanSize, -1)
                    } else {
                        presenter.handleMenuClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.FOCUS_CONTENT.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model =
                            Gson().fromJson(currentItem.renderedData, FocusContentModel::class.java)
                        onFocusContentClick(model, spanSize, -1)
                    } else {
                        presenter.handleFooterClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.IMAGE_CAROUSEL_TITLE_TAG.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model = Gson().fromJson(
                            currentItem.renderedData,
                            CarouselFeaturedCardModel::class.java
                        )
                        onFeaturedCarouselClick(model, spanSize, -1)
                    } else {
                        presenter.handleCheckoutClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.INFO_1.value, CardTypes.CardType2.INFO_2.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model =
                            Gson().fromJson(currentItem.renderedData, InfoTwoModel::class.java)
                        onInfoClick(model, spanSize, -1)
                    } else {
                        presenter.handleVideoClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.LISTING_WITHOUT_FILTER_SORT.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model = Gson().fromJson(
                            currentItem.renderedData,
                            ListingWithoutFilterModel::class.java
                        )
                        onListingClick(model, spanSize, -1)
                    } else {
                        presenter.handleSearchClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.PAYMENT_CAROUSEL_CARDS.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model = Gson().fromJson(
                            currentItem.renderedData,
                            PaymentCarouselCardModel::class.java
                        )
                        onPaymentCarouselClick(model, spanSize, -1)
                    } else {
                        presenter.handleButtonClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                // SHARE, SHARE_APP_NEW and SIMPLE_CTA_HEADING all parse ShareCardModel, but each
                // goes to a different callback and presenter call.
                CardTypes.CardType2.SHARE.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model = Gson().fromJson(currentItem.renderedData, ShareCardModel::class.java)
                        onShareCardTapped(model, spanSize, -1)
                    } else {
                        presenter.handleCommentClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.STAGGERED_TEXT.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model =
                            Gson().fromJson(
                                currentItem.renderedData,
                                StaggeredTextModel::class.java
                            )
                        onStaggeredTextClick(model, spanSize, -1)
                    } else {
                        presenter.handleRatingClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.TEXT_LIST.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model =
                            Gson().fromJson(currentItem.renderedData, TextListModel::class.java)
                        onTextListClick(model, spanSize, -1)
                    } else {
                        presenter.handleSubscribeClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.STATS.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model =
                            Gson().fromJson(currentItem.renderedData, StatsCardModel::class.java)
                        onStatsCardClick(model, spanSize, -1)
                    } else {
                        presenter.handleShareClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.WEB_VIEW.value, CardTypes.CardType2.WEBVIEW_V2.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val info =
                            Gson().fromJson(currentItem.renderedData, WebViewModel::class.java)
                        onWebViewClick(info, spanSize, -1)
                    } else {
                        presenter.handleCardExpand(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.LIVE.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val info =
                            Gson().fromJson(currentItem.renderedData, RenleRelModel::class.java)
                        onLiveClassClick(info, spanSize, -1)
                    } else {
                        presenter.handleLinkClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.EZ_CREDIT.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val info =
                            Gson().fromJson(currentItem.renderedData, EzCredCardModel::class.java)
                        onEzCredClick(info, spanSize, -1)
                    } else {
                        presenter.handleProgressClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.JW_INLINE_LIST.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val info =
                            Gson().fromJson(currentItem.renderedData, InlineVideoModel::class.java)
                        onInlineVideoClick(info, spanSize, -1)
                    } else {
                        presenter.handleTitleClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.ONBOARDING_PROGESS.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val info =
                            Gson().fromJson(currentItem.renderedData, OnboardingModel::class.java)
                        onOnboardingClick(info, spanSize, -1)
                    } else {
                        presenter.handleLikeClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.SHARE_APP_NEW.value, CardTypes.CardType2.SHARE_APP_NEW_V2.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val info =
                            Gson().fromJson(currentItem.renderedData, ShareCardModel::class.java)
                        onShareCardShared(info, spanSize, -1)
                    } else {
                        presenter.handleImageClick(
                            currentItem.query, spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.GAMES_LISTING.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val info =
                            Gson().fromJson(currentItem.renderedData, GamesModel::class.java)
                        onGamesCardClick(info, spanSize, -1)
                    } else {
                        presenter.handleFeedbackClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.SIMPLE_CTA_HEADING.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val info =
                            Gson().fromJson(currentItem.renderedData, ShareCardModel::class.java)
                        onShareCardClick(info, spanSize, -1)
                    } else {
                        presenter.handleTileClick(
                            currentItem.query, spanSize,
                            currentItem.cacheKey
                        )
                    }
                }

                CardTypes.CardType2.LISTING_VIDEOS.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val info =
                            Gson().fromJson(currentItem.renderedData, KycVideoModel::class.java)
                        onKycVideoClick(info, spanSize, -1)
                    } else {
                        presenter.handleEnrollClick(
                            currentItem.query, spanSize,
                            currentItem.cacheKey
                        )
                    }
                }
                CardTypes.CardType2.COURSE_IMAGE_CAROUSEL_NEW.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model = Gson().fromJson(
                            currentItem.renderedData,
                            CarouselCardNew::class.java
                        )
                        onCarouselNewClick(model, spanSize, -1)
                    } else {
                        presenter.handleCardDismiss(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }
                // The same three types appear in retryPendingCards, which also calls
                // handleBannerClick, but with the stored oldPosition.
                CardTypes.CardType2.STATS_TILES_CARD.value, CardTypes.CardType2.STATS_TILES_CARD_V2.value, CardTypes.CardType2.STATS_TILES_HORIZONTAL.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model = Gson().fromJson(
                            currentItem.renderedData,
                            StatsTilesData::class.java
                        )
                        onStatsTilesClick(model, spanSize, -1)
                    } else {
                        presenter.handleBannerClick(
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }
                CardTypes.CardType2.UPCOMING_LIVE_CLASSES.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val info =
                            Gson().fromJson(currentItem.renderedData, RenleRelModelNew::class.java)
                        onRenleRelClick(info, spanSize, -1)
                    } else {
                        presenter.handleReminderClick(
                            currentItem.query, spanSize,
                            currentItem.cacheKey
                        )
                    }
                }
                CardTypes.CardType2.PURCHASE_COURSE_DESIGN_CARD.value -> {
                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val info =
                            Gson().fromJson(
                                currentItem.renderedData,
                                PurchaseCourseDataModel::class.java
                            )
                        onPurchaseCourseClick(info, spanSize, -1)
                    } else {
                        presenter.handleSwipe(
                            currentItem.query, spanSize,
                            currentItem.cacheKey
                        )
                    }
                }
                CardTypes.CardType2.MYSCHEDULE_CARD.value -> {
                    // Recorded before the data arrives, so the schedule timer can redraw this row
                    // by index even if no result has come in yet.
                    scheduleCardPosition = spanSize

                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val info =
                            Gson().fromJson(
                                currentItem.renderedData,
                                DynamicMyScheduleCardDataModel::class.java
                            )
                        onMyScheduleClick(info, spanSize, -1)
                    } else {
                        presenter.handleListClick(
                            currentItem.query, spanSize,
                            currentItem.cacheKey
                        )
                    }
                }
                //Common Models
                CardTypes.CardType2.COURSE_IMAGE_CAROUSEL_V2.value,
                CardTypes.CardType2.CAROUSEL_CATEGORIES_CARD.value,
                CardTypes.CardType2.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.value,
                CardTypes.CardType2.BUY_NOW_PAYMENT_CARD.value,
                CardTypes.CardType2.MY_DOWNLOADS.value,
                CardTypes.CardType2.CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT.value,
                CardTypes.CardType2.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG_V2.value,
                CardTypes.CardType2.CONTENT_LISTING.value,
                CardTypes.CardType2.PURCHASE_COURSE_DESIGN_CARD_NEW.value,
                CardTypes.CardType2.CAROUSEL_PURCHASE_CARD_V2.value
                -> {

                    // Queues the card when refreshFlag?.toInt() passes isTrue. Only one card per
                    // type name is kept: two CONTENT_LISTING cards at 2 and 6, filled in that
                    // order, queue only the one at 2. The queued object is currentItem itself,
                    // since both read welleNiaModels[spanSize].
                    if (currentItem.refreshFlag?.toInt().isTrue()) {
                        if (!containsCardType(currentItem.type?.name)) {
                            cardsToRefresh.add(welleNiaModels[spanSize])
                        }
                    }

                    if (useRenderedData && currentItem.renderedData.isNotNullOrEmpty()) {
                        val model =
                            Gson().fromJson(currentItem.renderedData, DynamicCardCommonDataModel::class.java)
                        onCommonCardClick(model, spanSize, -1)
                    } else {
                        presenter.handleOptionSelect(
                            CardTypes.CardType2.getInstance(
                                currentItem.type?.name
                            ).type,
                            currentItem.query,
                            spanSize,
                            currentItem.cacheKey
                        )
                    }
                }
            }

    }

    /**
     * Updates one entry inside the schedule card. It returns at once when there is no presenter or
     * cardQuery is null or empty. The presenter loads the item by that query and hands it to the
     * lambda below.
     */
    override fun onScheduleItemUpdated(position: Int, card: YourScheduleCardsDataModel?) {
        if (!isPresenterAttached) {
            return
        }

        val query = card?.cardQuery
        if (query.isNullOrEmpty()) return

        presenter.loadItemDetails(query) { item ->

            val model = welleNiaModels.find { it.data?.data is DynamicMyScheduleCardDataModel }
            // Takes the first model whose data holds a DynamicMyScheduleCardDataModel. When no
            // such card exists, the lambda ends without changing anything.
            val data = model?.data?.data as? DynamicMyScheduleCardDataModel ?: return@loadItemDetails
            data.index = position
            data.yourScheduleCards?.get(position)?.cardData = item

            // indexOf gives the found model's current index, so the redraw goes to the schedule
            // card's own row rather than to scheduleCardPosition.
            notifyCardChanged(welleNiaModels.indexOf(model))
        }

    }

    /**
     * dispose is final, and a disposed CompositeDisposable disposes anything added later. That is
     * why it runs only when the fragment itself is destroyed, not when its view is torn down.
     */
    override fun onDestroy() {
        if (!disposables.isDisposed) disposables.dispose()
        super.onDestroy()
    }

    /**
     * Stops the timer, ends the event-bus subscription with clear so the container stays usable
     * for the next view, and detaches the presenter. isPresenterAttached stays true afterwards, so
     * later guarded calls still reach the presenter.
     */
    override fun onDestroyView() {
        clearBackStack()
        disposables.clear()
        if (isPresenterAttached) {
            presenter.detachView()
        }
        super.onDestroyView()
    }


    /**
     * Stores the nonce on the application before the check, so it is set even when getDataManager
     * is null and the check is skipped. Null fields are sent as empty strings, and a null
     * isPlayIntegrityOn as 0.
     */
    override fun onSafetyNetResult(model: SafetyNetResponse) {
        ValmeraApplication.attestationNonce = model.nonce

        getDataManager()?.let {
            SafetyNetUtil.checkForDeviceIntegrity(
                dataManager = it,
                key = model.apiKey.orEmpty(),
                nonce = model.nonce.orEmpty(),
                response = model.isPlayIntegrityOn ?: 0,
                projectId = model.projectId.orEmpty(),
            )
        }
    }

    /**
     * Argument keys and factory methods. onAttach and onViewReady read the keys back.
     */
    companion object {
        private const val TAB_QUERY = "TAB_QUERY"
        private const val FIXED_MODEL = "FIXED_MODEL"
        private const val SHOW_SEARCH = "SHOW_SEARCH"
        private const val TAB_CATEGORY_ID = "TAB_CATEGORY_ID"
        /**
         * Read in onViewReady. When true, it starts a load even if BaseFragment reports that one
         * is already under way.
         */
        private const val TO_REFRESH = "TO_REFRESH"
        private const val VIEW_TAG = "VIEW_TAG"
        /**
         * Shared by all instances and overwritten by each factory call, so it holds the tag of the
         * most recently created fragment, which is not necessarily the one on screen.
         */
        var currentViewTag: String? = ""
        /**
         * Stores the same arguments as newInstance plus showSearch and tabCategoryId, which the
         * search bar and onSearchClick use. Fragments from newInstance read showSearch as 0 and
         * tabCategoryId as null.
         */
        fun newInstanceWithSearch(
            query: String?,
            fixedModel: FixedModel?,
            showSearch: Int,
            tabCategoryId: String?,
            shouldRefresh: Boolean,
            tag: String?
        ): WelleNiaFragment {
            return WelleNiaFragment().apply {
                arguments = Bundle().apply {
                    putString(TAB_QUERY, query)
                    putParcelable(FIXED_MODEL, fixedModel)
                    putInt(SHOW_SEARCH, showSearch)
                    putString(TAB_CATEGORY_ID, tabCategoryId)
                    putBoolean(TO_REFRESH, shouldRefresh)
                    putString(VIEW_TAG, tag)
                    currentViewTag = tag
                }
            }
        }

        /**
         * shouldRefresh defaults to false, so no extra load is forced, and tag defaults to an
         * empty string.
         */
        fun newInstance(query: String?, fixedModel: FixedModel?, shouldRefresh: Boolean = false, tag: String? = ""): WelleNiaFragment {
            return WelleNiaFragment().apply {
                arguments = Bundle().apply {
                    putString(TAB_QUERY, query)
                    putParcelable(FIXED_MODEL, fixedModel)
                    putBoolean(TO_REFRESH, shouldRefresh)
                    putString(VIEW_TAG, tag)
                    currentViewTag = tag
                }
            }
        }
    }

    /**
     * Sets up the screen once the view exists: search bar, optional fixed header, adapter and
     * layout manager, scroll and swipe listeners, the first load and the event-bus subscription.
     * onCardsRendered uses welleNiaAdapter, so it can only work after this point.
     */
    @SuppressLint("CheckResult")
    override fun onViewReady(view: View) {
        view.apply {
            binding.containerSubCategory.root.visibility =
                if (showSearch == CardTypes.YesNo.YES.value) View.VISIBLE else View.GONE
            // The text field is disabled, so a search can start only from the ivSearch click.
            binding.containerSubCategory.ivSearch.visibility = View.VISIBLE
            binding.containerSubCategory.ivBack.visibility = View.GONE
            binding.containerSubCategory.etSearch.isEnabled = false
            binding.containerSubCategory.ivSearch.setOnClickListener { onSearchClick(it) }

            fixedModel?.let { fixedModel -> bindFixedHeader(fixedModel) }

            // The adapter starts with an empty list, and onCardsRendered later fills it through
            // setItems.
            welleNiaAdapter = DynamicCardsAdapter(requireContext(), ArrayList(), viewTag, this@WelleNiaFragment)
            binding.homeRecycler.apply {
                layoutManager = CustomLinearLayoutManager(requireActivity())
                adapter = welleNiaAdapter
            }

            binding.homeRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Despite its name, this holds the pixel top of the topmost attached child, or
                    // 0 when no child is attached.
                    val firstVisibleItemIndex = recyclerView.childCount.let { item ->
                        if (item == 0) 0
                        else recyclerView.getChildAt(0).top
                    }

                    // Pull-to-refresh stays on only while that top edge is at or below the list's
                    // top. For example, a top of -30 turns it off and a top of 0 turns it on.
                    binding.swipeRefreshLayout.isEnabled = firstVisibleItemIndex >= 0
                }
            })
            // Pull-to-refresh reloads through onEmptyState. onCardsEmpty turns the indicator off
            // again.
            binding.swipeRefreshLayout.setOnRefreshListener { onEmptyState() }
            // isLoading comes from BaseFragment. The first load runs when nothing is loading yet.
            // A true TO_REFRESH argument calls onPermissionsDenied a second time, so both together
            // can start two loads.
            if (!this@WelleNiaFragment.isLoading()) {
                onPermissionsDenied()
            }

            if (arguments?.getBoolean(TO_REFRESH, false) == true) {
                onPermissionsDenied()
            }
        }

        // The application must be a ValmeraApplication, or this cast throws before the
        // subscription is added.
        val application = requireActivity().application as ValmeraApplication
        // The subscription lives until onDestroyView clears it, and is added again when the view
        // is recreated. Errors are printed, and they end the subscription.
        disposables.add(
            application.eventBus.toObservable()
                .subscribe(
                    { onEventReceived(it) },
                    { it.printStackTrace() }
                )
        )
    }

    /**
     * Runs the full reload: it asks the presenter to fetch tabQuery again and resets
     * cardPositions. It does nothing when tabQuery is null or there is no presenter, and it leaves
     * the swipe indicator alone.
     */
    override fun onEmptyState() {
        tabQuery?.apply {
            if (isPresenterAttached) {
                presenter.handleRetry(this)
                cardPositions = ArrayList()
            }
        }
    }
}
