package stubs.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.prefs.PreferencesStore
import app.support.CardTypes
import co.valmera.app.ValmeraApplication
import config.AppConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiStandIn
import java.io.File

/**
 * The program's host on this machine: Robolectric stands in for an Android device. It starts the
 * REST stand-in, launches the launcher activity that the manifest names, prints what the screen
 * shows and writes a screenshot. `-Dvalmera.token=student-token` starts logged in as that user.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val api = ApiStandIn().start()
        AppConfig.baseUrl = api.url
        val app = ApplicationProvider.getApplicationContext<ValmeraApplication>()
        System.getProperty("valmera.token")?.let { token ->
            val prefs: PreferencesStore = app.component.dataManager()
            prefs.accessToken = token
            prefs.setUserLoggedInMode(CardTypes.UserLoggedInMode.MODE_LOGGED_IN)
        }
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val home = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>).setup().get()
        settle()
        // The screen the launcher opened over itself (the login screen when nobody is logged in).
        val activity = shadowOf(home).nextStartedActivity?.let { next ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get().also { settle() }
        } ?: home
        println("Screen: ${activity.title}")
        texts(activity.window.decorView).forEach { println("  $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("Dialog:")
            texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("valmera.screenshot", "target/start.png")).absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
        api.stop()
    }

    /** Runs the main looper until the stand-in's answers have arrived and been shown, and the background jobs that come due. */
    private fun settle() {
        repeat(40) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            runDueJobs(ApplicationProvider.getApplicationContext())
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
