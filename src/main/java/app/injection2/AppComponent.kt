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
    fun inject(activity: co.valmera.app.ui.common.videostore.batchdetail.ContentActivity)
}
