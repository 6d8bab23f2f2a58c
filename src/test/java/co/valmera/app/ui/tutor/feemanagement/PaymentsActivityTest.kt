package co.valmera.app.ui.tutor.feemanagement

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import app.support.DeeplinkNavigator
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment
import com.google.gson.JsonObject
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiStandIn

/** The fee management screen, opened by its deeplink, against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentsActivityTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    private fun settle() = repeat(30) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openAsTutor(): PaidFragment {
        AppConfig.baseUrl = api.url
        val app = ApplicationProvider.getApplicationContext<ValmeraApplication>()
        app.component.dataManager().accessToken = "tutor-token"
        app.component.dataManager().setUserLoggedInMode(CardTypes.UserLoggedInMode.MODE_LOGGED_IN)
        app.component.dataManager().setCurrentUserType(CardTypes.UserType.TUTOR.value)
        val intent = DeeplinkNavigator.createIntent(app, DeeplinkModel().apply { screen = "FEE_MANAGEMENT" })
        val screen = Robolectric.buildActivity(PaymentsActivity::class.java, intent).setup().get().also { settle() }
        return screen.supportFragmentManager.fragments.filterIsInstance<PaidFragment>().single()
    }

    private fun PaidFragment.layout() = binding.rvTransactions.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 600)
    }

    @Test
    fun paidFeesListTwentyAtATimeAndTheNextPageOnScroll() {
        val paid = api.state.getAsJsonArray("feeTransactions")
        repeat(25) { i ->
            paid.add(JsonObject().apply {
                addProperty("id", 100 + i); addProperty("type", "paid"); addProperty("tutorId", 201); addProperty("batchId", 11)
                addProperty("studentName", "Student $i"); addProperty("amount", 100); addProperty("date", "2024-05-01")
            })
        }
        val fragment = openAsTutor()
        assertEquals("Paid: ₹4,900 in 27 payments", fragment.binding.tvPaidSummary.text.toString())
        assertEquals(20, fragment.adapter.itemCount)
        assertEquals("Asha Rao", fragment.adapter.transactions[0].student?.name)
        fragment.layout().scrollBy(0, 100000)
        settle()
        assertEquals(27, fragment.adapter.itemCount)
    }

    @Test
    fun aFailedLoadOffersRetryAndRetryListsThePaidFees() {
        // Rows without a date can't be listed: the transactions fail while the summary loads.
        val stored = api.state.getAsJsonArray("feeTransactions").map { it.asJsonObject }
        val dates = stored.map { it.remove("date") }
        val fragment = openAsTutor()
        assertEquals(0, fragment.adapter.itemCount)
        assertEquals("Paid: ₹2,400 in 2 payments", fragment.binding.tvPaidSummary.text.toString())
        stored.zip(dates).forEach { (row, date) -> row.add("date", date) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(2, fragment.adapter.itemCount)
    }
}
