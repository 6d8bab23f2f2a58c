/*
 * Exercises the tutor's call-back and call-help sheets, the wallet screens, the home's stats card,
 * the drawing screen and the poster list under Robolectric. Each test has its own ApiStandIn
 * server and a tutor sign-in. Some tests change api.state before building a screen, to set what
 * the server returns, and then read api.state again to check what the app sent. callHelpSheet and
 * callBackSheet are used together. The first asks the home's WelleNiaFragment to show a call-help
 * sheet built from a CallHelpModel with two deeplink actions. The second clicks the first action
 * and builds CallBackRequestActivity from the intent that click started.
 */
package co.valmera.app.ui.tutor.tools

import app.support.CardTypes
import testsupport.signIn
import testsupport.settleMainLooper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import app.update.HomeActivity
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.tabs.CallHelpModel
import co.valmera.app.ui.common.dynamiccard.WelleNiaFragment
import co.valmera.app.ui.tutor.callnhelp.CallBackRequestActivity
import co.valmera.app.ui.tutor.home.CallHelpBottomSheet
import co.valmera.app.ui.tutor.callnhelp.CallBackRequestBottomSheet
import co.valmera.app.ui.tutor.wallet.PaymentStatusBottomSheet
import co.valmera.app.ui.tutor.wallet.TransactionFilterBottomSheet
import co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity
import co.valmera.app.ui.tutor.feemanagement.PaymentsActivity
import co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity
import com.evnelia.vj.DrawingActivity
import com.evnelia.vj.views.DrawView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn
import java.time.Instant

/** The tutor's call-back sheet, wallet sheets, batch rows and drawing screen, against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class TutorToolsTest {

    /**
     * A new server for each test instance, stopped in tearDown.
     */
    private val api = ApiStandIn().start()
    /**
     * A getter, so each use reads the application object of the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<ValmeraApplication>()

    @Before
    fun login() {
        signIn(api, "tutor-token")
    }

    @After
    fun tearDown() = api.stop()

    @Test
    fun withNoPremiumTutorTheCallBackGoesToTheHelpline() {
        // JsonObject.add replaces the premiumTutors member with an empty array, leaving no tutor
        // to choose. The sheet then shows the helpline number set on the next line.
        api.state.add("premiumTutors", JsonArray())
        // Stored without a plus sign. The sheet shows it as "+91 8000012345", and that is also the
        // number it sends.
        app.component.dataManager().helplineNumber = "91 8000012345"
        val host = Robolectric.buildActivity(CallBackRequestActivity::class.java).setup().get()
        settleMainLooper()
        val sheet = host.supportFragmentManager.findFragmentByTag("CallBackRequestBottomSheet") as CallBackRequestBottomSheet
        val view = sheet.requireView()
        assertEquals("+91 8000012345", view.findViewById<TextView>(R.id.tv_selected_tutor).text.toString())

        // "Call me" posts a call-back request whose mobile is the shown number, then reveals
        // cl_okay with a message naming that number.
        view.findViewById<View>(R.id.btn_call_me).performClick()
        settleMainLooper()
        assertEquals("+91 8000012345", api.state.getAsJsonArray("callbackRequests")[0].asJsonObject.get("mobile").asString)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.cl_okay).visibility)
        assertEquals("You will get a call from +91 8000012345 within 30 minutes.", view.findViewById<TextView>(R.id.tv_received_msg_sub_header).text.toString())
    }

    /** The home's call-help sheet, with a call-back action and a wallet action. */
    private fun callHelpSheet(home: HomeActivity): View {
        // Builds an action with a label and a deeplink naming the target screen.
        val cta = { label: String, screen: String -> CallHelpModel.Cta().apply { text = label; deeplink = DeeplinkModel().also { it.screen = screen } } }
        (home.supportFragmentManager.findFragmentById(R.id.container) as WelleNiaFragment).showCallHelp(CallHelpModel().apply {
            // cta1 deeplinks to CALL_BACK_REQUEST and cta2 to WALLET_TRANSACTIONS. The test
            // expects cta2 to open TransactionsHistoryActivity.
            title = "Need help?"; cta1 = cta("Request a call back", "CALL_BACK_REQUEST"); cta2 = cta("Wallet", "WALLET_TRANSACTIONS")
        })
        settleMainLooper()
        // The CallHelpBottomSheet is found under the tag "WelleNiaFragment". The cast fails if
        // some other fragment holds that tag.
        return (home.supportFragmentManager.findFragmentByTag("WelleNiaFragment") as CallHelpBottomSheet).requireView()
    }

    /** The call-back sheet its call-back action opens. */
    private fun callBackSheet(home: HomeActivity, sheet: View): View {
        sheet.findViewById<View>(R.id.ll_cta1).performClick()
        val callBack = Robolectric.buildActivity(CallBackRequestActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        settleMainLooper()
        return (callBack.supportFragmentManager.findFragmentByTag("CallBackRequestBottomSheet") as CallBackRequestBottomSheet).requireView()
    }

    @Test
    fun theCallHelpSheetsActionsOpenTheCallBackSheetAndTheOtherScreen() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settleMainLooper()
        val sheet = callHelpSheet(home)
        assertEquals("Request a call back", sheet.findViewById<TextView>(R.id.tv_cta1).text.toString())
        // With the server's unchanged state, the sheet preselects the first premium tutor's
        // number.
        assertEquals("+91 9811100011", callBackSheet(home, sheet).findViewById<TextView>(R.id.tv_selected_tutor).text.toString())
        sheet.findViewById<View>(R.id.ll_cta2).performClick()
        assertEquals(TransactionsHistoryActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun theCallBackSheetTakesASecondTutor() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settleMainLooper()
        val view = callBackSheet(home, callHelpSheet(home))
        // Choosing spinner index 1 changes both the shown number and the mobile sent in the
        // request.
        view.findViewById<android.widget.Spinner>(R.id.spinner_tutors).setSelection(1)
        settleMainLooper()
        assertEquals("+91 9811100022", view.findViewById<TextView>(R.id.tv_selected_tutor).text.toString())
        view.findViewById<View>(R.id.btn_call_me).performClick()
        settleMainLooper()
        assertEquals("+91 9811100022", api.state.getAsJsonArray("callbackRequests")[0].asJsonObject.get("mobile").asString)
    }

    @Test
    fun theHomesToolsCardShowsTheTutorsFiguresAndEachTileOpensItsTool() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Makes an EXACTLY measure spec, so the decor view takes the full given size.
        val exact = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        // Settles the looper and then measures and lays out the decor view at 1080×6000, five
        // times over. Data that arrives after one pass is then bound in a later pass, including
        // the card list and its nested tile list.
        repeat(5) { settleMainLooper(); home.window.decorView.measure(exact(1080), exact(6000)); home.window.decorView.layout(0, 0, 1080, 6000) }
        val cards = (home.supportFragmentManager.findFragmentById(R.id.container) as WelleNiaFragment).requireView().findViewById<RecyclerView>(R.id.home_recycler)
        // The first adapter position whose view type is the stats-tiles card. If there is none,
        // first throws NoSuchElementException.
        val card = (0 until cards.adapter!!.itemCount).first { cards.adapter!!.getItemViewType(it) == CardTypes.CardType2.STATS_TILES_CARD.value }
        val tiles = cards.findViewHolderForAdapterPosition(card)!!.itemView.findViewById<RecyclerView>(R.id.recycler_view)
        val tile = { i: Int -> tiles.findViewHolderForAdapterPosition(i)!!.itemView }
        assertEquals(listOf("₹380", "₹2400", "3"), (0 until 3).map { tile(it).findViewById<TextView>(R.id.tv_heading).text.toString() })
        // nextStartedActivity returns the recorded starts in order and consumes each one. Reading
        // it right after each click pairs every tile with the screen it opened.
        val opened = (0 until 3).map { tile(it).performClick(); shadowOf(home).nextStartedActivity.component!!.className }
        assertEquals(listOf(TransactionsHistoryActivity::class.java.name, PaymentsActivity::class.java.name, EnquiriesActivity::class.java.name), opened)
    }

    @Test
    fun aTopUpTheGatewayHasNotPaidShowsPending() {
        val host = Robolectric.buildActivity(TransactionsHistoryActivity::class.java).setup().get()
        settleMainLooper()
        // With the server's starting state, adding money ends in PaymentStatusBottomSheet titled
        // with payment_in_process.
        host.findViewById<View>(R.id.btn_add_money).performClick()
        settleMainLooper()
        val sheet = host.supportFragmentManager.findFragmentByTag("PaymentStatusBottomSheet") as PaymentStatusBottomSheet
        assertEquals(host.getString(R.string.payment_in_process), sheet.binding.tvTitle.text.toString())
    }

    @Test
    fun theDateFilterIsAppliedToTheTransactions() {
        // Appends a third transaction dated now, so the list starts with three lines and the Today
        // filter must leave only this one.
        api.state.getAsJsonArray("walletTransactions").add(JsonObject().apply {
            addProperty("id", 3); addProperty("userId", 201); addProperty("amount", 200)
            addProperty("description", "Course sale"); addProperty("createdAt", Instant.now().toString())
        })
        val host = Robolectric.buildActivity(TransactionsHistoryActivity::class.java).setup().get()
        settleMainLooper()
        // The transactions text holds one line per transaction.
        assertEquals(3, host.findViewById<TextView>(R.id.tv_transactions).text.lines().size)

        host.findViewById<View>(R.id.btn_filter).performClick()
        settleMainLooper()
        val sheet = host.supportFragmentManager.findFragmentByTag("TransactionFilterBottomSheet") as TransactionFilterBottomSheet
        // Choose Today, then apply. The filter label reads TODAY, and the single remaining line
        // must match "<any non-space token>  Course sale  200", with two spaces between the parts.
        sheet.binding.rbToday.performClick()
        sheet.binding.applyButton.performClick()
        settleMainLooper()
        assertEquals("TODAY", host.findViewById<TextView>(R.id.tv_filter).text.toString())
        assertTrue(host.findViewById<TextView>(R.id.tv_transactions).text.toString().matches(Regex("\\S+  Course sale  200")))
    }

    @Test
    fun undoRemovesTheLastStroke() {
        // Built with no intent, so the canvas starts with no strokes.
        val host = Robolectric.buildActivity(DrawingActivity::class.java).setup().get()
        val canvas = host.findViewById<DrawView>(R.id.view_draw)
        // Draws two strokes, each going DOWN, MOVE and UP from (10,10+n) to (50,50+n). The offset
        // n makes the second stroke differ from the first, and each UP adds one entry to
        // canvas.strokes.
        repeat(2) { n ->
            val t = SystemClock.uptimeMillis()
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f + n, 0))
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50f, 50f + n, 0))
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50f, 50f + n, 0))
        }
        assertEquals(2, canvas.strokes.size)
        // Undo removes only the last stroke. Clear then removes the one that remains.
        host.findViewById<View>(R.id.icon_drawing_tools_undo).performClick()
        assertEquals(1, canvas.strokes.size)
        host.findViewById<View>(R.id.icon_drawing_tools_clear).performClick()
        assertEquals(0, canvas.strokes.size)
    }

    @Test
    fun postersListByCategory() {
        val host = Robolectric.buildActivity(co.valmera.app.ui.tutor.grow.posters.PosterListActivity::class.java).setup().get()
        settleMainLooper()
        // Two category tags, and two posters identified by the image path each poster carries as
        // its content description.
        assertEquals(2, host.binding.tags.childCount)
        assertEquals(listOf("posters/admissions-open.png", "posters/new-batch.png"),
            (0 until host.binding.posters.childCount).map { host.binding.posters.getChildAt(it).contentDescription.toString() })
        // The second tag leaves one poster. Clicking it sets the action count of the server's
        // third posters entry to 1.
        host.binding.tags.getChildAt(1).performClick()
        settleMainLooper()
        assertEquals(1, host.binding.posters.childCount)
        host.binding.posters.getChildAt(0).performClick()
        settleMainLooper()
        assertEquals(1, api.state.getAsJsonArray("posters")[2].asJsonObject.get("actions").asInt)
    }
}
