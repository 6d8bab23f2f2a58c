package app.injection.onlinebatch;

import co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineBatchSettingsActivity;

import dagger.MembersInjector;

public final class OnlineBatchSettingsInjector implements MembersInjector<OnlineBatchSettingsActivity> {
    /**
     * Assigns the presenter straight to the activity field with no null check, so a later call
     * replaces it.
     */
    public static void injectPresenter(OnlineBatchSettingsActivity onlineBatchSettingsActivity, OnlineBatchSettingsPresenter<OnlineBatchSettingsView> presenterContract) {
        onlineBatchSettingsActivity.presenter = presenterContract;
    }
}
