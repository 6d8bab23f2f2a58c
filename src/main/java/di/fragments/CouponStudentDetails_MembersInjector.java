/*
 * Sets the presenter field of a CouponStudentDetails instance. injectMembers fetches a new value
 * from the provider on each call and passes it to the static injectField, which assigns it
 * directly to the instance.
 */
package di.fragments;

import co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CouponStudentDetails_MembersInjector implements MembersInjector<CouponStudentDetails> {
    private final Provider<ViewInjector<CouponStudentDetailsView>> presenterProvider;

    public CouponStudentDetails_MembersInjector(Provider<ViewInjector<CouponStudentDetailsView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(CouponStudentDetails instance) {
        injectField(instance, presenterProvider.get());
    }

    /**
     * Overwrites any value already in the presenter field and accepts null as given.
     */
    public static void injectField(CouponStudentDetails instance, ViewInjector<CouponStudentDetailsView> injector) {
        instance.presenter = injector;
    }
}
