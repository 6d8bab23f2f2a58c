/*
 * View type that extends PaymentFlowView and adds nothing; TestPresenterImpl is bound to it.
 */
package test

import app.injection.PaymentFlowView

interface TestView : PaymentFlowView
