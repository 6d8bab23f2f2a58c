/*
 * Supplies BatchProgressPresenterImpl instances for injection. get() reads a DataManager,
 * SchedulerProvider and CompositeDisposable from the stored providers and forwards them to
 * newInstance, which calls the presenter constructor. Each get() builds a fresh presenter; the
 * type parameter V only fixes the view type of what get() returns.
 */
package app.injection.batchprogress;

import javax.inject.Provider;

import batchprogress.BatchProgressPresenterImpl;
import batchprogress.BatchProgressView;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;
import scheduler.SchedulerProvider;

public final class BatchProgressPresenterFactory<V extends BatchProgressView> implements Provider {

    public final Provider<CompositeDisposable> disposablesProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulersProvider;

    /**
     * Parameters come as data manager, schedulers, disposables, matching the order newInstance and
     * the presenter constructor take.
     */
    public BatchProgressPresenterFactory(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        this.dataManagerProvider = provider;
        this.schedulersProvider = provider2;
        this.disposablesProvider = provider3;
    }

    public static <V extends BatchProgressView> BatchProgressPresenterFactory<V> create(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        return new BatchProgressPresenterFactory<>(provider, provider2, provider3);
    }

    /**
     * Static, so a presenter can be built from dependencies already in hand without any providers.
     */
    public static <V extends BatchProgressView> BatchProgressPresenterImpl<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new BatchProgressPresenterImpl<>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override // javax.inject.Provider
    public BatchProgressPresenterImpl<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulersProvider.get(), this.disposablesProvider.get());
    }
}
