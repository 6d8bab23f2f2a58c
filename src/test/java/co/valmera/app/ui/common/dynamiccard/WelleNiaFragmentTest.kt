/*
 * Launches HomeActivity with Robolectric, signed in against the api server, and checks the card
 * lists that WelleNiaFragment shows on the home tab, the store tab (bottom tab item 1) and the
 * courses tab (item 2). The tests cover item counts and view types, bound texts, the error row,
 * clicks that start deeplinked screens or open bottom sheets, saved subject choices and pull to
 * refresh. Each test shapes the server's replies by editing api.state before or after launch. The
 * launch, settle and row helpers must run in that order, because rows exist only once looper tasks
 * have run and the views have been laid out.
 */
package co.valmera.app.ui.common.dynamiccard

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.util.ReflectionHelpers
import androidx.fragment.app.Fragment
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.OnlineOverviewFragment
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentFragment
import co.valmera.app.ui.common.videostore.batchdetail.courseupdates.CourseUpdatesFragment
import testsupport.settleMainLooper
import testsupport.signIn
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.support.CardTypes
import app.update.HomeActivity
import co.valmera.app.R
import co.valmera.app.ui.tutor.callnhelp.CallBackRequestActivity
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

/** The home tab's cards, as the launcher shows them from the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class WelleNiaFragmentTest {

    /**
     * Started in an initializer, so each test instance gets its own server and its own state;
     * tearDown stops it after every test.
     */
    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    /**
     * Set only by launch, so card and coursesTab throw if launch has not run.
     */
    private lateinit var activity: HomeActivity

    /**
     * Signs in before the activity is built so the first load uses the token. "tutor-token" gives
     * the tutor's cards. The cast throws if R.id.container holds another fragment.
     */
    private fun launch(token: String = "student-token"): RecyclerView {
        signIn(api, token)
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle(activity.window.decorView)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as WelleNiaFragment
        return fragment.requireView().findViewById(R.id.home_recycler)
    }

    /**
     * Forty rounds of a 30 ms sleep, looper idling and a forced 1080 x 4000 measure and layout,
     * about 1.2 s in all. This lets responses from background threads arrive and get bound, and
     * the tall size puts many rows on screen at once.
     */
    private fun settle(root: View) = repeat(40) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idle()
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that has not been laid out, so !!
     * throws unless the row was scrolled to and settled first.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The student's My Courses tab, opened from the launcher's bottom tabs: its cards list. */
    private fun coursesTab(): RecyclerView {
        launch()
        // Switching tabs replaces the container's fragment, so the list is looked up again rather
        // than reusing the one launch returned.
        activity.binding.bottomTabs.selectedItemId = 2
        settle(activity.window.decorView)
        return (activity.supportFragmentManager.findFragmentById(R.id.container) as WelleNiaFragment).requireView().findViewById(R.id.home_recycler)
    }

    /** The row of the card at [position], scrolled into view and filled. */
    private fun RecyclerView.card(position: Int) = apply { scrollToPosition(position); settle(activity.window.decorView) }.row(position)

    @Test
    fun theHomeTabShowsItsCards() {
        val list = launch()
        // The default server state holds 16 home cards; the first three have the view types
        // INFO_2, SHARE and MY_DOWNLOADS.
        assertEquals(16, list.adapter!!.itemCount)
        assertEquals(
            listOf(CardTypes.CardType2.INFO_2.value, CardTypes.CardType2.SHARE.value, CardTypes.CardType2.MY_DOWNLOADS.value),
            (0 until 3).map { list.adapter!!.getItemViewType(it) }
        )
    }

    @Test
    fun eachCardFillsFromItsQuery() {
        val list = launch()
        assertEquals("Valmera Academy", list.row(0).text(R.id.tv_sub_heading))
        assertEquals("Explore courses", list.row(0).text(R.id.tv_emblem))
        assertEquals("My downloads", list.row(2).text(R.id.tv_title))
    }

    @Test
    fun aFailedCardShowsItsErrorState() {
        // Appends a seventeenth home card, at adapter position 16, whose query asks for
        // retiredCard; the test expects it to bind in its error state.
        api.state.getAsJsonArray("cards").add(JsonObject().apply {
            addProperty("id", "retired")
            addProperty("tab", "home")
            addProperty("type", "INFO_2")
            addProperty("cacheKey", "retired-v1")
            add("userTypes", JsonArray().apply { add(1) })
            addProperty("query", "query { retiredCard { heading } }")
        })
        val list = launch()
        // Position 16 is below the default rows, so the list is scrolled there and laid out on its
        // own for 20 rounds of 20 ms.
        list.scrollToPosition(16)
        repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 4000) }
        assertEquals(View.VISIBLE, list.row(16).findViewById<View>(R.id.tv_card_error).visibility)
        // Row 15 is a default card and serves as the contrast: its error view stays GONE.
        assertEquals(View.GONE, list.row(15).findViewById<View>(R.id.tv_card_error).visibility)
    }

    @Test
    fun theDeviceCheckCardReportsThatPlayServicesAreMissing() {
        launch()
        // The app writes its device check into the first deviceChecks entry in the background. The
        // loop sleeps 20 ms per round, up to about 1 s, until "verified" appears.
        val check = api.state.getAsJsonArray("deviceChecks")[0].asJsonObject
        repeat(50) { if (!check.has("verified")) Thread.sleep(20) }
        assertEquals(CardTypes.AttestationError.PLAY_SERVICES_MISSING.value, check.getAsJsonObject("error").get("code").asInt)
        assertEquals(false, check.get("verified").asBoolean)
    }

    @Test
    fun theTutorsHelpCardOpensTheCallHelpSheetWhoseSecondActionAsksForACallBack() {
        // The tutor token gives a help card at position 3. Its emblem opens a sheet that the
        // activity's fragment manager holds under the tag "WelleNiaFragment".
        val list = launch("tutor-token")
        list.row(3).findViewById<View>(R.id.tv_emblem).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("WelleNiaFragment")!!.requireView()
        assertEquals("Talk to Valmera Academy", sheet.text(R.id.tv_title))
        sheet.findViewById<View>(R.id.ll_cta2).performClick()
        // The sheet's second action starts CallBackRequestActivity, matched by its component class
        // name.
        assertEquals(CallBackRequestActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theHeadersRenewAndTheStoresSearchOpenTheirScreens() {
        launch()
        // Both are local functions so that each call looks up the current container fragment after
        // a tab switch. Each call to opened takes one started intent off the queue.
        fun screen() = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        fun opened() = Gson().fromJson(shadowOf(activity).nextStartedActivity.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java).screen
        assertEquals("Valmera Plus", screen().findViewById<View>(R.id.container_header).text(R.id.tv_heading))
        screen().findViewById<View>(R.id.tv_cta).performClick()
        assertEquals("SUBSCRIPTION_RENEW", opened())
        // Item 1 is the store tab. Its search icon must open the store listing screen.
        activity.binding.bottomTabs.selectedItemId = 1
        shadowOf(Looper.getMainLooper()).idle()
        screen().findViewById<View>(R.id.iv_search).performClick()
        assertEquals("SCREEN_STORE_LISTING", opened())
    }

    @Test
    fun theSubjectsPickedFromTheStoresSubjectsCardAreSaved() {
        launch()
        activity.binding.bottomTabs.selectedItemId = 1
        settle(activity.window.decorView)
        val store = activity.supportFragmentManager.findFragmentById(R.id.container) as WelleNiaFragment
        // Row 1 of the store list is the subjects card, which holds a nested list of subjects.
        val subjects = store.requireView().findViewById<RecyclerView>(R.id.home_recycler).row(1).findViewById<RecyclerView>(R.id.recycler_view)
        subjects.row(0).performClick()
        settle(activity.window.decorView)
        // The sub-category sheet lives in the store fragment's child manager, not the activity's
        // manager.
        val sheet = store.childFragmentManager.findFragmentByTag("SubCategoriesBottomSheet")!!.requireView()
        settle(sheet)
        // Choosing the third row and confirming must store [3] under "101" in userSubjects.
        sheet.findViewById<RecyclerView>(R.id.rv_categories).row(2).performClick()
        sheet.findViewById<View>(R.id.btn_confirm).performClick()
        settle(activity.window.decorView)
        assertEquals("[3]", api.state.getAsJsonObject("userSubjects").get("101").toString())
    }

    @Test
    fun anInstituteThatAsksForACategoryHasOneChosenInTheHomeTabsSheetAndTheTabReloads() {
        // Setting toShowCategorySelection to 1 on the first org makes the home fragment open
        // CategoriesBottomSheet during launch.
        api.state.getAsJsonArray("orgs")[0].asJsonObject.getAsJsonObject("details").addProperty("toShowCategorySelection", 1)
        val list = launch()
        val home = activity.supportFragmentManager.findFragmentById(R.id.container) as WelleNiaFragment
        val sheet = home.childFragmentManager.findFragmentByTag("CategoriesBottomSheet")!!.requireView()
        settle(sheet)
        val rows = sheet.findViewById<RecyclerView>(R.id.recycler_view)
        // Each category row is itself a TextView.
        assertEquals(listOf("Physics", "Chemistry", "Mathematics"), (0 until 3).map { (rows.row(it) as TextView).text.toString() })
        rows.row(1).performClick()
        // The cards are emptied before done, so the reload that follows returns none. The same
        // adapter then dropping to 0 items shows that the tab reloaded.
        api.state.add("cards", JsonArray())
        sheet.findViewById<View>(R.id.done_button).performClick()
        settle(activity.window.decorView)
        assertEquals("[2]", api.state.getAsJsonObject("userSubjects").get("101").toString())
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun theCoursesTabShowsEachCardsRowsAndARowOpensItsDeeplink() {
        val list = coursesTab()
        // Each call scrolls the outer list to that card first. row reads the first row of the
        // card's nested list; page reads the first child of the card's ViewPager.
        fun row(position: Int) = list.card(position).findViewById<RecyclerView>(R.id.recycler_view).row(0)
        fun page(position: Int) = list.card(position).findViewById<ViewPager>(R.id.view_pager).getChildAt(0)
        assertEquals("Physics Foundation", row(0).text(R.id.tv_heading))
        assertEquals("Algebra Basics", row(1).text(R.id.heading))
        assertEquals("Algebra notes", row(2).text(R.id.heading))
        val event = row(3)
        assertEquals(listOf("Science fair", "On 2099-01-05"), listOf(event.text(R.id.tvHeading), event.text(R.id.tvStatus)))
        // Clicking the event row must start a screen whose deeplink names EVENT_DETAILS.
        event.performClick()
        assertEquals("EVENT_DETAILS", Gson().fromJson(shadowOf(activity).nextStartedActivity.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java).screen)
        assertEquals("Answered", row(4).text(R.id.tv_status_text))
        assertEquals("Chemistry Crash Course", row(5).text(R.id.tv_heading))
        assertEquals("Algebra live: graphs", page(6).text(R.id.heading))
        assertEquals("Algebra Basics", page(7).text(R.id.tv_course_title))
        assertEquals("₹799", page(8).text(R.id.tv_disc_price))
    }

    @Test
    fun aCourseCardOpensTheCourseScreenWithTheCourseInItsThreeTabs() {
        // Card 7's first page is the "Algebra Basics" course. The intent it starts is then used to
        // build OnlineBatchDetailActivity.
        coursesTab().card(7).findViewById<ViewPager>(R.id.view_pager).getChildAt(0).performClick()
        val course = Robolectric.buildActivity(OnlineBatchDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get().also { settleMainLooper() }
        // Selects a tab, settles, and expects exactly one fragment of the given type; single
        // throws if there are none or several.
        fun <F : Fragment> tab(position: Int, type: Class<F>): View {
            course.binding.tabs.getTabAt(position)!!.select()
            settleMainLooper()
            return course.supportFragmentManager.fragments.filterIsInstance(type).single().requireView()
        }
        assertEquals("Algebra Basics", tab(0, OnlineOverviewFragment::class.java).text(R.id.courseTitle))
        // The course's content and its updates both come back as three items.
        assertEquals(3, tab(1, ContentFragment::class.java).findViewById<RecyclerView>(R.id.contentList).adapter!!.itemCount)
        assertEquals(3, tab(2, CourseUpdatesFragment::class.java).findViewById<RecyclerView>(R.id.rv_content_updates).adapter!!.itemCount)
    }

    @Test
    fun pullingToRefreshReloadsTheTabAndATabWithNoCardsSaysSo() {
        val list = launch()
        // Empties the cards before refreshing, so the reload yields none.
        api.state.add("cards", JsonArray())
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Calls the layout's private mListener directly, which runs the refresh without a swipe
        // gesture.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
        settle(activity.window.decorView)
        assertEquals(0, list.adapter!!.itemCount)
        // A tab with no cards reports itself through a toast.
        assertEquals("Nothing here yet", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
