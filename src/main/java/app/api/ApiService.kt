/*
 * Declares the HTTP calls the app makes to its backend as Retrofit-annotated methods. The calls
 * cover batches, courses, fees, chats, live sessions, tests, homework, coupons and home-screen
 * cards. Retrofit builds the implementation at runtime, so each method maps its arguments onto one
 * request and nothing here keeps state. Most calls return the RxJava Observable imported as l_2;
 * others return a Call that the caller must execute or enqueue, or are suspend functions. Bodies
 * are mostly Gson JsonObjects imported as m_2. The token travels in a per-call header whose name
 * differs by service, and many cards share the single /cams/graph-api path, where the body decides
 * what comes back.
 */
package app.api

import androidx.lifecycle.LiveData

import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionV3ResponseModel
import co.valmera.app.data.model.attendance.GetAttendanceModel
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.data.model.base.ActiveSurveysResponseModel
import co.valmera.app.data.model.base.AddCoownerResponseV2
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.base.NameIdModelV1
import co.valmera.app.data.model.base.SessionResponseModel
import co.valmera.app.data.model.base.TaxGstResponseModel
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.BatchListModel
import co.valmera.app.data.model.batch.list.GetBatchesModel
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.callnhelp.CallbackRequestResponse
import co.valmera.app.data.model.callnhelp.PremiumTutorsList
import co.valmera.app.data.model.caretaker.GetCaretakersModel
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.chat.ChatContactApiModel
import co.valmera.app.data.model.chat.CreateConversationResponse
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel
import co.valmera.app.data.model.chatV2.ConversationMessagesResponse
import co.valmera.app.data.model.chatV2.ConversationModelV2
import co.valmera.app.data.model.chatV2.ConversationResponse
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.data.model.chatV2.ReportAbusiveChat
import co.valmera.app.data.model.chatV2.ReportConversationModel
import co.valmera.app.data.model.chatV2.TutorListResponseModel
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.model.cms.solutions.TestSolutionResponse
import co.valmera.app.data.model.cms.submit.SubmitTestResponse
import co.valmera.app.data.model.cms.test.TestGetResponse
import co.valmera.app.data.model.cms.test.TestInstructionsResponse
import co.valmera.app.data.model.common.InAppRoadblockResponseModel
import co.valmera.app.data.model.counselling.CounsellingModel
import co.valmera.app.data.model.credit.CreditInfoModel
import co.valmera.app.data.model.credit.CreditsModel
import co.valmera.app.data.model.credit.RechargeHeaderData
import co.valmera.app.data.model.credit.SmsRechargeResponseModel
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.valmera.app.data.model.wellenia.courseIn.CategoryDataModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelMainResponseModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelNewResponseModel
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.valmera.app.data.model.editProfile.TermsAndConditionResponseModel
import co.valmera.app.data.model.editProfile.VerifyEmailResponseModel
import co.valmera.app.data.model.editProfile.VerifyOtpEmailResponseModel
import co.valmera.app.data.model.enquiry.EnquiryHistoryList
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.enquiry.EnquiryListModel
import co.valmera.app.data.model.enquiry.GetTutorResponse
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.freeresources.FolderDetailModel
import co.valmera.app.data.model.freeresources.FreeTestResponseModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.NewAddedTagModel
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.gradingSetting.GradeResponse
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.data.model.grow.videos.CreateVideoTemplateResponseModel
import co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel
import co.valmera.app.data.model.grow.videos.MyVideosTemplatesModel
import co.valmera.app.data.model.grow.videos.VideoCollateralFiltersResponse
import co.valmera.app.data.model.grow.videos.GarteVia
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.valmera.app.data.model.hms.responseModel.HybridSessionStudentCount
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.data.model.homework.AssignmentDetailModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel
import co.valmera.app.data.model.homework.AssignmentStudentModel
import co.valmera.app.data.model.homework.CreateHomeworkResponseModel
import co.valmera.app.data.model.homework.HomeworkListModel
import co.valmera.app.data.model.jwplayer.JWSignatureData
import co.valmera.app.data.model.jwplayer.SubscriberUpdateResponse
import co.valmera.app.data.model.kycSurvey.MultiLevelDropDownModel
import co.valmera.app.data.model.kycSurvey.SurveyResponseModel
import co.valmera.app.data.model.leaderboard.LeaderboardResponse
import co.valmera.app.data.model.renleRel.CreateLiveSessionResponseModel
import co.valmera.app.data.model.renleRel.EndLiveClassResponseModel
import co.valmera.app.data.model.renleRel.GetLiveSessionDetailsResponse
import co.valmera.app.data.model.renleRel.GetLiveSessionV3Response
import co.valmera.app.data.model.renleRel.GlobalFolderListResponseModel
import co.valmera.app.data.model.renleRel.LiveAssigneeResponseModel
import co.valmera.app.data.model.renleRel.LiveClassInfoResponseModel
import co.valmera.app.data.model.renleRel.LiveClassListingResponseModel
import co.valmera.app.data.model.renleRel.LiveDataResponseModel
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails
import co.valmera.app.data.model.renleRel.LiveStreamResponseModel
import co.valmera.app.data.model.renleRel.courseList.CourseListResponseModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.UserDetailsAPIResponse
import co.valmera.app.data.model.notices.history.NoticeHistoryModel
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.model.notifications.NotificationResponseModel
import co.valmera.app.data.model.notifications.landing.LandingScreenBaseResponseModel
import co.valmera.app.data.model.offline.OfflineActivityResponse
import co.valmera.app.data.model.parent.searchstudent.SearchStudentModel
import co.valmera.app.data.model.payments.SendReminderModel
import co.valmera.app.data.model.payments.TutorBankDetailsModel
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse
import co.valmera.app.data.model.payments.ezcredit.EzCreditSchemesResponse
import co.valmera.app.data.model.payments.feerecord.FeeRecordModel
import co.valmera.app.data.model.payments.settings.FeeSettingsModel
import co.valmera.app.data.model.payments.structure.FeeStructureModel
import co.valmera.app.data.model.payments.structure.FeeStructurePostModel
import co.valmera.app.data.model.payments.studentpayments.StudentSummaryModel
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel
import co.valmera.app.data.model.payments.transactions.UnpaidSummaryModel
import co.valmera.app.data.model.payments.transactions.UpcomingSummaryModel
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.YoutubeItemModel
import co.valmera.app.data.model.reviewer.ReviewerResponseModel
import co.valmera.app.data.model.s3Upload.UploadResponseModel
import co.valmera.app.data.model.s3Upload.UploadResponseModelProfile
import co.valmera.app.data.model.safetynet.DeviceAttestationResponse
import co.valmera.app.data.model.safetynet.SafetynetData
import co.valmera.app.data.model.signups.AllStudentsResponse
import co.valmera.app.data.model.signups.MaskedUserResponseModel
import co.valmera.app.data.model.signups.SignUpsModel
import co.valmera.app.data.model.sms.SmsCountModel
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.student.AddStudentErrorModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.student.dashboard.StudentBatchTestModel
import co.valmera.app.data.model.student.dashboard.StudentDashboardModel
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.data.model.studentlist.StudentsArrayModel
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.model.studentprofile.TabsResponseModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.tests.BatchTestModel
import co.valmera.app.data.model.tests.CreateTestOkModel
import co.valmera.app.data.model.tests.TopicsModel
import co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse
import co.valmera.app.data.model.tests.stats.BatchStatsModel
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2
import co.valmera.app.data.model.tests.subjectiveTest.SubmitTestResponseModel
import co.valmera.app.data.model.timetable.TimetableEventModel
import co.valmera.app.data.model.tutorStudentdetails.StudentDetailsModel
import co.valmera.app.data.model.tutordashboard.AddFacultyContactsModel
import co.valmera.app.data.model.tutordashboard.TutorDashboardModel
import co.valmera.app.data.model.user.DeleteUserApiModel
import co.valmera.app.data.model.util.BlockedPackagesResponseModel
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.course.GetCourseDetailModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.LikeResponseModel
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUserResponseModel
import co.valmera.app.data.model.videostore.storetabs.TabsListModel
import co.valmera.app.data.model.wallet.WalletBalanceResponseModel
import co.valmera.app.data.model.wallet.WalletOrderStatusModel
import co.valmera.app.data.model.wallet.WalletTransactionsResponseModel
import co.valmera.app.data.network.retrofit.ResponseWrapper
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBriefBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponDetailsBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStatsBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel

import address.ShipmentAddressListResponse
import address.ShipmentAddressResponse

import config.AppConfig

import app.support.AppConstants

import com.google.gson.JsonElement as k_2
import com.google.gson.JsonObject as m_2

import fees.FeeRecordResponse

import filters.CourseFiltersResponse

import java.util.HashMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import profilecard.ProfileCardResponse

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

import session.SessionCreateRequest
import session.SessionEndRequest
import session.SessionJoinRequest
import session.SessionStartRequest

import io.reactivex.Observable as l_2

/**
 * Retrofit turns each method into one request. Path values are percent-encoded into a single
 * segment, and a null path value throws before anything is sent. Null query values are left out of
 * the URL. Paths that start with "/" resolve from the host root; the rest resolve under the base
 * URL. For Observable returns, a non-2xx reply reaches the subscriber as an error, and each new
 * subscription sends the request again.
 */
interface ApiService {

    /**
     * As a suspend function returning Response, an error status comes back inside the Response
     * instead of being thrown, while a network failure throws from the call, so callers check
     * isSuccessful and catch IO errors.
     */
    @GET("wl/v1/premiumTutors")
    suspend fun getPremiumTutors(
        @Header("x-access-token") token: String
    ): Response<PremiumTutorsList>

    /**
     * testId is always sent; courseId and contentId are nullable, so passing null drops them. For
     * example, ("t", "abc", 7, null) requests
     * v2/course/tb/subscribed-test/tb-access?testId=abc&courseId=7.
     */
    @GET("v2/course/tb/subscribed-test/tb-access")
    suspend fun checkTbAccess(
        @Header("x-access-token") token: String,
        @Query("testId") testId: String,
        @Query("courseId") courseId: Int?,
        @Query("contentId") contentId: Int?
    ): Response<BaseResponseModel>

    /**
     * The Content-Type annotation sets the media type sent with the JSON body. A null batchCode
     * makes Retrofit throw before any request, and a null body is rejected the same way, despite
     * the nullable types.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/requests")
    fun updateBatchRequests(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Body body: m_2?): l_2<BaseResponseModel?>?

    @GET("v2/enquiries")
    fun getEnquiries(
        @Header("x-access-token") token: String, @Query("limit") limit: Int?, @Query("offset") offset: Int?,
        @Query("sort") sort: String?, @Query("search") search: String?, @Query("followUpType") followUpType: String?,
        @Query("status") status: String?, @Query("tutorId") tutorId: Int?, @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?, @Query("source") source: String?, @Query("activitystatus") activityStatus: String?,
        @Query("assignedLead") assignedLead: String?, @Query("subject") subject: String?
    ): l_2<EnquiryListModel?>?

    @GET("v2/live/get/existing/{sessionId}")
    fun getExistingSession(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int?, @Query("isAgora") isAgora: Int?): l_2<GetExistingSessionResponseModel?>?

    @POST("v3/{batchId}/homework")
    fun createHomework(@Header(value = "x-access-token") accessToken: String?, @Path("batchId") batchId: Int, @Body jsonRequestBody: m_2?): l_2<CreateHomeworkResponseModel?>?

    @GET("students/tests/{batchTestId}/appear")
    fun getTestAppearLink(@Header(value = "x-access-token") accessToken: String?, @Path("batchTestId") batchTestId: Int): l_2<TestLinkModel?>?

    @POST("v1/100ms/updateMetadata")
    suspend fun updateHmsMetadata(
        @Header("x-access-token") token: String,
        @Body jsonRequestBody: m_2
    ): Response<BaseResponseModel?>?

    @GET("v3/marketingVideoCollateral/video/list")
    fun getMyGarteVia(@Header("x-access-token") token: String?, @Query("limit") limit: Int, @Query("offset") offset: Int): l_2<MyVideosTemplatesModel>

    /**
     * Shares the v2/attendance/tab/{batchId} path with getStudentAttendanceTab but sends date,
     * class and search filters and parses the reply as BatchTimingModel. limit and offset are
     * non-null, so they are always in the URL, e.g. ...?limit=20&offset=0.
     */
    @GET("v2/attendance/tab/{batchId}")
    @Headers("Content-Type: application/json")
    fun getAttendanceTab(@Header("x-access-token") token: String?, @Path("batchId") batchId: Int, @Query("attDate") attDate: String?, @Query("myClasses") myClasses: String?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String?): l_2<BatchTimingModel?>?

    @POST("/cams/graph-api")
    fun queryScheduleCard(@Body body: m_2): l_2<ItemYourScheduleCardResponseModel?>?

    /*****
     * Offline API
     */
    @POST("v2/course/content/device/offline")
    fun postOfflineDevice(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @POST("/v2/course/content/activity/offline")
    fun postOfflineActivity(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): Call<OfflineActivityResponse>?

    @POST("v2/course/content/download/activity/offline")
    fun submitOfflineDownloadActivity(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): Call<OfflineActivityResponse>?

    @GET("v2/chats/batchList")
    fun getChatBatchList(@Header("x-access-token") token: String?, @Query("manageAnnouncements") manageAnnouncements: Int, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<GetBatchesModel?>?

    @GET(".")
    fun getRawFormat(@Query("format") format: String?): l_2<m_2?>?

    /****Batches API*****/
    @GET("v2/batches/details")
    fun getTotalBatches(@Header("x-access-token") token: String?, @Query("batchType") batchType: Int?): l_2<TotalBatchesModel?>?

    @POST("v2/course/cart/signedPayload")
    fun getSignedPayload(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<SignedPayloadResponse?>?

    @GET("v2/course/payment/gateways")
    fun getPaymentGateways(@Header("x-access-token") accessToken: String?, @Query("orgId") orgId: Int?, @Query("source") source: String?): l_2<GatewaysPayloadResponse?>?

    @POST("v2/course/order/create")
    fun createCourseOrder(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<CartResponseModel?>?

    @POST("/v2/live/classes/createSession")
    fun createLiveSession(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<CreateLiveSessionResponseModel?>?

    @HTTP(hasBody = true, method = "DELETE", path = "v2/live/delete/{sessionId}")
    fun deleteLiveSession(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @PATCH("/v2/live/classes/createSession")
    fun updateLiveSession(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<CreateLiveSessionResponseModel?>?

    @GET("v2/courses/list")
    fun getCoursesList(@Header("x-access-token") accessToken: String?, @Query(encoded = true, value = "selectedCourses") selectedCourses: String?, @Query("sortOrder") sortOrder: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") filterType: String?): l_2<CourseListResponseModel?>?

    @POST("v2/folders/{batchId}")
    fun addBatchFolder(@Header(value = "x-access-token") accessToken: String, @Path("batchId") batchId: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @GET("/v2/chats/users/get")
    fun getChatUsers(@Header("x-access-token") token: String?, @Query("_idleConversationId") conversationId: String?, @Query("search") search: String?, @Query("batchId") batchId: String?, @Query("courseId") courseId: String?, @Query("appDownloads") appDownloads: String?, @Query("userType") userType: String?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("filterNonAddedUser") filterNonAddedUser: Int, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<ChatUsersResponseModel?>?

    @GET("/v2/chats/participants/get")
    fun getConversationParticipants(@Header("x-access-token") token: String?, @Query("_conversationId") conversationId: String?, @Query("search") search: String?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<ParticipantsResponseModel?>?

    @POST("/v2/chats/participants/update")
    fun updateChatParticipants(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<BaseResponseModel?>?

    @GET("students/fees/summary?type=unpaid")
    fun getUnpaidSummary(@Header("x-access-token") token: String?, @Query("search") search: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?, @Query("studentId") studentId: Int?): l_2<UnpaidSummaryModel?>?

    @GET("/fees/summary?type=unpaid")
    fun getUnpaidSummaryTutor(@Header("x-access-token") token: String?, @Query("search") search: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?, @Query("tutorId") tutorId: Int?, @Query("batchIds") batchId: String?): l_2<UnpaidSummaryModel?>?

    @GET("/fees/summary?type=paid")
    fun getPaidSummaryTutor(@Header("x-access-token") token: String?, @Query("search") search: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?, @Query("tutorId") tutorId: Int?, @Query("batchIds") batchId: String?): l_2<PaidSummaryModel?>?

    @GET("/fees/summary?type=upcoming")
    fun getUpcomingSummary(@Header("x-access-token") token: String?, @Query("search") search: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?, @Query("tutorId") tutorId: Int?, @Query("batchIds") batchId: String?): l_2<UpcomingSummaryModel?>?

    @GET("v2/chats/conversationList/get")
    fun getConversationList(@Header("x-access-token") token: String?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("filterId") filterId: Int?, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<ConversationModelV2?>?

    @GET("students/fees/transactions")
    fun getStudentTransactions(@Header("x-access-token") token: String?, @Query("type") type: String?, @Query("search") search: String?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?, @Query("studentId") studentId: Int?): l_2<FeeTransactionModel?>?

    @GET("/v2/orgCat/get")
    fun getOrgCategories(@Header("x-access-token") token: String?, @Query("pcIds") pcIds: String?): l_2<CategoryResponseModel?>?

    @POST("v3/marketingVideoCollateral/video/create")
    fun createVideoTemplate(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<CreateVideoTemplateResponseModel>

    /**
     * The leading slash makes this resolve from the host root, unlike the relative
     * students/fees/... paths above. studentId is a required path segment; tutorId is added only
     * when non-null.
     */
    @GET("/fees/student/{studentId}/transactions")
    fun getStudentFeeTransactions(@Header("x-access-token") token: String?, @Path("studentId") studentId: Int, @Query("type") type: String?, @Query("tutorId") tutorId: Int?): l_2<FeeTransactionModel?>?

    @GET("/fees/student/{studentId}/summary")
    fun getStudentSummary(@Header("x-access-token") token: String?, @Path("studentId") studentId: Int, @Query("tutorId") tutorId: Int?): l_2<StudentSummaryModel?>?

    @GET("students/fees/summary?type=upcoming")
    fun getStudentUpcomingSummary(@Header("x-access-token") token: String?, @Query("search") search: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?, @Query("studentId") studentId: Int?): l_2<UpcomingSummaryModel?>?

    @GET("students/fees/summary?type=paid")
    fun getPaidSummary(@Header("x-access-token") token: String?, @Query("search") search: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?, @Query("studentId") studentId: Int?): l_2<PaidSummaryModel?>?

    @DELETE("v2/notifications/{notificationId}")
    fun deleteNotification(@Header("x-access-token") token: String?, @Path("notificationId") notificationId: String?): l_2<BaseResponseModel?>?

    @PATCH("v2/notifications/{notificationId}")
    fun updateNotification(
        @Header("x-access-token") token: String?, @Path("notificationId") notificationId: String?,
        @Body jsonRequestBody: m_2?
    ): l_2<BaseResponseModel?>?

    @PATCH("v2/notifications/{notificationId}")
    fun updateNotificationCall(
        @Header("x-access-token") token: String?, @Path("notificationId") notificationId: String?,
        @Body jsonRequestBody: m_2?
    ): Call<BaseResponseModel?>?

    @HTTP(hasBody = true, method = "DELETE", path = "v2/folders")
    fun deleteFolders(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos")
    @Headers("Content-Type: application/json")
    fun deleteVideos(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    /**
     * Caretaker APIs
     */

    @GET("v2/fees/caretakers")
    fun getCaretakerFees(@Header("x-access-token") token: String?): l_2<GetCaretakersModel?>?

    @POST("v2/fees/caretakers")
    fun addCaretakerFees(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @DELETE("v2/fees/caretakers/{caretakerTutorId}")
    fun deleteCaretakerFees(@Header("x-access-token") token: String?, @Path("caretakerTutorId") tutorId: Int): l_2<BaseResponseModel?>?

    @GET("v2/fees/caretaker/tutors")
    fun getFeeCaretakerTutors(@Header("x-access-token") token: String?): l_2<GetTutorsModel?>?

    @GET("/v2/enquiry/caretakers")
    fun getCaretakersEnquiry(@Header("x-access-token") token: String?): l_2<GetCaretakersModel?>?

    @POST("/v2/enquiry/caretakers")
    fun addCaretakerEnquiry(
        @Header("x-access-token") token: String?,
        @Body jsonRequestBody: m_2?
    ): l_2<BaseResponseModel?>?

    @DELETE("/v2/enquiry/caretakers/{caretakerTutorId}")
    fun deleteEnquiryCaretaker(@Header("x-access-token") token: String?, @Path("caretakerTutorId") tutorId: Int): l_2<BaseResponseModel?>?

    @POST("/v2/chats/conversations/update")
    fun updateChatConversation(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<BaseResponseModel?>?

    @GET("/v2/chats/conversations/get")
    fun getConversationMessages(
        @Header("x-access-token") token: String, @Query("_conversationId") conversationId: String,
        @Query("_lastMessageId") lastMessageId: String, @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): l_2<ConversationMessagesResponse?>?

    @GET("/v2/live/classes/{sessionId}")
    fun getLiveSessionDetails(@Header("x-access-token") accessToken: String, @Path("sessionId") sessionId: Int?): l_2<GetLiveSessionDetailsResponse?>

    /**
     * Unlike most chat calls, the return type is a non-null Observable. tutorId and userId travel
     * as query parameters next to the JSON body, the same pair the other /v2/chats calls carry.
     */
    @POST("/v2/chats/conversations/add")
    fun createConversation(@Header("x-access-token") token: String, @Body jsonRequestBody: m_2?, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<CreateConversationResponse>

    /**
     * The fixed conversationType=1 stays in the URL, and Retrofit appends the other parameters
     * after it. For example, participant 42 with no tutor or user gives
     * /v2/chats/conversations/check?conversationType=1&participantUserId=42.
     */
    @GET("/v2/chats/conversations/check?conversationType=1")
    fun getConversationExists(@Header("x-access-token") token: String, @Query("participantUserId") participantUserId: Int, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<CreateConversationResponse?>?

    @POST("/v2/chats/message/update")
    fun updateChatMessage(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<BaseResponseModel?>?

    @GET("/v2/chats/filter/get")
    fun getChatFilters(@Header("x-access-token") token: String, @Query("type") type: String, @Query("search") search: String, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<FiltersData?>?

    @POST("/v2/chats/permissions/update")
    fun updateChatPermissions(@Header("x-access-token") token: String, @Body jsonRequestBody: m_2?, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<BaseResponseModel?>?

    @POST("v2/chats/report/conversation/new")
    fun reportChat(@Header("x-access-token") token: String, @Body jsonRequestBody: ReportAbusiveChat, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<BaseResponseModel?>?

    @POST("v3/chat/createStudentChat")
    fun createStudentChat(@Header("x-access-token") token: String): l_2<ConversationResponse?>?

    @GET("conversationContacts")
    fun getContacts(@Header("x-access-token") token: String): l_2<ChatContactApiModel?>?

    @GET("v2/chats/report/meta/get")
    fun getReportMeta(@Header("x-access-token") token: String, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<ReportConversationModel?>?

    @GET("v2/course/categoryList/get?level=1")
    fun getCategoryList(@Header("x-access-token") token: String, @Query("categoryId") categoryId: String): l_2<GetCategoriesModel?>?

    @GET("v2/course/categoryList/get")
    fun getCategoriesByLevel(@Header("x-access-token") token: String, @Query("level") level: Int?, @Query("categoryId") categoryId: String?): l_2<GetCategoriesModel?>?

    @GET("v3/marketingVideoCollateral/templates")
    fun getGarteVia(@Header("x-access-token") token: String?, @Query("type") type: String?, @Query("limit") limit: Int, @Query("offset") offset: Int): l_2<GarteVia>

    /**
     * Takes only the token and parses the reply straight into VideoCollateralFiltersResponse. It
     * is a non-null Observable, like the other v3/marketingVideoCollateral calls.
     */
    @GET("v3/marketingVideoCollateral/templateCategories")
    fun getMarketingTemplateCategories(@Header("x-access-token") token: String?): l_2<VideoCollateralFiltersResponse>

    /**
     * templateId fills a path segment, so a null one throws. courseId and batchId are optional
     * Strings that are dropped when null.
     */
    @GET("v3/marketingVideoCollateral/template/{templateId}")
    fun getVideoTemplate(@Header("x-access-token") token: String?, @Path("templateId") templateId: String?, @Query("courseId") courseId: String?, @Query("batchId") batchId: String?): l_2<GrowVideoTemplateFormModel?>?

    @DELETE("v3/marketingVideoCollateral/video/delete/{videoId}")
    fun deleteMarketingVideo(@Header("x-access-token") token: String?, @Path("videoId") videoId: String?): l_2<BaseResponseModel>

    /**
     * POSTs a JSON body under v3 and returns only the base response model, so the caller learns
     * success or failure and no data.
     */
    @POST("v3/captureTemplateExport")
    fun captureTemplateExport(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel?>?

    @HTTP(hasBody = true, method = "DELETE", path = "wl/v1/batches/tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchTest(@Header("x-access-token") token: String?, @Path("batchTestId") batchTestId: Int?, @Body body: m_2?): l_2<BaseResponseModel?>?

    @HTTP(hasBody = true, method = "DELETE", path = "tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun deleteTest(@Header("x-access-token") token: String?, @Path("batchTestId") batchTestId: Int, @Body body: m_2?): l_2<BaseResponseModel?>?

    @GET("v2/batch/class/")
    @Headers("Content-Type: application/json")
    fun getBatchClassTiming(@Header("x-access-token") token: String?, @Query("batchId") batchId: Int, @Query("day") day: Int): l_2<BatchTimingModel?>?

    @POST("v2/batch/class")
    @Headers("Content-Type: application/json")
    fun addBatchClass(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel>

    @DELETE("v2/batch/class/{classId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchClass(@Header("x-access-token") token: String?, @Path("classId") classId: Int): l_2<BaseResponseModel?>?

    @PATCH("v2/batch/class")
    @Headers("Content-Type: application/json")
    fun updateBatchClass(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel>

    @POST("v2/documents")
    fun createDocuments(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @HTTP(hasBody = true, method = "DELETE", path = "v2/documents")
    fun deleteDocuments(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @POST("/v2/resource/{resourceID}")
    fun updateResource(@Header("x-access-token") token: String?, @Path(value = "resourceID") resourceID: Int?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @PATCH("/v2/videos/{resourceID}")
    fun updateVideoResource(@Header("x-access-token") token: String?, @Path(value = "resourceID") resourceID: Int?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @GET("/v2/live/classes/before")
    fun getRenleRelBefore(@Header("x-access-token") token: String?, @Query("type") type: Int?, @Query("entityId") entityId: Int?): l_2<LiveDataResponseModel?>?

    @GET("/mm/v3/session")
    fun getExistingSessionV3(@Header("x-access-token") token: String?, @Query("sessionId") sessionId: Int?, @Query("entityType") entityType: String, @Query("entityId") entityId: Int?): l_2<GetExistingSessionV3ResponseModel?>?

    @GET("/mm/v3/session")
    fun getLiveSessionV3(@Header("x-access-token") token: String?, @Query("sessionId") sessionId: Int?, @Query("entityType") entityType: String, @Query("entityId") entityId: Int?): l_2<GetLiveSessionV3Response?>?

    @GET("v2/live/student/existing/{sessionId}")
    fun getStudentExistingSession(@Header("x-access-token") token: String, @Path("sessionId") sessionId: Int): l_2<TrialClassDeeplinkResponseModel?>?

    @GET("/v2/live/classes/list/videos")
    fun getLiveClassVideos(@Header("x-access-token") token: String, @Query("type") type: Int?, @Query("entityId") entityId: Int?, @Query("search") search: String, @Query("limit") limit: Int, @Query("offset") offset: Int): l_2<LiveClassListingResponseModel?>?

    @GET("v2/chats/conversationList/get")
    fun getConversationListSearch(
        @Header("x-access-token") token: String, @Query("limit") limit: Int,
        @Query("offset") offset: Int, @Query("search") search: String?, @Query("filterId") filterId: Int?,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): l_2<ConversationModelV2?>?

    @GET("/v2/chats/conversations/get")
    fun getConversationMessagesParent(
        @Header("x-access-token") token: String,
        @Query("_conversationId") conversationId: String,
        @Query("_parentMessageId") parentMessageId: String,
        @Query("_childMessageId") childMessageId: String,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): l_2<ConversationMessagesResponse?>?

    @GET("v2/chats/conversationList/get")
    fun getConversationDetail(@Header("x-access-token") token: String, @Query("_conversationId") conversationId: String, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<ConversationModelV2?>?

    @POST("/fees/structure")
    fun createFeeStructure(@Header("x-access-token") token: String, @Body feeStructureRequest: k_2, @Query("tutorId") tutorId: Int?): l_2<FeeStructurePostModel?>?

    @GET("/fees/structure")
    fun getFeeStructures(@Header("x-access-token") token: String, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("tutorId") tutorId: Int?): l_2<FeeStructureModel?>?

    @DELETE("/fees/structure/{structureId}")
    fun deleteFeeStructure(@Header("x-access-token") token: String, @Path("structureId") structureId: Int, @Query("tutorId") tutorId: Int?): l_2<BaseResponseModel?>?

    @PATCH("/fees/structure")
    fun updateFeeStructure(@Header("x-access-token") token: String, @Body feeStructureRequest: k_2, @Query("tutorId") tutorId: Int?): l_2<BaseResponseModel?>?

    @POST("/fees/record")
    fun createFeeRecord(@Header("x-access-token") token: String, @Body jsonRequestBody: m_2, @Query("tutorId") tutorId: Int?): l_2<FeeRecordResponse?>?

    @GET("/fees/record/{recordId}")
    fun getFeeRecord(@Header("x-access-token") token: String, @Path("recordId") recordId: Int, @Query("tutorId") tutorId: Int?): l_2<FeeRecordModel?>?

    @DELETE("/fees/record/{recordId}")
    fun deleteFeeRecord(@Header("x-access-token") token: String, @Path("recordId") recordId: Int, @Query("tutorId") tutorId: Int?): l_2<BaseResponseModel?>?

    @PATCH("/fees/record")
    fun updateFeeRecord(@Header("x-access-token") token: String, @Body jsonRequestBody: m_2, @Query("tutorId") tutorId: Int?): l_2<FeeRecordResponse?>?

    @GET("/fees/record/{recordId}/instalment/{instalmentId}/reminder")
    fun getFeeReminder(@Header("x-access-token") token: String, @Path("recordId") recordId: Int, @Path("instalmentId") instalmentId: Int, @Query("tutorId") tutorId: Int?): l_2<SendReminderModel?>?

    @POST("/fees/record/payment")
    fun recordFeePayment(@Header("x-access-token") token: String, @Body jsonRequestBody: m_2, @Query("tutorId") tutorId: Int?): l_2<BaseResponseModel?>?

    @POST("students/fees/transactions/pay?type=1")
    fun payStudentFee(@Header("x-access-token") token: String, @Query("studentId") studentId: Int?, @Body jsonRequestBody: m_2): l_2<BaseResponseModel?>?

    @GET("/fees/settings")
    fun getFeeSettings(@Header("x-access-token") token: String?, @Query("tutorId") tutorId: Int?): l_2<FeeSettingsModel?>?

    @PATCH("/fees/settings")
    fun patchFeeSettings(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?, @Query("tutorId") tutorId: Int?): l_2<BaseResponseModel?>?

    @PATCH("/fees/settings")
    fun updateFeeSettings(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?, @Query("tutorId") tutorId: Int?): l_2<BaseResponseModel?>?

    @GET("payments/accounts")
    fun getBankDetails(@Header("x-access-token") token: String?): l_2<TutorBankDetailsModel?>?

    @GET("v3/users/bank/tnc")
    fun getBankTnc(@Header(value = "x-access-token") token: String?): l_2<TermsAndConditionResponseModel>

    /**
     * type, search, startDate and endDate are non-null Strings, so they are always sent, and an
     * empty string still yields an empty parameter such as search=. Only tutorId and batchIds are
     * dropped when null.
     */
    @GET("/fees/transactions")
    fun getFeeTransactions(@Header("x-access-token") token: String, @Query("type") type: String, @Query("search") search: String, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("startDate") startDate: String, @Query("endDate") endDate: String, @Query("tutorId") tutorId: Int?, @Query("batchIds") batchId: String?): l_2<FeeTransactionModel?>?

    @GET("v2/course/coowner/{courseId}")
    fun getCourseCoowners(@Header(value = "x-access-token") token: String?, @Path("courseId") courseId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String?): l_2<AllFacultiesResponseModel?>?

    @POST("v3/verifyDevice")
    suspend fun verifyDevice(@Header("x-access-token") access: String?, @Body safetyNet: SafetynetData): Response<DeviceAttestationResponse?>?

    @GET("v3/getStatus")
    suspend fun getDeviceStatus(@Header("x-access-token") access: String?, @Query("fcmId") fcmId: String): Response<DeviceAttestationResponse?>?

    @POST("users/devices")
    @Headers("Content-Type: application/json")
    fun registerDevice(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @HTTP(hasBody = true, method = "DELETE", path = "users/devices")
    @Headers("Content-Type: application/json")
    fun deleteDevice(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @HTTP(hasBody = true, method = "DELETE", path = "users/devices")
    @Headers("Content-Type: application/json")
    fun deleteDevicesCall(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): Call<BaseResponseModel?>?

    /*
    *
    * Courses Api
    * */
    @POST("/v2/course/subcategory")
    fun addCourseSubcategory(@Header(value = "x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<NameIdModel?>?

    @GET("v2/course/{courseId}")
    fun getOnlineBatchOverview(@Header("x-access-token") token: String, @Path("courseId") courseId: Int?, @Query("storeEvent") storeEvent: Boolean?, @Query("endSession") endSession:Int? = null): l_2<GetOverviewModel?>?

    @PUT("/v2/course/edit")
    fun editCourse(@Header("x-access-token") token: String, @Body body: m_2?): l_2<BaseResponseModel?>?

    @GET("v2/course/{courseId}")
    fun getCourseDetail(@Header("x-access-token") token: String, @Path("courseId") courseId: Int): l_2<GetCourseDetailModel?>?

    @POST("v2/event/{courseId}")
    fun addCourseEvent(@Header(value = "x-access-token") accessToken: String?, @Path("courseId") courseId: Int?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel>

    /**
     * Pages course students by limit and offset, both always sent. The search term is optional,
     * e.g. (t, 9, 20, 40, null) requests v2/course/students/9?limit=20&offset=40.
     */
    @GET("v2/course/students/{courseId}")
    @Headers("Content-Type: application/json")
    fun getCourseStudents(@Header(value = "x-access-token") accessToken: String?, @Path("courseId") courseId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") searchTerm: String?): l_2<StudentListModel?>?

    @HTTP(hasBody = true, method = "DELETE", path = "v2/batches/coowner/{batchId}")
    @Headers("Content-Type: application/json")
    fun removeBatchCoowner(@Header(value = "x-access-token") accessToken: String, @Path("batchId") batchId: Int, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @POST("v2/course/coowner/{courseId}")
    fun addCourseCoowner(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int, @Body body: m_2?): l_2<FacultyAddedResponseModel?>?

    @PUT("v2/course/coowner/{courseId}")
    fun updateCourseCoowner(@Header(value = "x-access-token") token: String?, @Path("courseId") courseId: Int, @Body body: m_2?): l_2<BaseResponseModel?>?

    @POST("/v2/course/recommend/notify")
    fun notifyCourseRecommend(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @GET("/v2/course/recommend/users")
    fun getRecommendedUsers(@Header("x-access-token") accessToken: String?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("recommendCourseId") recommendCourseId: Int, @Query("search") search: String?, @QueryMap queryMap: Map<String, String>): l_2<RecommendUserResponseModel>

    /**
     * classId and isOneTimeClass are optional filters on the history of one batch and date.
     * Marking attendance below uses PATCH and POST on a different path,
     * v2/batches/markAttendance/{batchId}.
     */
    @GET("v2/batches/attendance/history/{batchId}")
    @Headers("Content-Type: application/json")
    fun getAttendanceHistory(@Header("x-access-token") token: String?, @Path("batchId") batchId: Int, @Query("attDate") attDate: String?, @Query("classId") classId: Int?, @Query("isOneTimeClass") isOneTimeClass: Int?): l_2<GetAttendanceModel?>?

    @PATCH("v2/batches/markAttendance/{batchId}")
    @Headers("Content-Type: application/json")
    fun markAttendance(@Header("x-access-token") token: String?, @Path("batchId") batchId: Int, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @POST("v2/batches/markAttendance/{batchId}")
    @Headers("Content-Type: application/json")
    fun markAttendanceJson(@Header("x-access-token") token: String?, @Path("batchId") batchId: Int, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @PATCH("v2/batches/attendance/remarks")
    @Headers("Content-Type: application/json")
    fun updateAttendanceRemarks(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @GET("v2/attendance/tab/student/{batchId}")
    fun getStudentAttendance(@Header("x-access-token") token: String?, @Path("batchId") batchId: Int?, @Query("studentId") studentId: Int?, @Query("month") month: Int?, @Query("year") year: Int?, @Query("limit") limit: Int, @Query("offset") offset: Int): l_2<StudentAttendanceModel?>?

    @GET("v2/attendance/tab/{batchId}")
    fun getStudentAttendanceTab(@Header("x-access-token") token: String, @Path("batchId") batchId: Int?, @Query("studentId") studentId: Int?, @Query("month") month: Int?, @Query("year") year: Int?, @Query("limit") limit: Int, @Query("offset") offset: Int): l_2<StudentAttendanceModel?>?

    @GET("v2/attachments/{folderId}")
    fun getFolderDetail(@Header("x-access-token") token: String, @Path("folderId") folderId: Int): l_2<FolderDetailModel?>?

    @POST("v2/tags")
    fun addTag(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2): l_2<NewAddedTagModel?>?

    @GET("v2/tags")
    fun getTags(@Header(value = "x-access-token") accessToken: String?, @Query("default") isDefault: Int?, @Query("batchCode") batchCode: String?, @Query("batchFreeResource") batchFreeResource: Int?): l_2<TagsListModel?>?

    @POST("v2/users/youtube/subscriberActivity")
    fun postYoutubeActivity(@Header("x-access-token") accessToken: String?, @Body jsonObject: JSONObject?): Call<BaseResponseModel?>?

    @POST("v2/users/youtube/subscriberActivity")
    suspend fun postSubscriberActivity(@Header("x-access-token") accessToken: String?, @Body jsonObject: JSONObject?): BaseResponseModel?

    @POST("v2/users/userTrack")
    fun trackUser(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): Call<BaseResponseModel?>?

    @POST("v2/users/getS3SignedProfileUrl")
    fun getS3SignedProfileUrl(@Body jsonRequestBody: m_2?): Call<UploadResponseModelProfile?>?

    @PUT
    fun putUrlBody(@Url url: String, @Body jsonBody: RequestBody?, @Header("Content-Type") contentType: String?): Call<ResponseBody?>?

    @PUT
    fun putUrlSimple(@Url url: String): l_2<BaseResponseModel?>?

    @POST("v2/users/getS3SignedUrl")
    fun getS3SignedUrl(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): Call<UploadResponseModel?>?

    @GET
    fun fetchUrl(@Url url: String): l_2<BaseResponseModel?>?

    @POST
    fun postToUrl(@Url url: String): l_2<BaseResponseModel?>?

    @PUT
    fun updateUrl(@Header(value = "x-access-token") accessToken: String, @Url url: String, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @DELETE
    fun deleteUrl(@Header(value = "x-access-token") accessToken: String, @Url url: String): l_2<BaseResponseModel?>?

    @DELETE
    fun deleteUrlCall(@Url url: String): l_2<BaseResponseModel?>?

    @GET
    fun fetchGatewaysPayload(@Header("x-access-token") accessToken: String, @Url url: String): l_2<GatewaysPayloadResponse?>?

    @POST
    fun postCartUrl(@Header("x-access-token") accessToken: String, @Url url: String, @Body jsonRequestBody: m_2?): l_2<CartResponseModel?>?

    @POST("v2/course/cart/subscribe")
    fun subscribeCart(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<SubscribeCartResponseModel>

    /**
     * Adds to the cart with a JSON body. The reply is parsed as CartResponseModel, the same type
     * used by createCourseOrder, postCartUrl and createWalletRechargeOrder.
     */
    @POST("v2/course/cart/addNew")
    fun addCartNew(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<CartResponseModel?>?

    @POST("v2/course/dropcard/redemptionId")
    fun applyCourseDropcardRedemption(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<CourseCouponApplyModel?>?

    @GET("v2/course/content/get")
    fun getBatchContent(@Header("x-access-token") token: String?, @Query("folderId") folderId: Int?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") searchTerm: String?, @Query("courseId") courseId: Int?, @Query("freeContent") freeContent: Int?): l_2<GetBatchContentModel>

    /**
     * Pages the pending content updates of a course. acceptContentUpdate below then POSTs, with no
     * body, to accept updates for the same course id.
     */
    @GET("v2/course/content/updates/get/{courseId}")
    fun getCourseContentUpdates(@Header("x-access-token") token: String, @Path("courseId") courseId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int): l_2<GetCourseUpdatesModel?>?

    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivityResponse(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<SubscriberUpdateResponse?>?

    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivity(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): Call<SubscriberUpdateResponse?>?

    @POST("/v2/course/content/updates/accept/{courseId}")
    fun acceptContentUpdate(@Header("x-access-token") accessToken: String?, @Path("courseId") courseId: Int): l_2<BaseResponseModel?>?

    @POST("/v2/course/like/update")
    fun updateCourseLike(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<LikeResponseModel?>?

    @GET("/v2/leaderboard/batches/tests/stats/{testId}")
    fun getLeaderboard(@Header("x-access-token") token: String?, @Path("testId") testId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("batchTestId") batchTestId: String?, @Query("batchIdArray") batchIdArray: String?): l_2<LeaderboardResponse?>?

    @GET("/v2/course/content/leaderboard/{contentId}")
    fun getContentLeaderboard(@Header("x-access-token") accessToken: String?, @Path("contentId") contentId: Int, @Query("limit") limit: Int, @Query("offset") offset
    : Int, @Query("courseId") courseId: Int): l_2<LeaderboardResponse?>?

    @POST("v2/course/content/test/subjective/submit")
    fun submitSubjectiveTest(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<SubmitTestResponseModel?>?

    @GET("v2/course/content/testStats/{courseId}/{testId}/{contentId}")
    @Headers("Content-Type: application/json")
    fun getContentTestStats(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int, @Path("testId") testId: String?, @Path("contentId") contentId: Int, @Query("studentId") studentId: Int?): l_2<StudentTestStatsModelv2?>?

    @GET("v2/course/filters")
    fun getCourseFilters(@Header("x-access-token") token: String, @Query("screenName") screenName: String, @Query("tabCategoryId") tabCategoryId: Int?): l_2<CourseFiltersResponse?>?

    @GET("v2/course/filters")
    fun getCourseFiltersWithType(@Header("x-access-token") token: String?, @Query("typeId") typeId: Int?, @Query("search") search: String?, @Query("offset") offset: Int?, @Query("limit") limit: Int?, @Query("screenName") screenName: String, @Query("tabCategoryId") tabCategoryId: Int?): l_2<CourseFiltersResponse?>?

    @POST("v2/youtubeCheck")
    fun checkYoutube(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<YoutubeItemModel?>?

    @POST("/enquiries/{enquiryId}/activities")
    fun addEnquiryActivity(
        @Header("x-access-token") token: String,
        @Path("enquiryId") enquiryId: Int, @Body jsonRequestBody: m_2?, @Query("tutorId") tutorId: Int?
    ): l_2<BaseResponseModel?>?

    @DELETE("/enquiries/{enquiryId}")
    fun deleteEnquiry(@Header("x-access-token") token: String?, @Path("enquiryId") enquiryId: Int, @Query("tutorId") tutorId: Int?): l_2<BaseResponseModel?>?

    @PATCH("/enquiries/{enquiryId}/activities/{activityId}")
    fun updateEnquiryActivity(
        @Header("x-access-token") accessToken: String,
        @Path("enquiryId") enquiryId: Int, @Path("activityId") activityId: Int,
        @Body jsonRequestBody: m_2?, @Query("tutorId") tutorId: Int?
    ): l_2<BaseResponseModel?>?

    @PATCH("/enquiries/{enquiryId}")
    fun updateEnquiry(
        @Header("x-access-token") accessToken: String, @Path("enquiryId") enquiryId: Int,
        @Body jsonRequestBody: m_2?, @Query("tutorId") tutorId: Int?
    ): l_2<BaseResponseModel?>?

    @PATCH("/enquiries/{enquiryId}")
    fun patchEnquiry(
        @Header("x-access-token") accessToken: String?, @Path("enquiryId") enquiryId: Int,
        @Body jsonRequestBody: m_2?, @Query("tutorId") tutorId: Int?
    ): l_2<BaseResponseModel?>?

    @POST("/enquiries")
    fun createEnquiry(@Header("x-access-token") token: String, @Body jsonRequestBody: m_2?, @Query("tutorId") tutorId: Int?): l_2<BaseResponseModel?>?

    @GET("/v2/enquiries/subjects")
    fun getEnquirySubjects(@Header("x-access-token") token: String?): l_2<GetTutorResponse?>?

    @GET("v2/enquiries/{enquiryId}/activities?status=created")
    fun getEnquiryActivities(@Header("x-access-token") token: String?, @Path("enquiryId") enquiryId: Int, @Query("tutorId") tutorId: Int?): l_2<EnquiryListActivityModel?>?

    @GET("/enquiries/{enquiryId}/history")
    fun getEnquiryHistory(@Header("x-access-token") token: String?, @Path("enquiryId") enquiryId: Int, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("tutorId") tutorId: Int?): l_2<EnquiryHistoryList?>?

    @GET("v2/enquiry/caretaker/tutors")
    fun getCaretakersEnquiryTutor(@Header("x-access-token") token: String?): l_2<GetTutorsModel?>?

    @DELETE("v2/course/buynowsticky/remove")
    fun deleteBuyNowSticky(@Header("x-access-token") accessToken: String?): l_2<BaseResponseModel?>?

    @GET("/v2/tutors/get")
    fun getTutorsGet(@Header("x-access-token") token: String?): l_2<GetTutorResponse?>?

    @GET("/v2/enquiries/sources")
    fun getEnquirySources(@Header("x-access-token") token: String?): l_2<GetTutorResponse?>?

    @POST("/v2/enquiries/caretaker/multiple")
    fun updateEnquiryCaretakersMultiple(
        @Header("x-access-token") accessToken: String?,
        @Body jsonRequestBody: m_2?
    ): l_2<BaseResponseModel?>?

    @POST("/v2/enquiry/caretakers")
    fun addEnquiryCaretakers(
        @Header("x-access-token") token: String?,
        @Body jsonRequestBody: m_2?
    ): l_2<AddFacultyContactsModel?>?

    @POST("v2/course/installment/alert")
    fun alertCourseInstallment(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @GET("/v2/profiles/users/data")
    fun getProfileInfo(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Query("tabCategoryId") tabCategoryId: Int): l_2<InfoResponseModel?>?

    @GET("/v2/profiles/users/data")
    fun getPaymentsData(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Query("tabCategoryId") tabCategoryId: Int): l_2<PaymentsResponseModel?>?

    @GET("/v2/course/live/videos")
    fun getLiveVideos(@Header("x-access-token") token: String?, @Query("sessionId") sessionId: Int?, @Query("isAgora") isAgora: Int?): l_2<LiveClassInfoResponseModel?>?

    @PUT("v2/course/status")
    fun updateCourseStatus(@Header("x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<PublishUnpublishResponseModel?>?

    @POST("/v2/course/feature/status/update")
    fun updateFeatureStatus(@Header("x-access-token") token: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfile(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @GET("orgs/{orgCode}")
    suspend fun getOrgReviewer(@Path(value = "orgCode") orgCode: String): Response<ReviewerResponseModel?>?

    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgSettingsLive(@Query("appCountryCode") appCountryCode: String?, @Query("appTimeZone") appTimeZone: String?, @Query("orgId") orgId: Int, @Query("orgCode") orgCode: String?): LiveData<ResponseWrapper<OrgSettingsResponse?>?>?

    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgSettings(@Query("appCountryCode") appCountryCode: String?, @Query("appTimeZone") appTimeZone: String?, @Query("orgId") orgId: Int, @Query("orgCode") orgCode: String?): l_2<OrgSettingsResponse?>?

    @GET("orgs/{orgCode}/forceUpdate")
    fun getForceUpdate(@Path(value = "orgCode") orgCode: String?, @Query("versionName") versionName: String?): l_2<ForceUpdateModel?>?

    @GET("v2/org/details")
    fun getOrgDetails(@Header(value = "x-access-token") token: String?): l_2<OrgDetailsResponse?>?

    @GET("v2/users/details")
    @Headers("Content-Type: application/json")
    fun getUserDetails(@Header(value = "x-access-token") accessToken: String?): l_2<UserDetailsAPIResponse?>?

    @POST("users/refreshAccessToken")
    fun refreshAccessToken(@Body jsonRequestBody: m_2?): l_2<AuthTokenModel?>?

    @POST("users/refreshAccessToken")
    fun refreshTokenCall(@Body jsonRequestBody: m_2?): Call<AuthTokenModel?>?

    @GET("/v2/blockedPackages")
    fun getBlockedPackages(@Header(value = "x-access-token") token: String?): l_2<BlockedPackagesResponseModel?>?

    @GET("batches/{batchCode}/settings")
    @Headers("Content-Type: application/json")
    fun getBatchSettings(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?): l_2<BatchSettingsModel?>?

    @GET("v2/batches/details")
    fun getBatchesListing(@Header(value = "x-access-token") accessToken: String?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") searchTerm: String?, @Query("sortBy") sortBy: String?, @Query("studentId") studentId: Int?, @Query("isArchive") isArchive: Int?): l_2<BatchesListingModel>

    /**
     * Reads tests by batch code under v3. limit, offset, studentId and search are nullable, and
     * each one is dropped from the URL when null.
     */
    @GET("v3/batch/tests/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getBatchTests(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Query("studentId") studentId: Int?, @Query("search") searchTerm: String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?): l_2<BatchTestModel?>?

    @POST("v2/batches/tests")
    fun createBatchTest(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<CreateTestOkModel?>?

    @PUT("wl/v1/batches/tests")
    fun updateBatchTests(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @Headers("Content-Type: application/json")
    @PATCH("v3/batches/tests/update/{batchTestId}")
    fun updatePracticeTest(@Header(value = "x-access-token") accessToken: String?, @Path("batchTestId") batchTestId: Int, @Body jsonRequestBody: m_2?): l_2<CreatedPracticeTestResponse?>?

    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/tests/{batchTestId}")
    fun updateBatchTest(@Header(value = "x-access-token") accessToken: String?, @Path("batchTestId") batchTestId: Int, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @PATCH("v3/batches/tests/stats/update")
    fun updateBatchTestStats(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/{batchCode}/edit")
    fun editBatch(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @PATCH("v3/homework/edit/{homeworkId}")
    fun editHomework(@Header(value = "x-access-token") accessToken: String?, @Path("homeworkId") homeworkId: Int, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @PATCH("v2/homeworks/edit")
    fun editHomeworks(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): Call<BaseResponseModel?>?

    @DELETE("batches/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteBatch(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?): l_2<BaseResponseModel?>?

    @HTTP(hasBody = true, method = "DELETE", path = "v2/resources/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteBatchResources(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @DELETE("batches/{batchCode}/resources/{videoId}")
    fun deleteBatchResource(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Path("videoId") videoId: Int): l_2<BaseResponseModel?>?

    @GET("v2/batches/details")
    fun getTotalBatchesByTutor(@Header(value = "x-access-token") accessToken: String?, @Query("tutorId") tutorId: String?, @Query("batchType") batchType: Int?): l_2<TotalBatchesModel?>?

    @GET("wl/v1/batches/tests/stats/{batchTestId}")
    fun getBatchTestStats(@Header(value = "x-access-token") accessToken: String?, @Path("batchTestId") batchTestId: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("sortByName") sortByNameAz: String?, @Query("sortType") defaultSort: Boolean?): l_2<BatchStatsModel?>?

    @GET("v3/batch/tests/stats/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun getBatchTestStatsV3(@Header(value = "x-access-token") accessToken: String?, @Path("batchTestId") batchTestId: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("sortBy") sortBy: String?, @Query("sortType") ascending: Boolean?): l_2<BatchStatsModel?>?

    @GET("v2/students/batches/{batchCode}/tests/{batchTestId}/stats")
    @Headers("Content-Type: application/json")
    fun getTestStats(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String, @Path("batchTestId") batchTestId: Int, @Query("studentId") studentId: Int?): l_2<StudentTestStatsModelv2?>?

    @PATCH("tests/stats/update")
    @Headers("Content-Type: application/json")
    fun updateTestStats(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @POST("tests/stats")
    @Headers("Content-Type: application/json")
    fun addTestStats(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @POST("v2/batches/tests/stats")
    fun addBatchTestStats(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @POST("v1/announcement/add")
    fun addAnnouncement(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): Call<BaseResponseModel?>?

    @GET("v1/announcement/get")
    fun getNoticeHistory(@Header(value = "x-access-token") accessToken: String?, @Query("entityId") entityId: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") searchTerm: String?, @Query("type") type: Int?): l_2<NoticeHistoryModel>

    /**
     * Returns a Call, so nothing is sent until the caller runs execute or enqueue. It pairs with
     * addAnnouncement, which also uses Call, and getNoticeHistory, which reads through an
     * Observable.
     */
    @POST("v1/announcement/update")
    fun updateAnnouncement(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): Call<BaseResponseModel>

    /**
     * Same path as getBatchOverview but without the studentId query, and batchCode is non-null
     * here. Retrofit hands the full generic type BatchDetailResponseModel<BatchList> to the
     * converter, so the nested list is typed.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverviewByCode(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String): l_2<BatchDetailResponseModel<BatchList>?>?

    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverview(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Query("studentId") studentId: Int?): l_2<BatchDetailResponseModel<BatchList>?>?

    @POST("students/batches/{batchCode}/requests")
    @Headers("Content-Type: application/json")
    fun requestBatchStudent(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Query("studentId") studentId: Int?): l_2<BaseResponseModel?>?

    @GET("students/{studentId}/batches/{batchCode}/details")
    fun getStudentBatchDetails(@Header(value = "x-access-token") accessToken: String?, @Path("studentId") studentId: Int, @Path("batchCode") batchCode: String?): l_2<StudentDetailsModel?>?

    @DELETE("students/batches/{batchCode}/{studentId}")
    fun removeStudentFromBatch(@Header("x-access-token") token: String?, @Path("studentId") studentId: Int, @Path("batchCode") batchCode: String?): l_2<BaseResponseModel?>?

    @GET("v2/batches/{batchCode}/students")
    @Headers("Content-Type: application/json")
    fun getBatchStudents(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Query("isActive") isActive: Int?, @Query("type") type: String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") searchTerm: String?): l_2<StudentListModel?>?

    @GET("v2/users?type=1")
    fun getSignUps(@Header("x-access-token") token: String?, @Query("newStudents") newStudents: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search: String?, @Query("signedUp") signedUp: Int?): l_2<SignUpsModel?>?

    @GET("v2/users?type=1")
    fun getAllStudents(@Header("x-access-token") token: String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search: String?, @Query("batchIdColl") selectedBatchColl: String?): l_2<AllStudentsResponse?>?

    @POST("v2/resources/{batchCode}")
    fun postBatchResource(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @POST("v2/videos")
    @Headers("Content-Type: application/json")
    fun addBatchVideo(@Header("x-access-token") token: String?, @Body body: m_2): l_2<AddBatchVideoResponseModel?>?

    @POST("batches/{batchCode}/resources")
    @Headers("Content-Type: application/json")
    fun addBatchResource(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Body jsonRequestBody: m_2?): l_2<AddBatchVideoResponseModel?>?

    @GET("v2/batch/coowner/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getCoownerBatch(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Query("ownerType") ownerType: Int?): l_2<NameIdModel?>?

    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/coowners")
    fun addCoowners(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Body jsonRequestBody: m_2?): l_2<AddCoownerResponseV2?>?

    @Headers("Content-Type: application/json")
    @POST("v2/batches/coowners/{batchCode}")
    fun addBatchCoowners(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Body jsonRequestBody: m_2?): l_2<AddFacultyContactsModel?>?

    @POST("batches/students/multiple")
    fun addStudentsMultiple(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @POST("batches/{batchCode}/students")
    fun addStudentsToBatch(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Body jsonRequestBody: m_2?): l_2<AddStudentErrorModel?>?

    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/permissions")
    fun updateBatchPermissions(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @PATCH("tutors/events")
    fun updateEvents(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @GET("batches/{batchCode}/check")
    @Headers("Content-Type: application/json")
    fun checkBatch(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?): l_2<m_2?>?

    @HTTP(hasBody = true, method = "DELETE", path = "v2/live/video/delete/{id}")
    fun deleteLiveVideo(@Header(value = "x-access-token") accessToken: String?, @Path("id") id: Int, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @GET("v2/batch/tabs/{batchCode}")
    fun getBatchTabsByCode(@Header(value = "x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?): l_2<BatchTabsOrderSettings?>?

    @PATCH("/v2/batches/tests/grades/update/stats")
    fun updateGradeStats(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @GET("/v2/batches/tests/grades/stats")
    fun getGradeStats(@Header(value = "x-access-token") accessToken: String?): l_2<GradeResponse?>?

    @GET("/v3/batches/categories")
    fun getBatchCategories(@Header(value = "x-access-token") accessToken: String?): l_2<NameIdModel?>?

    @POST("analytics-api/v1/session/token")
    suspend fun createSessionToken(@Header(value = "x-access-token") accessToken: String?, @Body postBody: m_2?): Response<SessionResponseModel?>?

    @POST("analytics-api/v1/event/capture")
    suspend fun captureAnalyticsEvent(@Header("x-session-token") sessionToken: String?, @Body postBody: m_2?): Response<BaseResponseModel?>?

    @POST("analytics-api/v1/event/mobile/add")
    fun captureMobileEvent(@Header(value = "x-access-token") accessToken: String?, @Body postBody: m_2?): l_2<BaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryOnboardingCard(@Body body: m_2, @Query("cacheKey") cacheKey: String?): l_2<OnboardingProcessModel?>?

    @GET("v2/batch/subjects")
    @Headers("Content-Type: application/json")
    fun getBatchSubjects(@Header(value = "x-access-token") accessToken: String?, @Query("courseId") courseId: Int?, @Query("batchId") batchId: Int): l_2<NameIdModel>

    /**
     * Creates a subject from a JSON body and parses the reply as NameIdModel. That is the same
     * type getBatchSubjects returns when listing subjects.
     */
    @POST("v2/batch/subject")
    @Headers("Content-Type: application/json")
    fun createSubject(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<NameIdModel?>?

    @GET("v2/batch/courses")
    @Headers("Content-Type: application/json")
    fun getBatchCourses(@Header(value = "x-access-token") accessToken: String?, @Query("categoryId") categoryId: Int): l_2<NameIdModel?>?

    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUser(@Body jsonRequestBody: m_2?): l_2<m_2?>?

    @Headers("Content-Type: application/json")
    @POST("v2/otp/generate")
    fun generateOtp(@Body jsonRequestBody: m_2?): l_2<GenerateOtp>

    /**
     * Sends no access token, since it runs before login. It re-sends the code for a flow started
     * by generateOtp, and both parse the reply as GenerateOtp.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/retry")
    fun resendOtp(@Body jsonRequestBody: m_2?): l_2<GenerateOtp>

    /**
     * The identification variant of OTP generation. It also has no token header, and retryOtp
     * below resends on the matching identification path.
     */
    @POST("v2/otp/generate/identification")
    fun generateIdentificationOtp(@Body jsonRequestBody: m_2?): l_2<GenerateOtp?>?

    @POST("v3/users/identityVerify")
    fun verifyIdentity(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<VerifyOtpEmailResponseModel>

    /**
     * Resends an identification OTP. It is kept apart from resendOtp, which targets v2/otp/retry.
     */
    @POST("v2/otp/retry/identification")
    fun retryOtp(@Body jsonRequestBody: m_2?): l_2<GenerateOtp?>?

    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUserCall(@Body jsonRequestBody: m_2?): Call<m_2?>?

    @Headers("Content-Type: application/json")
    @POST("/v2/profiles/users/details/update")
    fun updateUserDetails(@Header(value = "x-access-token") accessToken: String?, @Query("userId") userId: Int, @Body jsonRequestBody: m_2?): l_2<BaseResponseModel?>?

    @POST("v3/users/verifyemail/update")
    fun verifyEmail(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<VerifyOtpEmailResponseModel>

    /**
     * The email address fills a path segment. Retrofit percent-encodes characters such as "/" or
     * "?" so the value stays one segment, and a null email throws.
     */
    @GET("v3/users/verify/{emailID}")
    fun verifyEmailStatus(@Header("x-access-token") accessToken: String?, @Path("emailID") emailId: String?): l_2<VerifyEmailResponseModel>

    /**
     * Creates a lead with no token header. The reply is only the base model.
     */
    @Headers("Content-Type: application/json")
    @POST("users/leads")
    fun createLead(@Body body: m_2?): l_2<BaseResponseModel?>?

    @POST("tutors/courses")
    @Headers("Content-Type: application/json")
    fun createTutorCourse(@Header(value = "x-access-token") accessToken: String?, @Body jsonRequestBody: m_2?): l_2<NameIdModelV1?>?

    @GET("students/dashboard")
    fun getStudentDashboard(@Header(value = "x-access-token") accessToken: String?, @Query("studentId") studentId: Int?): l_2<StudentDashboardModel?>?

    @GET("tutors/dashboard")
    fun getTutorDashboard(@Header("x-access-token") accessToken: String?): l_2<TutorDashboardModel?>?

    @GET("/v3/live/attendance")
    suspend fun getLiveAttendance(@Header("x-access-token") accessToken: String,
                          @Query("liveSessionId")liveSessionId: String
    ): Response<HybridSessionStudentCount>

    /**
     * Joins through the v1 endpoint with a raw JSON body. The v3 joinSession call below sends a
     * typed SessionJoinRequest to /mm/v3/session/join instead.
     */
    @POST("/v1/100ms/joinSession")
    fun joinHmsSession(
        @Header(value = "x-access-token") accessToken: String?,
        @Body jsonRequestBody: m_2?
    ): l_2<JoinHMSSessionResponseModel?>?

    @POST("v2/notifications")
    fun sendNotificationCall(@Header("x-access-token") token: String?, @Body body: m_2?): Call<BaseResponseModel>

    /**
     * Posts for one batch code and parses the reply as AddStudentErrorModel, the same type
     * addStudentsToBatch returns.
     */
    @POST("/v3/update/parentToStudent/{batchCode}")
    fun updateParentToStudent(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Body body: m_2?): l_2<AddStudentErrorModel>

    /**
     * Spends coins on an email recharge through a JSON body. The sms and live-video recharges have
     * their own paths further down.
     */
    @POST("v2/org/emailRecharge/coins/diy")
    fun rechargeEmailWithCoins(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    // Dynamic cards and coupons are fetched through the graph-api endpoint
    @POST("/cams/graph-api")
    fun queryStaggeredTextCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<StaggeredTextBaseResponseModel>

    /**
     * Posts a course-sharing body and gets back only the base response model.
     */
    @POST("/v2/course/shared/addCourseToLibrary")
    fun addCourseToLibrary(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Carries no token header and no cacheKey. The body alone decides what the graph endpoint
     * does, and the reply is read as CourseCouponApplyModel.
     */
    @POST("/cams/graph-api")
    fun applyCourseCoupon(@Body body: m_2?): l_2<CourseCouponApplyModel>

    @POST("/mm/v3/session/forceEnd")
    fun forceEndSession(@Header("x-access-token") token: String?): l_2<BaseResponseModel>

    /**
     * Both maps are merged into the query after offset, limit and search. Entries with the same
     * key are sent twice. A null map makes Retrofit throw, so pass an empty HashMap when there are
     * no filters or sort fields.
     */
    @GET("v2/courses")
    fun getCourses(@Header("x-access-token") token: String?, @Query("offset") offset: Int, @Query("limit") limit: Int, @Query("search") search: String?, @QueryMap filters: HashMap<String, String>?, @QueryMap sortParams: HashMap<String, String>?): l_2<CourseListModel>

    /**
     * Reads one coupon through the graph endpoint. createCoupon, updateCoupon, deleteCoupon and
     * updateCouponStatus parse into the same CouponDetailsBaseModel.
     */
    @POST("/cams/graph-api")
    fun queryCouponDetails(@Body body: m_2?): l_2<CouponDetailsBaseModel>

    /**
     * Lists folder contents with a POST, so the filters ride in the JSON body. parentFolderId is a
     * path segment and must not be null.
     */
    @POST("v2/videos/folder/{parentFolderId}")
    fun getVideoFolderContents(@Header("x-access-token") token: String?, @Path("parentFolderId") parentFolderId: Int?, @Body body: m_2?): l_2<FreeResourceV2ApiModel>

    /**
     * All three Ints are always sent. For example, (t, 3, 20, 40) requests
     * v3/marketingCollateral?categoryId=3&limit=20&offset=40.
     */
    @GET("v3/marketingCollateral")
    fun getPosters(@Header("x-access-token") token: String?, @Query("categoryId") categoryId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int): l_2<PostersModel>

    /**
     * The relative mm/v3/video path resolves under the base URL, while the /mm/v3/session calls
     * resolve from the host root. The session id goes in the query.
     */
    @DELETE("mm/v3/video")
    fun deleteSessionVideo(@Header("x-access-token") token: String?, @Query("sessionId") sessionId: Int): l_2<BaseResponseModel>

    /**
     * The fixed type=chats is part of the path. Only the token is added to the request.
     */
    @GET("v3/careTaker/tutors?type=chats")
    fun getChatCaretakerTutors(@Header("x-access-token") token: String?): l_2<TutorListResponseModel>

    /**
     * cacheKey is appended as a query on the graph path when non-null. For example, "home" gives
     * /cams/graph-api?cacheKey=home.
     */
    @POST("/cams/graph-api")
    fun queryShareCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<ShareCardBaseResponseModel>

    /**
     * Another graph-endpoint card query. The body decides the card, and the reply is parsed as
     * CourseFeedbackBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun queryCourseFeedbackCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<CourseFeedbackBaseResponseModel>

    /**
     * Both the batch code and the folder id are path segments, so a null batchCode throws.
     */
    @PATCH("v2/resources/{batchCode}/{folderId}")
    fun updateBatchResourceFolder(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Path("folderId") folderId: Int, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Fetches the stats card from the graph endpoint. cacheKey is optional.
     */
    @POST("/cams/graph-api")
    fun queryStatsCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<StatsCardBaseResponseModel>

    /**
     * Parses as DynamicCardCommonResponseModel, which getBuyNowStickyQuery also returns through a
     * plain GET.
     */
    @POST("/cams/graph-api")
    fun queryDynamicCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<DynamicCardCommonResponseModel>

    /**
     * Authenticates with x-cms-access-token instead of x-access-token. The relative test/... path
     * resolves under the base URL.
     */
    @GET("test/{testId}/instructions")
    fun getTestInstructions(@Header("x-cms-access-token") token: String?, @Path("testId") testId: String?): l_2<TestInstructionsResponse>

    @PUT("v2/notifications/{notificationId}")
    fun markNotificationRead(@Header("x-access-token") token: String?, @Path("notificationId") notificationId: String?): l_2<BaseResponseModel>

    /**
     * A brief coupon view from the graph endpoint, parsed as CouponBriefBaseModel.
     */
    @POST("/cams/graph-api")
    fun queryCouponBrief(@Body body: m_2?): l_2<CouponBriefBaseModel>

    /**
     * Posts feedback answers. getCustomerFeedbackQuestion reads the questions.
     */
    @POST("v3/customerFeedback/answer")
    fun submitCustomerFeedback(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Info card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryInfoCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<InfoBaseResponseModel>

    /**
     * Searches with a POST, so the criteria travel in the JSON body. The Content-Type annotation
     * sets the media type of that body.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students/search")
    fun searchStudents(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<SearchStudentModel>

    /**
     * Both the batch code and the parent folder id are path segments. Null for either makes
     * Retrofit throw before sending.
     */
    @POST("v2/students/resources/{batchCode}/{parentFolderId}")
    fun getStudentBatchResources(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Path("parentFolderId") parentFolderId: Int?, @Body body: m_2?): l_2<FreeResourceV2ApiModel>

    /**
     * filter and batchType are dropped when null. getTutorBatchesById uses the same path and adds
     * tutorId.
     */
    @GET("tutors/batches")
    fun getTutorBatches(@Header("x-access-token") token: String?, @Query("filter") filter: String?, @Query("batchType") batchType: Int?): l_2<BatchBaseListModel>

    /**
     * Archives batches listed in the PATCH body. The reply is parsed as ArchiveBatchesResponse.
     */
    @PATCH("v2/batches/archive")
    fun archiveBatches(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<ArchiveBatchesResponse>

    /**
     * Both ids are non-null path segments, e.g. (t, 5, 8) sends DELETE
     * v2/tutors/remove/parent/5/8.
     */
    @DELETE("v2/tutors/remove/parent/{studentId}/{parentId}")
    fun removeParent(@Header("x-access-token") token: String?, @Path("studentId") studentId: Int, @Path("parentId") parentId: Int): l_2<BaseResponseModel>

    /**
     * Graph-endpoint card parsed as RenleRelNewResponseModel. queryRenleRelCard below parses into
     * RenleRelMainResponseModel.
     */
    @POST("/cams/graph-api")
    fun queryRenleRelNewCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<RenleRelNewResponseModel>

    /**
     * Three String path segments. Each is percent-encoded, and any one null throws.
     */
    @GET("survey/{surveyId}/multi-dropdown/{questionId}/option/{optionId}")
    fun getSurveyDropDownOptions(@Header("x-access-token") token: String?, @Path("surveyId") surveyId: String?, @Path("questionId") questionId: String?, @Path("optionId") optionId: String?): l_2<MultiLevelDropDownModel>

    /**
     * Carousel events card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryCarouselEventsCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<CarouselEventsBaseResponseModel>

    /**
     * One student's detail for one homework. Both ids are required path segments.
     */
    @GET("v3/homework/{homeworkId}/{studentId}")
    fun getHomeworkStudentDetail(@Header("x-access-token") token: String?, @Path("homeworkId") homeworkId: Int, @Path("studentId") studentId: Int): l_2<AssignmentStudentDetailModel>

    /**
     * Uses the x-wl-access-token header. The parent folder id is a path segment, while limit,
     * offset and search are dropped when null.
     */
    @GET("tutor/api/v2/diy/shared-test/shareable-list/{parentFolderId}")
    fun getShareableTests(@Header("x-wl-access-token") token: String?, @Path("parentFolderId") parentFolderId: String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search: String?): l_2<FreeTestResponseModel>

    @PATCH("tutor/api/v2/diy/folder")
    fun updateDiyFolder(@Header("x-wl-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Leading slash, so it resolves from the host root. Only the token is sent.
     */
    @GET("/v2/org/home/tabs")
    fun getBottomTabs(@Header("x-access-token") token: String?): l_2<BottomTabsResponse>

    /**
     * The body comes before the path parameter in the signature. Retrofit matches by annotation,
     * not position, so the order has no effect on the request.
     */
    @PATCH("v2/batch/tabs/{batchCode}")
    fun updateBatchTabs(@Header("x-access-token") token: String?, @Body body: m_2?, @Path("batchCode") batchCode: String?): l_2<BaseResponseModel>

    /**
     * Moves shared tests named in the body. It uses the same x-wl-access-token header as the other
     * diy calls.
     */
    @POST("tutor/api/v2/diy/shared-test/multi/move")
    fun moveSharedTests(@Header("x-wl-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Course listing card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryCourseListingCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<CourseListingCardBaseResponseModel>

    /**
     * Every filter is nullable and dropped when null. isIntl is written as true or false.
     */
    @GET("/rs/v1/roadblocks")
    fun getRoadblocks(@Header("x-access-token") token: String?, @Query("userId") userId: Int?, @Query("orgId") orgId: Int?, @Query("userType") userType: String?, @Query("isIntl") isIntl: Boolean?): l_2<InAppRoadblockResponseModel>

    /**
     * The leading slash resolves /credits/info from the host root. getCredits below uses the
     * relative credits path.
     */
    @GET("/credits/info")
    fun getCreditInfo(@Header("x-access-token") token: String?): l_2<CreditInfoModel>

    /**
     * Posts a resubmission for one assignment id, with details in the body.
     */
    @POST("/v3/student/homework/resubmit/{assignmentId}")
    fun resubmitHomework(@Header("x-access-token") token: String?, @Path("assignmentId") assignmentId: Int, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * SMS recharge details parse as SmsDetailsModel. getEmailRechargeDetails returns the same type
     * from its own path.
     */
    @GET("v2/org/details/smsRecharge")
    fun getSmsRechargeDetails(@Header("x-access-token") token: String?): l_2<SmsDetailsModel>

    /**
     * Sends a typed AddShipmentAddressModel, serialized by the configured converter. A null id
     * throws because it fills the path.
     */
    @PUT("v2/course/student/address/{id}")
    fun updateShipmentAddress(@Header("x-access-token") token: String?, @Path("id") id: Int?, @Body address: AddShipmentAddressModel?): l_2<ShipmentAddressResponse>

    /**
     * Posts a deeplink body and gets back the base model.
     */
    @POST("v2/storeDeeplink")
    fun storeDeeplink(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * KYC video card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryKycVideoCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<KycVideoCardResposeModel>

    /**
     * PATCHes one video folder by id. deleteVideoFolders removes folders through a body.
     */
    @PATCH("v2/videos/folders/{folderId}")
    fun updateVideoFolder(@Header("x-access-token") token: String?, @Path("folderId") folderId: Int, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Lists a folder level with a POST, so the filters are in the body.
     */
    @POST("v2/folder/{folderId}")
    fun getMultilevelFolder(@Header("x-access-token") token: String?, @Path("folderId") folderId: Int, @Body body: m_2?): l_2<MultilevelFolderResponse>

    /**
     * Creates a test under wl/v1. updateBatchTests PUTs to the same path, while deleteBatchTest
     * targets one batchTestId.
     */
    @POST("wl/v1/batches/tests")
    fun createWlBatchTest(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<CreateTestOkModel>

    /**
     * Posts attendance feedback as JSON and gets back only the base model.
     */
    @POST("v2/attendance/feedback")
    fun submitAttendanceFeedback(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Uses the CMS token. testId and studentTestId are both path segments, and a null one throws.
     */
    @GET("test/{testId}/student/{studentTestId}/solutions")
    fun getTestSolutions(@Header("x-cms-access-token") token: String?, @Path("testId") testId: String?, @Path("studentTestId") studentTestId: String?): l_2<TestSolutionResponse>

    /**
     * Reads the tutor view of one homework by id.
     */
    @GET("v3/homework/{homeworkId}")
    fun getHomeworkDetail(@Header("x-access-token") token: String?, @Path("homeworkId") homeworkId: Int): l_2<AssignmentDetailModel>

    /**
     * PATCH with a suspend Response. updateHmsMetadata instead POSTs to the v1 path. Check
     * isSuccessful, because error statuses are not thrown.
     */
    @PATCH("/mm/v3/session/updateMetadata")
    suspend fun updateSessionMetadata(@Header("x-access-token") token: String?, @Body body: m_2?): Response<BaseResponseModel>

    /**
     * courseIds is marked encoded, so Retrofit passes it unchanged. The caller must pre-encode it;
     * "12,15" goes out as courseIds=12,15.
     */
    @GET("v3/course/globalFolder/live/folder/list")
    fun getGlobalLiveFolders(@Header("x-access-token") token: String?, @Query(encoded = true, value = "courseIds") courseIds: String?, @Query("parentFolderId") parentFolderId: Int?, @Query("search") search: String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?): l_2<GlobalFolderListResponseModel>

    /**
     * The reply is parsed into GetExistingSessionResponseModel, the same type getExistingSession
     * reads.
     */
    @POST("v2/live/create/student")
    fun createStudentLiveSession(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<GetExistingSessionResponseModel>

    /**
     * Course tabs reuse BatchTabsOrderSettings, the type getBatchTabsByCode returns for batches.
     */
    @GET("v2/course/courseTabList/{courseId}")
    fun getCourseTabs(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int?): l_2<BatchTabsOrderSettings>

    /**
     * Upcoming live classes for one course. facultyClasses is dropped when null, while limit and
     * offset are always sent.
     */
    @GET("v2/course/live/upcoming")
    fun getCysaNixClasses(@Header("x-access-token") token: String?, @Query("courseId") courseId: Int, @Query("facultyClasses") facultyClasses: Int?, @Query("limit") limit: Int, @Query("offset") offset: Int): l_2<UpcomingListResponseModel>

    /**
     * A GET with no body, so the Content-Type annotation is sent as a plain header. subjectId and
     * batchId are both required.
     */
    @GET("v2/tests/chapters")
    @Headers("Content-Type: application/json")
    fun getTestChapters(@Header("x-access-token") token: String?, @Query("subjectId") subjectId: Int, @Query("batchId") batchId: Int): l_2<NameIdModel>

    /**
     * userId is a nullable path value, and null throws before sending.
     */
    @GET("wl/v1/users/{userId}")
    fun getMaskedUser(@Header("x-access-token") token: String?, @Path("userId") userId: Int?): l_2<MaskedUserResponseModel>

    /**
     * Carousel cards with text from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryCarouselCardsWithText(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<CarouselCardsWithTextBaseResponseModel>

    /**
     * Coupons for a course from the graph endpoint. The course is chosen in the body, with no
     * token header.
     */
    @POST("/cams/graph-api")
    fun queryCourseCoupons(@Body body: m_2?): l_2<CourseCouponsModel>

    /**
     * Student-side homework detail. studentId is dropped when null.
     */
    @GET("v3/student/homework/{homeworkId}")
    fun getStudentHomeworkDetail(@Header("x-access-token") token: String?, @Path("homeworkId") homeworkId: Int, @Query("studentId") studentId: Int?): l_2<AssignmentStudentDetailModel>

    /**
     * PUT with a body and the session id in the path. tutorOffline is dropped when null.
     */
    @Headers("Content-Type:application/json")
    @PUT("v2/live/end/{sessionId}")
    fun endLiveClass(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int, @Query("tutorOffline") tutorOffline: Int?, @Body body: m_2?): l_2<EndLiveClassResponseModel>

    /**
     * Creates a coupon through the graph body and parses the reply as CouponDetailsBaseModel.
     */
    @POST("/cams/graph-api")
    fun createCoupon(@Body body: m_2?): l_2<CouponDetailsBaseModel>

    /**
     * Store tabs. queryStoreSubTabs uses the same path and model.
     */
    @POST("/cams/graph-api")
    fun queryStoreTabs(@Body body: m_2?): l_2<FetchStoreTabsResponseModel>

    /**
     * Shared tests with folders for a student. All queries are nullable, and the folder id is a
     * path segment.
     */
    @GET("student/api/v2/diy/sharedTest/listwithfolder/{folderId}")
    fun getStudentSharedTests(@Header("x-wl-access-token") token: String?, @Path("folderId") folderId: String?, @Query("studentId") studentId: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search: String?, @Query("sortBy") sortBy: String?): l_2<FreeTestResponseModel>

    /**
     * Updates a coupon through the graph body.
     */
    @POST("/cams/graph-api")
    fun updateCoupon(@Body body: m_2?): l_2<CouponDetailsBaseModel>

    /**
     * Kotlin fills omitted arguments at each call. Calling with only a token sends the orgId from
     * AppConfig and YesNo.YES for the three flags. Passing null instead drops that query.
     */
    @GET("v2/org/details/rechargeSmsEmail/diy")
    fun getRechargeHeaderData(
        @Header("x-access-token") token: String?,
        @Query("orgId") orgId: Int? = AppConfig.getOrgId().toInt(),
        @Query("getEmail") getEmail: Int? = AppConstants.YesNo.YES.value,
        @Query("getSms") getSms: Int? = AppConstants.YesNo.YES.value,
        @Query("getLiveCredits") getLiveCredits: Int? = AppConstants.YesNo.YES.value
    ): l_2<RechargeHeaderData>

    /**
     * Parses into ShareCardBaseResponseModel, as queryShareCard and queryAppShareCard do. Only the
     * body tells them apart.
     */
    @POST("/cams/graph-api")
    fun queryReferralShareCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<ShareCardBaseResponseModel>

    /**
     * Adds attachments with a POST. deleteAttachments removes through DELETE with a body on the
     * same path.
     */
    @POST("v2/attachments")
    fun addAttachments(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Submits answers to the CMS service using the CMS token header.
     */
    @POST("test/evaluate")
    fun evaluateTest(@Header("x-cms-access-token") token: String?, @Body body: m_2?): l_2<SubmitTestResponse>

    /**
     * Games card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryGamesCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<GamesCardResposeModel>

    /**
     * courseId is a nullable String and is dropped when null.
     */
    @GET("v2/course/recommended/courses")
    fun getRecommendedCourses(@Header("x-access-token") token: String?, @Query("courseId") courseId: String?): l_2<BaseBundleModel>

    /**
     * PATCHes one folder by id with a JSON body.
     */
    @PATCH("v2/folders/{folderId}")
    fun updateFolder(@Header("x-access-token") token: String?, @Path("folderId") folderId: Int, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * orgId is a non-null Int and is always sent. getBatchVideoStatus uses the same path with
     * batchCode instead.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getVideoStatus(@Header("x-access-token") token: String?, @Path("youtubeKey") youtubeKey: String?, @Query("type") type: String?, @Query("orgId") orgId: Int): l_2<ResourceStatusResponseModel>

    /**
     * Pages homework for one batch. search and sortBy are dropped when null.
     */
    @GET("v3/{batchId}/homeworks")
    fun getHomeworks(@Header("x-access-token") token: String?, @Path("batchId") batchId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String?, @Query("sortBy") sortBy: String?): l_2<HomeworkListModel>

    /**
     * Both the batch code and the batchTestId are path segments, and null throws.
     */
    @GET("v2/batches/tests/students/{batchCode}/{batchTestId}")
    fun getBatchTestStudents(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Path("batchTestId") batchTestId: Int?): l_2<StudentsArrayModel>

    /**
     * PATCHes marks under wl/v1, with the marks carried in the body.
     */
    @PATCH("wl/v1/batches/tests/stats/assignMarks")
    fun assignMarks(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Same profiles path as updateProfile, with an added userId query. For example, 12 gives
     * profiles?userId=12.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateUserProfile(@Header("x-access-token") token: String?, @Body body: m_2?, @Query("userId") userId: Int): l_2<BaseResponseModel>

    /**
     * One of several methods on /v2/profiles/users/data. tabCategoryId picks the tab, and each
     * method parses the reply into its own model.
     */
    @GET("/v2/profiles/users/data")
    fun getBatchProgressData(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Query("tabCategoryId") tabCategoryId: Int): l_2<TabListResponseDataModel<BatchProgressModel>>

    /**
     * courseIds is marked encoded and passes unchanged. limit and offset are dropped when null.
     */
    @GET("v2/course/live/assignees")
    fun getLiveAssignees(@Header("x-access-token") token: String?, @Query(encoded = true, value = "courseIds") courseIds: String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?): l_2<LiveAssigneeResponseModel>

    /**
     * App share card. It is parsed into the same ShareCardBaseResponseModel as the other share
     * queries.
     */
    @POST("/cams/graph-api")
    fun queryAppShareCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<ShareCardBaseResponseModel>

    /**
     * Continue card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryContinueCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<ContinueBaseResponseModel>

    /**
     * Takes only the token and returns the landing page data.
     */
    @GET("v2/notifications/landingPages")
    fun getNotificationLandingPages(@Header("x-access-token") token: String?): l_2<LandingScreenBaseResponseModel>

    /**
     * Redeems coins for SMS recharge and parses SmsRechargeResponseModel.
     */
    @POST("v3/redeemCoins/smsRecharge")
    fun redeemCoinsForSmsRecharge(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<SmsRechargeResponseModel>

    /**
     * A PUT without an id or body. Retrofit sends an empty body.
     */
    @PUT("v2/notifications")
    fun markAllNotificationsRead(@Header("x-access-token") token: String?): l_2<BaseResponseModel>

    /**
     * Coupon students from the graph endpoint. queryCouponEligibleStudents returns the same model.
     */
    @POST("/cams/graph-api")
    fun queryCouponStudents(@Body body: m_2?): l_2<CouponStudentBaseModel>

    /**
     * Pages changemakers by limit and offset, and both are always sent.
     */
    @GET("v2/changemakers")
    fun getChangemakers(@Header("x-access-token") token: String?, @Query("limit") limit: Int, @Query("offset") offset: Int): l_2<CounsellingModel>

    /**
     * Parses CouponBaseModel, which queryCouponSettings also returns.
     */
    @POST("/cams/graph-api")
    fun queryCoupon(@Body body: m_2?): l_2<CouponBaseModel>

    /**
     * Sends a typed SessionEndRequest. deleteSession sends the same type through DELETE with a
     * body.
     */
    @POST("/mm/v3/session/end")
    fun endSession(@Header("x-access-token") token: String?, @Body body: SessionEndRequest?): l_2<EndLiveClassResponseModel>

    /**
     * The body is listed before the path id. Annotations, not position, bind the values.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/students/{studentId}/parents")
    fun addStudentParents(@Header("x-access-token") token: String?, @Body body: m_2?, @Path("studentId") studentId: Int): l_2<BaseResponseModel>

    /**
     * Fixed card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryFixedCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<FixedBaseResponseModel>

    /**
     * Lists EMI schemes. createEzCreditLead posts a lead.
     */
    @GET("v2/fees/ezCred/emi/schemes")
    fun getEzCreditSchemes(@Header("x-access-token") token: String?): l_2<EzCreditSchemesResponse>

    /**
     * Returns a Call, unlike the folder calls that return Observables. It must be executed or
     * enqueued to send.
     */
    @POST("v2/folders")
    fun createFolders(@Header("x-access-token") token: String?, @Body body: m_2?): Call<BaseResponseModel>

    /**
     * A GET that carries the change in isActive. Both Ints are always sent, e.g.
     * studentId=4&isActive=0.
     */
    @GET("/v2/tutors/student/makeInactive")
    fun setStudentActiveStatus(@Header("x-access-token") token: String?, @Query("studentId") studentId: Int, @Query("isActive") isActive: Int): l_2<BaseResponseModel>

    @HTTP(hasBody = true, method = "DELETE", path = "tutor/api/v2/diy/folder")
    fun deleteDiyFolder(@Header("x-wl-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Stats tiles card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryStatsTilesCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<StatsTilesResponseModel>

    /**
     * The Observable twin of sendNotificationCall, on the same POST path.
     */
    @POST("v2/notifications")
    fun sendNotification(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Sends SessionEndRequest in a DELETE body. The leading slash resolves from the host root.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/mm/v3/session")
    fun deleteSession(@Header("x-access-token") token: String?, @Body body: SessionEndRequest?): l_2<BaseResponseModel>

    /**
     * Posts profile changes for the tutor as JSON.
     */
    @POST("tutors/update/profile")
    fun updateTutorProfile(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Creates a practice test. updatePracticeTest PATCHes one by batchTestId and returns the same
     * model.
     */
    @POST("v3/batches/tests/create")
    fun createPracticeTest(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<CreatedPracticeTestResponse>

    /**
     * The Content-Type annotation sets the JSON media type of the body.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students")
    fun addParentStudents(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Every filter is nullable and dropped when null, and type is sent as given.
     */
    @GET("v2/users")
    fun getUsers(@Header("x-access-token") token: String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("type") type: String?, @Query("search") search: String?, @Query("signedUp") signedUp: Int?): l_2<DeleteUserApiModel>

    /**
     * The third method on v2/course/filters. It sends only screenName, dropped when null.
     */
    @GET("v2/course/filters")
    fun getCourseFiltersByScreen(@Header("x-access-token") token: String?, @Query("screenName") screenName: String?): l_2<CourseFiltersResponse>

    /**
     * Deletion also goes through a graph POST, so the body decides the action.
     */
    @POST("/cams/graph-api")
    fun deleteCoupon(@Body body: m_2?): l_2<CouponDetailsBaseModel>

    /**
     * Sends a typed SessionJoinRequest and parses JoinHmsSessionResponseV3.
     */
    @POST("/mm/v3/session/join")
    fun joinSession(@Header("x-access-token") token: String?, @Body body: SessionJoinRequest?): l_2<JoinHmsSessionResponseV3>

    /**
     * Purchase course card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryPurchaseCourseCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<PurchaseCourseResponseModel>

    /**
     * Best-discount coupon query through the graph body.
     */
    @POST("/cams/graph-api")
    fun queryMaxDiscountCoupon(@Body body: m_2?): l_2<CourseMaxDiscountCouponModel>

    /**
     * Both ids are required path segments, and the new status is in the body.
     */
    @PATCH("v3/homework/updateStatus/{homeworkId}/{studentId}")
    fun updateHomeworkStatus(@Header("x-access-token") token: String?, @Path("homeworkId") homeworkId: Int, @Path("studentId") studentId: Int, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Posts a callback request and parses CallbackRequestResponse.
     */
    @POST("v3/receiveCallBack")
    fun requestCallback(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<CallbackRequestResponse>

    /**
     * Text list card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryTextListCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<TextListBaseResponseModel>

    /**
     * tutorId is dropped when null. It parses GetBatchesModel, as getChatBatchList does.
     */
    @GET("v2/tutors/batches")
    fun getTutorBatchList(@Header("x-access-token") token: String?, @Query("tutorId") tutorId: Int?): l_2<GetBatchesModel>

    /**
     * Feedback card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryFeedbackCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<FeedbackBaseResponseModel>

    /**
     * Registers a tutor from a JSON body.
     */
    @POST("v2/tutors/register")
    fun registerTutor(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * The general enquiry message path. sendEnquiryMessage targets one enquiry id.
     */
    @POST("v2/enquiries/message")
    fun sendEnquiriesMessage(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Sends a typed SessionCreateRequest. updateSession PATCHes the same type to the same path.
     */
    @POST("/mm/v3/session")
    fun createSession(@Header("x-access-token") token: String?, @Body body: SessionCreateRequest?): l_2<CreateLiveSessionResponseModel>

    /**
     * suspend with Response, so an error status is inspected, not thrown. orderId is dropped when
     * null.
     */
    @GET("wallet/v1/status/order")
    suspend fun getWalletOrderStatus(@Header("x-access-token") token: String?, @Query("orderId") orderId: String?): Response<WalletOrderStatusModel>

    /**
     * Featured carousel card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryCarouselFeaturedCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<CarouselFeaturedCardBaseResponseModel>

    /**
     * limit and offset are always sent. type and studentId are dropped when null.
     */
    @GET("v2/notifications")
    fun getNotifications(@Header("x-access-token") token: String?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("type") type: String?, @Query("studentId") studentId: Int?): l_2<NotificationResponseModel>

    /**
     * Card parsed as SafetyNetBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun querySafetyNetCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<SafetyNetBaseResponseModel>

    /**
     * Deletes a course by required id.
     */
    @DELETE("v2/course/delete/{courseId}")
    fun deleteCourse(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int): l_2<BaseResponseModel>

    /**
     * The fixed catFormat=deeplink stays in the URL. tabCategoryId is appended when non-null.
     */
    @GET("v2/course/category/get?catFormat=deeplink")
    fun getCourseCategories(@Header("x-access-token") token: String?, @Query("tabCategoryId") tabCategoryId: Int?): l_2<GetCategoryResponseModel>

    /**
     * Coupon statistics through the graph body.
     */
    @POST("/cams/graph-api")
    fun queryCouponStats(@Body body: m_2?): l_2<CouponStatsBaseModel>

    /**
     * The relative path resolves under the base URL, while getLiveSessionDetails uses the
     * root-relative /v2/live/classes.
     */
    @DELETE("v2/live/classes/{id}")
    fun deleteLiveClass(@Header("x-access-token") token: String?, @Path("id") id: Int): l_2<BaseResponseModel>

    /**
     * Coupon listing through the graph body.
     */
    @POST("/cams/graph-api")
    fun queryCouponListing(@Body body: m_2?): l_2<CouponListingBaseModel>

    /**
     * Bulk approval for one assignment id, with the details in the body.
     */
    @POST("/v3/homework/bulkapprove/{assignmentId}")
    fun bulkApproveHomework(@Header("x-access-token") token: String?, @Path("assignmentId") assignmentId: Int, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Deletes an address. A null id throws because it fills the path.
     */
    @DELETE("v2/course/student/address/{id}")
    fun deleteShipmentAddress(@Header("x-access-token") token: String?, @Path("id") id: Int?): l_2<BaseResponseModel>

    @HTTP(hasBody = true, method = "DELETE", path = "v2/attachments")
    fun deleteAttachments(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Posts profile data as JSON to /v3/zoom/profile.
     */
    @POST("/v3/zoom/profile")
    fun updateZoomProfile(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Course details for a live session, with a required session id.
     */
    @GET("v2/course/student/courseDetail/{sessionId}")
    fun getLiveSessionCourseDetails(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int): l_2<LiveSessionCourseDetails>

    /**
     * batchTestId and hideTestDetail are optional queries. batchCode is required in the path.
     */
    @GET("wl/v1/{batchCode}/batchTest/students")
    fun getBatchTestStudentList(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Query("batchTestId") batchTestId: Int?, @Query("hideTestDetail") hideTestDetail: Int?): l_2<StudentListModel>

    /**
     * Card parsed as RenleRelMainResponseModel.
     */
    @POST("/cams/graph-api")
    fun queryRenleRelCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<RenleRelMainResponseModel>

    /**
     * Inline video card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryInlineVideoCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<InlineVideoResponseModel>

    /**
     * PUT with a body to start a session, parsed into CreateOVLiveSessionResponseModel.
     */
    @PUT("v2/live/start/{sessionId}")
    fun startLiveSession(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int, @Body body: m_2?): l_2<CreateOVLiveSessionResponseModel>

    /**
     * Fourth method on GET /mm/v3/session. Unlike getLiveSessionV3, entityType is nullable here
     * and dropped when null.
     */
    @GET("/mm/v3/session")
    fun getSessionLiveData(@Header("x-access-token") token: String?, @Query("sessionId") sessionId: Int?, @Query("entityType") entityType: String?, @Query("entityId") entityId: Int?): l_2<LiveDataResponseModel>

    /**
     * Creates an event. updateEvents PATCHes and deleteEvent removes by id.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/events")
    fun createEvent(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Coupon redemptions through the graph body.
     */
    @POST("/cams/graph-api")
    fun queryCouponRedemptions(@Body body: m_2?): l_2<CouponRedemptionBaseModel>

    /**
     * type is dropped when null.
     */
    @GET("v2/notifications/receivers/data")
    fun getNotificationRecipients(@Header("x-access-token") token: String?, @Query("type") type: String?): l_2<NotificationRecipientsModel>

    /**
     * Coupon settings share CouponBaseModel with queryCoupon.
     */
    @POST("/cams/graph-api")
    fun queryCouponSettings(@Body body: m_2?): l_2<CouponBaseModel>

    /**
     * A GET with no body, so the Content-Type annotation goes out as a header.
     */
    @GET("v2/course/config/get")
    @Headers("Content-Type: application/json")
    fun getCourseTaxConfig(@Header("x-access-token") token: String?): l_2<TaxGstResponseModel>

    /**
     * The URL travels as a percent-encoded query value. offlineDownload is always sent as true or
     * false.
     */
    @GET("cams/uploader/video/jw-signed-url")
    fun getJwSignedUrl(@Header("x-access-token") token: String?, @Query("url") url: String?, @Query("contentId") contentId: String?, @Query("offlineDownload") offlineDownload: Boolean): l_2<JWSignatureData>

    /**
     * The body comes before the path batchCode. A null code throws.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/create/{batchCode}")
    fun createBatch(@Header("x-access-token") token: String?, @Body body: m_2?, @Path("batchCode") batchCode: String?): l_2<BaseResponseModel>

    /**
     * Posts the batches for app-download notification in the body.
     */
    @POST("/v2/batches/multiple/appDownloads")
    fun notifyBatchesAppDownloads(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Email recharge details, parsed like the SMS ones.
     */
    @GET("v2/org/details/emailRecharge")
    fun getEmailRechargeDetails(@Header("x-access-token") token: String?): l_2<SmsDetailsModel>

    /**
     * Live recharge details parsed as LiveStreamResponseModel.
     */
    @GET("v2/org/details/liveRecharge")
    fun getLiveRechargeDetails(@Header("x-access-token") token: String?): l_2<LiveStreamResponseModel>

    /**
     * Posts the lead body and parses CreateLeadResponse.
     */
    @POST("/v2/fees/ezCred/lead/create")
    fun createEzCreditLead(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<CreateLeadResponse>

    /**
     * Profile card via the graph body, with no cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryProfileCard(@Body body: m_2?): l_2<ProfileCardResponse>

    /**
     * Updates one attachment by id. A null id throws.
     */
    @POST("/v2/folder/file/{attachmentId}")
    fun updateFolderFile(@Header("x-access-token") token: String?, @Path("attachmentId") attachmentId: Int?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * No hasBody, so this is a plain DELETE. The ids go in one query value, e.g. userIds=3,4.
     */
    @HTTP(method = "DELETE", path = "v2/users")
    fun deleteUsers(@Header("x-access-token") token: String?, @Query("userIds") userIds: String?): l_2<BaseResponseModel>

    /**
     * Content carousel card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryContentCarouselCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<ContentCarouselBaseResponseModel>

    /**
     * Both ids are required path segments. On this GET, Content-Type is a plain header.
     */
    @GET("tests/chapters/{chapterId}/batchId/{batchId}")
    @Headers("Content-Type: application/json")
    fun getChapterTopics(@Header("x-access-token") token: String?, @Path("chapterId") chapterId: Int, @Path("batchId") batchId: Int): l_2<TopicsModel>

    /**
     * Same shared profile path. The optional filters are each dropped when null.
     */
    @GET("/v2/profiles/users/data")
    fun getAssignmentsDataFiltered(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Query("tabCategoryId") tabCategoryId: Int, @Query("batchIdColl") batchIdColl: String?, @Query("courses") courses: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?, @Query("testType") testType: String?): l_2<TabListResponseDataModel<AssignmentModel>>

    /**
     * Leading slash, and it parses AddFacultyContactsModel. addCaretakerFees uses the relative
     * path and returns the base model.
     */
    @POST("/v2/fees/caretakers")
    fun addFeeCaretakers(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<AddFacultyContactsModel>

    /**
     * Form-encoded, so the body becomes assignmentId=7&selectedStudent=1 for those values.
     */
    @FormUrlEncoded
    @POST("v3/homework/notifyGenerate")
    fun notifyHomework(@Header("x-access-token") token: String?, @Field("assignmentId") assignmentId: Int, @Field("selectedStudent") selectedStudent: Int): l_2<BaseResponseModel>

    /**
     * tutorId is dropped when null, and the message is in the body.
     */
    @POST("v2/enquiry/{enquiryId}/message")
    fun sendEnquiryMessage(@Header("x-access-token") token: String?, @Path("enquiryId") enquiryId: Int, @Query("tutorId") tutorId: Int?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Sub-tabs parsed into the same model as queryStoreTabs.
     */
    @POST("/cams/graph-api")
    fun queryStoreSubTabs(@Body body: m_2?): l_2<FetchStoreTabsResponseModel>

    /**
     * Wallet balance for the token holder.
     */
    @GET("wallet/v1/credits")
    fun getWalletBalance(@Header("x-access-token") token: String?): l_2<WalletBalanceResponseModel>

    /**
     * Same v2/courses path as getCourses but with named filters. limit and offset are always sent.
     */
    @GET("v2/courses")
    fun getStoreCourses(@Header("x-access-token") token: String?, @Query("tabCategoryId") tabCategoryId: String?, @Query("search") search: String?, @Query("sortId") sortId: Int?, @Query("filterId") filterId: String?, @Query("categoryId") categoryId: String?, @Query("limit") limit: Int, @Query("offset") offset: Int): l_2<CourseListModel>

    /**
     * New carousel card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryCarouselCardNew(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<CarouselCardNewResponse>

    /**
     * Web view card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryWebViewCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<WebViewBaseResponseModel>

    /**
     * Same path as getVideoStatus. batchCode replaces orgId and is dropped when null.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getBatchVideoStatus(@Header("x-access-token") token: String?, @Path("youtubeKey") youtubeKey: String?, @Query("batchCode") batchCode: String?): l_2<ResourceStatusResponseModel>

    /**
     * No token header. It returns the raw JsonObject, so the caller reads fields by name.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/users/register")
    fun registerUser(@Body body: m_2?): l_2<m_2>

    /**
     * Deletes by session id, and a null id throws.
     */
    @DELETE("/v2/live/classes/createSession/{sessionId}")
    fun deleteCreatedLiveSession(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int?): l_2<BaseResponseModel>

    /**
     * status and search are dropped when null.
     */
    @GET("v3/homework/{homeworkId}/students")
    fun getHomeworkStudents(@Header("x-access-token") token: String?, @Path("homeworkId") homeworkId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String?, @Query("status") status: String?): l_2<AssignmentStudentModel>

    /**
     * Batch details for the token holder.
     */
    @GET("tutors/batches/details")
    fun getTutorBatchDetails(@Header("x-access-token") token: String?): l_2<BatchListModel>

    /**
     * PATCHes one resource. deleteBatchResource uses the same path.
     */
    @PATCH("batches/{batchCode}/resources/{videoId}")
    fun updateBatchResource(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Path("videoId") videoId: Int, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Adds a typed address. The reply matches updateShipmentAddress.
     */
    @POST("v2/course/student/address")
    fun addShipmentAddress(@Header("x-access-token") token: String?, @Body address: AddShipmentAddressModel?): l_2<ShipmentAddressResponse>

    /**
     * Adds subTabId and optional filters to the shared profile path.
     */
    @GET("/v2/profiles/users/data")
    fun getPerformanceDataFiltered(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Query("tabCategoryId") tabCategoryId: Int, @Query("subTabId") subTabId: Int, @Query("batchIdColl") batchIdColl: String?, @Query("courses") courses: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?, @Query("testType") testType: String?): l_2<PerformanceResponseModel>

    /**
     * Maps categories with a POST body.
     */
    @POST("/v2/orgCat/map")
    fun mapOrgCategories(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<CategoryPostResponseModel>

    /**
     * The child question id is a path segment.
     */
    @GET("v3/customerFeedback/question/{childQuestionId}")
    fun getCustomerFeedbackQuestion(@Header("x-access-token") token: String?, @Path("childQuestionId") childQuestionId: String?): l_2<CustomerFeedbackResponseModel>

    /**
     * Posts message text and gets SmsCountModel.
     */
    @POST("/v3/utilities/sms_length")
    fun getSmsCount(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<SmsCountModel>

    /**
     * Lists saved shipment addresses.
     */
    @GET("v2/course/student/address")
    fun getShipmentAddresses(@Header("x-access-token") token: String?): l_2<ShipmentAddressListResponse>

    /**
     * The unfiltered form of getPerformanceDataFiltered.
     */
    @GET("/v2/profiles/users/data")
    fun getPerformanceData(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Query("tabCategoryId") tabCategoryId: Int, @Query("subTabId") subTabId: Int): l_2<PerformanceResponseModel>

    /**
     * PATCH with a typed create request.
     */
    @PATCH("/mm/v3/session")
    fun updateSession(@Header("x-access-token") token: String?, @Body body: SessionCreateRequest?): l_2<CreateLiveSessionResponseModel>

    /**
     * Submits answers for one survey id.
     */
    @POST("/survey/{surveyId}/submit")
    fun submitSurvey(@Header("x-access-token") token: String?, @Path("surveyId") surveyId: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * The unfiltered form of getAssignmentsDataFiltered.
     */
    @GET("/v2/profiles/users/data")
    fun getAssignmentsData(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Query("tabCategoryId") tabCategoryId: Int): l_2<TabListResponseDataModel<AssignmentModel>>

    /**
     * Adds a tutorId filter to the tutors/batches path.
     */
    @GET("tutors/batches")
    fun getTutorBatchesById(@Header("x-access-token") token: String?, @Query("filter") filter: String?, @Query("batchType") batchType: Int?, @Query("tutorId") tutorId: Int?): l_2<BatchBaseListModel>

    /**
     * studentId is dropped when null.
     */
    @GET("students/dashboard/batches/{batchCode}")
    fun getStudentBatchTests(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Query("studentId") studentId: Int?): l_2<StudentBatchTestModel>

    /**
     * A GET returning the dynamic card model.
     */
    @GET("v2/course/buynowsticky/graphquery")
    fun getBuyNowStickyQuery(@Header("x-access-token") token: String?): l_2<DynamicCardCommonResponseModel>

    /**
     * Same path and method as updateSharedTestSettings.
     */
    @PATCH("tutor/api/v2/diy/shared-test/update/{testId}")
    fun updateSharedTest(@Header("x-wl-access-token") token: String?, @Path("testId") testId: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * PUTs permissions for a required course id.
     */
    @PUT("v2/course/shared/permissions/{courseId}")
    fun updateSharedCoursePermissions(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Card parsed as EzCredCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun queryEzCredCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<EzCredCardResposeModel>

    /**
     * No token header. It returns a raw JsonObject.
     */
    @POST("v3/guest/login")
    fun guestLogin(@Body body: m_2?): l_2<m_2>

    /**
     * Leading slash, so the survey path resolves from the host root.
     */
    @GET("/survey/active")
    fun getActiveSurveys(@Header("x-access-token") token: String?): l_2<ActiveSurveysResponseModel>

    /**
     * Lists poster categories.
     */
    @GET("v3/posterTemplateCategories")
    fun getPosterCategories(@Header("x-access-token") token: String?): l_2<PosterFilterTagsResponseModel>

    /**
     * Deletes an event by required id.
     */
    @DELETE("tutors/events/{id}")
    fun deleteEvent(@Header("x-access-token") token: String?, @Path("id") id: Int): l_2<BaseResponseModel>

    /**
     * All queries are optional. folderId is a path segment.
     */
    @GET("tutor/api/v2/diy/batchtest-mapping/{folderId}")
    fun getBatchTestMapping(@Header("x-wl-access-token") token: String?, @Path("folderId") folderId: String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search: String?, @Query("isDiyBatch") isDiyBatch: Int?, @Query("batchId") batchId: Int?): l_2<FreeTestResponseModel>

    /**
     * The url replaces the path. An absolute one overrides the base URL, and a null one throws.
     */
    @GET
    fun getCoursesByUrl(@Header("x-access-token") token: String?, @Url url: String?): l_2<CourseListModel>

    /**
     * Posts an SMS recharge body.
     */
    @POST("v2/org/smsRecharge")
    fun rechargeSms(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * The Content-Type annotation sets the JSON body type.
     */
    @Headers("Content-Type: application/json")
    @PATCH("users/settings")
    fun updateUserSettings(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * userId is always sent.
     */
    @GET("/v2/profiles/users/tabs")
    fun getProfileTabs(@Header("x-access-token") token: String?, @Query("userId") userId: Int): l_2<TabsResponseModel>

    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos/folders")
    @Headers("Content-Type: application/json")
    fun deleteVideoFolders(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Empty resource card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryEmptyResourceCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<EmptyResourceBaseResponseModel>

    /**
     * Changes coupon status through the graph body.
     */
    @POST("/cams/graph-api")
    fun updateCouponStatus(@Body body: m_2?): l_2<CouponDetailsBaseModel>

    /**
     * The body names the conversation. tutorId and userId are optional.
     */
    @POST("/v2/chats/conversations/leave")
    fun leaveConversation(@Header("x-access-token") token: String?, @Body body: m_2?, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<BaseResponseModel>

    /**
     * Deletes homework by required id.
     */
    @DELETE("v3/homework/delete/{homeworkId}")
    fun deleteHomework(@Header("x-access-token") token: String?, @Path("homeworkId") homeworkId: Int): l_2<BaseResponseModel>

    /**
     * Focus content card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryFocusContentCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<FocusContentBaseResponseModel>

    /**
     * Creates a live session and parses the reply as CreateOVLiveSessionResponseModel.
     */
    @POST("v2/live/create/new")
    fun createLiveSessionNew(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<CreateOVLiveSessionResponseModel>

    /**
     * Schedule card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryDynamicScheduleCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<DynamicScheduleCardResponseModel>

    /**
     * Like getLiveClassVideos but on the course path, with search optional.
     */
    @GET("/v2/course/live/list/videos")
    fun getCourseLiveVideos(@Header("x-access-token") token: String?, @Query("type") type: Int?, @Query("entityId") entityId: Int?, @Query("search") search: String?, @Query("limit") limit: Int, @Query("offset") offset: Int): l_2<LiveClassListingResponseModel>

    /**
     * Every filter is nullable and dropped when null.
     */
    @GET("wallet/v1/transactions")
    fun getWalletTransactions(@Header("x-access-token") token: String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?): l_2<WalletTransactionsResponseModel>

    /**
     * PATCHes completion for one homework.
     */
    @PATCH("v2/homeworks/complete/{homeworkId}")
    fun completeHomework(@Header("x-access-token") token: String?, @Path("homeworkId") homeworkId: Int, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * PUT returning CreateOVLiveSessionResponseModel.
     */
    @PUT("v2/live/schedule/update")
    fun updateLiveSchedule(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<CreateOVLiveSessionResponseModel>

    /**
     * Parsed into the same model as queryCouponStudents.
     */
    @POST("/cams/graph-api")
    fun queryCouponEligibleStudents(@Body body: m_2?): l_2<CouponStudentBaseModel>

    /**
     * Uses the wl token. studentId is dropped when null.
     */
    @GET("student/api/v2/diy/shared-test/appear/{sharedTestid}")
    fun getSharedTestAppearLink(@Header("x-wl-access-token") token: String?, @Path("sharedTestid") sharedTestId: String?, @Query("studentId") studentId: Int?): l_2<TestLinkModel>

    /**
     * Broadcast body sent as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("tutor/broadcast")
    fun broadcastMessage(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Coupon history through the graph body.
     */
    @POST("/cams/graph-api")
    fun queryCouponHistory(@Body body: m_2?): l_2<CouponHistoryBaseModel>

    /**
     * Tutor shared tests. sortBy is dropped when null.
     */
    @GET("tutor/api/v2/diy/shared-test/list/{folderId}")
    fun getSharedTests(@Header("x-wl-access-token") token: String?, @Path("folderId") folderId: String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search: String?, @Query("sortBy") sortBy: String?): l_2<FreeTestResponseModel>

    /**
     * Adds study material to a batch code.
     */
    @POST("v2/batches/{batchCode}/study-material")
    fun addStudyMaterial(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Lists course tabs.
     */
    @GET("v2/course/coursesTabList")
    fun getCoursesTabList(@Header("x-access-token") token: String?): l_2<TabsListModel>

    /**
     * Deletion through POST with a body.
     */
    @POST("v2/course/installment/delete")
    fun deleteCourseInstallment(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * The url replaces the path, and a null one throws.
     */
    @GET
    fun getCategoryData(@Header("x-access-token") token: String?, @Url url: String?): l_2<CategoryDataModel>

    /**
     * Courses tab on the shared profile path.
     */
    @GET("/v2/profiles/users/data")
    fun getCoursesData(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Query("tabCategoryId") tabCategoryId: Int): l_2<CoursesTabResponse>

    /**
     * limit, offset and myClasses are always sent.
     */
    @GET("v2/events")
    fun getEvents(@Header("x-access-token") token: String?, @Query("date") date: String?, @Query("studentId") studentId: Int?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String?, @Query("filter") filter: String?, @Query("myClasses") myClasses: Int): l_2<TimetableEventModel>

    /**
     * studentId and sortBy are dropped when null.
     */
    @GET("v3/student/homeworks/{batchId}")
    fun getStudentHomeworks(@Header("x-access-token") token: String?, @Path("batchId") batchId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String?, @Query("studentId") studentId: Int?, @Query("sortBy") sortBy: String?): l_2<HomeworkListModel>

    /**
     * Typed start request, and the reply is parsed as session details.
     */
    @POST("/mm/v3/session/start")
    fun startSession(@Header("x-access-token") token: String?, @Body body: SessionStartRequest?): l_2<GetLiveSessionDetailsResponse>

    /**
     * Starts one survey by id.
     */
    @GET("/survey/{surveyId}/start")
    fun startSurvey(@Header("x-access-token") token: String?, @Path("surveyId") surveyId: String?): l_2<SurveyResponseModel>

    /**
     * Same request as updateSharedTest.
     */
    @PATCH("tutor/api/v2/diy/shared-test/update/{testId}")
    fun updateSharedTestSettings(@Header("x-wl-access-token") token: String?, @Path("testId") testId: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * PATCHes student status from the body.
     */
    @PATCH("v2/batches/student/changeStatus")
    fun changeBatchStudentStatus(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Starts a test using the CMS token.
     */
    @POST("test/start")
    fun startTest(@Header("x-cms-access-token") token: String?, @Body body: m_2?): l_2<TestGetResponse>

    /**
     * Creates video folders from the body.
     */
    @POST("v2/videos/folders")
    fun createVideoFolders(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Lists resources via a POST with two path segments.
     */
    @POST("v2/resourcesV2/{batchCode}/{parentFolderId}")
    fun getBatchResourcesV2(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Path("parentFolderId") parentFolderId: Int?, @Body body: m_2?): l_2<FreeResourceV2ApiModel>

    /**
     * The relative credits path resolves under the base URL.
     */
    @GET("credits")
    fun getCredits(@Header("x-access-token") token: String?, @Query("limit") limit: Int, @Query("offset") offset: Int): l_2<CreditsModel>

    /**
     * Adds an attachment for one assignment.
     */
    @POST("/v3/student/homework/addattachment/{assignmentId}")
    fun addHomeworkAttachment(@Header("x-access-token") token: String?, @Path("assignmentId") assignmentId: Int, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Posts a recharge order body.
     */
    @POST("messageRecharge/order")
    fun createMessageRechargeOrder(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * Posts a live video recharge.
     */
    @POST("v2/org/liveVideoRecharge")
    fun rechargeLiveVideo(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>

    /**
     * suspend Response, so an error status is not thrown.
     */
    @POST("/v1/100ms/getStreamUrl")
    suspend fun getHmsStreamUrl(@Header("x-access-token") token: String?, @Body body: m_2?): Response<HmsStreamUrlResponse>

    /**
     * Graph body with no cacheKey.
     */
    @POST("/cams/graph-api")
    fun fetchCards(@Body body: m_2?): l_2<FetchCardsResponseModel>

    /**
     * Listing card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryListingWithoutFilterCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<ListingWithoutFilterBaseResponseModel>

    /**
     * Action carousel card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryActionCarouselCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<ActionCarouselBaseResponseModel>

    /**
     * Payment carousel card from the graph endpoint, with an optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun queryPaymentCarouselCard(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<PaymentCarouselBaseResponseModel>

    /**
     * Parses into CartResponseModel, like course orders.
     */
    @POST("wallet/v1/recharge/create/order")
    fun createWalletRechargeOrder(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<CartResponseModel>

    /** Records a tutor's action on a marketing poster ({"posterId": id}). */
    @POST("v3/marketingCollateral/action")
    fun postPosterAction(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>
    /** The faculties who may teach a batch's classes. */
    @GET("v2/batch/faculties")
    fun getBatchFaculties(@Header("x-access-token") token: String?, @Query("batchId") batchId: String?, @Query("courseId") courseId: Int): l_2<NameIdModel>

    /**
     * Returns a Call that must be executed.
     */
    @POST("v2/users/utm")
    fun updateUtm(@Header("x-access-token") token: String?, @Body body: m_2?): Call<BaseResponseModel>

    /**
     * Reads only the base model.
     */
    @GET("v2/users/base")
    fun getBaseResponse(@Header("x-access-token") token: String?): l_2<BaseResponseModel>

    /**
     * batchId is dropped when null. The fully qualified model is shared with getBatchDetails.
     */
    @GET("v2/batch/code/{batchCode}")
    fun getBatchByCode(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Query("batchId") batchId: Int?): l_2<co.valmera.app.data.model.batch.BatchCodeResponseModel>

    /**
     * batchId here is a String path segment.
     */
    @GET("v2/batch/{batchId}")
    fun getBatchDetails(@Header("x-access-token") token: String?, @Path("batchId") batchId: String?): l_2<co.valmera.app.data.model.batch.BatchCodeResponseModel>

    /**
     * PATCH without a body, so Retrofit sends an empty body.
     */
    @PATCH("v2/users/status")
    fun updateStatus(@Header("x-access-token") token: String?, @Query("status") status: String?): l_2<BaseResponseModel>

    /**
     * POST with query parameters only, and an empty body is sent.
     */
    @POST("v2/batch/action")
    fun postBatchAction(@Header("x-access-token") token: String?, @Query("from") from: String?, @Query("batchId") batchId: Int?): l_2<BaseResponseModel>

    /**
     * The graph body alone decides the deeplink reply.
     */
    @POST("/cams/graph-api")
    fun graphQlRequest(@Body body: m_2?): l_2<co.valmera.app.data.model.common.deeplink.DeeplinkResponseModel>

    /** Records that a course's video or document was opened. */
    @POST("v2/course/content/play")
    fun postContentPlay(@Header("x-access-token") token: String?, @Body body: m_2?): l_2<BaseResponseModel>
    /** The server's verdict on this device's last attestation for the nonce. */
    @GET("v3/verifyDevice")
    suspend fun fetchAttestationData(@Header("x-access-token") token: String?, @Query("nonce") nonce: String): Response<DeviceAttestationResponse?>
}
