package app.injection.zoom;

import bx.a_2;

import co.valmera.app.ui.common.zoom.ZoomWebViewActivity;

import dagger.MembersInjector;

import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * Each method only assigns one activity field with no null check. A method that is never called
 * leaves its field unset by this class.
 */
public final class ZoomWebViewInjector implements MembersInjector<ZoomWebViewActivity> {
    public static void injectCompositeDisposable(ZoomWebViewActivity zoomWebViewActivity, a_2 compositeDisposable) {
        zoomWebViewActivity.compositeDisposable = compositeDisposable;
    }

    public static void injectDataManager(ZoomWebViewActivity zoomWebViewActivity, DataManager dataManager) {
        zoomWebViewActivity.dataManager = dataManager;
    }

    public static void injectSchedulers(ZoomWebViewActivity zoomWebViewActivity, SchedulerProvider schedulerProvider) {
        zoomWebViewActivity.schedulerProvider = schedulerProvider;
    }
}
