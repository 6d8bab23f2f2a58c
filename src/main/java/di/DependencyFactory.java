/*
 * Supplies Dependencies<T> objects by resolving three providers on every get(): the data manager,
 * the scheduler and the composite disposable. It passes them to the Dependencies constructor in
 * that order. The type parameter T only passes through to the result, and nothing in the factory
 * reads it. Because the class implements the raw Provider type, get() narrows the return type, and
 * its unchecked suppression covers the generic result.
 */
package di;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;
import scheduler.SchedulerProvider;

@SuppressWarnings("rawtypes")
public final class DependencyFactory<T> implements Provider {
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public DependencyFactory(Provider<DataManager> dataManagerProvider,
                             Provider<SchedulerProvider> schedulerProvider,
                             Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    public static <T> DependencyFactory<T> create(Provider<DataManager> dataManagerProvider,
                                                  Provider<SchedulerProvider> schedulerProvider,
                                                  Provider<CompositeDisposable> compositeDisposableProvider) {
        return new DependencyFactory<>(dataManagerProvider, schedulerProvider, compositeDisposableProvider);
    }

    /**
     * Usable without a factory when the three values are already in hand; nothing is cached
     * between calls.
     */
    public static <T> Dependencies<T> newInstance(DataManager dataManager,
                                                  SchedulerProvider schedulerProvider,
                                                  CompositeDisposable compositeDisposable) {
        return new Dependencies<>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public Dependencies<T> get() {
        return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
    }
}
