/*
 * Presenter contract adding nothing beyond BasePresenter2, for views that are PaymentFlowView.
 */
package studyplan

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface StudyPlanMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
