package app.injection.onlinebatch;

import javax.inject.Provider;

import bx.a_2;
import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * Dagger factory whose get() builds a new OnlineBatchSettingsPresenterImpl on every call rather
 * than reusing one.
 */
public final class OnlineBatchSettingsPresenterFactory<V extends OnlineBatchSettingsView> implements Provider {

    public final Provider<a_2> disposablesProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulersProvider;

    public OnlineBatchSettingsPresenterFactory(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<a_2> provider3) {
        this.dataManagerProvider = provider;
        this.schedulersProvider = provider2;
        this.disposablesProvider = provider3;
    }

    /**
     * Only wraps the providers, and nothing is resolved until get() is called.
     */
    public static <V extends OnlineBatchSettingsView> OnlineBatchSettingsPresenterFactory<V> create(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<a_2> provider3) {
        return new OnlineBatchSettingsPresenterFactory<>(provider, provider2, provider3);
    }

    public static <V extends OnlineBatchSettingsView> OnlineBatchSettingsPresenterImpl<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, a_2 compositeDisposable) {
        return new OnlineBatchSettingsPresenterImpl<>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override // javax.inject.Provider
    public OnlineBatchSettingsPresenterImpl<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulersProvider.get(), this.disposablesProvider.get());
    }
}
