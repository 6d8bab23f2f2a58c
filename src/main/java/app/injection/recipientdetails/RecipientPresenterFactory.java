package app.injection.recipientdetails;

import javax.inject.Provider;

import bx.a_2;
import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * Dagger factory whose get() builds a new RecipientPresenterImpl each time rather than reusing
 * one.
 */
public final class RecipientPresenterFactory<V extends RecipientView> implements Provider {

    public final Provider<a_2> disposablesProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulersProvider;

    public RecipientPresenterFactory(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<a_2> provider3) {
        this.dataManagerProvider = provider;
        this.schedulersProvider = provider2;
        this.disposablesProvider = provider3;
    }

    /**
     * Only wraps the providers, and nothing is resolved until get().
     */
    public static <V extends RecipientView> RecipientPresenterFactory<V> create(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<a_2> provider3) {
        return new RecipientPresenterFactory<>(provider, provider2, provider3);
    }

    public static <V extends RecipientView> RecipientPresenterImpl<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, a_2 compositeDisposable) {
        return new RecipientPresenterImpl<>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override // javax.inject.Provider
    public RecipientPresenterImpl<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulersProvider.get(), this.disposablesProvider.get());
    }
}
