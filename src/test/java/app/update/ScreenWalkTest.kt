package app.update

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.common.RetrofitFactory
import co.valmera.app.R
import co.valmera.app.ui.common.loginV2.LoginActivity
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiStandIn
import testsupport.await
import testsupport.settleMainLooper
import testsupport.signIn
import testsupport.usabilityFaults
import velnenix.com.flyy.views.FlyyOffersActivity
import java.time.Duration

/**
 * The screens a user reaches from the start on a 360 by 740 dp phone, by touches at the middle of
 * what they tap: each screen is drawn and none of its controls or texts is 0 px, off the screen,
 * covered or drawn without its word.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    @Test
    fun everyScreenWithinThreeTouchesOfTheStartCanBeUsed() {
        AppConfig.baseUrl = api.url
        // The rewards module keeps the address it was first loaded with, as in one run of the app.
        RetrofitFactory.defaultApiUrl = api.url + "rewards/api/"
        // Before sign-in, the home screen is expected to start the login screen; the cast fails
        // the test if it starts any other screen.
        val login = opened(start()).checked() as LoginActivity
        val pager = login.findViewById<ViewPager2>(R.id.pager)
        // Each login page from 1 up to PAGES - 1 is shown and checked in turn, because page 0 was
        // checked on the line above.
        for (page in 1 until LoginActivity.PAGES) { pager.currentItem = page; settleMainLooper(5); login.checked() }

        signIn(api, "student-token")
        // A fresh home screen is built after sign-in, so it starts from the signed-in state.
        val home = start().checked()
        // touch returns the same activity it tapped, so a checked call after it checks that screen
        // after the tap; only opened moves on to a new activity.
        opened(home.touch("Physics Foundation")).checked().touch("LIVE").checked().touch(R.id.searchIcon).checked()
        home.touch("Store").checked()
        home.menu(R.id.menu_free_tests)
        opened(home).checked()
        home.menu(R.id.menu_profile)
        opened(home).checked().touch("COURSES").checked().let { opened(it.touch("Algebra Basics")).checked() }
        home.menu(R.id.menu_more)
        // The Rewards entry sits in a dialog, but the test reads the screen it opens from the home
        // activity's queue.
        dialog().checked().touch("Rewards")
        val rewards = opened(home).checked() as FlyyOffersActivity
        // Each entry is tapped on the rewards screen, and the screen that entry opens is built and
        // checked.
        for (entry in listOf("Wallet", "Invite", "Start", "Join", "History")) opened(rewards.touch(entry)).checked()

        signIn(api, "tutor-token")
        val tutorHome = start().checked()
        tutorHome.touch("Tools").checked()
        tutorHome.menu(R.id.menu_free_tests)
        opened(opened(tutorHome).checked().touch("Import tests")).checked()
    }

    private fun start(): Activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settleMainLooper() }

    /** The screen that [from] started last. */
    private fun opened(from: Activity): Activity {
        // Robolectric's nextStartedActivity removes the intent it returns, so a second call gets
        // the next started intent, or null when there is none.
        val next = shadowOf(from).nextStartedActivity ?: throw AssertionError("the touch opened nothing")
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get().also { settleMainLooper() }
    }

    private fun Activity.menu(item: Int) = also { onOptionsItemSelected(RoboMenuItem(item)); settleMainLooper(10) }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    private fun Activity.checked() = also { check(window.decorView, javaClass.simpleName) }

    private fun Dialog.checked() = also { check(window!!.decorView, "dialog") }

    /**
     * The message names the screen, so a failure shows whose fault list was not empty.
     */
    private fun check(root: View, screen: String) = assertEquals("$screen: ", emptyList<String>(), usabilityFaults(root))

    private fun Activity.touch(target: Any) = also { touch(window.decorView, target) }

    private fun Dialog.touch(target: Any) = also { touch(window!!.decorView, target) }

    /** Presses and lifts a finger at the middle of the shown view with [target]'s text or id, as a user taps it. */
    private fun touch(root: View, target: Any) {
        // An Int target matches by view id and a String target matches by text, ignoring case.
        // Views that are not TextView never match text, and a target of any other type throws
        // ClassCastException.
        val match = { view: View -> if (target is Int) view.id == target else (view as? TextView)?.text?.toString().equals(target as String, ignoreCase = true) }
        var found: View? = null
        // Retries until a matching shown view exists, keeping the match in found.
        await { find(root, match).also { found = it } != null }
        val view = found ?: throw AssertionError("$target is not on the screen")
        // The tap point is the view's centre in window coordinates: a 200 by 48 px view at (40,
        // 300) is tapped at (140, 324).
        val at = IntArray(2).also(view::getLocationInWindow)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Down and up share one time and point and go into the window's root, as a real tap
            // would; each event is recycled after dispatch.
            MotionEvent.obtain(time, time, action, x, y, 0).also { root.dispatchTouchEvent(it) }.recycle()
        // A second of main-looper time lets delayed posts from the tap run before the looper
        // settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settleMainLooper(10)
    }

    /** The first view on the screen that [match]es. */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        // A view that is not VISIBLE, or has no part on screen, is skipped with its whole subtree.
        // The search is depth-first, taking children in index order.
        view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(Rect()) -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
