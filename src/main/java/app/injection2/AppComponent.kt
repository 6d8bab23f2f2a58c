package app.injection2

import app.di.activity.ActivityModule
import app.di.activity.ViewModelBindingModule
import app.update.HomeActivity
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.common.userprofile.coursesfragment.CoursesFragment
import dagger.Component
import co.valmera.app.ui.common.freeresources.freetest.FreeTestFragment
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity

/** One activity's component: its presenters and view models, built in BaseActivity. */
@ActivityScope
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, ViewModelBindingModule::class])
interface AppComponent {
    fun inject(activity: HomeActivity)
    fun inject(activity: co.valmera.app.ui.common.loginV2.LoginActivity)
    fun inject(fragment: co.valmera.app.ui.common.loginV2.LastLoginDetailsFragment)
    fun inject(activity: co.valmera.app.ui.common.edituserprofile.EditUserProfile)
    fun inject(activity: UserProfileActivity)
    fun inject(fragment: co.valmera.app.ui.tutor.grow.common.GarteViaFragment)
    fun inject(activity: co.valmera.app.ui.tutor.grow.videos.MyVideosActivity)
    fun inject(activity: co.valmera.app.ui.tutor.grow.videos.GrowVideoPlayActivity)
    fun inject(fragment: FreeTestFragment)
    fun inject(activity: MultilevelFolderDetailsActivity)
    fun inject(fragment: CoursesFragment)
    fun inject(activity: co.valmera.app.ui.antmedia.ui.session.LiveSessionActivity)
    fun inject(fragment: co.valmera.app.ui.antmedia.ui.session.fragments.LiveSessionRoomFragment)
    fun inject(fragment: co.valmera.app.ui.common.dynamiccard.WelleNiaFragment)
    fun inject(activity: co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity)
    fun inject(fragment: co.valmera.app.ui.common.videostore.batchdetail.courseupdates.CourseUpdatesFragment)
    fun inject(fragment: co.valmera.app.ui.common.videostore.batchdetail.content.ContentFragment)
    fun inject(fragment: co.valmera.app.ui.common.videostore.batchdetail.overview.OnlineOverviewFragment)
    fun inject(activity: co.valmera.app.ui.common.videostore.batchdetail.ContentActivity)
    fun inject(fragment: co.valmera.app.ui.common.userprofile.batchprogress.BatchProgressFragment)
    fun inject(fragment: co.valmera.app.ui.common.userprofile.performancefragment.childfragment.PerformanceChildFragment)
    fun inject(activity: co.valmera.app.ui.tutor.feemanagement.PaymentsActivity)
    fun inject(fragment: co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment)
    fun inject(fragment: co.valmera.app.ui.common.userprofile.infofragment.InfoFragment)
    fun inject(fragment: co.valmera.app.ui.common.userprofile.assignmentfragment.AssignmentFragment)
    fun inject(fragment: co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsFragment)
    fun inject(fragment: co.valmera.app.ui.common.freeresources.freetest.addtests.ImportSelectionTestFragment)
    fun inject(activity: co.valmera.app.ui.common.freeresources.freetest.addtests.ImportFreeTestActivity)
    fun inject(activity: co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity)
    fun inject(activity: co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity)
    fun inject(sheet: co.valmera.app.ui.tutor.callnhelp.CallBackRequestBottomSheet)
    fun inject(activity: co.valmera.app.ui.tutor.callnhelp.CallBackRequestActivity)
    fun inject(activity: co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity)
    fun inject(activity: notice.history.NoticeHistoryActivity)
    fun inject(activity: testlist.BatchTestsActivity)
    fun inject(activity: co.valmera.app.ui.tutor.grow.posters.PosterListActivity)
    fun inject(activity: co.valmera.app.ui.common.freeresources.studymaterial.StudyMaterialActivity)
    fun inject(activity: co.valmera.app.ui.common.freeresources.videos.FreeVideosActivity)
    fun inject(activity: co.valmera.app.ui.tutor.batches.BatchesActivity)
    fun inject(activity: co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity)
    fun inject(activity: co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity)
    fun inject(activity: co.valmera.app.ui.tutor.createclass.CreateClassActivity)
    fun inject(activity: co.valmera.app.ui.tutor.createclass.UpdateClassActivity)
    fun inject(activity: co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity)
    fun inject(activity: co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity)
    fun inject(activity: co.valmera.app.ui.tutor.enquiry.history.EnquiryHistoryActivity)
    fun inject(activity: co.valmera.app.ui.common.timetable.TimetableActivity)
    fun inject(activity: co.valmera.app.ui.common.settings.NotificationSettingsActivity)
    fun inject(activity: co.valmera.app.ui.student.cms.web.CMSWebviewActivity)
    fun inject(activity: co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineBatchSettingsActivity)
    fun inject(activity: co.valmera.app.ui.common.notifications.create.notificationRecipients.notificationRecipientsDetails.RecipientDetailsActivity)
    fun inject(activity: co.valmera.app.ui.common.zoom.ZoomWebViewActivity)
    fun inject(fragment: co.valmera.app.ui.tutor.batchTimings.BatchTimingFragment)
    fun inject(fragment: co.valmera.app.ui.common.renleRel.GlobalFolderStructureFragment)
    fun inject(activity: co.valmera.app.ui.common.renleRel.GlobalFolderPickerActivity)
    fun inject(fragment: co.valmera.app.ui.common.liveStream.LiveStreamContentFragment)
    fun inject(activity: co.valmera.app.ui.tutor.studentDetails.studentattendance.StudentAttendanceActivity)
    fun inject(fragment: co.valmera.app.ui.tutor.feemanagement.overview.FeesOverviewFragment)
    fun inject(activity: co.valmera.app.ui.tutor.feemanagement.caretakers.CaretakersActivity)
    fun inject(activity: co.valmera.app.ui.common.userprofile.editparent.AddEditParentActivity)
    fun inject(activity: co.valmera.app.ui.tutor.batchdetails.homework.HomeworkActivity)
    fun inject(activity: app.chat.broadcast.BroadcastActivity)
}
