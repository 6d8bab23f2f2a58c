/*
 * View type that extends PaymentFlowView and adds nothing; TrackerPresenterImpl is bound to it.
 */
package tracker

import app.injection.PaymentFlowView

interface TrackerView : PaymentFlowView
