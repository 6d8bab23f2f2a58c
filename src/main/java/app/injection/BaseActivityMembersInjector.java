/*
 * Dagger members injector that fills three fields of an already constructed BaseActivity: its data
 * manager, its scheduler provider and its view model factory. injectMembers takes one value from
 * each provider and hands it to the matching static inject method. Each of those methods can also
 * be called alone to set a single field.
 */
package app.injection;

import co.valmera.app.ui.base.BaseActivity;

import dagger.MembersInjector;

import data.DataManager;

import javax.inject.Provider;

import scheduler.SchedulerProvider;

public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<DataManager> dataManagerProvider;

  /**
   * Supplies the SchedulerProvider that injectRxBus stores in the activity's schedulerProvider
   * field.
   */
  private final Provider<SchedulerProvider> rxBusProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public BaseActivityMembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> rxBusProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.rxBusProvider = rxBusProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> rxBusProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new BaseActivityMembersInjector(dataManagerProvider, rxBusProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each provider's get() runs once per call, so whether activities share an instance depends on
    // how that provider is bound.
    injectDataManager(instance, dataManagerProvider.get());
    injectRxBus(instance, rxBusProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectDataManager(BaseActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectRxBus(BaseActivity instance, SchedulerProvider rxBus) {
    instance.schedulerProvider = rxBus;
  }

  public static void injectViewModelFactory(BaseActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
