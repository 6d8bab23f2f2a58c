/*
 * View type that extends PaymentFlowView and adds nothing; TestSeriesPresenterImpl is bound to it.
 */
package testseries

import app.injection.PaymentFlowView

interface TestSeriesView : PaymentFlowView
