package app.injection2

import android.app.Application
import app.di.activity.ApplicationModule
import co.valmera.app.ValmeraApplication
import dagger.Component
import data.DataManager
import javax.inject.Singleton

/** What lives as long as the app; each activity's [AppComponent] depends on it. */
@Singleton
@Component(modules = [ApplicationModule::class])
interface ApplicationComponent {
    fun inject(application: ValmeraApplication)
    fun application(): Application
    fun dataManager(): DataManager
}
