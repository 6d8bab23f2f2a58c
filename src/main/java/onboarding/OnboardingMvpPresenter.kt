/*
 * Presenter contract over any PaymentFlowView that adds no members to BasePresenter2.
 */
package onboarding

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface OnboardingMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
