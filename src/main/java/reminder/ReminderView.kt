/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package reminder

import app.injection.PaymentFlowView

interface ReminderView : PaymentFlowView
