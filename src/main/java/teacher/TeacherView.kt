/*
 * View type that extends PaymentFlowView and adds nothing; TeacherPresenterImpl is bound to it.
 */
package teacher

import app.injection.PaymentFlowView

interface TeacherView : PaymentFlowView
