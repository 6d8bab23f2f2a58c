package app.injection.paidfee;

import co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment;

import dagger.MembersInjector;

public final class PaidFragmentInjector implements MembersInjector<PaidFragment> {
    /**
     * Assigns the presenter with no null check, and a later call replaces it.
     */
    public static void injectPresenter(PaidFragment paidFragment, PaidFeePresenterContract<PaidFeeView> paidFeePresenterContract) {
        paidFragment.presenter = paidFeePresenterContract;
    }
}
