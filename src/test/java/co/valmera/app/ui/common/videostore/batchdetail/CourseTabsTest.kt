/*
 * Checks the course screen's tabs for a signed-in user, against the course data held in an
 * ApiStandIn's state. `openCourseScreen` is shared with the overview tests: it signs in and builds
 * OnlineBatchDetailActivity from a course id. Each test opens a course, picks a tab by position
 * and drives that tab's fragment. It covers content rows (download and confirmed cancel, test
 * rows, locked rows that offer a purchase, playing a video after enrolling), the updates counts,
 * and empty folders. Tests change course JSON through `course(id)` or `api.state` and then reload
 * or reopen the screen to see the change.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import android.content.Intent
import testsupport.settleMainLooper
import testsupport.signIn
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.ui.common.videostore.batchdetail.courseupdates.CourseUpdatesFragment
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentFragment
import android.view.View
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.DialogFragment
import co.valmera.app.ValmeraApplication
import stubs.api.ApiStandIn

/** Opens the course screen for a logged-in user of the stand-in, as a course card does. */
internal fun openCourseScreen(api: ApiStandIn, token: String, courseId: Int, type: CardTypes.UserType): OnlineBatchDetailActivity {
    // The user type is passed to signIn along with the token, so the same helper serves student
    // and tutor sessions.
    signIn(api, token, type)
    // The name extra is always "Algebra Basics", whichever course id is opened.
    val intent = Intent(ApplicationProvider.getApplicationContext(), OnlineBatchDetailActivity::class.java)
        .putExtra("PARAM_COURSE_ID", courseId).putExtra("PARAM_COURSE_NAME", "Algebra Basics")
    return Robolectric.buildActivity(OnlineBatchDetailActivity::class.java, intent).setup().get().also { settleMainLooper() }
}

/** The course screen's content, updates and live tabs against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class CourseTabsTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    private fun settle() = settleMainLooper()

    private fun openCourse(token: String, courseId: Int, type: CardTypes.UserType) = openCourseScreen(api, token, courseId, type)

    /**
     * Positions are fixed: these tests use 1 for the content tab and 2 for the updates tab.
     */
    private inline fun <reified F> OnlineBatchDetailActivity.openTab(position: Int): F {
        binding.tabs.getTabAt(position)!!.select()
        settle()
        return supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /**
     * Returns the live course object inside the API state, so tests edit it and expect the screen
     * to show the change after a reload; first() throws if no course has the id.
     */
    private fun course(id: Int) = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == id }

    /** The content tab's row at [position], laid out. */
    private fun ContentFragment.row(position: Int): View {
        val list = requireView().findViewById<RecyclerView>(R.id.contentList)
        // An exact 1080×4000 measure lays out enough rows for the positions the tests read;
        // findViewHolderForAdapterPosition returns null for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aContentRowDownloadsAndItsConfirmedCancelRemovesIt() {
        val content = openCourse("student-token", 3, CardTypes.UserType.STUDENT).openTab<ContentFragment>(1)
        // The download status is read from the app component's data manager by the content's id as
        // a string.
        val downloads = ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager()
        content.row(0).findViewById<View>(R.id.contentDownload).performClick()
        settle()
        // After the tap the status is expected to be 0, and after the confirmed cancel it is
        // expected to be -1.
        assertEquals(0, downloads.getDownloadStatus("1"))
        // The row is fetched again after the settle rather than reusing the view from before the
        // tap.
        val cancel = content.row(0).findViewById<TextView>(R.id.contentDownload)
        assertEquals("Cancel", cancel.text.toString())
        cancel.performClick()
        settle()
        (content.childFragmentManager.findFragmentByTag("DD") as DialogFragment).requireView().findViewById<View>(R.id.btn_right).performClick()
        // The right-hand button of the "DD" dialog confirms the cancel.
        assertEquals(-1, downloads.getDownloadStatus("1"))
    }

    @Test
    fun aTestRowOpensTheTest() {
        // Adding 101 to course 1's studentIds unlocks its test row; without it the next test finds
        // that row's test button GONE.
        course(1).getAsJsonArray("studentIds").add(101)
        // The three READ_MEDIA permission names are built from their suffixes and granted before
        // the screen opens.
        shadowOf(ApplicationProvider.getApplicationContext<ValmeraApplication>()).grantPermissions(*listOf("IMAGES", "VIDEO", "AUDIO").map { "android.permission.READ_MEDIA_$it" }.toTypedArray())
        val content = openCourse("student-token", 1, CardTypes.UserType.STUDENT).openTab<ContentFragment>(1)
        content.row(1).findViewById<View>(R.id.contentTest).performClick()
        // The test screen is started for a result, and its URL travels in PARAM_CMS_URL.
        val started = shadowOf(content.requireActivity()).nextStartedActivityForResult
        assertEquals("https://tests.valmera.example/motion-quiz", started.intent.getStringExtra("PARAM_CMS_URL"))
    }

    @Test
    fun aStudentWhoHasNotBoughtTheCourseIsOfferedItOnALockedRowAndBuysItThere() {
        val content = openCourse("student-token", 1, CardTypes.UserType.STUDENT).openTab<ContentFragment>(1)
        val quiz = content.row(1)
        assertEquals(View.GONE, quiz.findViewById<View>(R.id.contentTest).visibility)
        quiz.performClick()
        val buy = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_purchase)
        // The price is shown as ₹799.00 but the order stores 79900, that is, hundredths of a
        // rupee.
        assertEquals("Buy now at ₹799.00", buy.text.toString())
        buy.performClick()
        settle()
        // single() also checks that the purchase created exactly one order.
        val order = api.state.getAsJsonArray("orders").single().asJsonObject
        assertEquals(1, order.get("courseId").asInt)
        assertEquals(79900, order.get("amount").asInt)
    }

    @Test
    fun aStudentWhoBuysTheCourseAfterOpeningItPlaysItsVideoOnceTheOverviewReloads() {
        val screen = openCourse("student-token", 1, CardTypes.UserType.STUDENT)
        // Enrolment happens after the screen is open, so only refreshOverview and the settle make
        // row 0 playable.
        course(1).getAsJsonArray("studentIds").add(101)
        screen.refreshOverview()
        settle()
        screen.openTab<ContentFragment>(1).row(0).performClick()
        val opened = shadowOf(screen).nextStartedActivityForResult.intent
        // The content screen is built from the intent row 0 started for a result, and holds one
        // ContentFragment.
        val detail = Robolectric.buildActivity(ContentActivity::class.java, opened).setup().get().also { settle() }
        val view = detail.supportFragmentManager.fragments.filterIsInstance<ContentFragment>().single().requireView()
        assertEquals("Play video", view.findViewById<TextView>(R.id.ctaTv).text.toString())
        view.findViewById<View>(R.id.ctaLayout).performClick()
        // The player is checked by class name string, so the player class is not needed as a
        // reference in this test.
        assertEquals("co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity", shadowOf(detail).nextStartedActivity.component!!.className)
    }

    /** The texts of [view] and its children that are their view's id name. */
    private fun idTexts(view: View): List<String> =
        (if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { idTexts(view.getChildAt(it)) } else emptyList()) +
            listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { view.id != View.NO_ID && it == view.resources.getResourceEntryName(view.id) })

    /**
     * `idTexts` walks the whole view tree and keeps a TextView's text only when the view has an id
     * and its text equals that id's resource entry name; an empty list means no such view.
     */
    @Test
    fun noViewOfTheCourseScreenOrItsBuySheetShowsItsIdAsText() {
        val screen = openCourse("student-token", 1, CardTypes.UserType.STUDENT)
        assertEquals(emptyList<String>(), idTexts(screen.window.decorView))
        // Clicking the locked row 1 opens the buy dialog, as in the purchase test, whose window is
        // then checked the same way.
        screen.openTab<ContentFragment>(1).row(1).performClick()
        assertEquals(emptyList<String>(), idTexts(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    @Test
    fun updatesTabListsTheCoursesUpdatesWithTheirCounts() {
        val updates = openCourse("student-token", 3, CardTypes.UserType.STUDENT).openTab<CourseUpdatesFragment>(2)
        val list = updates.requireView().findViewById<RecyclerView>(R.id.rv_content_updates)
        assertEquals(3, list.adapter!!.itemCount)
        // The count and its label are one string joined by a newline.
        assertEquals("2\nVideo(s)", updates.requireView().findViewById<TextView>(R.id.tvVideos).text.toString())
        assertEquals("1\nFile(s)", updates.requireView().findViewById<TextView>(R.id.tvFiles).text.toString())
    }

    @Test
    fun contentTabListsTheCourseAndAnEmptyFolderShowsTheEmptyLayout() {
        val content = openCourse("student-token", 3, CardTypes.UserType.STUDENT).openTab<ContentFragment>(1)
        // Course 3's top level lists three rows.
        assertEquals(3, content.requireView().findViewById<RecyclerView>(R.id.contentList).adapter!!.itemCount)

        val course = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 3 }
        // An extra folder, 7003, with an empty content array is added to course 3 before a
        // ContentActivity is opened straight on it.
        course.getAsJsonArray("folders").add(JsonObject().apply { addProperty("id", 7003); add("content", JsonArray()) })
        val intent = Intent(ApplicationProvider.getApplicationContext(), ContentActivity::class.java)
            .putExtra("PARAM_COURSE_ID", 3).putExtra("PARAM_FOLDER_ID", 7003)
        val folder = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get().also { settle() }
        val view = folder.supportFragmentManager.fragments.filterIsInstance<ContentFragment>().single().requireView()
        // An empty folder shows emptyLayout and an adapter with no items.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.emptyLayout).visibility)
        assertEquals(0, view.findViewById<RecyclerView>(R.id.contentList).adapter!!.itemCount)
    }
}
