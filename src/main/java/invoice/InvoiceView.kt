/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package invoice

import app.injection.PaymentFlowView

interface InvoiceView : PaymentFlowView
