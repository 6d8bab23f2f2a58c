/*
 * View contract that adds no members to PaymentFlowView.
 */
package news

import app.injection.PaymentFlowView

interface NewsView : PaymentFlowView
