/*
 * Feedback presenter contract; inherits BasePresenter2 and declares nothing else.
 */
package feedback

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface FeedbackMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
