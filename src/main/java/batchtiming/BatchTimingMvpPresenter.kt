/*
 * Presenter contract for batch timing, adding nothing to BasePresenter2.
 */
package batchtiming

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface BatchTimingMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
