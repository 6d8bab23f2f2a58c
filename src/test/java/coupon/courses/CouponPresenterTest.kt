/*
 * Runs CouponPresenter against the local server with ImmediateSchedulers and a RecordingView that
 * records each CouponView call by method name. The test reads results right after each call, and
 * attachView comes before the first request. A known coupon code delivers its courses through
 * onCouponLoaded. An unknown code passes the server's message to showDialog, and in both cases the
 * loading flag ends up false.
 */
package coupon.courses

import testsupport.signIn
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn
import testviews.ImmediateSchedulers
import testviews.RecordingView

@RunWith(RobolectricTestRunner::class)
class CouponPresenterTest {

    private val standIn = ApiStandIn().start()

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun loadsTheCouponsCoursesOrShowsTheServersError() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // signIn gives back a data manager signed in with the student token, and the presenter
        // uses it.
        val dataManager = signIn(standIn, "student-token")
        val screen = RecordingView(context)
        val presenter = CouponPresenter<CouponView>(dataManager, ImmediateSchedulers, CompositeDisposable())
        // screen.of makes a CouponView whose calls are recorded, so screen.args can read them back
        // later.
        presenter.attachView(screen.of(CouponView::class.java))

        presenter.applyCoupon(true, "WELCOME10")
        // Index 1 is the second argument of the recorded onCouponLoaded call, which is the loaded
        // model.
        val coupon = (screen.args("onCouponLoaded")[1] as CouponStudentBaseModel).data!!.coupon!!
        assertEquals(listOf("Physics Foundation", "Algebra Basics"), coupon.courses!!.map { it.name })
        // Every course arrives in one page, so there is nothing more to load.
        assertFalse(presenter.canLoadMore())
        assertFalse(presenter.isLoading())

        // An unknown code makes the server answer with an error, whose message reaches showDialog
        // unchanged.
        presenter.applyCoupon(true, "WELCOME11")
        assertEquals(listOf("There is no coupon WELCOME11"), screen.args("showDialog"))
        assertFalse(presenter.isLoading())
    }
}
