/*
 * A presenter contract ChallengePresenterImpl implements; it adds no calls to BasePresenter2.
 */
package challenge

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ChallengeMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
