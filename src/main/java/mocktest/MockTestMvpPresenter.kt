/*
 * Presenter contract over any PaymentFlowView that adds no members to BasePresenter2.
 */
package mocktest

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface MockTestMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
