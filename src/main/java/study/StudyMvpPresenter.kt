/*
 * Presenter contract adding nothing beyond BasePresenter2, for views that are PaymentFlowView.
 */
package study

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface StudyMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
