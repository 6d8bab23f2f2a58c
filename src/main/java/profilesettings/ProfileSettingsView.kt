/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package profilesettings

import app.injection.PaymentFlowView

interface ProfileSettingsView : PaymentFlowView
