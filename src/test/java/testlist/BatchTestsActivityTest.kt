package testlist

import testsupport.signIn
import testsupport.settleMainLooper
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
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

    @Test
    fun aStudentSeesTheTestsUnderHeadersAndAttemptsOne() {
        signIn(api, "student-token", CardTypes.UserType.STUDENT)
        val intent = Intent(ApplicationProvider.getApplicationContext(), BatchTestsActivity::class.java).putExtra(BatchTestsActivity.PARAM_BATCH_CODE, "PHY101")
        val host = Robolectric.buildActivity(BatchTestsActivity::class.java, intent).setup().get()
        settleMainLooper()
        val first = host.adapter.data[1] as TestListContentModel
        assertEquals(TestListViewType.Header, host.adapter.data[0].viewType)
        val row = host.adapter.createViewHolder(FrameLayout(host), TestListViewType.Content.order).also { host.adapter.bindViewHolder(it, 1) }
        assertEquals(first.data.testName, row.itemView.findViewById<TextView>(R.id.tv_test_name).text.toString())
        row.itemView.findViewById<android.view.View>(R.id.btn_attempt).performClick()
        settleMainLooper()
        val page = shadowOf(host).nextStartedActivity
        assertEquals("${api.url}batch-test-page/${first.data.batchTestId}", page.getStringExtra(CMSWebviewActivity.PARAM_CMS_URL))
    }
}
