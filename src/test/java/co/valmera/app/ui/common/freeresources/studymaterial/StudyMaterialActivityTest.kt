package co.valmera.app.ui.common.freeresources.studymaterial

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import co.valmera.app.ValmeraApplication
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

/** The free study material of a folder against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class StudyMaterialActivityTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    @Test
    fun aFolderListsItsFoldersThenItsFilesAndOpensASubFolder() {
        AppConfig.baseUrl = api.url
        val dataManager = ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager()
        dataManager.accessToken = "student-token"
        dataManager.setUserLoggedInMode(CardTypes.UserLoggedInMode.MODE_LOGGED_IN)
        val intent = Intent(ApplicationProvider.getApplicationContext(), StudyMaterialActivity::class.java).putExtra(StudyMaterialActivity.PARAM_FOLDER_ID, 1)
        val host = Robolectric.buildActivity(StudyMaterialActivity::class.java, intent).setup().get()
        repeat(30) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle() }
        val items = host.binding.items
        assertEquals(listOf("Mechanics notes", "Optics notes", "Syllabus.pdf", "Formula sheet.pdf"), (0 until items.childCount).map { (items.getChildAt(it) as TextView).text.toString() })
        items.getChildAt(0).performClick()
        assertEquals(21, shadowOf(host).nextStartedActivity.getIntExtra(StudyMaterialActivity.PARAM_FOLDER_ID, 0))
    }

    @Test
    fun theFreeVideosListAFolderThenItsVideos() {
        AppConfig.baseUrl = api.url
        val dataManager = ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager()
        dataManager.accessToken = "student-token"
        dataManager.setUserLoggedInMode(CardTypes.UserLoggedInMode.MODE_LOGGED_IN)
        val intent = Intent(ApplicationProvider.getApplicationContext(), co.valmera.app.ui.common.freeresources.videos.FreeVideosActivity::class.java)
            .putExtra(co.valmera.app.ui.common.freeresources.videos.FreeVideosActivity.PARAM_FOLDER_ID, 1)
        val host = Robolectric.buildActivity(co.valmera.app.ui.common.freeresources.videos.FreeVideosActivity::class.java, intent).setup().get()
        repeat(30) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle() }
        val items = host.binding.items
        assertEquals(listOf("Physics demos", "Welcome to the institute"), (0 until items.childCount).map { (items.getChildAt(it) as TextView).text.toString() })
    }
}
