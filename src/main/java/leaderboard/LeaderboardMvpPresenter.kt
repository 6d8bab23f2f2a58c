/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package leaderboard

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface LeaderboardMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
