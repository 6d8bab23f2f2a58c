/*
 * View contract that adds no members to PaymentFlowView.
 */
package onboarding

import app.injection.PaymentFlowView

interface OnboardingView : PaymentFlowView
