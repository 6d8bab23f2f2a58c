/*
 * Sets the presenter field of a PaymentsActivity. injectMembers takes one
 * TutorsPresenter<TutorsView> from the provider and passes it to the static injectPresenter, which
 * assigns it. create is a static shortcut for the constructor, typed as the MembersInjector
 * interface.
 */
package app.di.payments;

import co.valmera.app.ui.tutor.feemanagement.PaymentsActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentsMembersInjector implements MembersInjector<PaymentsActivity> {
  private final Provider<TutorsPresenter<TutorsView>> presenterProvider;

  public PaymentsMembersInjector(Provider<TutorsPresenter<TutorsView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PaymentsActivity> create(Provider<TutorsPresenter<TutorsView>> presenterProvider) {
    return new PaymentsMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PaymentsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns directly and replaces any presenter already on the activity.
   */
  public static void injectPresenter(PaymentsActivity instance, TutorsPresenter<TutorsView> presenter) {
    instance.presenter = presenter;
  }
}
