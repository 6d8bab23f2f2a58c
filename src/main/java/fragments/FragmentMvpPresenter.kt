/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package fragments

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface FragmentMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
