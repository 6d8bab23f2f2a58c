/*
 * View type that extends PaymentFlowView and adds nothing; SubjectPresenterImpl is bound to it.
 */
package subject

import app.injection.PaymentFlowView

interface SubjectView : PaymentFlowView
