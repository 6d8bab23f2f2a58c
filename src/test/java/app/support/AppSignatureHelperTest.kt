/*
 * Pins hashSignature's output for a fixed package name and signature string, so any change in how
 * the hash is built or trimmed fails here.
 */
package app.support

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSignatureHelperTest {

    @Test
    fun theSmsHashIsTheFirst11Base64CharactersOfTheSha256OfPackageAndSignature() {
        val helper = AppSignatureHelper(ApplicationProvider.getApplicationContext())
        assertEquals("Jykc4TWAf+A", helper.hashSignature("co.valmera.app", "3082abcd"))
    }
}
