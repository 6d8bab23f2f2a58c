/*
 * Presenter contract over any PaymentFlowView that adds no members to BasePresenter2.
 */
package newsfeed

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface NewsFeedMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
