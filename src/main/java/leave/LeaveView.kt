/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package leave

import app.injection.PaymentFlowView

interface LeaveView : PaymentFlowView
