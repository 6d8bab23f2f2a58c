/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package lead

import app.injection.PaymentFlowView

interface LeadView : PaymentFlowView
