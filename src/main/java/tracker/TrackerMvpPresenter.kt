/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package tracker

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface TrackerMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
