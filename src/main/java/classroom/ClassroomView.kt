/*
 * The view type ClassroomPresenterImpl requires; it adds nothing to PaymentFlowView.
 */
package classroom

import app.injection.PaymentFlowView

interface ClassroomView : PaymentFlowView
