/*
 * Builds CourseUpdatesViewModel instances for dependency injection. get() takes a DataManager, a
 * SchedulerProvider, a CompositeDisposable and a BaseActivity2 from its four providers and passes
 * them, in that order, to createInstance, which calls the view model's constructor. newInstance
 * builds the factory from providers. createInstance can be called with values already at hand.
 */
package app.di.presenter;

import co.valmera.app.ui.base.BaseActivity2;

import javax.inject.Provider;

import data.DataManager;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import viewmodel.CourseUpdatesViewModel;

public final class PresenterFactory implements Provider<CourseUpdatesViewModel> {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> networkHelperProvider;

  /**
   * Supplies the CompositeDisposable passed third; the SchedulerProvider comes from
   * networkHelperProvider.
   */
  public final Provider<CompositeDisposable> schedulerProvider;

  /**
   * Supplies the activity passed as the view model's fourth argument; whether each call gets the
   * same activity depends on how this provider is bound.
   */
  public final Provider<BaseActivity2> baseViewProvider;

  public PresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> schedulerProvider, Provider<BaseActivity2> baseViewProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.schedulerProvider = schedulerProvider;
    this.baseViewProvider = baseViewProvider;
  }

  @Override
  public CourseUpdatesViewModel get() {
    // Each call asks all four providers again and builds a new view model.
    return createInstance(dataManagerProvider.get(), networkHelperProvider.get(), schedulerProvider.get(), baseViewProvider.get());
  }

  public static PresenterFactory newInstance(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> schedulerProvider, Provider<BaseActivity2> baseViewProvider) {
    return new PresenterFactory(dataManagerProvider, networkHelperProvider, schedulerProvider, baseViewProvider);
  }

  public static CourseUpdatesViewModel createInstance(DataManager dataManager,
      SchedulerProvider networkHelper, CompositeDisposable schedulerProvider,
      BaseActivity2 baseView) {
    return new CourseUpdatesViewModel(dataManager, networkHelper, schedulerProvider, baseView);
  }
}
