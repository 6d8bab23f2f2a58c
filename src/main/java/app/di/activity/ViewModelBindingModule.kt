package app.di.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.BoundViewModel49
import co.valmera.app.ui.common.loginV2.BoundViewModel50
import co.valmera.app.ui.common.loginV2.BoundViewModel53
import co.valmera.app.ui.common.offline.player.BoundViewModel16
import co.valmera.app.ui.tutor.signups.BoundViewModel26
import dagger.Binds
import dagger.Module
import boundviewmodel2.BoundViewModel2
import boundviewmodel3.BoundViewModel3
import boundviewmodel4.BoundViewModel4
import boundviewmodel4.BoundViewModel5
import app.freetest.FreeTestViewModel
import app.valtevex.FolderListViewModel
import videos.BoundViewModel8
import videos.BoundViewModel9
import app.update.HomeScreensViewModel
import boundviewmodel11.BoundViewModel11
import live.session.viewmodels.LiveSessionViewModel
import app.grow.viewmodel.BaseDelegateViewModel
import gartevia.MyVideosViewModel
import boundviewmodel15.BoundViewModel15
import verification.viewmodel.VerifyEmailViewModel
import verification.viewmodel.OtpViewModel
import app.batch.BatchDetailsViewModel
import boundviewmodel19.BoundViewModel19
import app.grow.viewmodel.PosterListViewModel
import viewmodel.BaseViewModel
import app.batch.resources.BatchResourcesViewModel
import livesession.BoundViewModel23
import livesession.BoundViewModel24
import livesession.BoundViewModel25
import boundviewmodel27.BoundViewModel27
import boundviewmodel28.BoundViewModel28
import boundviewmodel29.BoundViewModel29
import boundviewmodel30.BoundViewModel30
import boundviewmodel31.BoundViewModel31
import boundviewmodel32.BoundViewModel32
import notice.history.AnnouncementHistoryViewModel
import app.freeresources.StudyMaterialViewModel
import testlist.BatchTestsViewModel
import verification.viewmodel.TermsAndConditionsViewModel
import boundviewmodel37.BoundViewModel37
import boundviewmodel38.BoundViewModel38
import boundviewmodel39.BoundViewModel39
import boundviewmodel40.BoundViewModel40
import app.ui.batchv2.BatchListViewModel
import gartevia.CreateVideoTemplateViewModel
import boundviewmodel43.BoundViewModel43
import app.grow.viewmodel.VideoTemplateViewModel
import app.injection.AttachmentViewModel
import boundviewmodel38.BoundViewModel46
import boundviewmodel48.BoundViewModel48
import app.valtevex.CourseListViewModel
import boundviewmodel52.BoundViewModel52
import boundviewmodel54.BoundViewModel54
import boundviewmodel55.BoundViewModel55
import boundviewmodel56.BoundViewModel56
import app.injection.ViewModelFactory
import boundviewmodel58.BoundViewModel58
import boundviewmodel59.BoundViewModel59
import boundviewmodel60.BoundViewModel60
import boundviewmodel61.BoundViewModel61
import boundviewmodel62.BoundViewModel62
import boundviewmodel27.BoundViewModel63

@Module
abstract class ViewModelBindingModule {

    @Binds
    abstract fun VerifyEmailViewModel.bindVerifyEmailViewModel(): ViewModel

    @Binds
    abstract fun BoundViewModel2.bindBoundViewModel2(): ViewModel

    @Binds
    abstract fun BoundViewModel3.bindBoundViewModel3(): ViewModel

    @Binds
    abstract fun BoundViewModel4.bindBoundViewModel4(): ViewModel

    @Binds
    abstract fun BoundViewModel5.bindBoundViewModel5(): ViewModel

    @Binds
    abstract fun FreeTestViewModel.bindFreeTestViewModel(): ViewModel

    @Binds
    abstract fun FolderListViewModel.bindFolderListViewModel(): ViewModel

    @Binds
    abstract fun BoundViewModel8.bindBoundViewModel8(): ViewModel

    @Binds
    abstract fun BoundViewModel9.bindBoundViewModel9(): ViewModel

    @Binds
    abstract fun HomeScreensViewModel.bindHomeScreensViewModel(): ViewModel

    @Binds
    abstract fun BoundViewModel11.bindBoundViewModel11(): ViewModel

    @Binds
    abstract fun LiveSessionViewModel.bindLiveSessionViewModel(): ViewModel

    @Binds
    abstract fun BaseDelegateViewModel.bindBaseDelegateViewModel(): ViewModel

    @Binds
    abstract fun MyVideosViewModel.bindMyVideosViewModel(): ViewModel

    @Binds
    abstract fun BoundViewModel15.bindBoundViewModel15(): ViewModel

    @Binds
    abstract fun BoundViewModel16.bindBoundViewModel16(): ViewModel

    @Binds
    abstract fun OtpViewModel.bindOtpViewModel(): ViewModel

    @Binds
    abstract fun BatchDetailsViewModel.bindBatchDetailsViewModel(): ViewModel

    @Binds
    abstract fun BoundViewModel19.bindBoundViewModel19(): ViewModel

    @Binds
    abstract fun PosterListViewModel.bindPosterListViewModel(): ViewModel

    @Binds
    abstract fun BaseViewModel.bindBaseViewModel(): ViewModel

    @Binds
    abstract fun BatchResourcesViewModel.bindBatchResourcesViewModel(): ViewModel

    @Binds
    abstract fun BoundViewModel23.bindBoundViewModel23(): ViewModel

    @Binds
    abstract fun BoundViewModel24.bindBoundViewModel24(): ViewModel

    @Binds
    abstract fun BoundViewModel25.bindBoundViewModel25(): ViewModel

    @Binds
    abstract fun BoundViewModel26.bindBoundViewModel26(): ViewModel

    @Binds
    abstract fun BoundViewModel27.bindBoundViewModel27(): ViewModel

    @Binds
    abstract fun BoundViewModel28.bindBoundViewModel28(): ViewModel

    @Binds
    abstract fun BoundViewModel29.bindBoundViewModel29(): ViewModel

    @Binds
    abstract fun BoundViewModel30.bindBoundViewModel30(): ViewModel

    @Binds
    abstract fun BoundViewModel31.bindBoundViewModel31(): ViewModel

    @Binds
    abstract fun BoundViewModel32.bindBoundViewModel32(): ViewModel

    @Binds
    abstract fun AnnouncementHistoryViewModel.bindAnnouncementHistoryViewModel(): ViewModel

    @Binds
    abstract fun StudyMaterialViewModel.bindStudyMaterialViewModel(): ViewModel

    @Binds
    abstract fun BatchTestsViewModel.bindBatchTestsViewModel(): ViewModel

    @Binds
    abstract fun TermsAndConditionsViewModel.bindTermsAndConditionsViewModel(): ViewModel

    @Binds
    abstract fun BoundViewModel37.bindBoundViewModel37(): ViewModel

    @Binds
    abstract fun BoundViewModel38.bindBoundViewModel38(): ViewModel

    @Binds
    abstract fun BoundViewModel39.bindBoundViewModel39(): ViewModel

    @Binds
    abstract fun BoundViewModel40.bindBoundViewModel40(): ViewModel

    @Binds
    abstract fun BatchListViewModel.bindBatchListViewModel(): ViewModel

    @Binds
    abstract fun CreateVideoTemplateViewModel.bindCreateVideoTemplateViewModel(): ViewModel

    @Binds
    abstract fun BoundViewModel43.bindBoundViewModel43(): ViewModel

    @Binds
    abstract fun VideoTemplateViewModel.bindVideoTemplateViewModel(): ViewModel

    @Binds
    abstract fun AttachmentViewModel.bindAttachmentViewModel(): ViewModel

    @Binds
    abstract fun BoundViewModel46.bindBoundViewModel46(): ViewModel

    @Binds
    abstract fun BaseActivity2.bindBaseActivity2(): ViewModel

    @Binds
    abstract fun BoundViewModel48.bindBoundViewModel48(): ViewModel

    @Binds
    abstract fun BoundViewModel49.bindBoundViewModel49(): ViewModel

    @Binds
    abstract fun BoundViewModel50.bindBoundViewModel50(): ViewModel

    @Binds
    abstract fun CourseListViewModel.bindCourseListViewModel(): ViewModel

    @Binds
    abstract fun BoundViewModel52.bindBoundViewModel52(): ViewModel

    @Binds
    abstract fun BoundViewModel53.bindBoundViewModel53(): ViewModel

    @Binds
    abstract fun BoundViewModel54.bindBoundViewModel54(): ViewModel

    @Binds
    abstract fun BoundViewModel55.bindBoundViewModel55(): ViewModel

    @Binds
    abstract fun BoundViewModel56.bindBoundViewModel56(): ViewModel

    /**
     * Lets screens ask for ViewModelProvider.Factory and receive ViewModelFactory, which builds
     * the view models bound in this module.
     */
    @Binds
    abstract fun ViewModelFactory.bindViewModelFactory(): ViewModelProvider.Factory

    @Binds
    abstract fun BoundViewModel58.bindBoundViewModel58(): ViewModel

    @Binds
    abstract fun BoundViewModel59.bindBoundViewModel59(): ViewModel

    @Binds
    abstract fun BoundViewModel60.bindBoundViewModel60(): ViewModel

    @Binds
    abstract fun BoundViewModel61.bindBoundViewModel61(): ViewModel

    @Binds
    abstract fun BoundViewModel62.bindBoundViewModel62(): ViewModel

    @Binds
    abstract fun BoundViewModel63.bindBoundViewModel63(): ViewModel
}
