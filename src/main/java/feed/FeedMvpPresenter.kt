/*
 * Feed presenter contract, adding no members to BasePresenter2.
 */
package feed

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface FeedMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
