/*
 * Declares nothing itself; it inherits BasePresenter2's contract for a PaymentFlowView type V.
 */
package recording

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface RecordingMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
