/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package survey

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface SurveyMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
