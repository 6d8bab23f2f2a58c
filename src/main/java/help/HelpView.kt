/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package help

import app.injection.PaymentFlowView

interface HelpView : PaymentFlowView
