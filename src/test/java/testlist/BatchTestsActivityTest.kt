package testlist

import testsupport.signIn
import testsupport.settleMainLooper
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

/** A batch's tests screen against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class BatchTestsActivityTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    /**
     * Edits to api.state must be made before this call, because the screen's first load happens
     * inside it.
     */
    private fun open(): BatchTestsActivity {
        signIn(api, "student-token", CardTypes.UserType.STUDENT)
        val intent = Intent(ApplicationProvider.getApplicationContext(), BatchTestsActivity::class.java).putExtra(BatchTestsActivity.PARAM_BATCH_CODE, "PHY101")
        return Robolectric.buildActivity(BatchTestsActivity::class.java, intent).setup().get().also { settleMainLooper() }
    }

    /** The screen's laid-out row of the test named [name]. */
    private fun BatchTestsActivity.row(name: String): View {
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        // At 4000 px tall, every row of this small data set is laid out, so the rows can be
        // searched among the children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // first throws NoSuchElementException when no laid-out row shows that name.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_test_name)?.text?.toString() == name }
    }

    @Test
    fun aStudentSeesTheTestsUnderHeadersAndAttemptsOne() {
        val tests = api.state.getAsJsonArray("batches")[0].asJsonObject.getAsJsonArray("tests")
        // "Motion Weekly" gets numberOfAttempts 2, which its row shows as "* 2 attempts left".
        tests.map { it.asJsonObject }.first { it.get("testName").asString == "Motion Weekly" }.addProperty("numberOfAttempts", 2)
        tests.add(JsonObject().apply {
            // The added test has numberOfAttempts 0 and a window from 2020 to 2099. Its row shows
            // neither the Attempt button nor the attempts-left label.
            addProperty("batchTestId", 505); addProperty("testName", "Forces Quiz"); addProperty("testType", 1); addProperty("numberOfAttempts", 0)
            addProperty("startTime", "2020-02-01T09:00:00.000Z"); addProperty("endTime", "2099-12-31T10:00:00.000Z")
        })
        val host = open()
        // The adapter's first item is a header row.
        assertEquals(TestListViewType.Header, host.adapter.data[0].viewType)
        val spent = host.row("Forces Quiz")
        assertEquals(View.GONE, spent.findViewById<View>(R.id.btn_attempt).visibility)
        assertEquals(View.GONE, spent.findViewById<View>(R.id.tv_attempts_left).visibility)
        val row = host.row("Motion Weekly")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_attempts_left).visibility)
        assertEquals("* 2 attempts left", row.findViewById<TextView>(R.id.tv_attempts_left).text.toString())
        val attempt = row.findViewById<TextView>(R.id.btn_attempt)
        assertEquals(View.VISIBLE, attempt.visibility)
        attempt.performClick()
        settleMainLooper()
        // The intent started by the tap is taken from the activity's shadow.
        val page = shadowOf(host).nextStartedActivity
        assertEquals("${api.url}batch-test-page/502", page.getStringExtra(CMSWebviewActivity.PARAM_CMS_URL))
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val tests = api.state.getAsJsonArray("batches")[0].asJsonObject.getAsJsonArray("tests")
        (1..21).forEach { n ->
            tests.add(JsonObject().apply {
                // The 21 added tests get ids 601 to 621 and the names "Drill 1" to "Drill 21".
                addProperty("batchTestId", 600 + n); addProperty("testName", "Drill $n"); addProperty("testType", 1)
                // Zero-padded days give the dates 2021-01-01 to 2021-01-21, each window one hour
                // long.
                addProperty("startTime", "2021-01-%02dT09:00:00.000Z".format(n)); addProperty("endTime", "2021-01-%02dT10:00:00.000Z".format(n))
            })
        }
        val host = open()
        val list = host.findViewById<RecyclerView>(R.id.recycler_view)
        // The first load holds 20 test rows even though the batch now has more tests.
        assertEquals(20, host.adapter.data.count { it is TestListContentModel })
        // At 1200 px tall, not all rows fit, so the list has room to scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1200)
        // Scrolling 100000 px goes far past the list's height and brings its last row into view.
        list.scrollBy(0, 100000)
        settleMainLooper()
        // After the scroll, 25 test rows are present: the 20 from the first page plus 5 from the
        // next.
        assertEquals(25, host.adapter.data.count { it is TestListContentModel })
    }
}
