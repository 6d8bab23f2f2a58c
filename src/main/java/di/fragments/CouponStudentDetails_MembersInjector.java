package di.fragments;

import co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails;

import dagger.MembersInjector;

public final class CouponStudentDetails_MembersInjector implements MembersInjector<CouponStudentDetails> {

    /**
     * Assigns the given ViewInjector as the fragment's presenter, overwriting any value already
     * set.
     */
    public static void injectField(CouponStudentDetails instance, ViewInjector<CouponStudentDetailsView> injector) {
        instance.presenter = injector;
    }
}
