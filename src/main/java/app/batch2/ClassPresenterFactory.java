/*
 * Supplies BatchClassPresenter instances for dependency injection. get() asks each of its three
 * stored providers for a DataManager, a SchedulerProvider and a CompositeDisposable, then passes
 * them to newInstance, which calls the presenter constructor. Nothing is cached, so every get()
 * yields a new presenter built from whatever the providers return.
 */
package app.batch2;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;
import scheduler.SchedulerProvider;

public final class ClassPresenterFactory<V extends BatchClassView> implements Provider {

    public final Provider<CompositeDisposable> disposablesProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulersProvider;

    public ClassPresenterFactory(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        this.dataManagerProvider = provider;
        this.schedulersProvider = provider2;
        this.disposablesProvider = provider3;
    }

    public static <V extends BatchClassView> ClassPresenterFactory<V> create(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        return new ClassPresenterFactory<>(provider, provider2, provider3);
    }

    public static <V extends BatchClassView> BatchClassPresenter<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new BatchClassPresenter<>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override // javax.inject.Provider
    public BatchClassPresenter<V> get() {
        // Providers are queried in the presenter constructor's order (data manager, schedulers,
        // disposables), which is not the order the fields are declared in.
        return newInstance(this.dataManagerProvider.get(), this.schedulersProvider.get(), this.disposablesProvider.get());
    }
}
