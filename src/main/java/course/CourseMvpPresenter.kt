/*
 * Empty extension of BasePresenter2, restricting its view type to PaymentFlowView.
 */
package course

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface CourseMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
