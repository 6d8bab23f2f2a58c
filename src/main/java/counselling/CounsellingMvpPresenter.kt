/*
 * Adds no methods; everything is inherited from BasePresenter2 for a PaymentFlowView.
 */
package counselling

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface CounsellingMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
