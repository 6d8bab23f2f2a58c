/*
 * Faculty screen contract with no members beyond those of PaymentFlowView.
 */
package faculty

import app.injection.PaymentFlowView

interface FacultyView : PaymentFlowView
