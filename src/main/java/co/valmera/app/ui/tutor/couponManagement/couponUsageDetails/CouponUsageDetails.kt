package co.valmera.app.ui.tutor.couponManagement.couponUsageDetails

import androidx.fragment.app.Fragment
import coupon.courses.CouponView
import di.fragments.ViewInjector

/** A coupon's usage details screen: holds the presenter its members-injector writes. */
class CouponUsageDetails : Fragment() {
    lateinit var presenter: ViewInjector<CouponView>
}
