package app.di.coupon;

import co.valmera.app.ui.tutor.couponManagement.couponUsageDetails.CouponUsageDetails;

import dagger.MembersInjector;

public final class CouponUsageDetailsMembersInjector implements MembersInjector<CouponUsageDetails> {

  /**
   * Assigns the given adapter into the screen's presenter field as is; nothing is built or
   * checked.
   */
  public static void injectPresenter(CouponUsageDetails instance, MultipleValidityAdapter<CouponView> presenter) {
    instance.presenter = presenter;
  }
}
