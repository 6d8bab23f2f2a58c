/*
 * View type that extends PaymentFlowView and adds nothing; SyllabusPresenterImpl is bound to it.
 */
package syllabus

import app.injection.PaymentFlowView

interface SyllabusView : PaymentFlowView
