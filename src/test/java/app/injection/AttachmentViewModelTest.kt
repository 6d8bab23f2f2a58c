/*
 * Uses AttachmentViewModel through its AttachmentParser type to split a path into an extension,
 * which keeps its leading dot, and a file name, which is the part after the folder.
 */
package app.injection

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.prefs.AppPreferences
import co.valmera.app.ui.base.BaseActivity2
import data.DataManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttachmentViewModelTest {

    @Test
    fun splitsAPathIntoExtensionAndFileName() {
        val prefs = AppPreferences(ApplicationProvider.getApplicationContext<Context>(), "valmera_pref", "valmera_pref_app")
        val dataManager = DataManagerImpl(AppApiHelper(), prefs)
        // Only parser methods are called, so the data manager and BaseActivity2 exist just to
        // satisfy the constructor.
        val parser: AttachmentParser = AttachmentViewModel(dataManager, BaseActivity2(dataManager))

        assertEquals(".pdf", parser.getExtension("a/b.pdf"))
        assertEquals("b.pdf", parser.getFileName("a/b.pdf"))
        // A path with no slash is its own file name, and a name with no dot has an empty
        // extension.
        assertEquals("notes", parser.getFileName("notes"))
        assertEquals("", parser.getExtension("notes"))
    }
}
