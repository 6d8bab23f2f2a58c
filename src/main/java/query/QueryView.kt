/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package query

import app.injection.PaymentFlowView

interface QueryView : PaymentFlowView
