package co.valmera.app.ui.common.renleRel

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import co.valmera.app.R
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

/** The live-folder picker on the REST stand-in: open a folder, select its sub-folder, get it back. */
@RunWith(RobolectricTestRunner::class)
class LiveFolderPickerTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    private fun settle() = repeat(40) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun LiveFolderPickerActivity.rows(): RecyclerView {
        val list = supportFragmentManager.fragments.filterIsInstance<GlobalFolderStructureFragment>().last().requireView().findViewById<RecyclerView>(R.id.rvFolders)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun pickerOpensAFolderAndReturnsTheSelectedSubFolder() {
        AppConfig.baseUrl = api.url
        val dataManager = ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager()
        dataManager.accessToken = "tutor-token"
        dataManager.setCurrentUserType(CardTypes.UserType.TUTOR.value)
        val intent = LiveFolderPickerActivity.createIntent(ApplicationProvider.getApplicationContext(), arrayListOf(1), null)
        val picker = Robolectric.buildActivity(LiveFolderPickerActivity::class.java, intent).setup().get().also { settle() }
        assertEquals(2, picker.rows().adapter!!.itemCount)

        picker.rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.folderOpen).performClick()
        settle()
        val sub = picker.rows()
        assertEquals(1, sub.adapter!!.itemCount)
        sub.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        picker.supportFragmentManager.fragments.filterIsInstance<GlobalFolderStructureFragment>().last().requireView().findViewById<View>(R.id.btnSelect).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(14, shadowOf(picker).resultIntent.getIntExtra(LiveFolderPickerActivity.PARAM_FOLDER_ID, -1))
    }
}
