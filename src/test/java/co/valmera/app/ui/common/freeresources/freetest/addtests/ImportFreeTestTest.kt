/*
 * Covers importing a shareable test into the free tests, signed in as a tutor against an
 * ApiStandIn. ImportFreeTestActivity hosts ImportSelectionTestFragment, which pages through the
 * server's shareableTests; confirming a picked row starts ImportTestTimelineActivity with the
 * chosen test as a Serializable extra. The second test opens that settings screen directly with
 * its own test, sets the attempts through FreeTestStudentAttemptsBottomSheet and saves, after
 * which the server's freeTests entry holds the count. Confirming the FreeTestSaveBottomSheet then
 * finishes the screen with RESULT_OK.
 */
package co.valmera.app.ui.common.freeresources.freetest.addtests

import testsupport.settleMainLooper
import testsupport.signIn
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.freeresources.freetest.bottomsheets.FreeTestSaveBottomSheet
import co.valmera.app.ui.common.freeresources.freetest.bottomsheets.FreeTestStudentAttemptsBottomSheet
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

/** The free tests' import picker and the test settings it leads to, against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class ImportFreeTestTest {

    private val api = ApiStandIn().start()

    @Before
    fun login() {
        val app = ApplicationProvider.getApplicationContext<ValmeraApplication>()
        // Runs before each test, so both screens load their data as a tutor.
        signIn(api, "tutor-token")
    }

    @After
    fun tearDown() = api.stop()

    @Test
    fun theNextPageIsAppendedAndTheConfirmedTestOpensItsSettings() {
        (4..25).forEach { n -> api.state.getAsJsonArray("shareableTests").add(JsonObject().apply { addProperty("id", "s$n"); addProperty("name", "Set $n") }) }
        // The 22 tests just added, s4 to s25, give the picker more than one page to load.
        val host = Robolectric.buildActivity(ImportFreeTestActivity::class.java).setup().get()
        settleMainLooper()
        val picker = host.supportFragmentManager.findFragmentById(R.id.container) as ImportSelectionTestFragment
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Opening loads only the first page of 20.
        assertEquals(20, list.adapter!!.itemCount)

        // refresh = false asks for the next page and appends it instead of reloading from the
        // start.
        picker.loadTests(refresh = false)
        settleMainLooper()
        // The second page adds the last 5: 20 + 5 = 25.
        assertEquals(25, list.adapter!!.itemCount)

        // A measure and a 20000-pixel-tall layout make the RecyclerView create its row views;
        // before layout getChildAt returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        // While unscrolled, child 1 is the row at position 1; clicking it selects that test.
        list.getChildAt(1).performClick()
        picker.requireView().findViewById<android.view.View>(R.id.confirm_button).performClick()
        val next = shadowOf(host).nextStartedActivity
        assertEquals(ImportTestTimelineActivity::class.java.name, next.component!!.className)
        // The picked test reaches the next screen as a serialized TestFolderListItem.
        assertEquals("Thermodynamics Quiz", (next.getSerializableExtra(ImportTestTimelineActivity.PARAM_TEST) as co.valmera.app.data.model.freeresources.TestFolderListItem).name)
    }

    @Test
    fun theAttemptsSheetSavesThroughTheUpdateEndpoint() {
        // Built directly, so this test does not depend on the picker.
        val test = co.valmera.app.data.model.freeresources.TestFolderListItem().apply { id = "s1"; name = "Optics Practice Set" }
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImportTestTimelineActivity::class.java).putExtra(ImportTestTimelineActivity.PARAM_TEST, test)
        val host = Robolectric.buildActivity(ImportTestTimelineActivity::class.java, intent).setup().get()
        host.findViewById<TextView>(R.id.tv_attempts).performClick()
        settleMainLooper()
        val sheet = host.supportFragmentManager.findFragmentByTag("FreeTestStudentAttemptsBottomSheet") as FreeTestStudentAttemptsBottomSheet
        val unlimited = sheet.requireView().findViewById<android.widget.CheckBox>(R.id.cb_unlimited)
        // A new test starts with unlimited attempts ticked.
        assertEquals(true, unlimited.isChecked)
        // Unticking unlimited lets the count typed into et_attempts be saved instead.
        unlimited.performClick()
        sheet.requireView().findViewById<EditText>(R.id.et_attempts).setText("3")
        sheet.requireView().findViewById<android.view.View>(R.id.btn_save).performClick()
        settleMainLooper()
        // The sheet's save writes the count back to the screen's tv_attempts label.
        assertEquals("Attempts: 3", host.findViewById<TextView>(R.id.tv_attempts).text.toString())

        // The screen's own save is what sends the test and its settings to the server.
        host.findViewById<android.view.View>(R.id.btn_save).performClick()
        settleMainLooper()
        // The imported test is stored in freeTests under its source id, s1.
        val saved = api.state.getAsJsonArray("freeTests").map { it.asJsonObject }.first { it.get("id").asString == "s1" }
        assertEquals(3, saved.get("noOfAttempts").asInt)
        val done = host.supportFragmentManager.findFragmentByTag("FreeTestSaveBottomSheet") as FreeTestSaveBottomSheet
        // Confirming the done sheet finishes the screen with RESULT_OK for its caller.
        done.requireView().findViewById<android.view.View>(R.id.btn_confirm).performClick()
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(host).resultCode)
    }
}
