/*
 * Produces RecipientDetailsPresenterImpl instances for injection. get() reads a DataManager,
 * SchedulerProvider and CompositeDisposable from its three providers and hands them to
 * newInstance, which calls the presenter constructor.
 */
package app.injection.recipientdetails;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import recipientdetails.RecipientDetailsView;
import recipientdetails.RecipientDetailsPresenterImpl;
import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * Dagger factory whose get() builds a new RecipientDetailsPresenterImpl each time rather than reusing
 * one.
 */
public final class RecipientPresenterFactory<V extends RecipientDetailsView> implements Provider {

    public final Provider<CompositeDisposable> disposablesProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulersProvider;

    /**
     * The providers are only stored here; none is queried until get() runs.
     */
    public RecipientPresenterFactory(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        this.dataManagerProvider = provider;
        this.schedulersProvider = provider2;
        this.disposablesProvider = provider3;
    }

    /**
     * Static factory method that mirrors the constructor; V is inferred at the call site and only
     * narrows get()'s return type.
     */
    public static <V extends RecipientDetailsView> RecipientPresenterFactory<V> create(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        return new RecipientPresenterFactory<>(provider, provider2, provider3);
    }

    public static <V extends RecipientDetailsView> RecipientDetailsPresenterImpl<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new RecipientDetailsPresenterImpl<>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override // javax.inject.Provider
    public RecipientDetailsPresenterImpl<V> get() {
        // Arguments follow newInstance's order: data manager, schedulers, disposables. Each get()
        // queries every provider once.
        return newInstance(this.dataManagerProvider.get(), this.schedulersProvider.get(), this.disposablesProvider.get());
    }
}
