/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package library

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface LibraryMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
