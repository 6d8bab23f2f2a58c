/*
 * Presenter contract over any PaymentFlowView that adds no members to BasePresenter2.
 */
package note

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface NoteMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
