package mc

/** A coupon in the tutor's coupon sheet: offer, name, validity, code and its action. */
class AvailableCoupon(val offer: String, val name: String, val validity: String, val code: String, val action: String)
