/*
 * Supplies PaidFeePresenter instances. get() takes a DataManager, SchedulerProvider and
 * CompositeDisposable from the stored providers and passes them to newInstance, which calls the
 * presenter constructor. Each call makes a new presenter, starting at offset 0 with
 * hasMoreTransactions true and loading false.
 */
package app.injection.paidfee;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;
import scheduler.SchedulerProvider;

public final class PaidPresenterFactory<V extends PaidFeeView> implements Provider {

    public final Provider<CompositeDisposable> disposablesProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulersProvider;

    public PaidPresenterFactory(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        this.dataManagerProvider = provider;
        this.schedulersProvider = provider2;
        this.disposablesProvider = provider3;
    }

    public static <V extends PaidFeeView> PaidPresenterFactory<V> create(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        return new PaidPresenterFactory<>(provider, provider2, provider3);
    }

    public static <V extends PaidFeeView> PaidFeePresenter<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new PaidFeePresenter<>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override // javax.inject.Provider
    public PaidFeePresenter<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulersProvider.get(), this.disposablesProvider.get());
    }
}
