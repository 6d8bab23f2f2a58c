/*
 * Tests the Live tab of OnlineBatchDetailActivity, opened through openCourseScreen for a token,
 * user type and course, with the tab at index 3 selected. The tab's LiveStreamContentFragment is
 * found among the activity's fragments, and its recordings are read from a RecyclerView laid out
 * at a fixed size so view holders exist. Option dialogs are reached through ShadowDialog and
 * confirmations through the fragment's DD-tagged DialogFragment. Results are checked against
 * started intents, the server's JSON state and the download status in the app's DataManager.
 */
package co.valmera.app.ui.common.liveStream

import co.valmera.app.ui.common.videostore.batchdetail.openCourseScreen
import testsupport.settleMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.antmedia.ui.session.LiveSessionActivity
import co.valmera.app.ui.common.offline.player.ExoPlayerActivity
import androidx.fragment.app.DialogFragment
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiStandIn

/** The course screen's Live tab against the REST stand-in: recordings, then a search with no result. */
@RunWith(RobolectricTestRunner::class)
class LiveStreamTabTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    /**
     * A getter, so each use reads the application component at that moment.
     */
    private val dataManager get() = ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager()

    private fun liveTab(token: String = "student-token", type: CardTypes.UserType = CardTypes.UserType.STUDENT, courseId: Int = 3): OnlineBatchDetailActivity {
        val activity = openCourseScreen(api, token, courseId, type)
        // Index 3 is the Live tab; settling lets its fragment load its recordings.
        activity.binding.tabs.getTabAt(3)!!.select()
        settleMainLooper()
        return activity
    }

    /**
     * single() throws if the tab fragment is missing or present twice.
     */
    private fun OnlineBatchDetailActivity.tab() = supportFragmentManager.fragments.filterIsInstance<LiveStreamContentFragment>().single()

    private fun RecyclerView.row(position: Int): View {
        // An EXACTLY 1080 by 4000 measure and a layout make the RecyclerView bind its rows,
        // because findViewHolderForAdapterPosition finds only laid-out holders.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        // The !! fails here when the position lies outside the laid-out rows.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens the options of the first (newest) recording and taps [option]. */
    private fun OnlineBatchDetailActivity.recordingOption(option: Int) {
        // contentOptions opens a dialog of options, and the option is clicked on the latest
        // dialog.
        tab().requireView().findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.contentOptions).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        settleMainLooper()
    }

    /**
     * A recording of course 3 built locally, passed straight to onTestClick without a list row.
     */
    private fun recording(id: Int) = ContentBaseModel().apply {
        this.id = id; name = "Algebra live: graphs"; url = "https://media.valmera.example/live/$id.m3u8"; courseId = 3
    }

    @Test
    fun theTutorsLiveCardOpensANewLiveSession() {
        val activity = liveTab("tutor-token", CardTypes.UserType.TUTOR)
        activity.tab().requireView().findViewById<View>(R.id.fabButton).performClick()
        // For a tutor the floating button starts a new LiveSessionActivity.
        assertEquals(LiveSessionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTutorSeesARecordingsDetails() {
        // Option 1 opens the recording's details in a dialog.
        liveTab("tutor-token", CardTypes.UserType.TUTOR).recordingOption(R.id.tv_option_1)
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Algebra live: graphs", sheet.findViewById<TextView>(R.id.tv_live_class_name).text.toString())
        // The enrolment line names the course and its number of enrolled students.
        assertEquals("1 students enrolled in Algebra Basics", sheet.findViewById<TextView>(R.id.tv_student_info_text).text.toString())
    }

    /** Deletes the newest recording on the Live tab, confirming its dialog. */
    private fun OnlineBatchDetailActivity.deleteNewestRecording() {
        // Option 2 asks to delete in the DD-tagged DialogFragment, and btn_right confirms.
        recordingOption(R.id.tv_option_2)
        (tab().childFragmentManager.findFragmentByTag("DD") as DialogFragment).requireView().findViewById<View>(R.id.btn_right).performClick()
        settleMainLooper()
    }

    @Test
    fun aTutorDeletesARecordingAndTheCoursesUpcomingClassStays() {
        val activity = liveTab("tutor-token", CardTypes.UserType.TUTOR)
        activity.deleteNewestRecording()
        // After one delete, live class 501 is the only one of course 3 left in the server's
        // liveClasses.
        assertEquals(listOf(501), api.state.getAsJsonArray("liveClasses").map { it.asJsonObject }.filter { it.get("courseId").asInt == 3 }.map { it.get("id").asInt })
        // The tab's list drops the deleted recording at once.
        assertEquals(1, activity.tab().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        activity.deleteNewestRecording()
        assertEquals(0, activity.tab().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        val course = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 3 }
        // The course's own liveClasses array is separate, and deleting recordings leaves its
        // upcoming class in place.
        assertEquals(listOf("Algebra doubt session"), course.getAsJsonArray("liveClasses").map { it.asJsonObject.get("title").asString })
    }

    @Test
    fun aCourseWithNoLiveCreditsLeftSaysSoOnItsLiveTab() {
        // Course 1 has no live credits left, so textInfo shows, naming the course.
        val text = liveTab("tutor-token", CardTypes.UserType.TUTOR, courseId = 1).tab().requireView().findViewById<TextView>(R.id.textInfo)
        assertEquals(View.VISIBLE, text.visibility)
        assertEquals("The live class credits of Physics Foundation are used up. Recharge", text.text.toString())
    }

    @Test
    fun goLiveOnTheTutorsOwnCourseWithNoStudentsOffersToAddThem() {
        // Course 1 is the tutor's own course and has no students.
        val activity = liveTab("tutor-token", CardTypes.UserType.TUTOR, 1)
        activity.tab().requireView().findViewById<View>(R.id.fabButton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Going live there shows a CustomDialog, and it must be showing.
        assertEquals(dialogs.CustomDialog::class.java, dialog?.javaClass)
        assertEquals(true, dialog.isShowing)
    }

    @Test
    fun aRecordingPlaysAndAStudentsUsedTestShowsItsStats() {
        val activity = liveTab()
        // Tapping a recording row plays it in ExoPlayerActivity.
        activity.tab().requireView().findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        assertEquals(ExoPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // With 1 of 3 attempts remaining, onTestClick opens StoreTestStatsActivity rather than the
        // test.
        activity.tab().onTestClick(recording(502).apply { totalAttempts = 3; numberOfAttemptsRemaining = 1 }, false)
        assertEquals(StoreTestStatsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // With all 3 attempts remaining and a testUrl set, it opens that URL as PARAM_CMS_URL
        // instead.
        activity.tab().onTestClick(recording(502).apply { totalAttempts = 3; numberOfAttemptsRemaining = 3; testUrl = "https://tests.valmera.example/7" }, false)
        assertEquals("https://tests.valmera.example/7", shadowOf(activity).nextStartedActivity.getStringExtra("PARAM_CMS_URL"))
    }

    @Test
    fun aRecordingIsKeptOfflineAndRemovedAfterConfirming() {
        val tab = liveTab().tab()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first tap starts keeping recording 502 offline, and its status reads 0 right away.
        list.row(0).findViewById<View>(R.id.contentDownload).performClick()
        assertEquals(0, dataManager.getDownloadStatus("502"))
        settleMainLooper()
        // A second tap on a kept recording asks to remove it.
        list.row(0).findViewById<View>(R.id.contentDownload).performClick()
        settleMainLooper(2)
        (tab.childFragmentManager.findFragmentByTag("DD") as DialogFragment).requireView().findViewById<View>(R.id.btn_right).performClick()
        // Confirming sets its status back to -1.
        assertEquals(-1, dataManager.getDownloadStatus("502"))
    }

    @Test
    fun liveTabListsRecordingsAndAnEmptySearchShowsTheEmptyState() {
        val activity = liveTab()
        val view = activity.tab().requireView()
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        // The expected count is taken from the server state, so it follows whatever recordings
        // course 3 holds.
        val expected = api.state.getAsJsonArray("liveClasses").count { it.asJsonObject.get("courseId").asInt == 3 }
        assertEquals(expected, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.listContainer).visibility)

        // false sets the query without submitting it.
        view.findViewById<SearchView>(R.id.searchView).setQuery("no such class", false)
        // Real time passes for any time-based delay on the query before the looper is drained.
        Thread.sleep(800)
        settleMainLooper(40)
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.emptyView).visibility)
        // The empty view's title is the no-recording text.
        assertEquals(activity.getString(R.string.no_live_recording_found), view.findViewById<TextView>(R.id.title).text.toString())
    }
}
