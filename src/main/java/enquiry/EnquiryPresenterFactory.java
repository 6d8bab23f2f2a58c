/*
 * Produces EnquiryPresenterImpl objects for injection. On every get() it resolves the data
 * manager, scheduler and composite disposable providers and passes them to the presenter
 * constructor through newInstance. create mirrors the constructor, and newInstance builds a
 * presenter from values already resolved. No presenter is cached, so each get() yields a new one
 * with empty filter state and paging at zero.
 */
package enquiry;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;
import scheduler.SchedulerProvider;

public final class EnquiryPresenterFactory<V extends EnquiryView> implements Provider {

    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public EnquiryPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider,
                                   Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    public static <V extends EnquiryView> EnquiryPresenterFactory<V> create(Provider<DataManager> dataManagerProvider,
                                                                            Provider<SchedulerProvider> schedulerProvider,
                                                                            Provider<CompositeDisposable> compositeDisposableProvider) {
        return new EnquiryPresenterFactory<>(dataManagerProvider, schedulerProvider, compositeDisposableProvider);
    }

    public static <V extends EnquiryView> EnquiryPresenterImpl<V> newInstance(DataManager dataManager,
                                                                              SchedulerProvider schedulerProvider,
                                                                              CompositeDisposable compositeDisposable) {
        return new EnquiryPresenterImpl<>(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * The raw Provider type makes this an unchecked override that narrows the return to
     * EnquiryPresenterImpl<V>.
     */
    @Override
    @SuppressWarnings("unchecked")
    public EnquiryPresenterImpl<V> get() {
        return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
    }
}
