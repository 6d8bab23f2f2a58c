package app.injection;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;

import co.valmera.app.ui.base.BaseViewModel;

import javax.inject.Provider;

import data.DataManager;

import schedulers.SchedulerProvider;

/**
 * Provider for BaseViewModel built from five dependencies. No instance is cached, so each get()
 * yields a new view model.
 */
public final class BaseViewModelProvider implements Provider<BaseViewModel> {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<Application> applicationProvider;

  public final Provider<FirebaseMessaging> messagingProvider;

  public final Provider<bx.a_2> eventBusProvider;

  public BaseViewModelProvider(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Application> applicationProvider,
      Provider<FirebaseMessaging> messagingProvider,
      Provider<bx.a_2> eventBusProvider) {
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
      Provider<bx.a_2> eventBusProvider) {
    return new BaseViewModelProvider(dataManagerProvider, schedulerProvider, applicationProvider, messagingProvider, eventBusProvider);
  }

  /**
   * The argument order must match the BaseViewModel constructor: data manager, schedulers,
   * application, messaging, event bus. Swapping two arguments of the same type would still
   * compile.
   */
  public static BaseViewModel newInstance(DataManager dataManager,
      SchedulerProvider schedulerProvider,
      Application application,
      FirebaseMessaging messaging,
      bx.a_2 eventBus) {
    return new BaseViewModel(dataManager, schedulerProvider, application, messaging, eventBus);
  }

  @Override
  public BaseViewModel get() {
    // Java evaluates these arguments left to right, so if one provider throws, the providers after
    // it are never asked.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), applicationProvider.get(), messagingProvider.get(), eventBusProvider.get());
  }
}
