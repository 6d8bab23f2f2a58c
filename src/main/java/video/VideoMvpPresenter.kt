/*
 * Presenter contract that adds no members to BasePresenter2.
 */
package video

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface VideoMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
