package app.di.payments;

import co.valmera.app.ui.tutor.feemanagement.PaymentsActivity;

import dagger.MembersInjector;

public final class PaymentsMembersInjector implements MembersInjector<PaymentsActivity> {

  /**
   * Sets the activity's presenter field to the supplied tutors presenter.
   */
  public static void injectPresenter(PaymentsActivity instance, TutorsPresenter<TutorsView> presenter) {
    instance.presenter = presenter;
  }
}
