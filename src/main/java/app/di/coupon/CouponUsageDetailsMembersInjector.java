/*
 * Sets the presenter field of a CouponUsageDetails instance to a
 * MultipleValidityAdapter<CouponView>. injectMembers takes one value from the provider per call
 * and hands it to the static injectPresenter, which assigns it.
 */
package app.di.coupon;

import co.valmera.app.ui.tutor.couponManagement.couponUsageDetails.CouponUsageDetails;

import coupon.courses.CouponView;

import dagger.MembersInjector;

import di.fragments.MultipleValidityAdapter;

import javax.inject.Provider;

public final class CouponUsageDetailsMembersInjector implements MembersInjector<CouponUsageDetails> {
  private final Provider<MultipleValidityAdapter<CouponView>> presenterProvider;

  public CouponUsageDetailsMembersInjector(Provider<MultipleValidityAdapter<CouponView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CouponUsageDetails instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Replaces any presenter already on the instance; a null instance throws NullPointerException.
   */
  public static void injectPresenter(CouponUsageDetails instance, MultipleValidityAdapter<CouponView> presenter) {
    instance.presenter = presenter;
  }
}
