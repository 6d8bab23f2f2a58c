/*
 * Presenter contract adding nothing beyond BasePresenter2, for views that are PaymentFlowView.
 */
package studentlist

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface StudentListMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
