/*
 * Supplies a Dagger graph with what one Activity's screens need: the Activity itself, also served
 * as a Context, a few helper objects, the shared FirebaseMessaging instance and a long run of
 * presenter bindings. Each presenter provider receives a concrete presenter that Dagger builds
 * from the rest of the graph and returns it unchanged under an interface type, so screens depend
 * only on the interface. Dagger matches a request by the provider's full return type, type
 * arguments included, and never by method name. No method carries a scope annotation, so Dagger
 * calls a provider again for every request it serves.
 */
package app.di.activity

import android.app.Activity
import android.content.Context
import activitylog.ActivityLogMvpPresenter
import activitylog.ActivityLogPresenterImpl
import activitylog.ActivityLogView
import announcement.AnnouncementMvpPresenter
import announcement.AnnouncementPresenterImpl
import announcement.AnnouncementView
import assignment.AssignmentPresenter
import assignment.AssignmentPresenterImpl
import assignment.AssignmentView
import attendance.AttendanceMvpPresenter
import attendance.AttendancePresenter
import app.ui.attendance.AttendanceView
import attendancesummary.AttendanceSummaryMvpPresenter
import attendancesummary.AttendanceSummaryPresenterImpl
import attendancesummary.AttendanceSummaryView
import app.batch2.BatchClassContract
import app.batch2.BatchClassPresenter
import app.batch2.BatchClassView
import batchlist.BatchListMvpPresenter
import batchlist.BatchListPresenterImpl
import app.ui.batchlist.BatchListView
import batchprogress.BatchProgressMvpPresenter
import batchprogress.BatchProgressPresenterImpl
import batchprogress.BatchProgressView
import batchstudent.BatchStudentMvpPresenter
import batchstudent.BatchStudentPresenterImpl
import batchstudent.BatchStudentView
import batchtiming.BatchTimingMvpPresenter
import batchtiming.BatchTimingPresenterImpl
import batchtiming.BatchTimingView
import app.ui.batchv2.BatchListContract
import app.ui.batchv2.BatchListPresenter
import app.ui.batchv2.BatchListView as BatchListV2View
import beacon.BeaconMvpPresenter
import beacon.BeaconPresenter
import app.chat.broadcast.BroadcastMvpPresenter
import app.chat.broadcast.BroadcastMvpView
import app.chat.broadcast.BroadcastPresenter
import bundle.BundleRecommendationView
import bundle.CourseOverviewView
import calendar.CalendarMvpPresenter
import calendar.CalendarPresenter
import calendar.CalendarView
import calendarevent.CalendarEventMvpPresenter
import calendarevent.CalendarEventPresenterImpl
import calendarevent.CalendarEventView
import app.callbacks.WelleNiaPresenter
import callbacks.DynamicCardsPresenterImpl
import app.callbacks.WelleNiaView
import caretaker.CaretakerCallback
import caretaker.CaretakerMvpPresenter
import caretaker.CaretakerPresenterImpl
import certificate.CertificateMvpPresenter
import certificate.CertificatePresenterImpl
import certificate.CertificateView
import challenge.ChallengeMvpPresenter
import challenge.ChallengePresenterImpl
import challenge.ChallengeView
import chapter.ChapterMvpPresenter
import chapter.ChapterPresenterImpl
import chapter.ChapterView
import chapterlist.ChapterListMvpPresenter
import chapterlist.ChapterListPresenterImpl
import chapterlist.ChapterListView
import chat.ChatMvpPresenter
import chat.ChatPresenter
import chat.ChatView
import chatoptions.ChatOptionsPresenterImpl
import chatoptions.ChatOptionsView
import classes.ClassMvpPresenter
import classes.ClassPresenterImpl
import classes.ClassView
import classroom.ClassroomMvpPresenter
import classroom.ClassroomPresenterImpl
import classroom.ClassroomView
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowMvpPresenter
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowPresenterImpl
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowView
import co.valmera.app.ui.common.chatV2.options.ChatOptionsMvpPresenter
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientMvpPresenter
import co.valmera.app.ui.common.renleRel.RenleRelMvpPresenter
import co.valmera.app.ui.common.utils.dialogs.TimePickerDialogFragment
import co.valmera.app.ui.common.videostore.batchdetail.BatchDetailMvpPresenter
import co.valmera.app.ui.common.videostore.batchdetail.BatchDetailPresenter
import co.valmera.app.ui.common.videostore.batchdetail.BatchInfoMvpPresenter
import co.valmera.app.ui.common.videostore.batchdetail.BatchInfoPresenterImpl
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentPresenter
import co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewMvpPresenter
import co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewPresenterImpl
import co.valmera.app.ui.common.videostore.coursestab.CoursesTabMvpPresenter
import co.valmera.app.ui.common.videostore.coursestab.CoursesTabPresenterImpl
import com.google.firebase.messaging.FirebaseMessaging
import contact.ContactMvpPresenter
import contact.ContactPresenterImpl
import contact.ContactView
import contactus.ContactUsMvpPresenter
import contactus.ContactUsPresenterImpl
import app.videostore.content.ContentView
import app.videostore.content.VideoStoreContentPresenter
import app.contract.ScreenContract
import contract.ScreenMvpPresenter
import contract.ScreenPresenter
import app.counselling.CounsellingListener
import counselling.CounsellingMvpPresenter
import counselling.CounsellingPresenterImpl
import coupon.courses.CouponContract
import coupon.courses.CouponPresenter
import coupon.courses.CouponView
import coupondetail.CouponDetailPresenterImpl
import coupondetail.CouponDetailView
import coupondetail.CouponMvpPresenter
import course.CourseMvpPresenter
import course.CoursePresenter
import course.CourseView
import courselist.CourseListMvpPresenter
import courselist.CourseListPresenterImpl
import courselist.CourseListView
import coursestab.CoursesTabView
import dagger.Module
import dagger.Provides
import dashboard.DashboardMvpPresenter
import dashboard.DashboardPresenter
import dashboard.DashboardView
import di.ModuleMvpPresenter
import di.ModulePresenterImpl
import diary.DiaryMvpPresenter
import diary.DiaryPresenterImpl
import diary.DiaryView
import digest.DigestMvpPresenter
import digest.DigestPresenterImpl
import io.reactivex.disposables.CompositeDisposable
import doubt.DoubtMvpPresenter
import doubt.DoubtPresenterImpl
import doubt.DoubtView
import download.DownloadMvpPresenter
import download.DownloadPresenterImpl
import download.DownloadView
import enquiry.EnquiryPresenter
import enquiry.EnquiryPresenterImpl
import enquiry.EnquiryView
import app.enquiry.EnquiryHistoryPresenter
import app.enquiry.EnquiryHistoryPresenterContract
import app.enquiry.EnquiryHistoryView
import exam.ExamMvpPresenter
import exam.ExamPresenterImpl
import exam.ExamView
import examresult.ExamResultMvpPresenter
import examresult.ExamResultPresenterImpl
import examresult.ExamResultView
import examschedule.ExamScheduleMvpPresenter
import examschedule.ExamSchedulePresenterImpl
import examschedule.ExamScheduleView
import faculty.FacultyMvpPresenter
import faculty.FacultyPresenterImpl
import faculty.FacultyView
import fee.FeeMvpPresenter
import fee.FeePresenterImpl
import fee.FeeView
import feed.FeedMvpPresenter
import feed.FeedPresenterImpl
import feed.FeedView
import feedback.FeedbackMvpPresenter
import feedback.FeedbackPresenterImpl
import feedback.FeedbackView
import fees.FeesMvpPresenter
import app.fees.FeesOverviewView
import fees.FeesPresenter
import fragments.FragmentMvpPresenter
import fragments.FragmentPresenterImpl
import fragments.FragmentView
import gallery.GalleryMvpPresenter
import gallery.GalleryPresenterImpl
import gallery.GalleryView
import grades.GradesMvpPresenter
import grades.GradesPresenterImpl
import grades.GradesView
import help.HelpMvpPresenter
import help.HelpPresenterImpl
import help.HelpView
import history.HistoryMvpPresenter
import history.HistoryPresenterImpl
import homework.HomeworkMvpPresenter
import homework.HomeworkPresenterImpl
import homework.HomeworkView
import homeworksubmit.HomeworkSubmitMvpPresenter
import homeworksubmit.HomeworkSubmitPresenterImpl
import homeworksubmit.HomeworkSubmitView
import inbox.InboxMvpPresenter
import inbox.InboxPresenter
import inbox.InboxView
import app.injection.BasePresenter2
import app.injection.PaymentFlowView
import institute.InstituteMvpPresenter
import institute.InstitutePresenterImpl
import institute.InstituteView
import interest.InterestMvpPresenter
import interest.InterestPresenterImpl
import interest.InterestView
import invoice.InvoiceMvpPresenter
import invoice.InvoicePresenterImpl
import invoice.InvoiceView
import lead.LeadMvpPresenter
import lead.LeadPresenterImpl
import lead.LeadView
import leaderboard.LeaderboardMvpPresenter
import leaderboard.LeaderboardPresenter
import leaderboard.LeaderboardView
import leave.LeaveMvpPresenter
import leave.LeavePresenterImpl
import leave.LeaveView
import lecture.LectureMvpPresenter
import lecture.LecturePresenterImpl
import lecture.LectureView
import lesson.LessonMvpPresenter
import lesson.LessonPresenter
import lesson.LessonView
import library.LibraryMvpPresenter
import library.LibraryPresenterImpl
import library.LibraryView
import valtevex.RenleRelPresenterImpl
import app.valtevex.LiveSessionView
import material.MaterialMvpPresenter
import material.MaterialPresenterImpl
import material.MaterialView
import message.MessageMvpPresenter
import message.MessagePresenterImpl
import message.MessageView
import mocktest.MockTestMvpPresenter
import mocktest.MockTestPresenterImpl
import mocktest.MockTestView
import news.NewsMvpPresenter
import news.NewsPresenterImpl
import news.NewsView
import newsfeed.NewsFeedMvpPresenter
import newsfeed.NewsFeedPresenterImpl
import newsfeed.NewsFeedView
import note.NoteMvpPresenter
import note.NotePresenter
import note.NoteView
import notice.NoticeMvpPresenter
import notice.NoticePresenter
import notice.NoticeView
import notification.NotificationMvpPresenter
import notification.NotificationPresenterImpl
import notification.NotificationView
import offer.OfferMvpPresenter
import offer.OfferPresenter
import offer.OfferView
import onboarding.OnboardingMvpPresenter
import onboarding.OnboardingPresenterImpl
import onboarding.OnboardingView
import onlinebatch.OnlineBatchMvpPresenter
import onlinebatch.OnlineBatchPresenterImpl
import onlinebatch.OnlineBatchView
import overview.OverviewView
import app.injection.paidfee.PaidFeePresenter
import app.injection.paidfee.PaidFeePresenterContract
import app.injection.paidfee.PaidFeeView
import parent.ParentMvpPresenter
import parent.ParentPresenterImpl
import parent.ParentView
import payment.PaymentMvpPresenter
import payment.PaymentPresenter
import payment.PaymentView
import app.di.payments.TutorsPresenter
import app.di.payments.TutorsPresenterImpl
import app.di.payments.TutorsView
import performance.PerformancePresenter
import performance.PerformancePresenterImpl
import performance.PerformanceView
import poll.PollMvpPresenter
import poll.PollPresenterImpl
import poll.PollView
import polls.PollsMvpPresenter
import polls.PollsPresenterImpl
import polls.PollsView
import profile.ProfileMvpPresenter
import profile.ProfilePresenter
import profile.ProfileView
import profilesettings.ProfileSettingsMvpPresenter
import profilesettings.ProfileSettingsPresenterImpl
import profilesettings.ProfileSettingsView
import progress.ProgressMvpPresenter
import progress.ProgressPresenterImpl
import progress.ProgressView
import progressreport.ProgressReportMvpPresenter
import progressreport.ProgressReportPresenterImpl
import progressreport.ProgressReportView
import query.QueryMvpPresenter
import query.QueryPresenterImpl
import query.QueryView
import question.QuestionMvpPresenter
import question.QuestionPresenter
import question.QuestionView
import quiz.QuizMvpPresenter
import quiz.QuizPresenter
import quiz.QuizView
import quizresult.QuizResultMvpPresenter
import quizresult.QuizResultPresenterImpl
import quizresult.QuizResultView
import recipientdetails.RecipientDetailsMvpPresenter
import recipientdetails.RecipientDetailsPresenterImpl
import recipientdetails.RecipientDetailsView
import record.RecordMvpPresenter
import record.RecordPresenterImpl
import recording.RecordingMvpPresenter
import recording.RecordingPresenterImpl
import recording.RecordingView
import referral.ReferralMvpPresenter
import referral.ReferralPresenterImpl
import referral.ReferralView
import refund.RefundMvpPresenter
import refund.RefundPresenterImpl
import reminder.ReminderMvpPresenter
import reminder.ReminderPresenterImpl
import reminder.ReminderView
import report.ReportMvpPresenter
import report.ReportPresenter
import report.ReportView
import reportcard.ReportCardMvpPresenter
import reportcard.ReportCardPresenterImpl
import reportcard.ReportCardView
import resource.ResourceMvpPresenter
import resource.ResourcePresenterImpl
import result.ResultMvpPresenter
import result.ResultPresenterImpl
import result.ResultView
import resultsheet.ResultSheetMvpPresenter
import resultsheet.ResultSheetPresenterImpl
import resultsheet.ScoreCardMvpPresenter
import resultsheet.ScoreCardPresenterImpl
import review.ReviewMvpPresenter
import review.ReviewPresenter
import review.ReviewView
import reward.RewardMvpPresenter
import reward.RewardPresenterImpl
import reward.RewardView
import scan.ScanMvpPresenter
import scan.ScanPresenterImpl
import schedule.ScheduleMvpPresenter
import schedule.SchedulePresenterImpl
import schedule.ScheduleView
import scheduler.SchedulerProvider
import scheduler.SchedulerProviderImpl
import scheduletab.ScheduleTabMvpPresenter
import scheduletab.ScheduleTabPresenterImpl
import scheduletab.ScheduleTabView
import search.SearchMvpPresenter
import search.SearchPresenter
import search.SearchView
import selectrecipient.SelectRecipientPresenterImpl
import selectrecipient.SelectRecipientView
import session.SessionMvpPresenter
import session.SessionPresenterImpl
import session.SessionView
import sessionlist.SessionListMvpPresenter
import sessionlist.SessionListPresenterImpl
import sessionlist.SessionListView
import settings.NotificationSettingsPresenter
import settings.SettingsContract
import settings.SettingsView
import share.ShareMvpPresenter
import share.SharePresenterImpl
import signup.SignupMvpPresenter
import signup.SignupPresenterImpl
import slot.SlotMvpPresenter
import slot.SlotPresenterImpl
import slot.SlotView
import slots.SlotsMvpPresenter
import slots.SlotsPresenterImpl
import slots.SlotsView
import stats.StatsMvpPresenter
import stats.StatsPresenterImpl
import stats.StatsView
import studentlist.StudentListMvpPresenter
import studentlist.StudentListPresenter
import app.ui.studentlist.StudentListView
import studentprofile.InfoFieldListener
import studentprofile.InfoFieldMvpPresenter
import studentprofile.InfoFieldPresenterImpl
import study.StudyMvpPresenter
import study.StudyPresenterImpl
import study.StudyView
import studyplan.StudyPlanMvpPresenter
import studyplan.StudyPlanPresenterImpl
import studyplan.StudyPlanView
import subject.SubjectMvpPresenter
import subject.SubjectPresenterImpl
import subject.SubjectView
import submission.SubmissionMvpPresenter
import submission.SubmissionPresenterImpl
import submission.SubmissionView
import support.SupportMvpPresenter
import support.SupportPresenterImpl
import support.SupportView
import survey.SurveyMvpPresenter
import survey.SurveyPresenterImpl
import survey.SurveyView
import syllabus.SyllabusMvpPresenter
import syllabus.SyllabusPresenterImpl
import syllabus.SyllabusView
import tag.TagMvpPresenter
import tag.TagPresenterImpl
import tag.TagView
import teacher.TeacherMvpPresenter
import teacher.TeacherPresenterImpl
import teacher.TeacherView
import test.TestMvpPresenter
import test.TestPresenterImpl
import test.TestView
import testseries.TestSeriesMvpPresenter
import testseries.TestSeriesPresenterImpl
import testseries.TestSeriesView
import ticket.TicketMvpPresenter
import ticket.TicketPresenterImpl
import ticket.TicketView
import timetable.TimetablePresenter
import timetable.TimetablePresenterContract
import timetable.TimetableView
import topic.TopicMvpPresenter
import topic.TopicPresenterImpl
import topic.TopicView
import topiclist.TopicListMvpPresenter
import topiclist.TopicListPresenterImpl
import topiclist.TopicListView
import tracker.TrackerMvpPresenter
import tracker.TrackerPresenterImpl
import tracker.TrackerView
import app.update.HomeView
import app.update.LaunchMvpPresenter
import app.update.LaunchPresenter
import batchupdate.UpdateBatchMvpPresenter
import batchupdate.UpdateBatchMvpView
import batchupdate.UpdateBatchPresenter
import video.VideoMvpPresenter
import video.VideoPresenterImpl
import video.VideoView
import wallet.WalletMvpPresenter
import wallet.WalletPresenterImpl
import wallet.WalletView

/**
 * Because the constructor takes an argument, Dagger cannot create this module itself. Whoever
 * builds the component must construct it with the Activity and pass it in, and every
 * Activity-based binding below returns that one instance.
 */
@Module
class ActivityModule(mActivity: Activity) {

    @JvmField
    val activity: Activity = mActivity

    /**
     * A new TimePickerDialogFragment is built on every request. Two injection sites therefore
     * never share a fragment, so code that must show, find or dismiss the same dialog has to keep
     * its own reference to the instance it received.
     */
    @Provides
    fun provideTimePickerDialogFragment(): TimePickerDialogFragment {
        return TimePickerDialogFragment()
    }

    /**
     * The key is CompositeDisposable; the method name plays no part in matching. Each injection
     * receives its own empty container, so disposing one presenter's container leaves other
     * presenters' subscriptions running. Under RxJava's rules, once a CompositeDisposable has been
     * disposed it immediately disposes anything added later. A holder that disposes its container
     * on teardown therefore cannot reuse it, and instead has to get a new one through another
     * injection.
     */
    @Provides
    fun provideHelper(): CompositeDisposable {
        return CompositeDisposable()
    }

    /**
     * A Context request is answered with the Activity itself, not with an application context.
     * Anything that stores this Context keeps the Activity reachable for as long as it holds the
     * reference.
     */
    @Provides
    fun provideContext(): Context {
        return activity
    }

    /**
     * The key is SchedulerProvider, whatever the method is called. A new SchedulerProviderImpl is
     * created for each request, so two presenters injected in the same pass hold different
     * scheduler provider objects.
     */
    @Provides
    fun provideInteractor(): SchedulerProvider {
        return SchedulerProviderImpl()
    }

    /**
     * FirebaseMessaging.getInstance looks up the instance belonging to the default Firebase app
     * rather than creating one. Every request therefore receives the same object even though this
     * provider is unscoped, and the default Firebase app has to be set up before any injection
     * site asks for it.
     */
    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging {
        return FirebaseMessaging.getInstance()
    }

    /**
     * This returns the same object as provideContext, but the two keys are separate. Dagger does
     * not match a request against subtypes or supertypes, so a request for Context would not be
     * met by this binding, nor a request for Activity by provideContext.
     */
    @Provides
    fun provideActivity(): Activity {
        return activity
    }

    /**
     * This is the pattern every presenter provider below follows. For example, a field typed
     * QuizMvpPresenter<QuizView> makes Dagger build a QuizPresenter<QuizView>, using whatever
     * binding the graph has for that exact type, and this method hands it back as the interface. A
     * request for QuizPresenter<QuizView> itself never passes through this method.
     */
    @Provides
    fun provideQuizPresenter(presenter: QuizPresenter<QuizView>): QuizMvpPresenter<QuizView> {
        return presenter
    }

    /**
     * The module gives no binding for DashboardPresenter<DashboardView>. Dagger must be able to
     * build that parameter from the rest of the graph, or the component fails to compile with a
     * missing-binding error.
     */
    @Provides
    fun provideDashboardPresenter(presenter: DashboardPresenter<DashboardView>): DashboardMvpPresenter<DashboardView> {
        return presenter
    }

    /**
     * StudentListView in both types comes from app.ui.studentlist, while the presenter types come
     * from studentlist. An injection site that names a different StudentListView type would form a
     * separate key and would not be satisfied here.
     */
    @Provides
    fun provideStudentListPresenter(presenter: StudentListPresenter<StudentListView>): StudentListMvpPresenter<StudentListView> {
        return presenter
    }

    @Provides
    fun provideCalendarPresenter(presenter: CalendarPresenter<CalendarView>): CalendarMvpPresenter<CalendarView> {
        return presenter
    }

    /**
     * The view argument here is HomeView, not a type named after the launch screen. Only a request
     * written as LaunchMvpPresenter<HomeView> reaches this binding.
     */
    @Provides
    fun provideLaunchPresenter(presenter: LaunchPresenter<HomeView>): LaunchMvpPresenter<HomeView> {
        return presenter
    }

    @Provides
    fun provideLeaderboardPresenter(presenter: LeaderboardPresenter<LeaderboardView>): LeaderboardMvpPresenter<LeaderboardView> {
        return presenter
    }

    /**
     * The body only widens the type. Nothing is configured, so any set-up the presenter needs
     * happens wherever it is used, not here.
     */
    @Provides
    fun provideDoubtPresenter(presenter: DoubtPresenterImpl<DoubtView>): DoubtMvpPresenter<DoubtView> {
        return presenter
    }

    @Provides
    fun provideReportPresenter(presenter: ReportPresenter<ReportView>): ReportMvpPresenter<ReportView> {
        return presenter
    }

    @Provides
    fun provideInboxPresenter(presenter: InboxPresenter<InboxView>): InboxMvpPresenter<InboxView> {
        return presenter
    }

    @Provides
    fun provideCoursePresenter(presenter: CoursePresenter<CourseView>): CourseMvpPresenter<CourseView> {
        return presenter
    }

    /**
     * The type argument is InfoFieldListener rather than a view class, and the key is
     * InfoFieldMvpPresenter<InfoFieldListener>.
     */
    @Provides
    fun provideInfoFieldPresenter(presenter: InfoFieldPresenterImpl<InfoFieldListener>): InfoFieldMvpPresenter<InfoFieldListener> {
        return presenter
    }

    /**
     * The type argument is Any. An injection site must name BeaconMvpPresenter<Any> exactly,
     * because a request with any other argument, such as a concrete view type, is a different key.
     */
    @Provides
    fun provideBeaconPresenter(presenter: BeaconPresenter<Any>): BeaconMvpPresenter<Any> {
        return presenter
    }

    /**
     * The lesson binding follows the same upcast pattern, keyed as LessonMvpPresenter<LessonView>.
     */
    @Provides
    fun provideLessonPresenter(presenter: LessonPresenter<LessonView>): LessonMvpPresenter<LessonView> {
        return presenter
    }

    @Provides
    fun provideOfferPresenter(presenter: OfferPresenter<OfferView>): OfferMvpPresenter<OfferView> {
        return presenter
    }

    /**
     * The note screen's binding, keyed as NoteMvpPresenter<NoteView>. Because it is unscoped, each
     * request gets whatever instance Dagger builds for NotePresenter<NoteView> at that moment.
     */
    @Provides
    fun provideNotePresenter(presenter: NotePresenter<NoteView>): NoteMvpPresenter<NoteView> {
        return presenter
    }

    /**
     * Here the interface itself is named AssignmentPresenter and the implementation
     * AssignmentPresenterImpl. Consumers request AssignmentPresenter<AssignmentView>, and a
     * request for the Impl type bypasses this method.
     */
    @Provides
    fun provideAssignmentPresenter(presenter: AssignmentPresenterImpl<AssignmentView>): AssignmentPresenter<AssignmentView> {
        return presenter
    }

    @Provides
    fun provideProfilePresenter(presenter: ProfilePresenter<ProfileView>): ProfileMvpPresenter<ProfileView> {
        return presenter
    }

    /**
     * The type argument is Any, so the key is RecordMvpPresenter<Any>. It is kept apart from
     * RecordingMvpPresenter<RecordingView> further down, which is a different key.
     */
    @Provides
    fun provideRecordPresenter(presenter: RecordPresenterImpl<Any>): RecordMvpPresenter<Any> {
        return presenter
    }

    /**
     * AttendancePresenter is the implementation and AttendanceMvpPresenter the key. The view type
     * comes from app.ui.attendance, while both presenter types come from attendance.
     */
    @Provides
    fun provideAttendancePresenter(presenter: AttendancePresenter<AttendanceView>): AttendanceMvpPresenter<AttendanceView> {
        return presenter
    }

    @Provides
    fun provideHelpPresenter(presenter: HelpPresenterImpl<HelpView>): HelpMvpPresenter<HelpView> {
        return presenter
    }

    @Provides
    fun provideSearchPresenter(presenter: SearchPresenter<SearchView>): SearchMvpPresenter<SearchView> {
        return presenter
    }

    @Provides
    fun provideNoticePresenter(presenter: NoticePresenter<NoticeView>): NoticeMvpPresenter<NoticeView> {
        return presenter
    }

    /**
     * The parameter type BasePresenter comes from co.valmera.app.ui.base and the key is
     * BasePresenter2<PaymentFlowView>. The method compiles only because
     * BasePresenter<PaymentFlowView> is a subtype of BasePresenter2<PaymentFlowView>.
     * PaymentFlowView also keys the share binding, and the two never collide because their outer
     * types differ.
     */
    @Provides
    fun provideBasePresenter(presenter: BasePresenter<PaymentFlowView>): BasePresenter2<PaymentFlowView> {
        return presenter
    }

    @Provides
    fun provideReviewPresenter(presenter: ReviewPresenter<ReviewView>): ReviewMvpPresenter<ReviewView> {
        return presenter
    }

    @Provides
    fun provideExamPresenter(presenter: ExamPresenterImpl<ExamView>): ExamMvpPresenter<ExamView> {
        return presenter
    }

    /**
     * The key type's name ends in Contract rather than MvpPresenter, so injection sites must ask
     * for TimetablePresenterContract<TimetableView>.
     */
    @Provides
    fun provideTimetablePresenter(presenter: TimetablePresenter<TimetableView>): TimetablePresenterContract<TimetableView> {
        return presenter
    }

    /**
     * The batch progress binding follows the same widening pattern, keyed as
     * BatchProgressMvpPresenter<BatchProgressView>.
     */
    @Provides
    fun provideBatchProgressPresenter(presenter: BatchProgressPresenterImpl<BatchProgressView>): BatchProgressMvpPresenter<BatchProgressView> {
        return presenter
    }

    @Provides
    fun providePollPresenter(presenter: PollPresenterImpl<PollView>): PollMvpPresenter<PollView> {
        return presenter
    }

    @Provides
    fun provideFeedbackPresenter(presenter: FeedbackPresenterImpl<FeedbackView>): FeedbackMvpPresenter<FeedbackView> {
        return presenter
    }

    @Provides
    fun provideParentPresenter(presenter: ParentPresenterImpl<ParentView>): ParentMvpPresenter<ParentView> {
        return presenter
    }

    /**
     * The message binding is keyed as MessageMvpPresenter<MessageView>. The chat and chat window
     * bindings are separate keys and never hand out this instance.
     */
    @Provides
    fun provideMessagePresenter(presenter: MessagePresenterImpl<MessageView>): MessageMvpPresenter<MessageView> {
        return presenter
    }

    @Provides
    fun providePaymentPresenter(presenter: PaymentPresenter<PaymentView>): PaymentMvpPresenter<PaymentView> {
        return presenter
    }

    @Provides
    fun provideChatPresenter(presenter: ChatPresenter<ChatView>): ChatMvpPresenter<ChatView> {
        return presenter
    }

    /**
     * The view argument is BundleRecommendationView from the bundle package, although the
     * interface and implementation come from videostore.batchdetail.
     */
    @Provides
    fun provideBatchInfoPresenter(presenter: BatchInfoPresenterImpl<BundleRecommendationView>): BatchInfoMvpPresenter<BundleRecommendationView> {
        return presenter
    }

    /**
     * FeesMvpPresenter<FeesOverviewView> is distinct from FeeMvpPresenter<FeeView> further down,
     * so the two fee screens each get their own presenter type.
     */
    @Provides
    fun provideFeesPresenter(presenter: FeesPresenter<FeesOverviewView>): FeesMvpPresenter<FeesOverviewView> {
        return presenter
    }

    @Provides
    fun provideBatchTimingPresenter(presenter: BatchTimingPresenterImpl<BatchTimingView>): BatchTimingMvpPresenter<BatchTimingView> {
        return presenter
    }

    @Provides
    fun provideOnlineBatchPresenter(presenter: OnlineBatchPresenterImpl<OnlineBatchView>): OnlineBatchMvpPresenter<OnlineBatchView> {
        return presenter
    }

    /**
     * The view argument is UpdateBatchMvpView, so a request naming any other update-batch view
     * type is not met by this binding.
     */
    @Provides
    fun provideUpdateBatchPresenter(presenter: UpdateBatchPresenter<UpdateBatchMvpView>): UpdateBatchMvpPresenter<UpdateBatchMvpView> {
        return presenter
    }

    /**
     * BatchListV2View is an import alias for app.ui.batchv2.BatchListView, a different type from
     * the app.ui.batchlist.BatchListView used in provideBatchListPresenter. The two batch list
     * bindings therefore have separate keys even though their simple class names match.
     */
    @Provides
    fun provideBatchListV2Presenter(presenter: BatchListPresenter<BatchListV2View>): BatchListContract<BatchListV2View> {
        return presenter
    }

    @Provides
    fun provideVideoPresenter(presenter: VideoPresenterImpl<VideoView>): VideoMvpPresenter<VideoView> {
        return presenter
    }

    @Provides
    fun provideQuestionPresenter(presenter: QuestionPresenter<QuestionView>): QuestionMvpPresenter<QuestionView> {
        return presenter
    }

    /**
     * The type argument is Any. An injection site must ask for ModuleMvpPresenter<Any> exactly,
     * and a request with any other argument is a different key.
     */
    @Provides
    fun provideModulePresenter(presenter: ModulePresenterImpl<Any>): ModuleMvpPresenter<Any> {
        return presenter
    }

    /**
     * OverviewView comes from the overview package, while the interface and implementation come
     * from videostore.batchdetail.overview, so the key mixes types from two packages.
     */
    @Provides
    fun provideOverviewPresenter(presenter: OverviewPresenterImpl<OverviewView>): OverviewMvpPresenter<OverviewView> {
        return presenter
    }

    @Provides
    fun provideTeacherPresenter(presenter: TeacherPresenterImpl<TeacherView>): TeacherMvpPresenter<TeacherView> {
        return presenter
    }

    /**
     * The type argument is CaretakerCallback. The key is CaretakerMvpPresenter<CaretakerCallback>,
     * so a caller that names a view-style type instead will not reach this binding.
     */
    @Provides
    fun provideCaretakerPresenter(presenter: CaretakerPresenterImpl<CaretakerCallback>): CaretakerMvpPresenter<CaretakerCallback> {
        return presenter
    }

    @Provides
    fun provideTestPresenter(presenter: TestPresenterImpl<TestView>): TestMvpPresenter<TestView> {
        return presenter
    }

    @Provides
    fun provideSchedulePresenter(presenter: SchedulePresenterImpl<ScheduleView>): ScheduleMvpPresenter<ScheduleView> {
        return presenter
    }

    @Provides
    fun provideReminderPresenter(presenter: ReminderPresenterImpl<ReminderView>): ReminderMvpPresenter<ReminderView> {
        return presenter
    }

    /**
     * The implementation is PaidFeePresenter and the key is PaidFeePresenterContract<PaidFeeView>,
     * both from app.injection.paidfee.
     */
    @Provides
    fun providePaidFeePresenter(presenter: PaidFeePresenter<PaidFeeView>): PaidFeePresenterContract<PaidFeeView> {
        return presenter
    }

    @Provides
    fun provideDownloadPresenter(presenter: DownloadPresenterImpl<DownloadView>): DownloadMvpPresenter<DownloadView> {
        return presenter
    }

    @Provides
    fun provideNewsPresenter(presenter: NewsPresenterImpl<NewsView>): NewsMvpPresenter<NewsView> {
        return presenter
    }

    @Provides
    fun provideSupportPresenter(presenter: SupportPresenterImpl<SupportView>): SupportMvpPresenter<SupportView> {
        return presenter
    }

    /**
     * The homework listing binding is a separate key from
     * HomeworkSubmitMvpPresenter<HomeworkSubmitView> further down. The two screens get distinct
     * presenters.
     */
    @Provides
    fun provideHomeworkPresenter(presenter: HomeworkPresenterImpl<HomeworkView>): HomeworkMvpPresenter<HomeworkView> {
        return presenter
    }

    /**
     * The chat window interface, implementation and view all come from
     * co.valmera.app.ui.common.chat.chatwindow. The binding widens ChatWindowPresenterImpl to
     * ChatWindowMvpPresenter<ChatWindowView>.
     */
    @Provides
    fun provideChatWindowPresenter(presenter: ChatWindowPresenterImpl<ChatWindowView>): ChatWindowMvpPresenter<ChatWindowView> {
        return presenter
    }

    @Provides
    fun provideQuizResultPresenter(presenter: QuizResultPresenterImpl<QuizResultView>): QuizResultMvpPresenter<QuizResultView> {
        return presenter
    }

    @Provides
    fun provideScheduleTabPresenter(presenter: ScheduleTabPresenterImpl<ScheduleTabView>): ScheduleTabMvpPresenter<ScheduleTabView> {
        return presenter
    }

    @Provides
    fun provideFeedPresenter(presenter: FeedPresenterImpl<FeedView>): FeedMvpPresenter<FeedView> {
        return presenter
    }

    /**
     * The view argument is PaymentFlowView, the same one used by provideBasePresenter. Asking for
     * ShareMvpPresenter<PaymentFlowView> returns the share presenter, while
     * BasePresenter2<PaymentFlowView> returns the other one.
     */
    @Provides
    fun provideSharePresenter(presenter: SharePresenterImpl<PaymentFlowView>): ShareMvpPresenter<PaymentFlowView> {
        return presenter
    }

    @Provides
    fun provideTagPresenter(presenter: TagPresenterImpl<TagView>): TagMvpPresenter<TagView> {
        return presenter
    }

    @Provides
    fun provideCourseListPresenter(presenter: CourseListPresenterImpl<CourseListView>): CourseListMvpPresenter<CourseListView> {
        return presenter
    }

    @Provides
    fun provideProgressPresenter(presenter: ProgressPresenterImpl<ProgressView>): ProgressMvpPresenter<ProgressView> {
        return presenter
    }

    /**
     * The implementation VideoStoreContentPresenter comes from app.videostore.content, and the key
     * ContentPresenter<ContentView> comes from videostore.batchdetail.content. Injection sites
     * must use the latter type.
     */
    @Provides
    fun provideContentPresenter(presenter: VideoStoreContentPresenter<ContentView>): ContentPresenter<ContentView> {
        return presenter
    }

    /**
     * In these types TutorsPresenter is the interface and TutorsPresenterImpl the implementation,
     * and all three come from app.di.payments.
     */
    @Provides
    fun provideTutorsPresenter(presenter: TutorsPresenterImpl<TutorsView>): TutorsPresenter<TutorsView> {
        return presenter
    }

    @Provides
    fun provideSessionPresenter(presenter: SessionPresenterImpl<SessionView>): SessionMvpPresenter<SessionView> {
        return presenter
    }

    /**
     * PerformancePresenter is the interface here, not the implementation. The key is
     * PerformancePresenter<PerformanceView>.
     */
    @Provides
    fun providePerformancePresenter(presenter: PerformancePresenterImpl<PerformanceView>): PerformancePresenter<PerformanceView> {
        return presenter
    }

    @Provides
    fun provideReportCardPresenter(presenter: ReportCardPresenterImpl<ReportCardView>): ReportCardMvpPresenter<ReportCardView> {
        return presenter
    }

    /**
     * The type argument is CounsellingListener from app.counselling, while the presenter types
     * come from counselling.
     */
    @Provides
    fun provideCounsellingPresenter(presenter: CounsellingPresenterImpl<CounsellingListener>): CounsellingMvpPresenter<CounsellingListener> {
        return presenter
    }

    @Provides
    fun provideRecipientDetailsPresenter(presenter: RecipientDetailsPresenterImpl<RecipientDetailsView>): RecipientDetailsMvpPresenter<RecipientDetailsView> {
        return presenter
    }

    @Provides
    fun provideCertificatePresenter(presenter: CertificatePresenterImpl<CertificateView>): CertificateMvpPresenter<CertificateView> {
        return presenter
    }

    @Provides
    fun provideReferralPresenter(presenter: ReferralPresenterImpl<ReferralView>): ReferralMvpPresenter<ReferralView> {
        return presenter
    }

    @Provides
    fun provideTrackerPresenter(presenter: TrackerPresenterImpl<TrackerView>): TrackerMvpPresenter<TrackerView> {
        return presenter
    }

    @Provides
    fun provideInstitutePresenter(presenter: InstitutePresenterImpl<InstituteView>): InstituteMvpPresenter<InstituteView> {
        return presenter
    }

    @Provides
    fun provideStudyPresenter(presenter: StudyPresenterImpl<StudyView>): StudyMvpPresenter<StudyView> {
        return presenter
    }

    /**
     * The view type is LiveSessionView, not a RenleRelView. The key is
     * RenleRelMvpPresenter<LiveSessionView>.
     */
    @Provides
    fun provideRenleRelPresenter(presenter: RenleRelPresenterImpl<LiveSessionView>): RenleRelMvpPresenter<LiveSessionView> {
        return presenter
    }

    /**
     * The interface and implementation come from videostore.coursestab, but CoursesTabView is the
     * one imported from coursestab. The key is built from that view type.
     */
    @Provides
    fun provideCoursesTabPresenter(presenter: CoursesTabPresenterImpl<CoursesTabView>): CoursesTabMvpPresenter<CoursesTabView> {
        return presenter
    }

    @Provides
    fun provideGradesPresenter(presenter: GradesPresenterImpl<GradesView>): GradesMvpPresenter<GradesView> {
        return presenter
    }

    /**
     * The view argument is BroadcastMvpView, and all three broadcast types come from
     * app.chat.broadcast.
     */
    @Provides
    fun provideBroadcastPresenter(presenter: BroadcastPresenter<BroadcastMvpView>): BroadcastMvpPresenter<BroadcastMvpView> {
        return presenter
    }

    /**
     * The type argument is ScreenContract from app.contract, while ScreenPresenter and
     * ScreenMvpPresenter come from contract.
     */
    @Provides
    fun provideScreenPresenter(presenter: ScreenPresenter<ScreenContract>): ScreenMvpPresenter<ScreenContract> {
        return presenter
    }

    @Provides
    fun provideExamSchedulePresenter(presenter: ExamSchedulePresenterImpl<ExamScheduleView>): ExamScheduleMvpPresenter<ExamScheduleView> {
        return presenter
    }

    /**
     * The key ChatOptionsMvpPresenter comes from chatV2.options, while the implementation and view
     * come from chatoptions. The implementation must be a subtype of that chatV2 interface for
     * this to compile.
     */
    @Provides
    fun provideChatOptionsPresenter(presenter: ChatOptionsPresenterImpl<ChatOptionsView>): ChatOptionsMvpPresenter<ChatOptionsView> {
        return presenter
    }

    @Provides
    fun provideSubjectPresenter(presenter: SubjectPresenterImpl<SubjectView>): SubjectMvpPresenter<SubjectView> {
        return presenter
    }

    @Provides
    fun provideResultPresenter(presenter: ResultPresenterImpl<ResultView>): ResultMvpPresenter<ResultView> {
        return presenter
    }

    @Provides
    fun provideClassPresenter(presenter: ClassPresenterImpl<ClassView>): ClassMvpPresenter<ClassView> {
        return presenter
    }

    @Provides
    fun provideMaterialPresenter(presenter: MaterialPresenterImpl<MaterialView>): MaterialMvpPresenter<MaterialView> {
        return presenter
    }

    /**
     * This uses the same cross-package pairing as the chat options binding. The key is
     * SelectRecipientMvpPresenter from chatV2.selectrecipient, and the implementation and view
     * come from selectrecipient.
     */
    @Provides
    fun provideSelectRecipientPresenter(presenter: SelectRecipientPresenterImpl<SelectRecipientView>): SelectRecipientMvpPresenter<SelectRecipientView> {
        return presenter
    }

    /**
     * The type argument is Any, so only a request for DigestMvpPresenter<Any> is served here.
     */
    @Provides
    fun provideDigestPresenter(presenter: DigestPresenterImpl<Any>): DigestMvpPresenter<Any> {
        return presenter
    }

    @Provides
    fun provideTopicPresenter(presenter: TopicPresenterImpl<TopicView>): TopicMvpPresenter<TopicView> {
        return presenter
    }

    /**
     * This is another Any-keyed binding. A request for HistoryMvpPresenter with a concrete view
     * type would be a different, unmet key.
     */
    @Provides
    fun provideHistoryPresenter(presenter: HistoryPresenterImpl<Any>): HistoryMvpPresenter<Any> {
        return presenter
    }

    /**
     * The view argument is CourseOverviewView from the bundle package, so the key is
     * BatchDetailMvpPresenter<CourseOverviewView>.
     */
    @Provides
    fun provideBatchDetailPresenter(presenter: BatchDetailPresenter<CourseOverviewView>): BatchDetailMvpPresenter<CourseOverviewView> {
        return presenter
    }

    @Provides
    fun provideSlotPresenter(presenter: SlotPresenterImpl<SlotView>): SlotMvpPresenter<SlotView> {
        return presenter
    }

    @Provides
    fun provideStatsPresenter(presenter: StatsPresenterImpl<StatsView>): StatsMvpPresenter<StatsView> {
        return presenter
    }

    /**
     * The key is BatchClassContract<BatchClassView>. Interface, implementation and view all come
     * from app.batch2.
     */
    @Provides
    fun provideBatchClassPresenter(presenter: BatchClassPresenter<BatchClassView>): BatchClassContract<BatchClassView> {
        return presenter
    }

    @Provides
    fun provideSubmissionPresenter(presenter: SubmissionPresenterImpl<SubmissionView>): SubmissionMvpPresenter<SubmissionView> {
        return presenter
    }

    @Provides
    fun provideLibraryPresenter(presenter: LibraryPresenterImpl<LibraryView>): LibraryMvpPresenter<LibraryView> {
        return presenter
    }

    @Provides
    fun provideLecturePresenter(presenter: LecturePresenterImpl<LectureView>): LectureMvpPresenter<LectureView> {
        return presenter
    }

    @Provides
    fun provideExamResultPresenter(presenter: ExamResultPresenterImpl<ExamResultView>): ExamResultMvpPresenter<ExamResultView> {
        return presenter
    }

    @Provides
    fun provideBatchStudentPresenter(presenter: BatchStudentPresenterImpl<BatchStudentView>): BatchStudentMvpPresenter<BatchStudentView> {
        return presenter
    }

    @Provides
    fun provideFeePresenter(presenter: FeePresenterImpl<FeeView>): FeeMvpPresenter<FeeView> {
        return presenter
    }

    @Provides
    fun provideChapterPresenter(presenter: ChapterPresenterImpl<ChapterView>): ChapterMvpPresenter<ChapterView> {
        return presenter
    }

    /**
     * The implementation is NotificationSettingsPresenter, but the key is
     * SettingsContract<SettingsView>. Anything asking for the settings contract gets this
     * notification settings presenter.
     */
    @Provides
    fun provideSettingsPresenter(presenter: NotificationSettingsPresenter<SettingsView>): SettingsContract<SettingsView> {
        return presenter
    }

    @Provides
    fun provideLeadPresenter(presenter: LeadPresenterImpl<LeadView>): LeadMvpPresenter<LeadView> {
        return presenter
    }

    @Provides
    fun provideRecordingPresenter(presenter: RecordingPresenterImpl<RecordingView>): RecordingMvpPresenter<RecordingView> {
        return presenter
    }

    @Provides
    fun provideInvoicePresenter(presenter: InvoicePresenterImpl<InvoiceView>): InvoiceMvpPresenter<InvoiceView> {
        return presenter
    }

    /**
     * The type argument is Any, so the key is ResourceMvpPresenter<Any>.
     */
    @Provides
    fun provideResourcePresenter(presenter: ResourcePresenterImpl<Any>): ResourceMvpPresenter<Any> {
        return presenter
    }

    /**
     * WelleNiaPresenter is the interface key. Its implementation comes from a package,
     * callbacks, different from the interface and view, which are in app.callbacks.
     */
    @Provides
    fun provideWelleNiaPresenter(presenter: DynamicCardsPresenterImpl<WelleNiaView>): WelleNiaPresenter<WelleNiaView> {
        return presenter
    }

    @Provides
    fun provideSlotsPresenter(presenter: SlotsPresenterImpl<SlotsView>): SlotsMvpPresenter<SlotsView> {
        return presenter
    }

    @Provides
    fun provideMockTestPresenter(presenter: MockTestPresenterImpl<MockTestView>): MockTestMvpPresenter<MockTestView> {
        return presenter
    }

    /**
     * The signup binding is keyed with Any as its type argument.
     */
    @Provides
    fun provideSignupPresenter(presenter: SignupPresenterImpl<Any>): SignupMvpPresenter<Any> {
        return presenter
    }

    /**
     * The refund binding is also keyed with Any. Because its outer type differs, it stays
     * independent of the other Any-keyed bindings.
     */
    @Provides
    fun provideRefundPresenter(presenter: RefundPresenterImpl<Any>): RefundMvpPresenter<Any> {
        return presenter
    }

    @Provides
    fun provideProgressReportPresenter(presenter: ProgressReportPresenterImpl<ProgressReportView>): ProgressReportMvpPresenter<ProgressReportView> {
        return presenter
    }

    @Provides
    fun provideContactPresenter(presenter: ContactPresenterImpl<ContactView>): ContactMvpPresenter<ContactView> {
        return presenter
    }

    @Provides
    fun provideChallengePresenter(presenter: ChallengePresenterImpl<ChallengeView>): ChallengeMvpPresenter<ChallengeView> {
        return presenter
    }

    /**
     * CouponContract<CouponView> from coupon.courses is a different key from
     * CouponMvpPresenter<CouponDetailView> from coupondetail further down, so the two coupon
     * screens never share a binding.
     */
    @Provides
    fun provideCouponPresenter(presenter: CouponPresenter<CouponView>): CouponContract<CouponView> {
        return presenter
    }

    @Provides
    fun provideTicketPresenter(presenter: TicketPresenterImpl<TicketView>): TicketMvpPresenter<TicketView> {
        return presenter
    }

    @Provides
    fun provideWalletPresenter(presenter: WalletPresenterImpl<WalletView>): WalletMvpPresenter<WalletView> {
        return presenter
    }

    /**
     * The scan binding is keyed with Any as its type argument.
     */
    @Provides
    fun provideScanPresenter(presenter: ScanPresenterImpl<Any>): ScanMvpPresenter<Any> {
        return presenter
    }

    @Provides
    fun provideProfileSettingsPresenter(presenter: ProfileSettingsPresenterImpl<ProfileSettingsView>): ProfileSettingsMvpPresenter<ProfileSettingsView> {
        return presenter
    }

    /**
     * The contact-us binding is keyed with Any. It is separate from
     * ContactMvpPresenter<ContactView>, which uses a concrete view type.
     */
    @Provides
    fun provideContactUsPresenter(presenter: ContactUsPresenterImpl<Any>): ContactUsMvpPresenter<Any> {
        return presenter
    }

    @Provides
    fun provideFragmentPresenter(presenter: FragmentPresenterImpl<FragmentView>): FragmentMvpPresenter<FragmentView> {
        return presenter
    }

    @Provides
    fun provideTopicListPresenter(presenter: TopicListPresenterImpl<TopicListView>): TopicListMvpPresenter<TopicListView> {
        return presenter
    }

    @Provides
    fun provideCalendarEventPresenter(presenter: CalendarEventPresenterImpl<CalendarEventView>): CalendarEventMvpPresenter<CalendarEventView> {
        return presenter
    }

    @Provides
    fun provideAnnouncementPresenter(presenter: AnnouncementPresenterImpl<AnnouncementView>): AnnouncementMvpPresenter<AnnouncementView> {
        return presenter
    }

    @Provides
    fun provideLeavePresenter(presenter: LeavePresenterImpl<LeaveView>): LeaveMvpPresenter<LeaveView> {
        return presenter
    }

    @Provides
    fun provideSurveyPresenter(presenter: SurveyPresenterImpl<SurveyView>): SurveyMvpPresenter<SurveyView> {
        return presenter
    }

    /**
     * The key type is named CouponMvpPresenter even though it comes from coupondetail. Requests
     * must pair it with CouponDetailView.
     */
    @Provides
    fun provideCouponDetailPresenter(presenter: CouponDetailPresenterImpl<CouponDetailView>): CouponMvpPresenter<CouponDetailView> {
        return presenter
    }

    @Provides
    fun provideNotificationPresenter(presenter: NotificationPresenterImpl<NotificationView>): NotificationMvpPresenter<NotificationView> {
        return presenter
    }

    @Provides
    fun provideGalleryPresenter(presenter: GalleryPresenterImpl<GalleryView>): GalleryMvpPresenter<GalleryView> {
        return presenter
    }

    @Provides
    fun providePollsPresenter(presenter: PollsPresenterImpl<PollsView>): PollsMvpPresenter<PollsView> {
        return presenter
    }

    @Provides
    fun provideSyllabusPresenter(presenter: SyllabusPresenterImpl<SyllabusView>): SyllabusMvpPresenter<SyllabusView> {
        return presenter
    }

    @Provides
    fun provideFacultyPresenter(presenter: FacultyPresenterImpl<FacultyView>): FacultyMvpPresenter<FacultyView> {
        return presenter
    }

    @Provides
    fun provideActivityLogPresenter(presenter: ActivityLogPresenterImpl<ActivityLogView>): ActivityLogMvpPresenter<ActivityLogView> {
        return presenter
    }

    /**
     * EnquiryPresenter is the interface here and EnquiryPresenterImpl the implementation. Asking
     * for EnquiryPresenter<EnquiryView> reaches this method.
     */
    @Provides
    fun provideEnquiryPresenter(presenter: EnquiryPresenterImpl<EnquiryView>): EnquiryPresenter<EnquiryView> {
        return presenter
    }

    @Provides
    fun provideChapterListPresenter(presenter: ChapterListPresenterImpl<ChapterListView>): ChapterListMvpPresenter<ChapterListView> {
        return presenter
    }

    /**
     * ResultSheetMvpPresenter<Any> and ScoreCardMvpPresenter<Any> come from the same resultsheet
     * package but are separate keys, each with its own implementation.
     */
    @Provides
    fun provideResultSheetPresenter(presenter: ResultSheetPresenterImpl<Any>): ResultSheetMvpPresenter<Any> {
        return presenter
    }

    @Provides
    fun provideDiaryPresenter(presenter: DiaryPresenterImpl<DiaryView>): DiaryMvpPresenter<DiaryView> {
        return presenter
    }

    @Provides
    fun provideStudyPlanPresenter(presenter: StudyPlanPresenterImpl<StudyPlanView>): StudyPlanMvpPresenter<StudyPlanView> {
        return presenter
    }

    @Provides
    fun provideOnboardingPresenter(presenter: OnboardingPresenterImpl<OnboardingView>): OnboardingMvpPresenter<OnboardingView> {
        return presenter
    }

    @Provides
    fun provideInterestPresenter(presenter: InterestPresenterImpl<InterestView>): InterestMvpPresenter<InterestView> {
        return presenter
    }

    @Provides
    fun provideQueryPresenter(presenter: QueryPresenterImpl<QueryView>): QueryMvpPresenter<QueryView> {
        return presenter
    }

    @Provides
    fun provideRewardPresenter(presenter: RewardPresenterImpl<RewardView>): RewardMvpPresenter<RewardView> {
        return presenter
    }

    /**
     * The key is EnquiryHistoryPresenterContract<EnquiryHistoryView>, from app.enquiry. It is
     * separate from the enquiry binding above, which comes from enquiry.
     */
    @Provides
    fun provideEnquiryHistoryPresenter(presenter: EnquiryHistoryPresenter<EnquiryHistoryView>): EnquiryHistoryPresenterContract<EnquiryHistoryView> {
        return presenter
    }

    @Provides
    fun provideSessionListPresenter(presenter: SessionListPresenterImpl<SessionListView>): SessionListMvpPresenter<SessionListView> {
        return presenter
    }

    /**
     * The second resultsheet binding is keyed with Any. Its implementation is
     * ScoreCardPresenterImpl, not the result sheet one.
     */
    @Provides
    fun provideScoreCardPresenter(presenter: ScoreCardPresenterImpl<Any>): ScoreCardMvpPresenter<Any> {
        return presenter
    }

    @Provides
    fun provideClassroomPresenter(presenter: ClassroomPresenterImpl<ClassroomView>): ClassroomMvpPresenter<ClassroomView> {
        return presenter
    }

    @Provides
    fun provideNewsFeedPresenter(presenter: NewsFeedPresenterImpl<NewsFeedView>): NewsFeedMvpPresenter<NewsFeedView> {
        return presenter
    }

    @Provides
    fun provideHomeworkSubmitPresenter(presenter: HomeworkSubmitPresenterImpl<HomeworkSubmitView>): HomeworkSubmitMvpPresenter<HomeworkSubmitView> {
        return presenter
    }

    /**
     * BatchListView here is the one imported from app.ui.batchlist. The v2 list's aliased view
     * forms a separate key in provideBatchListV2Presenter.
     */
    @Provides
    fun provideBatchListPresenter(presenter: BatchListPresenterImpl<BatchListView>): BatchListMvpPresenter<BatchListView> {
        return presenter
    }

    @Provides
    fun provideTestSeriesPresenter(presenter: TestSeriesPresenterImpl<TestSeriesView>): TestSeriesMvpPresenter<TestSeriesView> {
        return presenter
    }

    @Provides
    fun provideAttendanceSummaryPresenter(presenter: AttendanceSummaryPresenterImpl<AttendanceSummaryView>): AttendanceSummaryMvpPresenter<AttendanceSummaryView> {
        return presenter
    }

    /**
     * The livestream types are written with their package prefix instead of being imported. The
     * key is livestream.LiveStreamPresenter<livestream.LiveStreamView>, and the implementation is
     * widened to it like every other presenter here.
     */
    @Provides
    fun provideLiveStreamPresenter(presenter: livestream.LiveStreamPresenterImpl<livestream.LiveStreamView>): livestream.LiveStreamPresenter<livestream.LiveStreamView> {
        return presenter
    }
}
