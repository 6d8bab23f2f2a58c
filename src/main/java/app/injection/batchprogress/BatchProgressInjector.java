/*
 * Gives a BatchProgressFragment its presenter. create wraps a presenter provider in a new
 * injector, and injectMembers asks that provider for one presenter and stores it in the fragment
 * through the static injectPresenter.
 */
package app.injection.batchprogress;

import co.valmera.app.ui.common.userprofile.batchprogress.BatchProgressFragment;

import batchprogress.BatchProgressMvpPresenter;
import batchprogress.BatchProgressView;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class BatchProgressInjector implements MembersInjector<BatchProgressFragment> {
    private final Provider<BatchProgressMvpPresenter<BatchProgressView>> presenterProvider;

    public BatchProgressInjector(Provider<BatchProgressMvpPresenter<BatchProgressView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    /**
     * Typed as MembersInjector so callers depend only on injectMembers.
     */
    public static MembersInjector<BatchProgressFragment> create(Provider<BatchProgressMvpPresenter<BatchProgressView>> presenterProvider) {
        return new BatchProgressInjector(presenterProvider);
    }

    @Override
    public void injectMembers(BatchProgressFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }
    public static void injectPresenter(BatchProgressFragment batchProgressFragment, BatchProgressMvpPresenter<BatchProgressView> batchProgressContract) {
        // Because this is a direct field write, the fragment's presenter field must be public; any
        // earlier value is replaced.
        batchProgressFragment.presenter = batchProgressContract;
    }
}
