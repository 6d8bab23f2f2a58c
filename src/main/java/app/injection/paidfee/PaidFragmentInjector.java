/*
 * Gives a PaidFragment its paid-fee presenter. create builds an injector around a presenter
 * provider, and injectMembers takes one presenter from it and assigns it through the static
 * injectPresenter.
 */
package app.injection.paidfee;

import co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaidFragmentInjector implements MembersInjector<PaidFragment> {
    private final Provider<PaidFeePresenterContract<PaidFeeView>> presenterProvider;

    public PaidFragmentInjector(Provider<PaidFeePresenterContract<PaidFeeView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PaidFragment> create(Provider<PaidFeePresenterContract<PaidFeeView>> presenterProvider) {
        return new PaidFragmentInjector(presenterProvider);
    }

    @Override
    public void injectMembers(PaidFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }
    public static void injectPresenter(PaidFragment paidFragment, PaidFeePresenterContract<PaidFeeView> paidFeePresenterContract) {
        // A direct write to the fragment's public presenter field; repeated injection replaces the
        // earlier presenter.
        paidFragment.presenter = paidFeePresenterContract;
    }
}
