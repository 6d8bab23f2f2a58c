/*
 * Supplies BatchTimingPresenterImpl instances. get() gathers a DataManager, SchedulerProvider and
 * CompositeDisposable from its providers and hands them to newInstance, which calls the
 * constructor. The providers are consulted again on every get(), so each call yields a separate
 * presenter whose dependencies are shared or not according to how those providers are scoped.
 */
package app.injection.batchtiming;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import batchtiming.BatchTimingView;
import batchtiming.BatchTimingPresenterImpl;
import data.DataManager;
import scheduler.SchedulerProvider;

public final class BatchTimingPresenterFactory<V extends BatchTimingView> implements Provider {

    public final Provider<CompositeDisposable> disposablesProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulersProvider;

    public BatchTimingPresenterFactory(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        this.dataManagerProvider = provider;
        this.schedulersProvider = provider2;
        this.disposablesProvider = provider3;
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static <V extends BatchTimingView> BatchTimingPresenterFactory<V> create(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        return new BatchTimingPresenterFactory<>(provider, provider2, provider3);
    }

    public static <V extends BatchTimingView> BatchTimingPresenterImpl<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new BatchTimingPresenterImpl<>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override // javax.inject.Provider
    public BatchTimingPresenterImpl<V> get() {
        // Argument order must follow newInstance: data manager, schedulers, disposables.
        return newInstance(this.dataManagerProvider.get(), this.schedulersProvider.get(), this.disposablesProvider.get());
    }
}
