package app.injection2

import app.di.activity.ActivityModule
import app.di.activity.ViewModelBindingModule
import app.update.HomeActivity
import dagger.Component
import co.valmera.app.ui.common.freeresources.freetest.FreeTestFragment
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity

/** One activity's component: its presenters and view models, built in BaseActivity. */
@ActivityScope
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, ViewModelBindingModule::class])
interface AppComponent {
    fun inject(activity: HomeActivity)
    fun inject(fragment: FreeTestFragment)
    fun inject(activity: MultilevelFolderDetailsActivity)
}
