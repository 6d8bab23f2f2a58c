/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package recipientdetails

import app.injection.PaymentFlowView

interface RecipientDetailsView : PaymentFlowView
