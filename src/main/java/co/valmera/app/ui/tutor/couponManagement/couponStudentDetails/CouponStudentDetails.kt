package co.valmera.app.ui.tutor.couponManagement.couponStudentDetails

import androidx.fragment.app.Fragment
import di.fragments.CouponStudentDetailsView
import di.fragments.ViewInjector

/** A coupon's student details screen: holds the presenter its members-injector writes. */
class CouponStudentDetails : Fragment() {
    lateinit var presenter: ViewInjector<CouponStudentDetailsView>
}
