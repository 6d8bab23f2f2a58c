/*
 * View type that extends PaymentFlowView and adds nothing; TagPresenterImpl is bound to it.
 */
package tag

import app.injection.PaymentFlowView

interface TagView : PaymentFlowView
