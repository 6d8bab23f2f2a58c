/*
 * Supplies BasePresenterImpl instances. get() takes a DataManager, CompositeDisposable,
 * SchedulerProvider and BaseActivity2 from its four providers and hands them to newInstance, which
 * calls the presenter constructor. No instance is kept, so each get() makes a new presenter bound
 * to whichever activity the context provider returns at that moment.
 */
package app.injection.base;

import co.valmera.app.ui.base.BaseActivity2;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;
import scheduler.SchedulerProvider;

public final class BasePresenterFactory implements Provider {

    public final Provider<BaseActivity2> contextProvider;

    public final Provider<CompositeDisposable> disposablesProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulersProvider;

    /**
     * Here disposables come before schedulers, unlike the other presenter factories; create,
     * newInstance and get all follow this same order.
     */
    public BasePresenterFactory(Provider<DataManager> provider, Provider<CompositeDisposable> provider2, Provider<SchedulerProvider> provider3, Provider<BaseActivity2> provider4) {
        this.dataManagerProvider = provider;
        this.disposablesProvider = provider2;
        this.schedulersProvider = provider3;
        this.contextProvider = provider4;
    }

    public static BasePresenterFactory create(Provider<DataManager> provider, Provider<CompositeDisposable> provider2, Provider<SchedulerProvider> provider3, Provider<BaseActivity2> provider4) {
        return new BasePresenterFactory(provider, provider2, provider3, provider4);
    }

    public static BasePresenterImpl newInstance(DataManager dataManager, CompositeDisposable compositeDisposable, SchedulerProvider schedulerProvider, BaseActivity2 baseActivity2) {
        return new BasePresenterImpl(dataManager, compositeDisposable, schedulerProvider, baseActivity2);
    }

    @Override // javax.inject.Provider
    public BasePresenterImpl get() {
        // The activity is fetched last and becomes the presenter's BaseActivity2 argument.
        return newInstance(this.dataManagerProvider.get(), this.disposablesProvider.get(), this.schedulersProvider.get(), this.contextProvider.get());
    }
}
