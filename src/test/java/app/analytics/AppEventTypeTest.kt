/*
 * Checks fromRawValue: an exact enum name maps to itself, CUSTOM_APP_EVENTS maps to CUSTOM, and an
 * unknown string, even CUSTOM itself, gives OTHER.
 */
package app.analytics

import org.junit.Assert.assertEquals
import org.junit.Test

class AppEventTypeTest {

    @Test
    fun mapsRawValuesAndFallsBackToOther() {
        assertEquals(AppEventType.MOBILE_APP_INSTALL, AppEventType.fromRawValue("MOBILE_APP_INSTALL"))
        assertEquals(AppEventType.CUSTOM, AppEventType.fromRawValue("CUSTOM_APP_EVENTS"))
        assertEquals(AppEventType.OTHER, AppEventType.fromRawValue("CUSTOM"))
    }
}
