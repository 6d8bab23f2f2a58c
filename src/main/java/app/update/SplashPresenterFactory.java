/*
 * Factory that builds a HomeScreensViewModel from five injected providers. get takes one value
 * from each provider and passes them to newInstance, so each call yields a new view model. create
 * only wraps the providers, and newInstance builds a view model from ready instances. Arguments go
 * in the order data manager, disposables, schedulers, navigator, application, which must match the
 * HomeScreensViewModel constructor.
 */
package app.update;

import android.app.Application;

import co.valmera.app.ui.base.BaseActivity2;

import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * Implements the raw Provider type, so get can narrow its return type to HomeScreensViewModel.
 */
public final class SplashPresenterFactory implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<CompositeDisposable> disposablesProvider;

  public final Provider<SchedulerProvider> schedulersProvider;

  public final Provider<BaseActivity2> navigatorProvider;

  public final Provider<Application> applicationProvider;

  public SplashPresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<BaseActivity2> navigatorProvider,
      Provider<Application> applicationProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.disposablesProvider = disposablesProvider;
    this.schedulersProvider = schedulersProvider;
    this.navigatorProvider = navigatorProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HomeScreensViewModel get() {
    // Each provider is asked once per call; whether it returns a shared or a new instance depends
    // on how it is bound.
    return newInstance(dataManagerProvider.get(), disposablesProvider.get(), schedulersProvider.get(), navigatorProvider.get(), applicationProvider.get());
  }

  public static SplashPresenterFactory create(Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<BaseActivity2> navigatorProvider, Provider<Application> applicationProvider) {
    return new SplashPresenterFactory(dataManagerProvider, disposablesProvider, schedulersProvider, navigatorProvider, applicationProvider);
  }

  public static HomeScreensViewModel newInstance(DataManager dataManager, CompositeDisposable disposables, SchedulerProvider schedulers, BaseActivity2 navigator, Application application) {
    return new HomeScreensViewModel(dataManager, disposables, schedulers, navigator, application);
  }
}
