package app.injection;

import co.valmera.app.ui.base.BaseActivity;

import dagger.MembersInjector;

import data.DataManager;

import schedulers.SchedulerProvider;

/**
 * Each setter writes one BaseActivity field directly, so those fields must be public because the
 * class is in another package.
 */
public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
  public static void injectDataManager(BaseActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  /**
   * The rxBus argument fills the schedulerProvider field.
   */
  public static void injectRxBus(BaseActivity instance, SchedulerProvider rxBus) {
    instance.schedulerProvider = rxBus;
  }

  public static void injectViewModelFactory(BaseActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
