/*
 * Two checks. SecureLayer.isSecure reports, through its callback, the labels of the listed
 * packages that are installed. ProgressReporter passes a whole-number percentage to its
 * ProgressListener. install() registers packages with Robolectric's package manager, and isSecure
 * runs on Dispatchers.IO while the test thread waits.
 */
package app.support

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import progress.ProgressListener

@RunWith(RobolectricTestRunner::class)
class SupportJobsTest {

    @Test
    fun reportsTheLabelsOfTheGivenPackagesThatAreInstalled() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        install(context, "com.example.notes", "Notes")
        install(context, "com.example.maps", "Maps")
        var result: List<String>? = null
        val callback = object : SecureLayer.SecureLayerCallback {
            override fun onResult(packageNames: List<String>) { result = packageNames }
        }
        // The check runs off the test thread, so the test thread stays free to pump the main
        // looper, where the result is delivered.
        CoroutineScope(Dispatchers.IO).launch {
            SecureLayer(context).isSecure(arrayListOf("com.example.maps", "com.example.absent", "com.example.notes"), callback)
        }
        // The callback comes on the main looper.
        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper every 10 ms so the posted callback can run, and stops after 10
        // seconds. A timeout leaves result null and fails the assertion below.
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The absent package adds nothing: only installed packages yield a label.
        assertEquals(listOf("Maps", "Notes"), result)
    }

    @Test
    fun reportsTheTruncatedPercentage() {
        var reported = -1L
        ProgressReporter(37, 200, object : ProgressListener {
            override fun onProgress(progress: Long) { reported = progress }
        }).run()
        // 37 of 200 is 18.5 percent, and the expected 18 shows the fraction is cut off rather than
        // rounded.
        assertEquals(18L, reported)
    }

    private fun install(context: android.content.Context, packageName: String, label: String) {
        val info = PackageInfo()
        info.packageName = packageName
        // nonLocalizedLabel gives each app a label without a string resource, and that label is
        // the name reported back.
        info.applicationInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        shadowOf(context.packageManager).installPackage(info)
    }
}
