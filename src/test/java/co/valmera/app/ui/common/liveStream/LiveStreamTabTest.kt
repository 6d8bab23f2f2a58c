package co.valmera.app.ui.common.liveStream

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

/** The course screen's Live tab against the REST stand-in: recordings, then a search with no result. */
@RunWith(RobolectricTestRunner::class)
class LiveStreamTabTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    private fun settle(times: Int = 30) = repeat(times) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun liveTabListsRecordingsAndAnEmptySearchShowsTheEmptyState() {
        AppConfig.baseUrl = api.url
        val dataManager = ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager()
        dataManager.accessToken = "student-token"
        dataManager.setCurrentUserType(CardTypes.UserType.STUDENT.value)
        dataManager.setUserLoggedInMode(CardTypes.UserLoggedInMode.MODE_LOGGED_IN)
        val intent = Intent(ApplicationProvider.getApplicationContext(), OnlineBatchDetailActivity::class.java)
            .putExtra("PARAM_COURSE_ID", 3).putExtra("PARAM_COURSE_NAME", "Algebra Basics")
        val activity = Robolectric.buildActivity(OnlineBatchDetailActivity::class.java, intent).setup().get()
        settle()
        activity.binding.tabs.getTabAt(3)!!.select()
        settle()
        val view = activity.supportFragmentManager.fragments.filterIsInstance<LiveStreamContentFragment>().single().requireView()
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        val expected = api.state.getAsJsonArray("liveClasses").count { it.asJsonObject.get("courseId").asInt == 3 }
        assertEquals(expected, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.listContainer).visibility)

        view.findViewById<SearchView>(R.id.searchView).setQuery("no such class", false)
        Thread.sleep(800)
        settle(40)
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(activity.getString(R.string.no_live_recording_found), view.findViewById<TextView>(R.id.title).text.toString())
    }
}
