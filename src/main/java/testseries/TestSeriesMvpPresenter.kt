/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package testseries

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface TestSeriesMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
