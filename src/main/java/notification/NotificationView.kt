/*
 * View contract that adds no members to PaymentFlowView.
 */
package notification

import app.injection.PaymentFlowView

interface NotificationView : PaymentFlowView
