/*
 * Creates MultipleValidityAdapter<V> objects, with V limited to CouponStudentDetailsView subtypes.
 * On every get() it resolves the data manager, scheduler and composite disposable providers and
 * passes them to the adapter constructor in that order. create and newInstance are static
 * shortcuts for the constructor and for direct construction from resolved values.
 */
package di.fragments;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;
import scheduler.SchedulerProvider;

@SuppressWarnings("rawtypes")
public final class PresenterFactory<V extends CouponStudentDetailsView> implements Provider {

    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public PresenterFactory(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    public static <V extends CouponStudentDetailsView> PresenterFactory<V> create(Provider<DataManager> provider, Provider<SchedulerProvider> provider2, Provider<CompositeDisposable> provider3) {
        return new PresenterFactory<>(provider, provider2, provider3);
    }

    public static <V extends CouponStudentDetailsView> MultipleValidityAdapter<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new MultipleValidityAdapter<>(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * Each call builds a new adapter; the unchecked suppression covers the generic return type of
     * the raw Provider.
     */
    @Override
    @SuppressWarnings({"unchecked"})
    public MultipleValidityAdapter<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulerProvider.get(), this.compositeDisposableProvider.get());
    }
}
