/*
 * Opens the fee management screen from the FEE_MANAGEMENT deeplink as a signed-in tutor. The tests
 * check the paid list's paging and retry, the upcoming tab, the tutor picker and the caretakers
 * menu, all against the JSON the API keeps in `state`. openAsTutor returns the screen's single
 * PaidFragment, and tests that need the activity reach it through requireActivity(). Seed rows are
 * changed before the screen is opened, because its first loads run during setup.
 */
package co.valmera.app.ui.tutor.feemanagement

import testsupport.settleMainLooper
import testsupport.signIn
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import app.support.DeeplinkNavigator
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.R
import co.valmera.app.ui.tutor.feemanagement.caretakers.CaretakersActivity
import co.valmera.app.ui.tutor.feemanagement.overview.FeesOverviewFragment
import co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment
import com.google.gson.JsonObject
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

    /**
     * A fresh API instance is started for each test method; tearDown stops it.
     */
    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    private fun openAsTutor(): PaidFragment {
        val app = ApplicationProvider.getApplicationContext<ValmeraApplication>()
        signIn(api, "tutor-token")
        // The user type is set before the activity is built, so setup runs as a tutor.
        app.component.dataManager().setCurrentUserType(CardTypes.UserType.TUTOR.value)
        val intent = DeeplinkNavigator.createIntent(app, DeeplinkModel().apply { screen = "FEE_MANAGEMENT" })
        val screen = Robolectric.buildActivity(PaymentsActivity::class.java, intent).setup().get().also { settleMainLooper() }
        // single() fails unless exactly one PaidFragment is attached after setup.
        return screen.supportFragmentManager.fragments.filterIsInstance<PaidFragment>().single()
    }

    private fun PaidFragment.layout() = binding.rvTransactions.apply {
        // Exact specs give the list a real 1000x600 size, which scrolling needs. Without them only
        // the rows that fit would be laid out.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 600)
    }

    @Test
    fun paidFeesListTwentyAtATimeAndTheNextPageOnScroll() {
        val paid = api.state.getAsJsonArray("feeTransactions")
        // Adds 25 paid rows of 100 each for tutor 201. With the two seeded payments totalling
        // 2,400, the summary becomes 2,400 + 2,500 = 4,900 across 27 payments.
        repeat(25) { i ->
            paid.add(JsonObject().apply {
                addProperty("id", 100 + i); addProperty("type", "paid"); addProperty("tutorId", 201); addProperty("batchId", 11)
                addProperty("studentName", "Student $i"); addProperty("amount", 100); addProperty("date", "2024-05-01")
            })
        }
        val fragment = openAsTutor()
        assertEquals("Paid: ₹4,900 in 27 payments", fragment.binding.tvPaidSummary.text.toString())
        // Only the first page of 20 rows is listed.
        assertEquals(20, fragment.adapter.itemCount)
        assertEquals("Asha Rao", fragment.adapter.transactions[0].student?.name)
        // Scrolling far past the end loads the next page, which holds the remaining 7 rows.
        fragment.layout().scrollBy(0, 100000)
        settleMainLooper()
        assertEquals(27, fragment.adapter.itemCount)
    }

    @Test
    fun aFailedLoadOffersRetryAndRetryListsThePaidFees() {
        // Rows without a date can't be listed: the transactions fail while the summary loads.
        val stored = api.state.getAsJsonArray("feeTransactions").map { it.asJsonObject }
        // remove returns the removed value, which is kept so the dates can be restored in the same
        // order.
        val dates = stored.map { it.remove("date") }
        val fragment = openAsTutor()
        assertEquals(0, fragment.adapter.itemCount)
        // The summary still shows the two seeded payments, totalling 2,400.
        assertEquals("Paid: ₹2,400 in 2 payments", fragment.binding.tvPaidSummary.text.toString())
        // Restores each row's date before the retry is tapped, so the retry succeeds.
        stored.zip(dates).forEach { (row, date) -> row.add("date", date) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleMainLooper()
        assertEquals(2, fragment.adapter.itemCount)
    }

    @Test
    fun theUpcomingTabShowsTheFeesOverview() {
        val screen = openAsTutor().requireActivity() as PaymentsActivity
        // Tab 1 is the upcoming tab, which shows FeesOverviewFragment.
        screen.binding.tabs.getTabAt(1)!!.select()
        settleMainLooper()
        val overview = screen.supportFragmentManager.fragments.filterIsInstance<FeesOverviewFragment>().single()
        assertEquals("Upcoming: ₹1,500 in 1 instalments", overview.binding.tvUpcomingSummary.text.toString())
        assertEquals(1, overview.adapter.itemCount)
        // The overview lists both of the tutor's batches; they are compared as a set, so their
        // order doesn't matter.
        assertEquals(setOf("Physics Morning", "Chemistry Evening"), overview.batches.map { it.name }.toSet())
    }

    @Test
    fun theTutorPickerOffersTheCaretakerTutorsAndAPickShowsThatTutorsFees() {
        // A payment for tutor 202 is added; no other tutor is attributed this row.
        api.state.getAsJsonArray("feeTransactions").add(JsonObject().apply {
            addProperty("id", 9); addProperty("type", "paid"); addProperty("tutorId", 202); addProperty("batchId", 11)
            addProperty("studentName", "Ravi Rao"); addProperty("amount", 700); addProperty("date", "2024-05-01")
        })
        val screen = openAsTutor().requireActivity() as PaymentsActivity
        val picker = screen.binding.spTutors
        // Position 0 is the tutor's own fees, followed by the caretaker tutors in their stored
        // order.
        assertEquals(listOf("My fees", "Neha Das", "Arjun Mehta"), (0 until picker.adapter.count).map { picker.adapter.getItem(it).toString() })
        // The listener is called directly with position 1, which is Neha Das.
        picker.onItemSelectedListener!!.onItemSelected(picker, null, 1, 1)
        settleMainLooper()
        assertEquals(202, screen.selectedTutorId())
        val paid = screen.supportFragmentManager.fragments.filterIsInstance<PaidFragment>().single()
        // After the pick, the paid list reloads with only tutor 202's single payment.
        assertEquals("Ravi Rao", paid.adapter.transactions.single().student?.name)
    }

    @Test
    fun theCaretakersOpenFromTheMenuAndATapShowsOnesDetails() {
        val screen = openAsTutor().requireActivity() as PaymentsActivity
        shadowOf(screen).clickMenuItem(R.id.menu_caretakers)
        val caretakers = Robolectric.buildActivity(CaretakersActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get().also { settleMainLooper() }
        assertEquals("Meera Iyer", caretakers.binding.lvCaretakers.adapter.getItem(0))
        caretakers.binding.lvCaretakers.performItemClick(null, 0, 0)
        settleMainLooper()
        // The details show name, phone and email, joined by newlines.
        assertEquals("Meera Iyer\n9000000005\nmeera@example.com", caretakers.binding.tvCaretakerDetails.text.toString())
    }
}
