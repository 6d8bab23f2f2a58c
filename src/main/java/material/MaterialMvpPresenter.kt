/*
 * Presenter contract over any PaymentFlowView that adds no members to BasePresenter2.
 */
package material

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface MaterialMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
