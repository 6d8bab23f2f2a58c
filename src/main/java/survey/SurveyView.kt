/*
 * View type that extends PaymentFlowView and adds nothing; SurveyPresenterImpl is bound to it.
 */
package survey

import app.injection.PaymentFlowView

interface SurveyView : PaymentFlowView
