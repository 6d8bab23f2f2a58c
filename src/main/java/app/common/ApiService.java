/*
 * Declares the REST endpoints of a rewards backend as a Retrofit interface: quizzes, offers and
 * check-ins, scratch cards and gift stamps, gift cards, bonanza contests, raffles, tournaments and
 * web games, wallet and transfer requests, user profile setters, and event and notification
 * tracking. Retrofit builds the implementation, and each method only returns an unsent Call;
 * nothing goes over the network until the caller runs execute or enqueue. Paths carry no leading
 * slash, so they resolve against the base URL of the Retrofit instance that creates the service,
 * such as the ones RetrofitFactory builds.
 */
package app.common;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import velnenix.com.flyy.model.FlyyAcceptTNCResponse;
import velnenix.com.flyy.model.FlyyAppInfo;
import velnenix.com.flyy.model.FlyyCheckInDataGetResponse;
import velnenix.com.flyy.model.FlyyCheckInDetailsData;
import velnenix.com.flyy.model.FlyyEvent;
import velnenix.com.flyy.model.FlyyGiftCard;
import velnenix.com.flyy.model.FlyyGiftCardOrder;
import velnenix.com.flyy.model.FlyyNotificationData;
import velnenix.com.flyy.model.FlyyOfferDetail;
import velnenix.com.flyy.model.FlyyOfferResponse;
import velnenix.com.flyy.model.FlyyPendingScratchCard;
import velnenix.com.flyy.model.FlyyReferralHistory;
import velnenix.com.flyy.model.FlyyRemindUser;
import velnenix.com.flyy.model.FlyyRewards;
import velnenix.com.flyy.model.FlyyScratchReward;
import velnenix.com.flyy.model.FlyySetUserId;
import velnenix.com.flyy.model.FlyySingleScratchCardData;
import velnenix.com.flyy.model.FlyySpinWheel;
import velnenix.com.flyy.model.FlyyTransactionResponse;
import velnenix.com.flyy.model.FlyyUserTracker;
import velnenix.com.flyy.model.FlyyVoucherGiftCardOrder;
import velnenix.com.flyy.model.FlyyWalletModel;
import velnenix.com.flyy.model.LoginFlyyUser;
import velnenix.com.flyy.model.RedeemData;
import velnenix.com.flyy.model.RevokeResponseObjectFlyy;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaContestData;
import velnenix.com.flyy.model.bonanza.FlyyContestLeaderData;
import velnenix.com.flyy.model.bonanza.FlyyXPHistoryData;
import velnenix.com.flyy.model.quiz.FlyyAllQuizData;
import velnenix.com.flyy.model.quiz.FlyyAnswerData;
import velnenix.com.flyy.model.quiz.FlyyHistoryListData;
import velnenix.com.flyy.model.quiz.FlyyLeaderBoardData;
import velnenix.com.flyy.model.quiz.FlyyQuestionListData;
import velnenix.com.flyy.model.quiz.FlyyQuizGameData;
import velnenix.com.flyy.model.raffle.FlyyRaffleData;
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderBoardData;
import velnenix.com.flyy.model.scratch.GiftPostBodyParam;
import velnenix.com.flyy.model.scratch.GiftSharedDataResponse;
import velnenix.com.flyy.model.scratch.GiftStampResponseData;
import velnenix.com.flyy.model.scratch.ShareLinkResponseObj;
import velnenix.com.flyy.model.scratch.UserStampsResponse;
import velnenix.com.flyy.model.tournament.FlyyPlayGame;
import velnenix.com.flyy.model.tournament.FlyyTournament;
import velnenix.com.flyy.model.tournament.FlyyTournamentHistory;
import velnenix.com.flyy.model.tournament.FlyyWinText;
import velnenix.com.flyy.views.FlyyUpdateAcDetailsActivity;
import velnenix.com.flyy.views.leaderboardhistory.LeaderboardHistoryResponse;
import velnenix.com.flyy.workers.FlyyAddUserToSegmentWorker;
import velnenix.com.flyy.workers.FlyySetUserDataWorker;
import bonanza.BonanzaHistoryResponse;

/**
 * Path parameters are substituted into the URL and query parameters are appended after it.
 * Retrofit URL-encodes both, and a null String query value drops that parameter instead of sending
 * it.
 */
public interface ApiService {

    /**
     * Fetches app configuration. The version prefix is part of the relative path, so it is joined
     * onto whatever base URL the client uses.
     */
    @GET("v8/flyy_app_info")
    Call<FlyyAppInfo> getAppInfo();

    /**
     * getQuiz and playQuiz both return question lists for a quiz id but hit different paths, so
     * they are not interchangeable.
     */
    @GET("quiz/{quiz_id}")
    Call<FlyyQuestionListData> getQuiz(@Path("quiz_id") int quiz_id);

    @GET("play_quiz/{id}")
    Call<FlyyQuestionListData> playQuiz(@Path("id") int quiz_id);

    /**
     * Sends the answers as the JSON body for the quiz in the path and reads the reply back into
     * the same answer type.
     */
    @POST("record_quiz_score/{quiz_id}")
    Call<FlyyAnswerData> recordQuizScore(@Path("quiz_id") int quiz_id, @Body FlyyAnswerData data);

    /**
     * Leaderboard for a single id. Unlike the bonanza leaderboard further down, it takes no page
     * parameter.
     */
    @GET("leaderboard/{id}")
    Call<FlyyLeaderBoardData> getLeaderboard(@Path("id") int id);


    /**
     * All tags travel in one query value, so the caller must join several tags into this single
     * String before the call.
     */
    @GET("get_tagged_offers")
    Call<FlyyOfferResponse> getTaggedOffers(@Query("tags") String tags);

    /**
     * Paged endpoints such as this one take the page as a plain int, so a page number is always
     * sent.
     */
    @GET("v1/user_bonanza_history_list")
    Call<BonanzaHistoryResponse> getUserBonanzaHistory(
            @Query("page") int page
    );

    @GET("v1/referral_history")
    Call<FlyyReferralHistory> getReferralHistory(@Query("page") int page);

    // Checkin
    @GET("checkin_details")
    Call<FlyyCheckInDetailsData> getCheckinDetails();

    //Checkin
    @GET("v1/checkin")
    Call<FlyyCheckInDataGetResponse> getCheckin(@Query("offer_id") int offer_id);

    // Offer Details
    @GET("offer_details/{id}")
    Call<FlyyOfferDetail> getOfferDetails(@Path("id") Integer id);

    // Challenge Details
    @GET("challange_details/{id}")
    Call<FlyyOfferDetail> getChallengeDetails(@Path("id") Integer id);

    /* Accept TNC */
    @GET("accept_tnc/{id}")
    Call<FlyyAcceptTNCResponse> acceptTnc(@Path("id") Integer id);


    /**
     * A PUT with no body parameter: Retrofit sends it with an empty request body, and the
     * reference number goes in the path as a String.
     */
    @PUT("scratch_user_offer/{ref_num}")
    Call<FlyyScratchReward> updateScratchOffer(@Path("ref_num") String id);

    /**
     * Loads one scratch card by its reference, a String path value, unlike the int ids most other
     * endpoints use.
     */
    @GET("v2/user_offers/{ref}")
    Call<FlyySingleScratchCardData> getUserOffer(
            @Path("ref") String ref
    );

    // Gift Card
    @GET("v1/gift_cards")
    Call<FlyyGiftCard> getGiftCards();

    /**
     * Posts an order and reads the server's reply back into the same order type; the voucher
     * variant below does the same with its own type.
     */
    @POST("v1/buy_gift_cards")
    Call<FlyyGiftCardOrder> buyGiftCards(@Body FlyyGiftCardOrder order);

    @POST("v1/buy_voucher_gift_cards")
    Call<FlyyVoucherGiftCardOrder> buyVoucherGiftCards(@Body FlyyVoucherGiftCardOrder order);

    /**
     * Pages through the user's rewards. The v5 prefix differs from the v2 single-card endpoint, so
     * each version is fixed per method.
     */
    @GET("v5/user_offers")
    Call<FlyyRewards> getUserOffers(
            @Query("page") int page
    );

    /**
     * Both share lookups are GETs keyed by the share reference in the path, with the campaign in
     * the query. The credit variant also sends the stamp id, and a null stamp id is left out of
     * the URL.
     */
    @GET("shares/gift/{share_ref_num}")
    Call<GiftSharedDataResponse> getGiftShare(
            @Path("share_ref_num") String share_ref_num,
            @Query("campaign_id") int campaign_id
    );

    @GET("shares/credit/{share_ref_num}")
    Call<GiftSharedDataResponse> creditGiftShare(
            @Path("share_ref_num") String share_ref_num,
            @Query("stamp_id") String stamp_id,
            @Query("campaign_id") int campaign_id
    );


    /**
     * Asks the server for a share link tied to the campaign, returned as a ShareLinkResponseObj.
     */
    @GET("request_stamp")
    Call<ShareLinkResponseObj> requestStamp(
            @Query("campaign_id") int campaign_id
    );

    /**
     * Combines a JSON body with a campaign query parameter on the same POST.
     */
    @POST("gift_stamp")
    Call<GiftStampResponseData> postGiftStamp(
            @Body GiftPostBodyParam giftData,
            @Query("campaign_id") int campaign_id
    );

    /**
     * Recall is a bodiless PUT keyed by the gift id in the path, so Retrofit sends an empty body.
     */
    @PUT("gifts/{id}/recall")
    Call<RevokeResponseObjectFlyy> recallGift(
            @Path("id") String id,
            @Query("campaign_id") int campaign_id
    );

    /**
     * Both ids go in the query string of a bodiless PUT, and the reply reuses the gift-share
     * response type.
     */
    @PUT("claim_surprise")
    Call<GiftSharedDataResponse> claimSurprise(
            @Query("stamp_transfer_id") int stamp_transfer_id,
            @Query("campaign_id") int campaign_id
    );

    /**
     * getUserStamps and getStampsCount share one response type. Here the campaign id is a query
     * parameter; in getStampsCount it is a path segment.
     */
    @GET("v1/users/stamps")
    Call<UserStampsResponse> getUserStamps(
            @Query("campaign_id") int campaign_id
    );
    @GET("v1/users/stamps_count/{campaign_id}")
    Call<UserStampsResponse> getStampsCount(
            @Path("campaign_id") int campaign_id
    );
    /**
     * The three bonanza endpoints share one shape: contest id in the path and page in the query,
     * each mapped to its own response type.
     */
    @GET("bonanza_leaderboard/{bonanza_id}")
    Call<FlyyContestLeaderData> getBonanzaLeaderboard(
            @Path("bonanza_id") int bonanza_id,
            @Query("page") int page
    );

    @GET("bonanza_history/{bonanza_id}")
    Call<FlyyXPHistoryData> getBonanzaHistory(
            @Path("bonanza_id") int bonanza_id,
            @Query("page") int page
    );
    @GET("bonanza_leaderboard_rankings/{id}")
    Call<LeaderboardHistoryResponse> getBonanzaRankings(
            @Path("id") int id,
            @Query("page") int page
    );

    // Live tournament
    @GET("v1/live_tournament")
    Call<FlyyTournament> getLiveTournament(
            @Query("partner") String partner,
            @Query("tr_id") int game_id,
            @Query("contact_number") String contact_number,
            @Query("user_token") String userToken
    );

    /**
     * Fetches the bonanza contest data with no parameters.
     */
    @GET("get_bonanza")
    Call<FlyyBonanzaContestData> getBonanza();


    /**
     * Raffle endpoints: a single raffle and its leaderboard by path id, and the user's raffle
     * history by page.
     */
    @GET("get_raffle/{id}")
    Call<FlyyRaffleData> getRaffle(@Path("id") int raffle_id);

    @GET("raffle_leaderboard/{id}")
    Call<FlyyRaffleLeaderBoardData> getRaffleLeaderboard(@Path("id") int id);

    @GET("raffle_history")
    Call<FlyyRaffleHistoryListData> getRaffleHistory(
            @Query("page") int page
    );

    /**
     * Quiz history is paged, a single game uses the v2 path with an id, and the list of all games
     * takes no parameters.
     */
    @GET("v2/quiz_history")
    Call<FlyyHistoryListData> getQuizHistory(
            @Query("page") int page
    );

    @GET("v2/quiz_game/{id}")
    Call<FlyyQuizGameData> getQuizGame(@Path("id") int id);

    @GET("quiz_games")
    Call<FlyyAllQuizData> getQuizGames();

    /**
     * Login posts the user object and parses the reply into the same type.
     */
    @POST("login_user")
    Call<LoginFlyyUser> loginUser(@Body LoginFlyyUser obj);

    /**
     * The v1 tracking endpoint. trackEvent and logEvents further down post to other paths, so each
     * call picks its endpoint explicitly.
     */
    @POST("v1/track_flyy_event")
    Call<FlyyEvent> trackFlyyEvent(@Body FlyyEvent events);

    /**
     * The Java parameter game_id is sent as the tournament_id query key. Contact number and user
     * token are query values too, so a null one is omitted.
     */
    @GET("play_tournament")
    Call<FlyyPlayGame> playTournament(
            @Query("partner") String partner,
            @Query("tournament_id") int game_id,
            @Query("contact_number") String contact_number,
            @Query("user_token") String userToken);

    @GET("fetch_spin_wheel/{id}")
    Call<FlyySpinWheel> fetchSpinWheel(@Path("id") int id);


    /**
     * Tournament and web-game listings identify the user through query values (partner, name,
     * contact number, user token) rather than a body.
     */
    @GET("v1/fetch_tournaments")
    Call<FlyyTournament> getTournaments(
            @Query("partner") String partner,
            @Query("user_name") String userName,
            @Query("contact_number") String contact_number,
            @Query("user_token") String userToken);


    /**
     * Here game_id is sent under its own name, unlike in playTournament.
     */
    @GET("v1/web_games")
    Call<FlyyTournament> getWebGames(
            @Query("partner") String partner,
            @Query("game_id") int game_id,
            @Query("user_name") String userName,
            @Query("contact_number") String contact_number,
            @Query("user_token") String userToken);

    /**
     * The Java parameter named all carries the prize_type filter.
     */
    @GET("v1/web_games_history")
    Call<FlyyTournamentHistory> getWebGamesHistory(
            @Query("partner") String partner,
            @Query("contact_number") String contact_number,
            @Query("prize_type") String all,
            @Query("page") int page,
            @Query("user_token") String userToken
    );

    /**
     * Paged win texts for one game of a partner.
     */
    @GET("wins_text")
    Call<FlyyWinText> getWinsText(
            @Query("partner") String partner,
            @Query("page") int page,
            @Query("game_id") int gameId
    );

    /**
     * Cash transactions, paged and filtered by prize type.
     */
    @GET("v1/web_cash_transactions")
    Call<FlyyTransactionResponse> getCashTransactions(
            @Query("page") int page,
            @Query("prize_type") String prize_type
    );

    @GET("v1/web_wallet")
    Call<FlyyWalletModel> getWallet();

    /**
     * Creates a transfer request from the redeem payload and reads the reply into the same type.
     */
    @POST("transfer_requests")
    Call<RedeemData> createTransferRequest(@Body RedeemData obj);

    /**
     * Updates an existing transfer request. The id goes in the path and the body type is nested in
     * the account-details screen class; Retrofit does not care about the order of annotated
     * parameters.
     */
    @PUT("transfer_requests/{id}")
    Call<FlyyUpdateAcDetailsActivity.AccountDetailsRequest> updateTransferRequest(@Body FlyyUpdateAcDetailsActivity.AccountDetailsRequest obj, @Path("id") int id);

    /**
     * Posts one tracked user event and reads the reply into the same tracker type.
     */
    @POST("track_event")
    Call<FlyyUserTracker> trackEvent(@Body FlyyUserTracker trackEvent);

    /**
     * The segment request type is nested in the worker class that adds users to segments.
     */
    @POST("add_segment")
    Call<FlyyAddUserToSegmentWorker.SegmentRequest> addSegment(@Body FlyyAddUserToSegmentWorker.SegmentRequest segments);

    /**
     * Reuses the event type as the body that carries a Firebase messaging token.
     */
    @POST("set_firebase_token")
    Call<FlyyEvent> setFirebaseToken(@Body FlyyEvent obj);

    /**
     * Batch event logging under its own path, separate from the two tracking endpoints.
     */
    @POST("log_events")
    Call<FlyyEvent> logEvents(@Body FlyyEvent events);

    @POST("remind_user")
    Call<FlyyRemindUser> remindUser(@Body FlyyRemindUser remindUser);

    // Set display name
    @PUT("v1/set_display_name")
    Call<FlyySetUserDataWorker.UserDataRequest> setDisplayName(@Body FlyySetUserDataWorker.UserDataRequest displayName);

    // Set contact number
    @PUT("v1/set_contact_number")
    Call<FlyySetUserDataWorker.UserDataRequest> setContactNumber(@Body FlyySetUserDataWorker.UserDataRequest phoneNumber);

    // Set user id
    @POST("v1/set_user_id")
    Call<FlyySetUserId> setUserId(@Body FlyySetUserId userId);

    // Set user name
    @PUT("v1/set_user_name")
    Call<FlyySetUserDataWorker.UserDataRequest> setUserName(@Body FlyySetUserDataWorker.UserDataRequest userName);

    /**
     * The Java parameter named score fills the id path segment, and the answers travel as the
     * body. recordQuizScore posts the same types to a different path.
     */
    @POST("record_score/{id}")
    Call<FlyyAnswerData> recordScore(
            @Path("id") int score,
            @Body FlyyAnswerData answerData
    );

    /**
     * Sends notify_type as a query value with the id in the path, and parses the reply as quiz
     * game data.
     */
    @GET("v1/notify_user/{id}")
    Call<FlyyQuizGameData> notifyUser(
            @Path("id") int quiz_id,
            @Query("notify_type") String notify_type
    );

    /**
     * Checks for a pending scratch card; it takes no parameters.
     */
    @GET("v2/check_pending_sc")
    Call<FlyyPendingScratchCard> getPendingScratchCard();


    /**
     * The clicked and received reports post the same payload type plus a source query string, but
     * to different paths.
     */
    @POST("flyy_notification_clicked")
    Call<FlyyNotificationData> notificationClicked(@Body  FlyyNotificationData data, @Query("source") String source);

    @POST("flyy_notification_received")
    Call<FlyyNotificationData> notificationReceived(@Body  FlyyNotificationData data, @Query("source") String source);

    /**
     * The share link reply is parsed into the app-info type.
     */
    @GET("get_share_link")
    Call<FlyyAppInfo> getShareLink(@Query("offer_id") int offer_id);

    /**
     * Reported with a GET that carries both ids as query values.
     */
    @GET("popup_notification_shown")
    Call<FlyyAppInfo> popupNotificationShown(@Query("notification_id") int notification_id, @Query("campaign_id") int campaign_id);
}
