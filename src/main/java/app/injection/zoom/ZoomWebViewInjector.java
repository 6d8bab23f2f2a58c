/*
 * Injects a ZoomWebViewActivity's data manager, scheduler provider and composite disposable
 * straight into its fields, with no presenter in between. injectMembers takes one object from each
 * provider and hands it to the matching static setter.
 */
package app.injection.zoom;

import io.reactivex.disposables.CompositeDisposable;

import co.valmera.app.ui.common.zoom.ZoomWebViewActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import data.DataManager;
import scheduler.SchedulerProvider;

public final class ZoomWebViewInjector implements MembersInjector<ZoomWebViewActivity> {
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<SchedulerProvider> schedulersProvider;
    private final Provider<CompositeDisposable> disposablesProvider;

    public ZoomWebViewInjector(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulersProvider, Provider<CompositeDisposable> disposablesProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulersProvider = schedulersProvider;
        this.disposablesProvider = disposablesProvider;
    }

    @Override
    public void injectMembers(ZoomWebViewActivity instance) {
        // Each provider is queried once per injection; whether two activities share an instance
        // depends on how that provider is scoped.
        injectDataManager(instance, dataManagerProvider.get());
        injectSchedulers(instance, schedulersProvider.get());
        injectCompositeDisposable(instance, disposablesProvider.get());
    }

    /**
     * Each static setter writes one public field of the activity, so the setters can also be
     * called individually outside injectMembers.
     */
    public static void injectCompositeDisposable(ZoomWebViewActivity zoomWebViewActivity, CompositeDisposable compositeDisposable) {
        zoomWebViewActivity.compositeDisposable = compositeDisposable;
    }

    public static void injectDataManager(ZoomWebViewActivity zoomWebViewActivity, DataManager dataManager) {
        zoomWebViewActivity.dataManager = dataManager;
    }

    public static void injectSchedulers(ZoomWebViewActivity zoomWebViewActivity, SchedulerProvider schedulerProvider) {
        zoomWebViewActivity.schedulerProvider = schedulerProvider;
    }
}
