/*
 * Screen callback that receives the coupon reply and whether the list was reset.
 */
package coupon.courses

import app.injection.PaymentFlowView
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel

interface CouponView : PaymentFlowView{

   fun onCouponLoaded(shouldReset: Boolean, couponStudentBaseModel: CouponStudentBaseModel?)

}
