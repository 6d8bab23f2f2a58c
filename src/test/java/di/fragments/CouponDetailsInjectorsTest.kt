/*
 * Checks that two members injectors write the presenter their Provider supplies into the host
 * fragment's presenter field. CouponStudentDetails_MembersInjector gets its presenter from
 * PresenterFactory, and CouponUsageDetailsMembersInjector gets a MultipleValidityAdapter directly.
 * Only the presenter's type is checked, and neither fragment is attached.
 */
package di.fragments

import androidx.test.core.app.ApplicationProvider
import app.di.coupon.CouponUsageDetailsMembersInjector
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails
import co.valmera.app.ui.tutor.couponManagement.couponUsageDetails.CouponUsageDetails
import coupon.courses.CouponView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Provider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testviews.ImmediateSchedulers

@RunWith(RobolectricTestRunner::class)
class CouponDetailsInjectorsTest {

    @Test
    fun theInjectorsWriteTheFactorysPresenterIntoTheirHosts() {
        val dataManager = ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager()
        // The three lambdas supply the data manager, the schedulers and a new CompositeDisposable.
        // The assertion below requires factory.get() to return a MultipleValidityAdapter.
        val factory = PresenterFactory.create<CouponStudentDetailsView>({ dataManager }, { ImmediateSchedulers }, { CompositeDisposable() })
        val students = CouponStudentDetails()
        // injectMembers fills the field on a fragment that was never attached.
        CouponStudentDetails_MembersInjector(Provider { factory.get() }).injectMembers(students)
        assertTrue(students.presenter is MultipleValidityAdapter<*>)
        val usage = CouponUsageDetails()
        CouponUsageDetailsMembersInjector(Provider { MultipleValidityAdapter<CouponView>(dataManager, ImmediateSchedulers, CompositeDisposable()) }).injectMembers(usage)
        assertTrue(usage.presenter is MultipleValidityAdapter<*>)
    }
}
