/*
 * Factory that builds an UpdateBatchPresenter from three providers. get draws one value from each
 * provider and passes them to newInstance, creating a new presenter on each call, while create
 * only wraps the providers. Schedulers come before disposables here, matching the presenter
 * constructor's order.
 */
package batchupdate;

import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * Implements the raw Provider, so get can return UpdateBatchPresenter<V>; V is carried through
 * only for typing.
 */
public final class UpdateBatchPresenterFactory<V extends UpdateBatchMvpView> implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulersProvider;

  public final Provider<CompositeDisposable> disposablesProvider;

  public UpdateBatchPresenterFactory(Provider<DataManager> dataManagerProvider,
                                     Provider<SchedulerProvider> schedulersProvider,
                                     Provider<CompositeDisposable> disposablesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulersProvider = schedulersProvider;
    this.disposablesProvider = disposablesProvider;
  }

  @Override
  public UpdateBatchPresenter<V> get() {
    return newInstance(dataManagerProvider.get(), schedulersProvider.get(), disposablesProvider.get());
  }

  public static <V extends UpdateBatchMvpView> UpdateBatchPresenterFactory<V> create(
      Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulersProvider,
      Provider<CompositeDisposable> disposablesProvider) {
    return new UpdateBatchPresenterFactory<V>(dataManagerProvider, schedulersProvider, disposablesProvider);
  }

  public static <V extends UpdateBatchMvpView> UpdateBatchPresenter<V> newInstance(
      DataManager dataManager, SchedulerProvider schedulers, CompositeDisposable disposables) {
    return new UpdateBatchPresenter<V>(dataManager, schedulers, disposables);
  }
}
