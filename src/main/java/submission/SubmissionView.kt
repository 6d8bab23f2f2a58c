/*
 * View type that extends PaymentFlowView and adds nothing; SubmissionPresenterImpl is bound to it.
 */
package submission

import app.injection.PaymentFlowView

interface SubmissionView : PaymentFlowView
