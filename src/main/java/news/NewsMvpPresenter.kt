/*
 * Presenter contract over any PaymentFlowView that adds no members to BasePresenter2.
 */
package news

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface NewsMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
