/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package inbox

import app.injection.PaymentFlowView

interface InboxView : PaymentFlowView
