/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package interest

import app.injection.PaymentFlowView

interface InterestView : PaymentFlowView
