/*
 * Drives the free tests list end to end for a tutor and a student. Each test signs in against an
 * ApiStandIn, opens the home and picks Free Tests from its options menu. The started intent is
 * replayed into a MultilevelFolderDetailsActivity, whose container fragment is the
 * FreeTestFragment under test. Rows are read by creating and binding view holders straight from
 * the fragment's adapter, so any loaded position can be read or clicked without layout. Screens a
 * row starts are read from the host's started intents, and the server's JSON state is seeded
 * before opening or inspected after an action.
 */
package co.valmera.app.ui.common.freeresources.freetest

import testsupport.settleMainLooper
import testsupport.signIn
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.update.HomeActivity
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stubs.api.ApiStandIn

/** The free tests as the home's menu opens them, against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class FreeTestFragmentTest {

    /**
     * JUnit 4 builds a new instance of this class for each test, so each test starts its own
     * server and tearDown stops it.
     */
    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    /** Logs [token] in, opens the home and picks Free Tests from its menu: the screen it starts. */
    private fun openFromHome(token: String): FreeTestFragment {
        // The token decides whose list the server returns and which row controls the tests use;
        // only tutor-token and student-token are used here.
        signIn(api, token)
        // Settling the looper after setup lets work the home posted while starting run before its
        // menu is built.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settleMainLooper() }
        // RoboMenu takes the place of the action bar's menu; onCreateOptionsMenu fills it so
        // findItem can reach the Free Tests entry.
        val menu = RoboMenu(home).also { home.onCreateOptionsMenu(it) }
        home.onOptionsItemSelected(menu.findItem(R.id.menu_free_tests))
        // Selecting the item only starts an activity; its intent is taken from the home's shadow
        // and hosted for real by open.
        return open(shadowOf(home).nextStartedActivity)
    }

    /**
     * Kept as a field so a test can recreate the host and then fetch the fragment instance that
     * replaced the old one.
     */
    private lateinit var host: ActivityController<MultilevelFolderDetailsActivity>

    private fun open(intent: Intent): FreeTestFragment {
        // setup runs create, start and resume; the looper is then settled so the first page
        // request has answered before the adapter is read.
        host = Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, intent).setup()
        settleMainLooper()
        // The cast throws if the container holds any other fragment, so a wrong destination fails
        // at this point.
        return host.get().supportFragmentManager.findFragmentById(R.id.container) as FreeTestFragment
    }

    /**
     * The holder is created for view type 0 and bound but never attached to the RecyclerView; the
     * tests click these detached views, so they rely on the listeners set up during binding.
     */
    private fun FreeTestFragment.row(position: Int) = adapter.createViewHolder(binding.recyclerView, 0).also { adapter.bindViewHolder(it, position) }.itemView

    /** The deeplink screen and first parameter of the screen this fragment's host started last. */
    private fun FreeTestFragment.openedDeeplink() = Gson().fromJson(shadowOf(requireActivity()).nextStartedActivity.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java).let { it.screen to it.paramOne }

    /**
     * Walks every adapter position rather than the laid-out children, so the names cover all pages
     * loaded so far.
     */
    private fun FreeTestFragment.names() = (0 until adapter.itemCount).map { i ->
        val holder = adapter.createViewHolder(binding.recyclerView, 0).also { adapter.bindViewHolder(it, i) }
        // Each row's tv_name text, in adapter order.
        holder.itemView.findViewById<TextView>(R.id.tv_name).text.toString()
    }

    @Test
    fun aTutorListsTheTopFolderAndLoadsTheNextPageAtTheEnd() {
        // Adds 21 top-level tests (folderId "0", isFolder 0) to the server's freeTests, each on a
        // different createdAt day so their order in the list is fixed.
        val tests = api.state.getAsJsonArray("freeTests")
        (1..21).forEach { n ->
            tests.add(JsonObject().apply {
                // The ids p1 to p21 keep these apart from the t ids the other tests act on.
                addProperty("id", "p$n"); addProperty("name", "Practice $n"); addProperty("folderId", "0")
                addProperty("isFolder", 0); addProperty("createdAt", "2023-01-%02dT00:00:00.000Z".format(n))
            })
        }
        val screen = openFromHome("tutor-token")
        // Opening loads one page of 20 rows, while the header already shows the server's total of
        // 25, more than the rows loaded.
        assertEquals(20, screen.adapter.itemCount)
        assertEquals("Total: 25", screen.binding.layoutSection.tvTotal.text.toString())
        // It is the outer scroll view, not the RecyclerView, that is scrolled to the list's bottom
        // edge to reach the end.
        screen.binding.scrollView.scrollTo(0, screen.binding.recyclerView.bottom)
        // dispatchOnScrollChanged is not public API, so it is called by reflection to fire the
        // observer's scroll-changed listeners, which nothing else fires without a real draw.
        ReflectionHelpers.callInstanceMethod<Unit>(screen.binding.scrollView.viewTreeObserver, "dispatchOnScrollChanged")
        settleMainLooper()
        // The second page brings the remaining 5 rows: 20 + 5 = 25.
        assertEquals(25, screen.adapter.itemCount)
        // Practice 1 has the earliest createdAt and comes last, so the list runs newest first.
        assertEquals("Practice 1", screen.names().last())
    }

    @Test
    fun aStudentOpensAFolderAndAttemptsATest() {
        val top = openFromHome("student-token")
        // The student's top level holds three tests and, at position 3, the folder.
        assertEquals(listOf("Chemistry Quiz", "Physics Mock 1", "Algebra Drill", "Physics Mock Tests"), top.names())
        // Clicking the folder row starts another folder screen instead of opening a test.
        top.adapter.createViewHolder(top.binding.recyclerView, 0).also { top.adapter.bindViewHolder(it, 3) }.itemView.performClick()
        // open builds a new host from that intent, so host now refers to the folder's screen.
        val folder = open(shadowOf(top.requireActivity()).nextStartedActivity)
        // The folder's name becomes the host's title.
        assertEquals("Physics Mock Tests", folder.requireActivity().title)
        assertEquals(listOf("Physics Mock 2"), folder.names())

        val row = folder.adapter.createViewHolder(folder.binding.recyclerView, 0).also { folder.adapter.bindViewHolder(it, 0) }
        // A student's test row shows btn_attempt.
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.btn_attempt).visibility)
        row.itemView.findViewById<View>(R.id.btn_attempt).performClick()
        settleMainLooper()
        val page = shadowOf(folder.requireActivity()).nextStartedActivity
        assertEquals(CMSWebviewActivity::class.java.name, page.component!!.className)
        // The attempt opens CMSWebviewActivity on the test page for t4, built on the server's url
        // with attempt=1 in the query.
        assertEquals("${api.url}diy/test-page/t4?attempt=1", page.getStringExtra(CMSWebviewActivity.PARAM_CMS_URL))
    }

    @Test
    fun anUpcomingTestShowsWhenItOpensAndASearchWithNoResultSaysSo() {
        // var, because recreating the host replaces the fragment instance.
        var screen = openFromHome("student-token")
        // Position 2 is an upcoming test: clicking it shows LockContentBottomSheet in the
        // fragment's child manager instead of opening the test.
        screen.adapter.createViewHolder(screen.binding.recyclerView, 0).also { screen.adapter.bindViewHolder(it, 2) }.itemView.performClick()
        settleMainLooper()
        // Reads lock_time_text from whichever fragment instance is passed; the !! makes a missing
        // sheet fail here.
        val lockTime = { fragment: FreeTestFragment -> fragment.childFragmentManager.findFragmentByTag("LockContentBottomSheet")!!.requireView().findViewById<TextView>(R.id.lock_time_text).text.toString() }
        val shown = lockTime(screen)
        // Recreating the host rebuilds fragment and sheet; the assertion below requires the
        // restored sheet to show the same text as before.
        host.recreate()
        settleMainLooper()
        screen = host.get().supportFragmentManager.findFragmentById(R.id.container) as FreeTestFragment
        assertEquals(shown, lockTime(screen))
        // Row 0 is t2, and for a student its click opens the TEST_STATS deeplink.
        screen.row(0).performClick()
        assertEquals("TEST_STATS" to "t2", screen.openedDeeplink())

        // Passing false sets the query text without submitting it, so only the text-change
        // handling runs.
        screen.binding.llCommonSearchView.searchView.setQuery("zzz", false)
        // 800 ms of real time pass so any time-based delay on the query has run out before the
        // looper is drained.
        Thread.sleep(800)
        settleMainLooper()
        assertEquals(0, screen.adapter.itemCount)
        // No match empties the adapter and shows llNoResources with the no-results text.
        assertEquals("No results found", screen.binding.tvNoResources.text.toString())
        assertEquals(View.VISIBLE, screen.binding.llNoResources.visibility)
    }

    @Test
    fun aTutorDeletesAFolderWithItsTestsOnceConfirmed() {
        val screen = openFromHome("tutor-token")
        // Deletion is by position, so position 3 is first checked to be the folder.
        assertEquals("Physics Mock Tests", screen.names()[3])
        // Delete asks for confirmation in an AlertDialog; its positive button is clicked next.
        screen.adapter.createViewHolder(screen.binding.recyclerView, 0).also { screen.adapter.bindViewHolder(it, 3) }.itemView.findViewById<View>(R.id.btn_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Settling lets the delete request answer and the list reload.
        settleMainLooper()
        assertEquals(listOf("Chemistry Quiz", "Physics Mock 1", "Algebra Drill"), screen.names())
        // Deleting the folder also removed t4, the test inside it, from the server's list.
        assertTrue(api.state.getAsJsonArray("freeTests").none { it.asJsonObject.get("id").asString == "t4" })
    }

    @Test
    fun aTutorsTestRowOpensItsPreviewAndStatsAndItsShareSheetSendsTheLinkOnWhatsApp() {
        val screen = openFromHome("tutor-token")
        // row(1) is t1; the same detached view is clicked on the row and then on its stats button.
        val row = screen.row(1)
        // For a tutor, tapping the row opens TEST_PREVIEW rather than the stats a student gets.
        row.performClick()
        assertEquals("TEST_PREVIEW" to "t1", screen.openedDeeplink())
        row.findViewById<View>(R.id.btn_stats).performClick()
        assertEquals("TEST_STATS" to "t1", screen.openedDeeplink())
        // The shared text is the name, a colon and the test-page link on the server's url, without
        // the attempt query an attempt uses.
        assertEquals("Physics Mock 1: ${api.url}diy/test-page/t1", screen.shareOnWhatsApp(1))
        assertEquals("Chemistry Quiz: ${api.url}diy/test-page/t2", screen.shareOnWhatsApp(0))
    }

    /** Taps WhatsApp on the share sheet of row [position]; the text it shares (through the chooser, WhatsApp not being installed). */
    private fun FreeTestFragment.shareOnWhatsApp(position: Int): String? {
        // btn_share opens a share dialog whose WhatsApp button is clicked next.
        row(position).findViewById<View>(R.id.btn_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.whatsapp_share_button).performClick()
        val started = shadowOf(requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        // The chooser carries the real send intent in EXTRA_INTENT, and the shared text is that
        // intent's EXTRA_TEXT.
        return started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
    }

    @Test
    fun aTutorEditsATestToUnlimitedAttempts() {
        val screen = openFromHome("tutor-token")
        // btn_edit on the t1 row starts ImportTestTimelineActivity with that test.
        screen.row(1).findViewById<View>(R.id.btn_edit).performClick()
        // The editor is built from the started intent, so it edits t1.
        val edit = Robolectric.buildActivity(ImportTestTimelineActivity::class.java, shadowOf(screen.requireActivity()).nextStartedActivity).setup().get()
        // tv_attempts opens FreeTestStudentAttemptsBottomSheet, looked up by tag below.
        edit.findViewById<View>(R.id.tv_attempts).performClick()
        settleMainLooper()
        val sheet = edit.supportFragmentManager.findFragmentByTag("FreeTestStudentAttemptsBottomSheet")!!.requireView()
        sheet.findViewById<View>(R.id.cb_unlimited).performClick()
        sheet.findViewById<View>(R.id.btn_save).performClick()
        // The sheet's save only updates the editor; this second save sends the update to the
        // server.
        edit.findViewById<View>(R.id.btn_save).performClick()
        settleMainLooper()
        // After ticking unlimited, the test expects t1's noOfAttempts on the server to be -1.
        assertEquals(-1, api.state.getAsJsonArray("freeTests").map { it.asJsonObject }.first { it.get("id").asString == "t1" }.get("noOfAttempts").asInt)
    }

    @Test
    fun aTutorRenamesAFolderAndTheListShowsTheNewName() {
        val screen = openFromHome("tutor-token")
        // Row 3 is the folder; its edit button starts NewFolderActivity.
        screen.row(3).findViewById<View>(R.id.btn_edit).performClick()
        val started = shadowOf(screen.requireActivity()).nextStartedActivity
        val edit = Robolectric.buildActivity(NewFolderActivity::class.java, started).setup().get()
        // The editor opens prefilled with the folder's current name.
        assertEquals("Physics Mock Tests", edit.findViewById<EditText>(R.id.et_name).text.toString())
        edit.findViewById<EditText>(R.id.et_name).setText("Physics Mocks")
        edit.findViewById<View>(R.id.btn_save).performClick()
        settleMainLooper()
        // Saving finishes the editor with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        // The list and editor are built as separate activities, so the editor's result is handed
        // to the list screen here; that result makes it reload.
        shadowOf(screen.requireActivity()).receiveResult(started, Activity.RESULT_OK, null)
        settleMainLooper()
        assertEquals("Physics Mocks", screen.names()[3])
    }
}
