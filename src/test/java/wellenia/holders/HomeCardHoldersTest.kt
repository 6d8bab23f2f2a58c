/*
 * Runs HomeActivity under Robolectric for a signed-in student against an ApiStandIn, and checks
 * what each kind of home card shows and what tapping it does. Each test calls launch(), which
 * signs in, builds and settles the activity and returns the home list. card() then finds a row by
 * view type, scrolls to it and settles so its holder is bound. Outcomes are read from the next
 * started activity's PARAM_DEEPLINK extra, toasts, dialogs, fragments and the ApiStandIn's state.
 */
package wellenia.holders

import co.valmera.app.ui.tutor.callnhelp.CallBackRequestActivity
import testsupport.signIn
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.support.CardTypes
import app.update.HomeActivity
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.dynamiccard.WelleNiaFragment
import co.valmera.app.ui.antmedia.ui.session.LiveSessionActivity
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import velnenix.com.flyy.views.FlyyOffersActivity
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.api.ApiStandIn

/** The home tab's card holders, filled from the REST stand-in's cards for a logged-in student. */
@RunWith(RobolectricTestRunner::class)
class HomeCardHoldersTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own started
     * ApiStandIn and state, and tearDown stops it.
     */
    private val api = ApiStandIn().start()
    /**
     * Set by launch(). settle() and startedDeeplink() read it, so before launch() they throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: HomeActivity

    @After
    fun tearDown() = api.stop()

    /**
     * Lets pending work finish and binds the rows in view: 30 rounds, about 600 ms, each a real 20
     * ms sleep, a drain of the main looper and a layout of the window at 1080 x 4000 px. The real
     * sleeps give work off the main thread time to post its results, which the looper drain then
     * runs.
     */
    private fun settle() {
        val root = activity.window.decorView
        repeat(30) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 4000)
        }
    }

    /**
     * Signs in before building so HomeActivity starts as a logged-in student. setup() takes the
     * activity through create, start and resume to visible. The cast throws if R.id.container
     * holds another fragment.
     */
    private fun launch(): RecyclerView {
        signIn(api, "student-token")
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as WelleNiaFragment
        return fragment.requireView().findViewById(R.id.home_recycler)
    }

    /** The row of the first (or [last]) card of [type], scrolled into view and filled. */
    private fun RecyclerView.card(type: CardTypes.CardType2, last: Boolean = false): View {
        // Positions whose view type equals the card's value: types [A, B, A] asked for A give [0,
        // 2], so first picks 0 and last picks 2. With no such card, first() or last() throws.
        val positions = (0 until adapter!!.itemCount).filter { adapter!!.getItemViewType(it) == type.value }
        val position = if (last) positions.last() else positions.first()
        scrollToPosition(position)
        // Scrolling only requests the position. settle() runs the layout that attaches and binds
        // that row; without it the lookup below gives null.
        settle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * nextStartedActivity takes the intent off Robolectric's queue, so each call reads the next
     * start. It gives null, failing here, when nothing more was started.
     */
    private fun startedDeeplink(): DeeplinkModel =
        Gson().fromJson(shadowOf(activity).nextStartedActivity.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)

    @Test
    fun carouselPagerAndTilesShowTheStudentsData() {
        val list = launch()
        val offers = list.card(CardTypes.CardType2.CAROUSEL_CARDS_WITH_TEXT_2)
        val pager = offers.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals("Physics Foundation", pager.getChildAt(0).findViewById<TextView>(R.id.tv_course_title).text.toString())
        assertEquals("₹799", pager.getChildAt(0).findViewById<TextView>(R.id.tv_disc_price).text.toString())

        val tiles = list.card(CardTypes.CardType2.STATS_TILES_CARD).findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(4, tiles.adapter!!.itemCount)
        assertEquals("Courses", tiles.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.tv_sub_heading))
        assertEquals("1", tiles.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.tv_heading))

        val games = list.card(CardTypes.CardType2.GAMES_LISTING)
        assertEquals("Word Builder", games.text(R.id.games_heading))
    }

    @Test
    fun acceptingABatchInvitationShowsTheAnswerAndOpensItsDeeplink() {
        val list = launch()
        val invites = list.card(CardTypes.CardType2.CAROUSEL_CARDS_WITH_TEXT_1).findViewById<RecyclerView>(R.id.recycler_view)
        val row = invites.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.iv_accept).performClick()
        // Read with no settle(), so the emblem must change during the click itself, in the same
        // row view.
        assertEquals("Accepted", row.text(R.id.tv_emblem))
        val deeplink = startedDeeplink()
        assertEquals("BATCH_JOIN", deeplink.screen)
        assertTrue(deeplink.variables!!.get("input").asBoolean)
    }

    @Test
    fun theFeedbackCardSendsItsRatingOnce() {
        val list = launch()
        val card = list.card(CardTypes.CardType2.FEEDBACK_CONTENT_RATING)
        assertEquals("How was Physics Unit 1?", card.text(R.id.tv_heading))
        card.findViewById<View>(R.id.ll_cta).performClick()
        assertTrue(startedDeeplink().variables!!.get("value").asBoolean)
        card.findViewById<View>(R.id.ll_cta).performClick()
        // startedDeeplink() already took the first start off the queue, so null here shows that
        // the second click started nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theEzCredCardShowsItsHeadingAndTheShareCardItsEmblems() {
        val list = launch()
        val ezcred = list.card(CardTypes.CardType2.EZ_CREDIT)
        assertEquals(View.VISIBLE, ezcred.findViewById<View>(R.id.tv_heading).visibility)
        assertEquals("Pay for Algebra Basics in 3 parts", ezcred.text(R.id.tv_heading))
        assertEquals(View.GONE, ezcred.findViewById<View>(R.id.iv_background).visibility)

        val share = list.card(CardTypes.CardType2.SHARE_APP_NEW_V2)
        assertEquals("Copy link", share.text(R.id.tv_emblem_two))
        share.findViewById<View>(R.id.ll_emblemTwo).performClick()
        assertEquals("link", startedDeeplink().paramOne)
    }

    @Test
    fun aWebViewCardTakesTheDecimalHeightItsPageReports() {
        val list = launch()
        val row = list.card(CardTypes.CardType2.WEB_VIEW)
        val holder = list.getChildViewHolder(row) as WebViewCardHolder
        // Calls the JavaScript bridge as the page's script would. settle() then runs anything it
        // posted to the main thread.
        holder.JsInterface().updateHeight("240.5")
        settle()
        // The reported 240.5 is stored as 240f, neither 240.5f nor rounded up to 241f.
        assertEquals(240f, holder.webViewModel!!.height)
    }

    @Test
    fun theScheduleCardShowsEachSessionByItsTimeAndJoinsTheLiveOne() {
        val list = launch()
        list.card(CardTypes.CardType2.MYSCHEDULE_CARD)
        val pager = list.card(CardTypes.CardType2.MYSCHEDULE_CARD).findViewById<ViewPager>(R.id.view_pager)
        assertEquals(2, pager.adapter!!.count)
        val live = pager.getChildAt(0)
        assertEquals("Algebra live class", live.text(R.id.heading_text))
        assertEquals("Live now", live.text(R.id.subheading_text))
        live.findViewById<View>(R.id.cta_text).performClick()
        val join = shadowOf(activity).nextStartedActivity
        // A pair lets one assertion check both the started activity's class and the session id,
        // 9001, carried in the deeplink's paramOne.
        assertEquals(LiveSessionActivity::class.java.name to "9001", join.component!!.className to Gson().fromJson(join.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java).paramOne)
    }

    @Test
    fun theHomeMenuListsTheInstitutesToolbarItemsAndEachOpensItsScreen() {
        launch()
        // RoboMenu lets onCreateOptionsMenu fill a menu without a real toolbar, so menu_more can
        // be found and selected.
        val menu = org.robolectric.fakes.RoboMenu(activity).also { activity.onCreateOptionsMenu(it) }
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_more))
        settle()
        // The dialog has its own window, which settle() does not lay out, so its list is measured
        // and laid out by hand. AT_MOST lets the list size to its rows.
        val rows = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).findViewById<RecyclerView>(R.id.menu_list)!!
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, 2000)
        assertEquals(listOf("Free tests", "Contact us", "Rewards"), (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.text(R.id.text) })
        // Each click's start is taken off the queue at once, so each class name belongs to that
        // row. A row that starts nothing fails on null.
        val opened = listOf(0, 1, 2).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.performClick(); shadowOf(activity).nextStartedActivity.component!!.className }
        assertEquals(listOf(MultilevelFolderDetailsActivity::class.java.name, CallBackRequestActivity::class.java.name, FlyyOffersActivity::class.java.name), opened)
    }

    @Test
    fun buyingFromACourseCardPicksAPaymentMethodAndLeavesTheOrderUnpaid() {
        val list = launch()
        val pager = list.card(CardTypes.CardType2.BUY_NOW_PAYMENT_CARD).findViewById<ViewPager>(R.id.view_pager)
        assertEquals("Physics Foundation", pager.getChildAt(0).findViewById<TextView>(R.id.tv_course_title).text.toString())
        pager.getChildAt(0).findViewById<View>(R.id.tv_purchase_course).performClick()
        settle()
        // Found by its tag. The !! fails if tapping purchase did not show the sheet.
        val sheet = activity.supportFragmentManager.findFragmentByTag("SelectPaymentMethodBottomSheet")!!
        val methods = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Laid out by hand so its three method rows are bound before one is clicked.
        methods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        methods.layout(0, 0, 1080, 2000)
        assertEquals(3, methods.adapter!!.itemCount)
        methods.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        // orders[0] is the order the click created. UPI is the gateway of the first method tapped.
        val order = api.state.getAsJsonArray("orders")[0].asJsonObject
        assertEquals("UPI", order.get("gatewayCode").asString)
        assertEquals("UNPAID", order.get("paymentStatus").asString)
        assertEquals("Order ORD-1: UNPAID", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCardsJoinRequestIsSentAndShowsTheAnswerAndARefusedOneEndsQuietly() {
        val list = launch()
        // last = true takes the last INFO_2 card, here the Chemistry Evening one.
        val card = list.card(CardTypes.CardType2.INFO_2, last = true)
        assertEquals("Chemistry Evening", card.text(R.id.tv_heading))
        card.findViewById<View>(R.id.tv_emblem).performClick()
        settle()
        assertEquals("Request from home sent for Chemistry Evening", ShadowToast.getTextOfLatestToast())
        // single() fails unless exactly one batch action was recorded, and that action holds batch
        // 12 and user 101.
        assertEquals(listOf(12, 101), api.state.getAsJsonArray("batchActions").single().asJsonObject.let { listOf(it.get("batchId").asInt, it.get("userId").asInt) })

        // Dropping batch 12 from the ApiStandIn's state makes the same request be refused next
        // time.
        api.state.getAsJsonArray("batches").removeAll { it.asJsonObject.get("id").asInt == 12 }
        card.findViewById<View>(R.id.tv_emblem).performClick()
        settle()
        // Still one toast and one recorded action: the refused request shows no toast, records
        // nothing and leaves isProcessing() false.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(1, api.state.getAsJsonArray("batchActions").size())
        assertFalse(activity.isProcessing())
    }
}
