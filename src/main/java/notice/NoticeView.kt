/*
 * View contract that adds no members to PaymentFlowView.
 */
package notice

import app.injection.PaymentFlowView

interface NoticeView : PaymentFlowView
