/*
 * Stores a user in AppPreferences under the two preference names. It then checks that
 * AnalyticsParams.buildParams turns those stored values, plus the organization's id, code and
 * name, into analytics parameters.
 */
package app.analytics2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsParamsTest {

    @Test
    fun paramsComeFromTheStoredUserAndTheOrg() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppPreferences(context, "valmera_pref", "valmera_pref_app").apply {
            setCurrentUserType(2)
            setCurrentUserId(41)
            setCurrentUserName("Asha")
            setCurrentTutorPremiumStatus(1)
            setActiveSubscriber(0)
        }

        val params = AnalyticsParams.buildParams(context)

        // The organization fields are not written by this test.
        assertEquals(1, params["org_id"])
        assertEquals("valmera", params["org_code"])
        assertEquals("Valmera", params["org_name"])
        assertEquals(2, params["user_type"])
        assertEquals("Asha", params["user_name"])
        assertEquals(41, params["cp_user_id"])
        // Derived from the stored id: 41 is odd, so the value is false.
        assertEquals(false, params["is_user_id_even"])
        // Stored ints become booleans: premium 1 gives true, and active subscriber 0 gives false.
        assertEquals(true, params["premium_status"])
        assertEquals(false, params["is_active_subscriber"])
        assertFalse(params["is_apk"] as Boolean)
    }
}
