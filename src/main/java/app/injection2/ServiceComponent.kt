package app.injection2

import app.di.activity.ServiceModule
import co.valmera.app.ui.common.splash.updateUtm.UtmUpdateService
import dagger.Component

/** One service's component: its presenters, built in the service's onCreate. */
@ServiceScope
@Component(dependencies = [ApplicationComponent::class], modules = [ServiceModule::class])
interface ServiceComponent {
    fun inject(service: UtmUpdateService)
}
