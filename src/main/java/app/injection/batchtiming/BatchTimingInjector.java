package app.injection.batchtiming;

import co.valmera.app.ui.tutor.batchTimings.BatchTimingFragment;

import dagger.MembersInjector;

public final class BatchTimingInjector implements MembersInjector<BatchTimingFragment> {
    /**
     * Assigns the presenter straight to the fragment field, and a later call replaces it.
     */
    public static void injectPresenter(BatchTimingFragment batchTimingFragment, BatchTimingPresenter<BatchTimingView> batchTimingPresenter) {
        batchTimingFragment.presenter = batchTimingPresenter;
    }
}
