/*
 * Registers ViewModel classes in a Dagger multibound map and binds ViewModelFactory as the
 * ViewModelProvider.Factory. Each @Binds @IntoMap method adds one entry. Its key is the class
 * named in @ViewModelKey, and its value is the instance Dagger builds for the parameter type. The
 * methods are abstract, so the module only declares bindings and is never instantiated. The order
 * of methods does not matter because the map is keyed. Registering another ViewModel takes one
 * more method carrying all three annotations.
 */
package app.di.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.BoundViewModel49
import co.valmera.app.ui.common.loginV2.LastLoginViewModel
import co.valmera.app.ui.common.loginV2.BoundViewModel53
import co.valmera.app.ui.common.offline.player.BoundViewModel16
import viewmodel.CallBackRequestViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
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
import viewmodels.ChatViewModel
import viewmodels.RoomViewModel
import live.session.viewmodels.SessionMenuViewModel
import boundviewmodel27.BoundViewModel27
import boundviewmodel28.BoundViewModel28
import boundviewmodel29.BoundViewModel29
import boundviewmodel30.BoundViewModel30
import boundviewmodel31.BoundViewModel31
import boundviewmodel32.BoundViewModel32
import notice.history.AnnouncementHistoryViewModel
import app.freeresources.StudyMaterialViewModel
import testlist.BatchDetailsTestsViewModel
import verification.viewmodel.TermsAndConditionsViewModel
import boundviewmodel37.BoundViewModel37
import boundviewmodel38.BoundViewModel38
import boundviewmodel39.BoundViewModel39
import boundviewmodel40.BoundViewModel40
import app.ui.batchv2.BatchListViewModel
import gartevia.CreateVideoTemplateViewModel
import viewmodel.CourseUpdatesViewModel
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
import viewmodel.ImportSelectionTestViewModel
import viewmodel.TransactionsViewModel
import boundviewmodel61.BoundViewModel61
import subcategories.SubCategoriesViewModel
import boundviewmodel27.BoundViewModel63

@Module
abstract class ViewModelBindingModule {

    @Binds
    @IntoMap
    @ViewModelKey(VerifyEmailViewModel::class)
    abstract fun bindVerifyEmailViewModel(verifyEmailViewModel: VerifyEmailViewModel): ViewModel

    /**
     * None of these methods has a scope annotation, so whether an instance is reused depends only
     * on the bound class's own binding.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel2::class)
    abstract fun bindBoundViewModel2(boundViewModel2: BoundViewModel2): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel3::class)
    abstract fun bindBoundViewModel3(boundViewModel3: BoundViewModel3): ViewModel

    /**
     * BoundViewModel4 and BoundViewModel5 come from the same package but use separate keys, so
     * each gets its own entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel4::class)
    abstract fun bindBoundViewModel4(boundViewModel4: BoundViewModel4): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel5::class)
    abstract fun bindBoundViewModel5(boundViewModel5: BoundViewModel5): ViewModel

    /**
     * A map lookup with FreeTestViewModel::class returns the instance built for FreeTestViewModel.
     * A class with no entry here gets nothing from the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FreeTestViewModel::class)
    abstract fun bindFreeTestViewModel(freeTestViewModel: FreeTestViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FolderListViewModel::class)
    abstract fun bindFolderListViewModel(folderListViewModel: FolderListViewModel): ViewModel

    /**
     * If an entry is deleted, a lookup with its key finds no value, even when the class itself can
     * still be constructed.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel8::class)
    abstract fun bindBoundViewModel8(boundViewModel8: BoundViewModel8): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel9::class)
    abstract fun bindBoundViewModel9(boundViewModel9: BoundViewModel9): ViewModel

    /**
     * Dagger ignores method names. Only the annotations and the parameter and return types shape
     * each binding.
     */
    @Binds
    @IntoMap
    @ViewModelKey(HomeScreensViewModel::class)
    abstract fun bindHomeScreensViewModel(homeScreensViewModel: HomeScreensViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel11::class)
    abstract fun bindBoundViewModel11(boundViewModel11: BoundViewModel11): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LiveSessionViewModel::class)
    abstract fun bindLiveSessionViewModel(liveSessionViewModel: LiveSessionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BaseDelegateViewModel::class)
    abstract fun bindBaseDelegateViewModel(baseDelegateViewModel: BaseDelegateViewModel): ViewModel

    /**
     * Map values are typed only as ViewModel, so the concrete type of an entry is known only from
     * its key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MyVideosViewModel::class)
    abstract fun bindMyVideosViewModel(myVideosViewModel: MyVideosViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel15::class)
    abstract fun bindBoundViewModel15(boundViewModel15: BoundViewModel15): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel16::class)
    abstract fun bindBoundViewModel16(boundViewModel16: BoundViewModel16): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OtpViewModel::class)
    abstract fun bindOtpViewModel(otpViewModel: OtpViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BatchDetailsViewModel::class)
    abstract fun bindBatchDetailsViewModel(batchDetailsViewModel: BatchDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel19::class)
    abstract fun bindBoundViewModel19(boundViewModel19: BoundViewModel19): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PosterListViewModel::class)
    abstract fun bindPosterListViewModel(posterListViewModel: PosterListViewModel): ViewModel

    /**
     * A lookup with BaseViewModel::class finds only this entry, and any subclass registered
     * elsewhere keeps its own key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BaseViewModel::class)
    abstract fun bindBaseViewModel(baseViewModel: BaseViewModel): ViewModel

    /**
     * Keys are whole classes, so two ViewModels with the same simple name in different packages
     * would still be distinct keys.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BatchResourcesViewModel::class)
    abstract fun bindBatchResourcesViewModel(batchResourcesViewModel: BatchResourcesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChatViewModel::class)
    abstract fun bindChatViewModel(chatViewModel: ChatViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RoomViewModel::class)
    abstract fun bindRoomViewModel(roomViewModel: RoomViewModel): ViewModel

    /**
     * SessionMenuViewModel shares a package with LiveSessionViewModel, but each is keyed by its
     * own class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SessionMenuViewModel::class)
    abstract fun bindSessionMenuViewModel(sessionMenuViewModel: SessionMenuViewModel): ViewModel

    /**
     * The key is CallBackRequestViewModel, while the method and parameter names say
     * BoundViewModel26. The key and the parameter type decide the entry, and the names do not.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CallBackRequestViewModel::class)
    abstract fun bindBoundViewModel26(boundViewModel26: CallBackRequestViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel27::class)
    abstract fun bindBoundViewModel27(boundViewModel27: BoundViewModel27): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel28::class)
    abstract fun bindBoundViewModel28(boundViewModel28: BoundViewModel28): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel29::class)
    abstract fun bindBoundViewModel29(boundViewModel29: BoundViewModel29): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel30::class)
    abstract fun bindBoundViewModel30(boundViewModel30: BoundViewModel30): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel31::class)
    abstract fun bindBoundViewModel31(boundViewModel31: BoundViewModel31): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel32::class)
    abstract fun bindBoundViewModel32(boundViewModel32: BoundViewModel32): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AnnouncementHistoryViewModel::class)
    abstract fun bindAnnouncementHistoryViewModel(announcementHistoryViewModel: AnnouncementHistoryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(StudyMaterialViewModel::class)
    abstract fun bindStudyMaterialViewModel(studyMaterialViewModel: StudyMaterialViewModel): ViewModel

    /**
     * The method name says BatchTests, but the key is BatchDetailsTestsViewModel, and a lookup
     * must use that key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BatchDetailsTestsViewModel::class)
    abstract fun bindBatchTestsViewModel(batchTestsViewModel: BatchDetailsTestsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TermsAndConditionsViewModel::class)
    abstract fun bindTermsAndConditionsViewModel(termsAndConditionsViewModel: TermsAndConditionsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel37::class)
    abstract fun bindBoundViewModel37(boundViewModel37: BoundViewModel37): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel38::class)
    abstract fun bindBoundViewModel38(boundViewModel38: BoundViewModel38): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel39::class)
    abstract fun bindBoundViewModel39(boundViewModel39: BoundViewModel39): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel40::class)
    abstract fun bindBoundViewModel40(boundViewModel40: BoundViewModel40): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BatchListViewModel::class)
    abstract fun bindBatchListViewModel(batchListViewModel: BatchListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CreateVideoTemplateViewModel::class)
    abstract fun bindCreateVideoTemplateViewModel(createVideoTemplateViewModel: CreateVideoTemplateViewModel): ViewModel

    /**
     * Registered under CourseUpdatesViewModel, and the name bindBoundViewModel43 plays no part in
     * lookup.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CourseUpdatesViewModel::class)
    abstract fun bindBoundViewModel43(boundViewModel43: CourseUpdatesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VideoTemplateViewModel::class)
    abstract fun bindVideoTemplateViewModel(videoTemplateViewModel: VideoTemplateViewModel): ViewModel

    /**
     * AttachmentViewModel comes from the same package as ViewModelFactory, but it is still an
     * ordinary map entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AttachmentViewModel::class)
    abstract fun bindAttachmentViewModel(attachmentViewModel: AttachmentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel46::class)
    abstract fun bindBoundViewModel46(boundViewModel46: BoundViewModel46): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BaseActivity2::class)
    abstract fun bindBaseActivity2(baseActivity2: BaseActivity2): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel48::class)
    abstract fun bindBoundViewModel48(boundViewModel48: BoundViewModel48): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel49::class)
    abstract fun bindBoundViewModel49(boundViewModel49: BoundViewModel49): ViewModel

    /**
     * Registered under LastLoginViewModel even though the method and parameter are named for
     * BoundViewModel50.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LastLoginViewModel::class)
    abstract fun bindBoundViewModel50(boundViewModel50: LastLoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CourseListViewModel::class)
    abstract fun bindCourseListViewModel(courseListViewModel: CourseListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel52::class)
    abstract fun bindBoundViewModel52(boundViewModel52: BoundViewModel52): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel53::class)
    abstract fun bindBoundViewModel53(boundViewModel53: BoundViewModel53): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel54::class)
    abstract fun bindBoundViewModel54(boundViewModel54: BoundViewModel54): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel55::class)
    abstract fun bindBoundViewModel55(boundViewModel55: BoundViewModel55): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel56::class)
    abstract fun bindBoundViewModel56(boundViewModel56: BoundViewModel56): ViewModel

    @Binds
    abstract fun bindViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel58::class)
    abstract fun bindBoundViewModel58(boundViewModel58: BoundViewModel58): ViewModel

    /**
     * Keyed by ImportSelectionTestViewModel, and the name bindBoundViewModel59 is not used for
     * lookup.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ImportSelectionTestViewModel::class)
    abstract fun bindBoundViewModel59(boundViewModel59: ImportSelectionTestViewModel): ViewModel

    /**
     * Keyed by TransactionsViewModel, whatever the method and parameter names suggest.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TransactionsViewModel::class)
    abstract fun bindBoundViewModel60(boundViewModel60: TransactionsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel61::class)
    abstract fun bindBoundViewModel61(boundViewModel61: BoundViewModel61): ViewModel

    /**
     * Keyed by SubCategoriesViewModel, so lookups must use that class and not BoundViewModel62.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SubCategoriesViewModel::class)
    abstract fun bindBoundViewModel62(boundViewModel62: SubCategoriesViewModel): ViewModel

    /**
     * BoundViewModel63 comes from the same package as BoundViewModel27 but still needs its own key
     * to appear in the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BoundViewModel63::class)
    abstract fun bindBoundViewModel63(boundViewModel63: BoundViewModel63): ViewModel
}
