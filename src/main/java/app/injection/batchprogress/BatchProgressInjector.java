package app.injection.batchprogress;

import co.valmera.app.ui.common.userprofile.batchprogress.BatchProgressFragment;

import dagger.MembersInjector;

public final class BatchProgressInjector implements MembersInjector<BatchProgressFragment> {
    /**
     * Writes to presenter6, with no null check, so a later call replaces it.
     */
    public static void injectPresenter(BatchProgressFragment batchProgressFragment, BatchProgressPresenter<BatchProgressView> batchProgressContract) {
        batchProgressFragment.presenter6 = batchProgressContract;
    }
}
