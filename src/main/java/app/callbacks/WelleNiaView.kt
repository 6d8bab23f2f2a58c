/*
 * Declares the callbacks for a screen that shows cards. It extends PaymentFlowView, so
 * implementers also receive the progress, payment, message and error callbacks. Most methods share
 * one shape: a card-specific model, an Int tag and a nullable position, with one method per model
 * type. Adding a card type therefore means adding a method here and implementing it in every
 * implementer. The remaining methods report events for the whole list, such as refresh, span
 * changes, rendering, loading, removal and empty states.
 */
package app.callbacks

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
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNew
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
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetResponse
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesData
import co.valmera.app.data.model.wellenia.webview.WebViewModel
import java.util.ArrayList
import app.injection.PaymentFlowView

interface WelleNiaView : PaymentFlowView {
    /**
     * Takes no arguments, so any refresh state must live in the implementer.
     */
    fun onRefreshRequested()
    fun onFocusContentClick(item: FocusContentModel, tag: Int, position: Int?)
    fun onCourseListingClick(item: CourseListingCardModel, tag: Int, position: Int?)
    fun onOnboardingClick(item: OnboardingModel, tag: Int, position: Int?)
    /**
     * Carries only the new span count, with no card model.
     */
    fun onSpanChanged(spanCount: Int)
    fun onCarouselEventsClick(item: CarouselEventsModel, tag: Int, position: Int?)
    /**
     * currentPosition defaults to null, so callers may pass just the new position.
     */
    fun onCardPositionChanged(position: Int, currentPosition: Int? = null)
    /**
     * Receives a SafetyNetResponse result rather than a click, unlike the surrounding card
     * callbacks.
     */
    fun onSafetyNetResult(item: SafetyNetResponse)
    /**
     * Takes RenleRelModelNew, while RenleRelModel goes to onLiveClassClick, so both
     * callbacks must be implemented.
     */
    fun onRenleRelClick(item: RenleRelModelNew, tag: Int, position: Int?)
    fun onContentCarouselClick(item: ContentCarouselModel, tag: Int, position: Int?)
    fun onTextListClick(item: TextListModel, tag: Int, position: Int?)
    fun onFeedbackCardClick(item: FeedbackModel, tag: Int, position: Int?)
    fun onPaymentCarouselClick(item: PaymentCarouselCardModel, tag: Int, position: Int?)
    fun onInfoClick(item: InfoTwoModel, tag: Int, position: Int?)
    fun onFeaturedCarouselClick(item: CarouselFeaturedCardModel, tag: Int, position: Int?)
    fun onShareCardClick(item: ShareCardModel, tag: Int, position: Int?)
    fun onGamesCardClick(item: GamesModel, tag: Int, position: Int?)
    fun onStatsCardClick(item: StatsCardModel, tag: Int, position: Int?)
    /**
     * Takes the shared DynamicCardCommonDataModel rather than a model specific to one card.
     */
    fun onCommonCardClick(item: DynamicCardCommonDataModel, tag: Int, position: Int?)
    fun onCourseFeedbackClick(item: CourseFeedbackModel, tag: Int, position: Int?)
    fun onCarouselTextClick(item: CarouselCardsWithTextModel, tag: Int, position: Int?)
    fun onLiveClassClick(item: RenleRelModel, tag: Int, position: Int?)
    fun onMyScheduleClick(item: DynamicMyScheduleCardDataModel, tag: Int, position: Int?)
    fun onKycVideoClick(item: KycVideoModel, tag: Int, position: Int?)
    fun onEzCredClick(item: EzCredCardModel, tag: Int, position: Int?)
    fun onStatsTilesClick(item: StatsTilesData, tag: Int, position: Int?)
    /**
     * Both arguments are nullable, so implementers must handle a null card list and a null list
     * value.
     */
    fun onCardsRendered(data: ArrayList<WelleNiaModel>?, list: Int?)
    fun onWebViewClick(item: WebViewModel, tag: Int, position: Int?)
    /**
     * Takes only a position and no model, so the implementer must map the position to its own
     * data.
     */
    fun onCardRemoved(position: Int)
    /**
     * Takes the generic CardResponseModel, alongside the callbacks that take specific card models.
     */
    fun onCardClick(item: CardResponseModel, tag: Int, position: Int?)
    /**
     * Takes no arguments, like onEmptyState below; both must be implemented even if they behave
     * the same.
     */
    fun onCardsEmpty()
    fun onEmptyState()
    fun onFixedCardClick(item: FixedModel, tag: Int, position: Int?)
    /**
     * Three callbacks take a ShareCardModel: onShareCardClick, this one and onShareCardShared.
     * Implementers must handle each one separately.
     */
    fun onShareCardTapped(item: ShareCardModel, tag: Int, position: Int?)
    fun onShareCardShared(item: ShareCardModel, tag: Int, position: Int?)
    /**
     * Takes no arguments, unlike onCardsRendered, which carries the card list.
     */
    fun onCardsLoaded()
    fun onPurchaseCourseClick(item: PurchaseCourseDataModel, tag: Int, position: Int?)
    fun onCarouselNewClick(item: CarouselCardNew, tag: Int, position: Int?)
    fun onInlineVideoClick(item: InlineVideoModel, tag: Int, position: Int?)
    fun onListingClick(item: ListingWithoutFilterModel, tag: Int, position: Int?)
    fun onContinueLearningClick(item: ContinueLearningModel, tag: Int, position: Int?)
    fun onStaggeredTextClick(item: StaggeredTextModel, tag: Int, position: Int?)
    fun onActionCarouselClick(item: ActionCarouselModel, tag: Int, position: Int?)
}
