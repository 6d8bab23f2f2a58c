/*
 * Presenter contract over any PaymentFlowView that adds no members to BasePresenter2.
 */
package notice

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface NoticeMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
