/*
 * Fee presenter contract, inheriting BasePresenter2 and declaring nothing of its own.
 */
package fee

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface FeeMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
