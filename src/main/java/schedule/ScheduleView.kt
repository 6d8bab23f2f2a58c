/*
 * View type that adds no members beyond PaymentFlowView.
 */
package schedule

import app.injection.PaymentFlowView

interface ScheduleView : PaymentFlowView
