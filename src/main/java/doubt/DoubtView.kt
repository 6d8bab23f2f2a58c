/*
 * Doubt screen contract with no members beyond those of PaymentFlowView.
 */
package doubt

import app.injection.PaymentFlowView

interface DoubtView : PaymentFlowView
