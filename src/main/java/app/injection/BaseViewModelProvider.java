/*
 * Dagger provider that creates a BaseActivity2 on every get() call. get() takes one value from
 * each of its five providers, in field order, and hands them to the static newInstance, which
 * constructs the BaseActivity2 from the DataManager. Every provider is queried on each call, so
 * any work those providers do happens once per created object.
 */
package app.injection;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;

import co.valmera.app.ui.base.BaseActivity2;

import javax.inject.Provider;

import data.DataManager;

import scheduler.SchedulerProvider;

public final class BaseViewModelProvider implements Provider<BaseActivity2> {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<Application> applicationProvider;

  /**
   * Supplies the Firebase Cloud Messaging instance passed to newInstance as messaging.
   */
  public final Provider<FirebaseMessaging> messagingProvider;

  /**
   * Supplies the RxJava CompositeDisposable passed to newInstance as eventBus.
   */
  public final Provider<io.reactivex.disposables.CompositeDisposable> eventBusProvider;

  public BaseViewModelProvider(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Application> applicationProvider,
      Provider<FirebaseMessaging> messagingProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> eventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.applicationProvider = applicationProvider;
    this.messagingProvider = messagingProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static BaseViewModelProvider create(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Application> applicationProvider,
      Provider<FirebaseMessaging> messagingProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> eventBusProvider) {
    return new BaseViewModelProvider(dataManagerProvider, schedulerProvider, applicationProvider, messagingProvider, eventBusProvider);
  }

  /**
   * Static entry point so a caller already holding the five values can build the object without
   * providers.
   */
  public static BaseActivity2 newInstance(DataManager dataManager,
      SchedulerProvider schedulerProvider,
      Application application,
      FirebaseMessaging messaging,
      io.reactivex.disposables.CompositeDisposable eventBus) {
    return new BaseActivity2(dataManager);
  }

  @Override
  public BaseActivity2 get() {
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), applicationProvider.get(), messagingProvider.get(), eventBusProvider.get());
  }
}
