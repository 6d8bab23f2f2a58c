/*
 * Drives the folder picker end to end under Robolectric: it signs in, starts
 * GlobalFolderPickerActivity from the intent newIntent builds, and reads the top-level rows. It
 * then opens the first row's sub-folder, marks and confirms its only row, and checks the activity
 * result. The api server is created per test instance and stopped in tearDown, so each test method
 * runs against its own server.
 */
package co.valmera.app.ui.common.renleRel

import testsupport.signIn
import testsupport.settleMainLooper
import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

/** The live-class folder picker against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class GlobalFolderPickerTest {

    /**
     * Initialised when JUnit creates the test instance, which happens once per test method, so the
     * server is already running before signIn uses it.
     */
    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    /**
     * The list is measured and laid out by hand on a 1080x4000 box so that its rows get attached
     * and bound. Only attached children are read, so rows that do not fit in the box are left out
     * of the returned names.
     */
    private fun RecyclerView.names(): List<String> {
        measure(0, 0); layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_folder_name).text.toString() }
    }

    @Test
    fun opensASubFolderAndReturnsTheConfirmedFolder() {
        signIn(api, "tutor-token")
        val intent = GlobalFolderPickerActivity.newIntent(ApplicationProvider.getApplicationContext(), arrayListOf(1), null)
        val host = Robolectric.buildActivity(GlobalFolderPickerActivity::class.java, intent).setup().get()
        // Lets pending main-looper work finish after setup, so the rows loaded for the first
        // screen are in the adapter before names() reads them.
        settleMainLooper()
        val top = host.findViewById<RecyclerView>(R.id.rv_folders)
        assertEquals(listOf("Mechanics Live", "Optics Live"), top.names())

        // Tapping iv_open on a row navigates into that folder, whereas tapping the row itself, as
        // done below, marks it for selection.
        top.getChildAt(0).findViewById<android.view.View>(R.id.iv_open).performClick()
        settleMainLooper()
        // Looked up again after navigating, because the test expects the same rv_folders id to now
        // show the sub-folder's contents.
        val sub = host.findViewById<RecyclerView>(R.id.rv_folders)
        assertEquals(listOf("Kinematics Revision"), sub.names())
        sub.getChildAt(0).performClick()
        host.findViewById<android.view.View>(R.id.btn_select).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        // 0 is only the getIntExtra default, so a missing PARAM_FOLDER_ID fails here instead of
        // passing silently.
        assertEquals(14, shadowOf(host).resultIntent.getIntExtra(GlobalFolderPickerActivity.PARAM_FOLDER_ID, 0))
    }
}
