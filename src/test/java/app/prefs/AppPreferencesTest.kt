/*
 * Checks that AppPreferences keeps user data and app data in two SharedPreferences files. clear2()
 * empties only the user file: the access token goes and the session token stays.
 */
package app.prefs

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {

    @Test
    fun logoutClearWipesTheUserFileAndKeepsTheAppFile() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = AppPreferences(context, "valmera_pref", "valmera_pref_app")
        prefs.setAccessToken("token-1")
        prefs.setSessionToken("session-1")
        assertEquals("token-1", prefs.getAccessToken())

        prefs.clear2()

        assertNull(prefs.getAccessToken())
        assertEquals("session-1", prefs.getSessionToken())
        // Reading the raw "valmera_pref" file under PREF_KEY_ACCESS_TOKEN confirms the value is
        // removed from the file itself, not just hidden by the getter.
        assertNull(context.getSharedPreferences("valmera_pref", Context.MODE_PRIVATE).getString("PREF_KEY_ACCESS_TOKEN", null))
    }
}
