/*
 * Screen contract for batch timing, adding nothing to PaymentFlowView.
 */
package batchtiming

import app.injection.PaymentFlowView

interface BatchTimingView : PaymentFlowView
