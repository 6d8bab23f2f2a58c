/*
 * Marker view interface: a PaymentFlowView with no further callbacks declared.
 */
package coupondetail

import app.injection.PaymentFlowView

interface CouponDetailView : PaymentFlowView
