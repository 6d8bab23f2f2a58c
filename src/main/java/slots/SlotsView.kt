/*
 * View type that adds no members beyond PaymentFlowView.
 */
package slots

import app.injection.PaymentFlowView

interface SlotsView : PaymentFlowView
