/*
 * Presenter contract adding nothing beyond BasePresenter2, bound to a PaymentFlowView type.
 */
package contact

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ContactMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
