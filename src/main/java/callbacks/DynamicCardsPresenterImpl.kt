/*
 * Drives the dynamic-cards tab over graph requests made through DataManager: first the tab's card
 * list, then one request per card, whose reply either goes to a view method or marks the card.
 * Every request runs on the io scheduler, delivers on the ui scheduler and is held in
 * compositeDisposable. Each one checks isViewAttached before touching the view, since the view may
 * detach while a request is in flight. Most handlers are one-line calls into loadCard, which pairs
 * a DataManager query with a view method. When the tab fetch or the sub-category save fails,
 * handleError gets a Bundle and a tag, which retryApi reads back to repeat the same call.
 */
package callbacks

import android.os.Bundle
import app.callbacks.WelleNiaPresenter
import app.callbacks.WelleNiaView
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.Gson
import app.analytics.AnalyticsTracker
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The dynamic-cards tab: loads the tab's cards by the tab's query, then each card's data by the
 * card's own query and cache key (POST /cams/graph-api), handing the model to the view's callback
 * for that card type, or marking the card failed through [WelleNiaView.onCardPositionChanged].
 * The card handlers take (card query, card index, cache key), as the fragment passes them.
 */
class DynamicCardsPresenterImpl<V : WelleNiaView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), WelleNiaPresenter<V> {

    /**
     * Refreshes the whole tab. The view is told first; on success it is cleared before the new
     * cards are drawn, in the order empty, rendered, loaded, data-empty (only when there are no
     * cards), finished. A reply missing data, withAuth or cards counts as no cards.
     */
    override fun handleRetry(query: String) {
        if (!isViewAttached()) return
        view.onRefreshRequested()
        compositeDisposable.add(
            dataManager.fetchCards(graphBody(query))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached()) return@subscribe
                    val cards = response.data?.withAuth?.cards ?: ArrayList()
                    view.onCardsEmpty()
                    view.onCardsRendered(cards, response.data?.isFromRenderedData)
                    view.onCardsLoaded()
                    if (cards.isEmpty()) view.onDataEmpty()
                    view.onLoadFinished()
                }, { error ->
                    if (!isViewAttached()) return@subscribe
                    view.onCardsEmpty()
                    view.onLoadFinished()
                    // The query is saved under KEY_QUERY with TAG_FETCH_CARDS, so retryApi can
                    // rerun this method; an error that is not a RetrofitException is passed on as
                    // null.
                    handleError(error as? RetrofitException, Bundle().apply { putString(KEY_QUERY, query) }, TAG_FETCH_CARDS)
                })
        )
    }

    /**
     * Rebuilds a failed call from the Bundle that handleError received. A null or unknown tag, or
     * a FETCH_CARDS bundle without a query, does nothing. For SUB_CATEGORY both models are parsed
     * back from their JSON, and a missing Int becomes 0.
     */
    override fun retryApi(bundle: Bundle?, tag: String?) {
        when (tag) {
            TAG_FETCH_CARDS -> bundle?.getString(KEY_QUERY)?.let { handleRetry(it) }
            TAG_SUB_CATEGORY -> openSubCategory(
                Gson().fromJson(bundle?.getString(KEY_DEEPLINK), DeeplinkModel::class.java),
                Gson().fromJson(bundle?.getString(KEY_SUB_CATEGORY), SubCategoryModel::class.java),
                bundle?.getInt(KEY_POSITION) ?: 0
            )
        }
    }

    /**
     * This is the pattern for every loadCard handler below. The card's query goes out with the
     * token and its cache key, and a returned model is sent to the view method with the card's
     * index as both position arguments.
     */
    override fun handleShareClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryStatsCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onStatsCardClick(m, position, position) }

    /**
     * Unlike the loadCard handlers, this takes no card index. A reply without data and any failure
     * are dropped, so the card is neither redrawn nor marked failed.
     */
    override fun handleDeeplinkClick(query: String, cacheKey: String) {
        compositeDisposable.add(
            dataManager.querySafetyNetCard(graphBody(query), key(cacheKey))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (isViewAttached()) response.data?.let { view.onSafetyNetResult(it) }
                }, { })
        )
    }

    override fun handleCourseClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryCourseFeedbackCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onCourseFeedbackClick(m, position, position) }

    override fun handleBannerClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryStatsTilesCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onStatsTilesClick(m, position, position) }

    override fun handleButtonClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryPaymentCarouselCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onPaymentCarouselClick(m, position, position) }

    override fun handleImageClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryAppShareCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onShareCardShared(m, position, position) }

    override fun handleLinkClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryRenleRelCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onLiveClassClick(m, position, position) }

    override fun handleTitleClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryInlineVideoCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onInlineVideoClick(m, position, position) }

    override fun handleFooterClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryFocusContentCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onFocusContentClick(m, position, position) }

    override fun handleCtaClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryCourseListingCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onCourseListingClick(m, position, position) }

    override fun handleMenuClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryFixedCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onFixedCardClick(m, position, position) }

    override fun handleVideoClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryInfoCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onInfoClick(m, position, position) }

    override fun handleCardDismiss(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryCarouselCardNew(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onCarouselNewClick(m, position, position) }

    override fun handleCardExpand(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryWebViewCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onWebViewClick(m, position, position) }

    /** The common-model card types; the card's type name goes with the query. */
    override fun handleOptionSelect(cardType: String, query: String?, position: Int, cacheKey: String) =
        loadCard(
            dataManager.queryDynamicCard(graphBody(query).apply { getAsJsonObject("variables").addProperty("cardType", cardType) }, key(cacheKey)),
            position, { it.data }
        ) { v, m -> v.onCommonCardClick(m, position, position) }

    override fun handleTabClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryActionCarouselCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onActionCarouselClick(m, position, position) }

    override fun handleSwipe(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryPurchaseCourseCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onPurchaseCourseClick(m, position, position) }

    override fun handleRatingClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryStaggeredTextCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onStaggeredTextClick(m, position, position) }

    override fun handleFeedbackClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryGamesCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onGamesCardClick(m, position, position) }

    override fun handleListClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryDynamicScheduleCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onMyScheduleClick(m, position, position) }

    override fun handleStatsClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryEmptyResourceCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onCardClick(m, position, position) }

    override fun handleEventClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryCarouselCardsWithText(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onCarouselTextClick(m, position, position) }

    override fun handleDetailClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryContinueCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onContinueLearningClick(m, position, position) }

    override fun handleHeaderClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryCarouselEventsCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onCarouselEventsClick(m, position, position) }

    /**
     * Saves the picked sub-category at the deeplink's URL (paramOne), then reloads the tab. The
     * Int is the YesNo value of whether the sub-category sheet is skipped.
     */
    override fun openSubCategory(deeplinkModel: DeeplinkModel, subCategoryModel: SubCategoryModel, position: Int) {
        // Without a URL in paramOne, no request is made and the view hears nothing.
        val url = deeplinkModel.paramOne ?: return
        val body = JsonObject().apply {
            addProperty("subCategoryId", subCategoryModel.id)
            addProperty("subCategoryName", subCategoryModel.name)
            addProperty("showSubCategories", position)
        }
        // A missing access token is sent as an empty string. If DataManager gives no request, the
        // call ends silently.
        val request = dataManager.updateUrl(dataManager.accessToken.orEmpty(), url, body) ?: return
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (isViewAttached()) view.onEmptyState()
                }, { error ->
                    if (!isViewAttached()) return@subscribe
                    // On failure the view's loading state is ended before the error is handled.
                    // The deeplink and sub-category are saved as JSON and the Int as it is, so
                    // retryApi can rebuild this exact call.
                    view.onCardsLoaded()
                    handleError(error as? RetrofitException, Bundle().apply {
                        putString(KEY_DEEPLINK, Gson().toJson(deeplinkModel))
                        putString(KEY_SUB_CATEGORY, Gson().toJson(subCategoryModel))
                        putInt(KEY_POSITION, position)
                    }, TAG_SUB_CATEGORY)
                })
        )
    }

    override fun handleAlbumClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryContentCarouselCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onContentCarouselClick(m, position, position) }

    override fun handleTileClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryReferralShareCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onShareCardClick(m, position, position) }

    override fun handleSearchClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryListingWithoutFilterCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onListingClick(m, position, position) }

    /** The caller's user type, which deeplinks opened from the cards are routed by. */
    override fun getSelectedPosition(): Int = dataManager.currentUserType

    override fun handleCommentClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryShareCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onShareCardTapped(m, position, position) }

    override fun handleLikeClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryOnboardingCard(graphBody(query), key(cacheKey)), position, { it?.data }) { v, m -> v.onOnboardingClick(m, position, position) }

    /** One schedule item's details, by the item's own query; the callback runs on the main thread. */
    override fun loadItemDetails(query: String, callback: (ItemYourScheduleCardResponseModel) -> Unit) {
        // No cache key is sent here, unlike the card queries. A null request, a null item and any
        // failure all end without calling back.
        val request = dataManager.queryScheduleCard(graphBody(query)) ?: return
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ item ->
                    if (isViewAttached() && item != null) callback(item)
                }, { })
        )
    }

    override fun handleMoreClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryFeedbackCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onFeedbackCardClick(m, position, position) }

    override fun handleProgressClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryEzCredCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onEzCredClick(m, position, position) }

    override fun handleCheckoutClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryCarouselFeaturedCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onFeaturedCarouselClick(m, position, position) }

    override fun handleSubscribeClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryTextListCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onTextListClick(m, position, position) }

    override fun handleReminderClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryRenleRelNewCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onRenleRelClick(m, position, position) }

    override fun handleEnrollClick(query: String, position: Int, cacheKey: String) =
        loadCard(dataManager.queryKycVideoCard(graphBody(query), key(cacheKey)), position, { it.data }) { v, m -> v.onKycVideoClick(m, position, position) }

    /**
     * One card's data: its model goes to [show]; a reply without a model redraws the card as it
     * is ([WelleNiaView.onCardRemoved]); a failure marks the card failed.
     */
    private fun <R, M : Any> loadCard(request: Observable<R>?, position: Int, data: (R) -> M?, show: (V, M) -> Unit) {
        // A null request from DataManager sends nothing, and the view is not told about the card.
        request ?: return
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached()) return@subscribe
                    // Worked case: handleMoreClick for card 3 whose reply has no data calls
                    // onCardRemoved(3); a network error calls onCardPositionChanged(3); a model
                    // calls onFeedbackCardClick with that model, 3 and 3.
                    val model = data(response)
                    if (model != null) show(view, model) else view.onCardRemoved(position)
                }, {
                    if (isViewAttached()) view.onCardPositionChanged(position)
                })
        )
    }

    /** A graph request: the query, with the caller's access token as its variable. */
    private fun graphBody(query: String?) = JsonObject().apply {
        // The token is read on every call, so a new token is used from the next request on. For
        // query q and token t, the body holds query q and a variables object holding token t. Gson
        // stores a null query or token as JSON null.
        addProperty("query", query)
        add("variables", JsonObject().apply { addProperty("token", dataManager.accessToken) })
    }

    /**
     * An empty cache key is sent as null; any other key is sent unchanged.
     */
    private fun key(cacheKey: String): String? = cacheKey.ifEmpty { null }

    /**
     * True only when the offline activity list exists and has at least one entry.
     */
    override fun hasPendingSync(): Boolean = !dataManager.offlineActivities.isNullOrEmpty()

    override fun logCardEvent(eventId: String, cardName: String?, cardId: String?, source: String?, params: HashMap<String, Any>?) {
        // The params are copied, so the caller's map is not changed. Null name, id or source
        // values are left out, and given ones overwrite params of the same key. Example: params
        // with a=1, cardName X, cardId null and source home give a=1, card_name=X, source=home.
        val event = HashMap<String, Any>(params ?: HashMap())
        cardName?.let { event["card_name"] = it }
        cardId?.let { event["card_id"] = it }
        source?.let { event["source"] = it }
        AnalyticsTracker.logEvent(eventId, event, null)
    }

    /**
     * The two TAG values are what handleError receives and what retryApi matches. The KEY values
     * name the Bundle entries written on failure and read back on retry.
     */
    companion object {
        const val TAG_FETCH_CARDS = "FETCH_CARDS"
        const val TAG_SUB_CATEGORY = "SUB_CATEGORY"
        private const val KEY_QUERY = "query"
        private const val KEY_DEEPLINK = "deeplink"
        private const val KEY_SUB_CATEGORY = "subCategory"
        private const val KEY_POSITION = "position"
    }
}
