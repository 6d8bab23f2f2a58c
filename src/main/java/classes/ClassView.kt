/*
 * The view type ClassPresenterImpl requires; it adds nothing to PaymentFlowView.
 */
package classes

import app.injection.PaymentFlowView

interface ClassView : PaymentFlowView
