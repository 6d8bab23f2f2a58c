/*
 * Generic Dagger provider that creates a new BasePresenter for any view type extending
 * PaymentFlowView. get() reads the DataManager, SchedulerProvider and CompositeDisposable
 * providers in that order and passes them to the static newInstance. Each call therefore yields a
 * separate presenter holding those three values.
 */
package app.injection;

import co.valmera.app.ui.base.BasePresenter;

import javax.inject.Provider;

import data.DataManager;

import scheduler.SchedulerProvider;

public final class GenericPresenterFactory<V extends PaymentFlowView> implements Provider<BasePresenter<V>> {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Supplies the RxJava CompositeDisposable that each new presenter receives.
   */
  public final Provider<io.reactivex.disposables.CompositeDisposable> eventBusProvider;

  public GenericPresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> eventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * V is inferred from the caller's target type and is erased at run time, so the created factory
   * behaves the same for every view type.
   */
  public static  <V extends PaymentFlowView> GenericPresenterFactory<V> create(
      Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> eventBusProvider) {
    return new GenericPresenterFactory<V>(dataManagerProvider, schedulerProvider, eventBusProvider);
  }

  public static  <V extends PaymentFlowView> BasePresenter<V> newInstance(DataManager dataManager,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable eventBus) {
    return new BasePresenter<V>(dataManager, schedulerProvider, eventBus);
  }

  @Override
  public BasePresenter<V> get() {
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), eventBusProvider.get());
  }
}
