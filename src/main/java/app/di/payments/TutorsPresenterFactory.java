/*
 * Builds TutorsPresenterImpl instances for dependency injection. get() takes a DataManager, a
 * SchedulerProvider and a CompositeDisposable from the three stored providers and passes them, in
 * that order, to createInstance, which calls the injectable constructor. newInstance builds the
 * factory from providers. createInstance lets a caller build a presenter from values it already
 * holds.
 */
package app.di.payments;

import javax.inject.Provider;

import data.DataManager;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class TutorsPresenterFactory<V extends TutorsView> implements Provider<TutorsPresenterImpl<V>> {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> networkHelperProvider;

  /**
   * Supplies the CompositeDisposable passed third; the SchedulerProvider comes from
   * networkHelperProvider.
   */
  public final Provider<CompositeDisposable> schedulerProvider;

  public TutorsPresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> schedulerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TutorsPresenterImpl<V> get() {
    // Each call asks every provider again and builds a new presenter.
    return createInstance(dataManagerProvider.get(), networkHelperProvider.get(), schedulerProvider.get());
  }

  public static <V extends TutorsView> TutorsPresenterFactory<V> newInstance(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> schedulerProvider) {
    return new TutorsPresenterFactory<V>(dataManagerProvider, networkHelperProvider, schedulerProvider);
  }

  public static <V extends TutorsView> TutorsPresenterImpl<V> createInstance(DataManager dataManager,
      SchedulerProvider networkHelper, CompositeDisposable schedulerProvider) {
    return new TutorsPresenterImpl<V>(dataManager, networkHelper, schedulerProvider);
  }
}
