/*
 * Declares the presenter that pairs with WelleNiaView. It inherits attachView and detachView from
 * BasePresenter2 and adds one handler for each kind of card interaction. Most handlers take the
 * card id, an Int click type or tab index, and an item string, but the later handlers take an Int
 * item and a String tab instead. Item details come back asynchronously through the callback of
 * loadItemDetails, and logCardEvent records card events with optional card fields and params.
 */
package app.callbacks

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import app.injection.BasePresenter2

interface WelleNiaPresenter<V : WelleNiaView> : BasePresenter2<V> {

    /**
     * The second argument is an Int named v, unlike the clickType or tabSelected of the
     * neighbouring handlers.
     */
    fun handleShareClick(cardId: String, v: Int,  item: String)
    fun handleDeeplinkClick(cardId: String, item: String)
    fun handleCourseClick(cardId: String, tabSelected: Int, item: String)
    fun handleBannerClick(cardId: String, clickType: Int, item: String)
    fun handleButtonClick(cardId: String, tabSelected: Int, item: String)
    fun handleImageClick(cardId: String, buttonType: Int, item: String)
    fun handleLinkClick(cardId: String, tabSelected:Int, item: String)
    fun handleTitleClick(cardId: String, feedbackType: Int, item: String)
    fun handleFooterClick(cardId: String, clickType: Int, item: String)
    fun handleCtaClick(cardId: String, clickType: Int, item: String)
    fun handleMenuClick(cardId: String, clickType: Int, item: String)
    fun handleVideoClick(cardId: String, clickType: Int, item: String)
    fun handleCardDismiss(cardId: String, clickType: Int, item: String)
    fun handleCardExpand(cardId: String, clickType: Int, item: String)
    /**
     * Unlike the other handlers, the click type here is a nullable String and the tab index comes
     * third.
     */
    fun handleOptionSelect(cardId:String, clickType:String?, tabSelected:Int, item: String)
    fun handleTabClick(cardId: String, clickType: Int, item: String)
    fun handleSwipe(cardId: String, clickType: Int, item: String)
    fun handleRatingClick(cardId: String, clickType: Int, item: String)
    fun handleFeedbackClick(cardId: String, clickType: Int, item: String)
    fun handleListClick(cardId: String, clickType: Int, item: String)
    fun handleStatsClick(cardId: String, clickType: Int, item: String)
    fun handleEventClick(cardId: String, clickType: Int, item: String)
    fun handleDetailClick(cardId: String, clickType: Int, item: String)
    fun handleHeaderClick(cardId: String, clickType: Int, item: String)
    /**
     * This takes non-null deeplink and sub-category models directly, plus a position, instead of
     * the card id and item string.
     */
    fun openSubCategory(deeplinkModel: DeeplinkModel, subCategoryModel: SubCategoryModel,  position: Int)
    fun handleAlbumClick(cardId: String, clickType: Int, item: String)
    /**
     * The argument order differs from the earlier handlers: an Int item comes second and a String
     * tab third, so callers must not mix it up with the cardId, clickType, item form.
     */
    fun handleTileClick(cardId: String, item: Int, tab: String)
    fun handleRetry(cardId: String)
    fun handleSearchClick(cardId: String, item: Int, tab: String)
    fun getSelectedPosition(): Int
    fun handleCommentClick(cardId: String, item: Int, tab: String)
    fun handleLikeClick(cardId: String, item: Int, tab: String)
    /**
     * The result comes back through the callback rather than as a return value.
     */
    fun loadItemDetails(cardId: String, callback: (ItemYourScheduleCardResponseModel) -> Unit)
    fun handleMoreClick(cardId: String, item: Int, tab: String)
    fun handleProgressClick(cardId: String, item: Int, tab: String)
    fun handleCheckoutClick(cardId: String, item: Int, tab: String)
    fun handleSubscribeClick(cardId: String, item: Int, tab: String)
    fun handleReminderClick(cardId: String, item: Int, tab: String)
    fun handleEnrollClick(cardId: String, item: Int, tab: String)

    /** Whether content activity recorded offline still waits to be sent. */
    fun hasPendingSync(): Boolean
    /**
     * Only eventId is required; the card name, id, source and params may each be null.
     */
    fun logCardEvent(eventId: String, cardName: String?, cardId: String?, source: String?, params: HashMap<String, Any>?)
}
