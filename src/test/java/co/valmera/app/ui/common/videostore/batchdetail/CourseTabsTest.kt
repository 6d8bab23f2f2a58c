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
import stubs.api.ApiStandIn

/** Opens the course screen for a logged-in user of the stand-in, as a course card does. */
internal fun openCourseScreen(api: ApiStandIn, token: String, courseId: Int, type: CardTypes.UserType): OnlineBatchDetailActivity {
    signIn(api, token, type)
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

    private inline fun <reified F> OnlineBatchDetailActivity.openTab(position: Int): F {
        binding.tabs.getTabAt(position)!!.select()
        settle()
        return supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    @Test
    fun updatesTabListsTheCoursesUpdatesWithTheirCounts() {
        val updates = openCourse("student-token", 3, CardTypes.UserType.STUDENT).openTab<CourseUpdatesFragment>(2)
        val list = updates.requireView().findViewById<RecyclerView>(R.id.rv_content_updates)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("2\nVideo(s)", updates.requireView().findViewById<TextView>(R.id.tvVideos).text.toString())
        assertEquals("1\nFile(s)", updates.requireView().findViewById<TextView>(R.id.tvFiles).text.toString())
    }

    @Test
    fun contentTabListsTheCourseAndAnEmptyFolderShowsTheEmptyLayout() {
        val content = openCourse("student-token", 3, CardTypes.UserType.STUDENT).openTab<ContentFragment>(1)
        assertEquals(3, content.requireView().findViewById<RecyclerView>(R.id.contentList).adapter!!.itemCount)

        val course = api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == 3 }
        course.getAsJsonArray("folders").add(JsonObject().apply { addProperty("id", 7003); add("content", JsonArray()) })
        val intent = Intent(ApplicationProvider.getApplicationContext(), ContentActivity::class.java)
            .putExtra("PARAM_COURSE_ID", 3).putExtra("PARAM_FOLDER_ID", 7003)
        val folder = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get().also { settle() }
        val view = folder.supportFragmentManager.fragments.filterIsInstance<ContentFragment>().single().requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.emptyLayout).visibility)
        assertEquals(0, view.findViewById<RecyclerView>(R.id.contentList).adapter!!.itemCount)
    }
}
