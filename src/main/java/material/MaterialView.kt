/*
 * View contract that adds no members to PaymentFlowView.
 */
package material

import app.injection.PaymentFlowView

interface MaterialView : PaymentFlowView
