package coupons

/** A coupon offered in the share sheet: its text and code. */
class CouponItem(val text: String, val code: String)
