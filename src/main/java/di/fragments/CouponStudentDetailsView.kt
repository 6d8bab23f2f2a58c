package di.fragments

import app.injection.PaymentFlowView

/** The coupon student details screen's view. */
interface CouponStudentDetailsView : PaymentFlowView
