package app.batch2;

import javax.inject.Provider;

import bx.a_2;
import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * Dagger factory whose get() builds a new BatchClassPresenter each time. Injectors receive it
 * typed as BatchClassContract.
 */
public final class ClassPresenterFactory<V extends BatchClassView> implements Provider {

    public final Provider<a_2> disposablesProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulersProvider;

    public ClassPresenterFactory(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<a_2> provider3) {
        this.dataManagerProvider = provider;
        this.schedulersProvider = provider2;
        this.disposablesProvider = provider3;
    }

    /**
     * Only wraps the providers, and nothing is resolved until get().
     */
    public static <V extends BatchClassView> ClassPresenterFactory<V> create(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<a_2> provider3) {
        return new ClassPresenterFactory<>(provider, provider2, provider3);
    }

    public static <V extends BatchClassView> BatchClassPresenter<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, a_2 compositeDisposable) {
        return new BatchClassPresenter<>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override // javax.inject.Provider
    public BatchClassPresenter<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulersProvider.get(), this.disposablesProvider.get());
    }
}
