/*
 * Supplies an OnlineBatchSettingsActivity with its presenter. injectMembers takes one presenter
 * from the provider and writes it into the activity through the static injectPresenter.
 */
package app.injection.onlinebatch;

import co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineBatchSettingsActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import onlinebatch.OnlineBatchMvpPresenter;
import onlinebatch.OnlineBatchView;

public final class OnlineBatchSettingsInjector implements MembersInjector<OnlineBatchSettingsActivity> {
    private final Provider<OnlineBatchMvpPresenter<OnlineBatchView>> presenterProvider;

    public OnlineBatchSettingsInjector(Provider<OnlineBatchMvpPresenter<OnlineBatchView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(OnlineBatchSettingsActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Can be used on its own when a presenter is already built; it writes the activity's public
     * field directly and replaces any earlier value.
     */
    public static void injectPresenter(OnlineBatchSettingsActivity onlineBatchSettingsActivity, OnlineBatchMvpPresenter<OnlineBatchView> presenterContract) {
        onlineBatchSettingsActivity.presenter = presenterContract;
    }
}
