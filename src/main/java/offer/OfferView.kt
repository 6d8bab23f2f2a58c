/*
 * View contract that adds no members to PaymentFlowView.
 */
package offer

import app.injection.PaymentFlowView

interface OfferView : PaymentFlowView
