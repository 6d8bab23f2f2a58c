/*
 * Supplies Dagger bindings tied to one Service: the service itself as both Context and Service, a
 * scheduler provider, a CompositeDisposable and the service presenters. No method here carries a
 * scope, so each injection can receive a fresh instance unless a bound class is scoped on its own.
 */
package app.di.activity

import android.app.Service
import android.content.Context
import io.reactivex.disposables.CompositeDisposable as a_2
import dagger.Module
import dagger.Provides
import app.utm.UtmUpdatePresenter
import app.utm.UtmUpdateView as UtmUpdateMvpPresenter
import scheduler.SchedulerProvider
import scheduler.SchedulerProviderImpl
import firstpresenter.FirstMvpPresenter
import firstpresenter.FirstPresenter
import secondpresenter.SecondMvpPresenter
import secondpresenter.SecondPresenter
import thirdpresenter.ThirdMvpPresenter
import thirdpresenter.ThirdPresenter
import fourthpresenter.FourthMvpPresenter
import fourthpresenter.FourthPresenter
import fifthpresenter.FifthMvpPresenter
import fifthpresenter.FifthPresenter
import youtubeanalytics.YoutubeAnalyticsServicePresenter
import youtubeanalytics.YoutubeAnalyticsServicePresenterImpl

@Module
class ServiceModule(val service: Service) {

    /**
     * Each request builds a new CompositeDisposable, so two injection sites never share one.
     */
    @Provides
    fun provideCompositeDisposable() = a_2()

    @Provides
    fun provideContext(): Context = service

    /**
     * Unscoped here, so each injection constructs its own SchedulerProviderImpl.
     */
    @Provides
    fun provideSchedulerProvider(): SchedulerProvider = SchedulerProviderImpl()

    /**
     * The return type is inferred as Service from the constructor property.
     */
    @Provides
    fun provideService() = service

    /**
     * Each presenter is requested by its interface type, and Dagger supplies the concrete class
     * through that class's own binding.
     */
    @Provides
    fun provideFirstPresenter(presenter: FirstPresenter): FirstMvpPresenter = presenter

    @Provides
    fun provideSecondPresenter(presenter: SecondPresenter): SecondMvpPresenter = presenter

    @Provides
    fun provideThirdPresenter(presenter: ThirdPresenter): ThirdMvpPresenter = presenter

    @Provides
    fun provideFourthPresenter(presenter: FourthPresenter): FourthMvpPresenter = presenter

    @Provides
    fun provideFifthPresenter(presenter: FifthPresenter): FifthMvpPresenter = presenter

    /**
     * Exposes UtmUpdatePresenter under the type imported as UtmUpdateMvpPresenter.
     */
    @Provides
    fun provideSixthPresenter(presenter: UtmUpdatePresenter): UtmUpdateMvpPresenter = presenter

    @Provides
    fun provideYoutubeAnalyticsServicePresenter(youtubeAnalyticsServicePresenterImpl: YoutubeAnalyticsServicePresenterImpl): YoutubeAnalyticsServicePresenter = youtubeAnalyticsServicePresenterImpl
}
