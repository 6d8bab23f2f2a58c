/*
 * View type that adds no members beyond PaymentFlowView.
 */
package scheduletab

import app.injection.PaymentFlowView

interface ScheduleTabView : PaymentFlowView
