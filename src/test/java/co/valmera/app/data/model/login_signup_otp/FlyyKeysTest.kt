/*
 * Reads the keys class from login JSON with Gson, writes it to a Parcel and reads it back through
 * CREATOR, expecting an equal object.
 */
package co.valmera.app.data.model.login_signup_otp

import android.os.Parcel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlyyKeysTest {

    @Test
    fun readFromTheLoginAnswerAndHandedOnInAParcel() {
        val keys = Gson().fromJson("""{"packageName":"co.valmera.app","partnerId":"p-42"}""", FlyyKeys::class.java)
        // setDataPosition(0) rewinds the parcel so createFromParcel reads from its start.
        val parcel = Parcel.obtain().apply { keys.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(FlyyKeys("co.valmera.app", "p-42"), FlyyKeys.CREATOR.createFromParcel(parcel))
    }
}
