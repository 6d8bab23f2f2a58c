/*
 * Builds BatchResourcesViewModel instances for dependency injection. The factory holds five
 * providers, and each get() pulls one value from every provider and passes them in a fixed order
 * to the view model constructor through newInstance. create is a static equivalent of the
 * constructor, and newInstance lets callers build the view model from values they have already
 * resolved. Each get() queries every provider again, so whether two view models share a data
 * manager, disposable or application depends on how those providers are scoped.
 */
package app.batch.resources;

import android.app.Application;

import co.valmera.app.ui.base.BaseActivity2;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;
import scheduler.SchedulerProvider;

public final class ApplicationFactory implements Provider {

    public final Provider<DataManager> dataManagerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<BaseActivity2> baseHelperProvider;
    public final Provider<Application> applicationProvider;

    public ApplicationFactory(Provider<DataManager> provider, Provider<CompositeDisposable> provider2, Provider<SchedulerProvider> provider3, Provider<BaseActivity2> provider4, Provider<Application> provider5) {
        this.dataManagerProvider = provider;
        this.compositeDisposableProvider = provider2;
        this.schedulerProvider = provider3;
        this.baseHelperProvider = provider4;
        this.applicationProvider = provider5;
    }

    public static ApplicationFactory create(Provider<DataManager> provider, Provider<CompositeDisposable> provider2, Provider<SchedulerProvider> provider3, Provider<BaseActivity2> provider4, Provider<Application> provider5) {
        return new ApplicationFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static BatchResourcesViewModel newInstance(DataManager dataManager, CompositeDisposable compositeDisposable, SchedulerProvider schedulerProvider, BaseActivity2 baseActivity, Application application) {
        return new BatchResourcesViewModel(dataManager, compositeDisposable, schedulerProvider, baseActivity, application);
    }

    @Override
    public BatchResourcesViewModel get() {
        // The order of arguments must match the BatchResourcesViewModel constructor: data manager,
        // disposable, scheduler, base activity, application. The declared return type narrows the
        // raw Provider's Object result to the view model.
        return newInstance(this.dataManagerProvider.get(), this.compositeDisposableProvider.get(), this.schedulerProvider.get(), this.baseHelperProvider.get(), this.applicationProvider.get());
    }
}
