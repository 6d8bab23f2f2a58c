/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package institute

import app.injection.PaymentFlowView

interface InstituteView : PaymentFlowView
