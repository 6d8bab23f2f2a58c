/*
 * View type that adds no members beyond PaymentFlowView.
 */
package sessionlist

import app.injection.PaymentFlowView

interface SessionListView : PaymentFlowView
