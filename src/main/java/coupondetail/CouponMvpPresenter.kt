/*
 * Presenter contract with no members of its own beyond BasePresenter2.
 */
package coupondetail

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface CouponMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
