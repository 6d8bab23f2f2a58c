/*
 * View type that adds no members beyond PaymentFlowView.
 */
package slot

import app.injection.PaymentFlowView

interface SlotView : PaymentFlowView
