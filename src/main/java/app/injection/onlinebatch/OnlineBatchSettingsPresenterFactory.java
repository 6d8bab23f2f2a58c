/*
 * Produces OnlineBatchPresenterImpl instances for injection. get() pulls a DataManager,
 * SchedulerProvider and CompositeDisposable from the three stored providers and passes them
 * through newInstance to the presenter constructor.
 */
package app.injection.onlinebatch;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import onlinebatch.OnlineBatchView;
import onlinebatch.OnlineBatchPresenterImpl;
import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * Dagger factory whose get() builds a new OnlineBatchPresenterImpl on every call rather
 * than reusing one.
 */
public final class OnlineBatchSettingsPresenterFactory<V extends OnlineBatchView> implements Provider {

    public final Provider<CompositeDisposable> disposablesProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulersProvider;

    /**
     * Stores the providers without calling them; dependencies are fetched only when get() runs.
     */
    public OnlineBatchSettingsPresenterFactory(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        this.dataManagerProvider = provider;
        this.schedulersProvider = provider2;
        this.disposablesProvider = provider3;
    }

    /**
     * The type parameter V is inferred at the call site and only narrows the view type of the
     * presenters get() returns.
     */
    public static <V extends OnlineBatchView> OnlineBatchSettingsPresenterFactory<V> create(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        return new OnlineBatchSettingsPresenterFactory<>(provider, provider2, provider3);
    }

    /**
     * Static, so callers holding the dependencies can build a presenter without a factory
     * instance.
     */
    public static <V extends OnlineBatchView> OnlineBatchPresenterImpl<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new OnlineBatchPresenterImpl<>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override // javax.inject.Provider
    public OnlineBatchPresenterImpl<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulersProvider.get(), this.disposablesProvider.get());
    }
}
