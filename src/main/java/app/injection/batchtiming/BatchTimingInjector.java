/*
 * Injects the presenter into a BatchTimingFragment. injectMembers requests one presenter from the
 * stored provider per call and assigns it through the static injectPresenter.
 */
package app.injection.batchtiming;

import co.valmera.app.ui.tutor.batchTimings.BatchTimingFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import batchtiming.BatchTimingMvpPresenter;
import batchtiming.BatchTimingView;

public final class BatchTimingInjector implements MembersInjector<BatchTimingFragment> {
    private final Provider<BatchTimingMvpPresenter<BatchTimingView>> presenterProvider;

    public BatchTimingInjector(Provider<BatchTimingMvpPresenter<BatchTimingView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(BatchTimingFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(BatchTimingFragment batchTimingFragment, BatchTimingMvpPresenter<BatchTimingView> batchTimingPresenter) {
        // A plain field assignment: the fragment's presenter field must be public because the
        // fragment is in another package, and a second injection replaces the first presenter.
        batchTimingFragment.presenter = batchTimingPresenter;
    }
}
