package app.batch.resources;

import android.app.Application;

import co.valmera.app.ui.base.BaseActivity2;

import javax.inject.Provider;

import bx.a_2;
import data.DataManager;
import rx.SchedulerProvider;

/**
 * Despite its name, this is a Provider of BatchResourcesViewModel. Each get() resolves all five
 * providers and returns a new view model.
 */
public final class ApplicationFactory implements Provider {

    public final Provider<DataManager> dataManagerProvider;
    public final Provider<a_2> compositeDisposableProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<BaseActivity2> baseHelperProvider;
    public final Provider<Application> applicationProvider;

    public ApplicationFactory(Provider<DataManager> provider, Provider<a_2> provider2, Provider<SchedulerProvider> provider3, Provider<BaseActivity2> provider4, Provider<Application> provider5) {
        this.dataManagerProvider = provider;
        this.compositeDisposableProvider = provider2;
        this.schedulerProvider = provider3;
        this.baseHelperProvider = provider4;
        this.applicationProvider = provider5;
    }

    public static ApplicationFactory create(Provider<DataManager> provider, Provider<a_2> provider2, Provider<SchedulerProvider> provider3, Provider<BaseActivity2> provider4, Provider<Application> provider5) {
        return new ApplicationFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * The parameter order must match the BatchResourcesViewModel constructor. Here a_2 comes
     * second, unlike the other factories, where it comes last.
     */
    public static BatchResourcesViewModel newInstance(DataManager dataManager, a_2 compositeDisposable, SchedulerProvider schedulerProvider, BaseActivity2 baseActivity, Application application) {
        return new BatchResourcesViewModel(dataManager, compositeDisposable, schedulerProvider, baseActivity, application);
    }

    @Override
    public BatchResourcesViewModel get() {
        // Each provider is called once per get(), so the view model receives whatever each
        // provider hands out at that moment.
        return newInstance(this.dataManagerProvider.get(), this.compositeDisposableProvider.get(), this.schedulerProvider.get(), this.baseHelperProvider.get(), this.applicationProvider.get());
    }
}
