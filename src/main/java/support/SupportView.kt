/*
 * View type that extends PaymentFlowView and adds nothing; SupportPresenterImpl is bound to it.
 */
package support

import app.injection.PaymentFlowView

interface SupportView : PaymentFlowView
