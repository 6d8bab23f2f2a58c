/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package grades

import app.injection.PaymentFlowView

interface GradesView : PaymentFlowView
