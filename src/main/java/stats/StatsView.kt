/*
 * View type that adds no members beyond PaymentFlowView.
 */
package stats

import app.injection.PaymentFlowView

interface StatsView : PaymentFlowView
