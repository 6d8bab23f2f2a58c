/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package parent

import app.injection.PaymentFlowView

interface ParentView : PaymentFlowView
