/*
 * Checks the user profile screen reached from the home's profile menu item, with data served by an
 * ApiStandIn started for each test. `openFromHome` signs in, builds the home, clicks the menu item
 * and rebuilds the profile from the intent the home started. The tests then check three things:
 * the title and tab labels for a student and a tutor, that a failed tab load recovers through its
 * retry dialog, and that the Courses tab lists purchases and opens the course screen.
 */
package co.valmera.app.ui.common.userprofile

import testsupport.settleMainLooper
import testsupport.signIn
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.update.HomeActivity
import co.valmera.app.R
import org.junit.After
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.common.userprofile.coursesfragment.CoursesFragment
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.OnlineOverviewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiStandIn

/** The profile, opened from the home's toolbar against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserProfileActivityTest {

    /**
     * JUnit 4 makes a new instance of the class for each test method, so every test gets its own
     * freshly started ApiStandIn and state.
     */
    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    /** Logs in with [token], opens the home and taps its profile item; returns the profile it starts. */
    private fun openFromHome(token: String): UserProfileActivity {
        // Signing in comes before the home is built, so the home starts as the user of this token.
        signIn(api, token)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settleMainLooper() }
        // The profile is reached only through the home's menu, by clicking R.id.menu_profile on
        // the shadow.
        shadowOf(home).clickMenuItem(R.id.menu_profile)
        // Building the profile from the started intent gives it exactly the extras the home put
        // in.
        val intent: Intent = shadowOf(home).nextStartedActivity
        return Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get().also { settleMainLooper() }
    }

    /**
     * Reads tabs 0 until tabCount, so a profile with no tabs gives an empty list; getTabAt cannot
     * be null inside that range.
     */
    private fun UserProfileActivity.tabLabels() = (0 until binding.tabs.tabCount).map { binding.tabs.getTabAt(it)!!.text.toString() }

    @Test
    fun opensTheUsersProfileWithTheTabsOfItsType() {
        val student = openFromHome("student-token")
        assertEquals("Asha Rao", student.title)
        assertEquals(listOf("Info", "Batch Progress", "Courses", "Assignments", "Performance", "Payments"), student.tabLabels())
        // The same test opens a second profile after a second sign-in, and the tutor's profile
        // carries only the Info tab.
        val tutor = openFromHome("tutor-token")
        assertEquals("Vikram Sen", tutor.title)
        assertEquals(listOf("Info"), tutor.tabLabels())
    }

    @Test
    fun aFailedLoadOffersRetryAndRetryLoadsTheTabs() {
        // Removing "profileTabs" from the API state makes the tab load fail; the removed element
        // is kept so it can be put back.
        val tabs = api.state.remove("profileTabs")
        val profile = openFromHome("student-token")
        assertEquals(emptyList<String>(), profile.tabLabels())
        // The data is restored before the retry button is pressed, so the retry's request
        // succeeds.
        api.state.add("profileTabs", tabs)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleMainLooper()
        // Six is the student's full tab count from the first test.
        assertEquals(6, profile.tabLabels().size)
    }

    /** Selects the tab named [name] and returns its page once loaded. */
    private inline fun <reified F> UserProfileActivity.openTab(name: String): F {
        // If `name` is not a tab, indexOf gives -1, getTabAt(-1) returns null and the !! throws.
        binding.tabs.getTabAt(tabLabels().indexOf(name))!!.select()
        settleMainLooper()
        // single() fails if the fragment manager holds zero pages of type F, or more than one.
        return supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /**
     * Only children attached by a layout pass are read, so the list must be measured and laid out
     * first.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<android.widget.TextView>(id).text.toString() }

    @Test
    fun theCoursesTabListsThePurchasedCoursesAndOpensOnesCourseScreen() {
        val profile = openFromHome("student-token")
        val courses = profile.openTab<CoursesFragment>("Courses").requireView().findViewById<RecyclerView>(R.id.rv_courses)
        // A RecyclerView binds no rows until it is measured and laid out: 1000 px wide exactly and
        // up to 2000 px tall.
        courses.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.AT_MOST))
        courses.layout(0, 0, 1000, 2000)
        assertEquals(listOf("Algebra Basics"), courses.texts(R.id.tv_course_name))
        // Tapping the first row is expected to start OnlineBatchDetailActivity, which is then
        // built from that intent.
        courses.getChildAt(0).performClick()
        val course = Robolectric.buildActivity(OnlineBatchDetailActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get().also { settleMainLooper() }
        val overview = course.supportFragmentManager.fragments.filterIsInstance<OnlineOverviewFragment>().single().requireView()
        assertEquals("Algebra Basics", overview.findViewById<android.widget.TextView>(R.id.courseTitle).text.toString())
    }
}
