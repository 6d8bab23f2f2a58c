/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package recording

import app.injection.PaymentFlowView

interface RecordingView : PaymentFlowView
