/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package profile

import app.injection.PaymentFlowView

interface ProfileView : PaymentFlowView
