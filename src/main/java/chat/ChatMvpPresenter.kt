/*
 * A presenter contract ChatPresenter implements; it adds no calls to BasePresenter2.
 */
package chat

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ChatMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
