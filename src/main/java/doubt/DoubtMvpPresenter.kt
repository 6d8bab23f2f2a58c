/*
 * Doubt presenter contract, inheriting BasePresenter2 and declaring nothing of its own.
 */
package doubt

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface DoubtMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
