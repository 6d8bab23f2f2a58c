/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package test

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface TestMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
