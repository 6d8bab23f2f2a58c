/*
 * Runs the rewards module's activities under Robolectric against ApiStandIn. Each test edits its
 * JSON state to set up a case, or reads it to check what a screen wrote. setUp points both base
 * urls at the server, initialises FlySdkState with the accepted partner key, sets user 101 and
 * settles the main looper, so that set-up has finished before any screen opens. The helpers open
 * an activity and settle, lay a list out tall enough to bind its rows, read a bound row or a
 * TextView's text, and pop the next started intent. That intent is passed to the next open, so a
 * test can walk from screen to screen.
 */
package velnenix.com.flyy.views

import testsupport.settleMainLooper
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.WorkerParameters
import app.common.FlyyHelper
import app.common.RetrofitFactory
import app.support.DeeplinkNavigator
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.api.ApiStandIn
import velnenix.com.flyy.FlySdkState
import velnenix.com.flyy.R
import velnenix.com.flyy.model.FlyyOffers
import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderBoardHistoryActivity
import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderboardHistoryDetailActivity
import velnenix.com.flyy.views.raffle.FlyyRaffleActivity
import velnenix.com.flyy.views.raffle.FlyyRaffleHistoryDetailActivity
import velnenix.com.flyy.views.raffle.FlyyRaffleHistoryListActivity
import velnenix.com.flyy.views.tournaments.FlyyTournamentActivity
import velnenix.com.flyy.views.tournaments.FlyyTournamentListActivity
import velnenix.com.flyy.workers.FlyySendExtraEventWorker
import androidx.work.ListenableWorker
import velnenix.com.flyy.workers.FlyyTrackDataWorker
import java.util.UUID
import java.util.concurrent.Executor

/** The rewards module's screens on the stand-in, after the module's own set-up for user 101. */
@RunWith(RobolectricTestRunner::class)
class RewardsScreensTest {

    /**
     * JUnit makes a new instance for each test, so each test starts its own server with fresh
     * state.
     */
    private val api = ApiStandIn().start()
    private val app = ApplicationProvider.getApplicationContext<ValmeraApplication>()

    @Before
    fun setUp() {
        AppConfig.baseUrl = api.url
        RetrofitFactory.defaultApiUrl = api.url + "rewards/api/"
        // init has to come before setUser, because setUser runs on the state that init sets.
        FlySdkState.init(app, "valmera-rewards-key", "co.valmera.app", FlySdkState.PRODUCTION)
        FlySdkState.setUser("101", null)
        settleMainLooper(40)
    }

    @After
    fun tearDown() = api.stop()

    /**
     * The default intent is a plain explicit one for the type. setup() runs the lifecycle through
     * resume, and the looper is then settled so replies to the screen's requests are bound before
     * the caller reads any views.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { settleMainLooper(40) }

    /**
     * Measures at 1080 wide and exactly 8000 tall, then lays out, so even late positions such as
     * row 5 of the offers feed get a view holder.
     */
    private fun rows(activity: Activity, id: Int): RecyclerView = activity.findViewById<RecyclerView>(id).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
    }

    /**
     * Throws a NullPointerException when the position has not been laid out.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Robolectric removes the intent it returns from the shadow's queue, so each call gives the
     * following started intent, or null once none are left.
     */
    private fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun theWalletScreenShowsOneRowPerWallet() {
        val wallets = rows(open(FlyyWalletActivity::class.java), R.id.rv_wallet_flyy)

        // The wallet data on the server gives two rows: the first shows points with a visible
        // redeem button, and the second shows cash.
        assertEquals(2, wallets.adapter!!.itemCount)
        assertEquals("1200 Points", wallets.row(0).text(R.id.balance))
        assertEquals(View.VISIBLE, wallets.row(0).findViewById<View>(R.id.redeem).visibility)
        val cash = wallets.row(1)
        assertEquals("\u20B9250", cash.text(R.id.balance))
        assertEquals("Cash can be sent to your bank", cash.text(R.id.message))
        // The cash row keeps its redeem view, but the view is disabled.
        assertFalse(cash.findViewById<View>(R.id.redeem).isEnabled)
    }

    /** Buys the first gift card of [screen] through its order form. */
    private fun buyFirstGiftCard(screen: Activity) {
        // Clicking buy on the first gift card opens the order form, which is the latest dialog on
        // the next line.
        rows(screen, R.id.rv_gift_cards_flyy).row(0).findViewById<View>(R.id.buy).performClick()
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<TextView>(R.id.name).text = "Asha Rao"
        form.findViewById<TextView>(R.id.email).text = "asha@example.org"
        // Submits the form only after both fields are filled in, so the order request carries
        // them.
        form.findViewById<View>(R.id.button).performClick()
        // Lets the order request and its reply finish before the caller asserts.
        settleMainLooper(40)
    }

    @Test
    fun theOffersScreenOpensTheWalletWhereAPaidGiftCardOrderSpendsItsTokens() {
        // Gets to the gift cards through the screens themselves: the feed's wallet link, then the
        // redeem button of the points wallet.
        val feed = open(FlyyOffersActivity::class.java)
        feed.findViewById<View>(R.id.tv_wallet_flyy).performClick()
        val wallet = open(FlyyWalletActivity::class.java, nextStarted(feed))
        rows(wallet, R.id.rv_wallet_flyy).row(0).findViewById<View>(R.id.redeem).performClick()
        val screen = open(FlyyGiftCardsActivity::class.java, nextStarted(wallet))
        // The payment gateway's part: this test's own call marks the order paid.
        api.state.getAsJsonObject("rewards").getAsJsonArray("paidOrders").add("BOOK-100")

        buyFirstGiftCard(screen)

        // The screen and the server's first wallet both drop from 1200 to 900, so the first card
        // spent 300.
        assertEquals("900", screen.findViewById<TextView>(R.id.tv_balance_flyy).text.toString())
        assertEquals(900, stored("wallets")[0].get("balance").asInt)
    }

    @Test
    fun aGiftCardOrderTheStandInRefusesLeavesTheBalance() {
        // Fetches the wallet so that getWalletModel has data, then opens the gift card screen
        // directly with the points wallet as its extra. No order id is added to paidOrders here.
        FlyyHelper.fetchWallet(app, null)
        settleMainLooper(40)
        val points = FlyyHelper.getWalletModel(app).flyyWalletData.first { it.rewardType == "Points" }
        val screen = open(FlyyGiftCardsActivity::class.java, Intent(app, FlyyGiftCardsActivity::class.java).putExtra("flyy_specific_wallet_data", points))

        buyFirstGiftCard(screen)

        assertEquals("The order was not paid", ShadowToast.getTextOfLatestToast())
        assertEquals("1200", screen.findViewById<TextView>(R.id.tv_balance_flyy).text.toString())
        // The server's points wallet keeps its 1200 as well as the screen.
        assertEquals(1200, api.state.getAsJsonObject("rewards").getAsJsonArray("wallets")[0].asJsonObject.get("balance").asInt)
    }

    @Test
    fun theTournamentListCountsDownAndOpensATournament() {
        val screen = open(FlyyTournamentListActivity::class.java)
        val list = rows(screen, R.id.rv_tournaments_flyy)

        // Of the two tournaments, the first row's timer starts with "Ends: " and the second row's
        // with "Starts: ".
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("Algebra sprint", list.row(0).text(R.id.title))
        assertTrue(list.row(0).text(R.id.tv_timer).startsWith("Ends: "))
        assertTrue(list.row(1).text(R.id.tv_timer).startsWith("Starts: "))
        assertEquals("#3", rows(screen, R.id.rv_tournament_history_flyy).row(0).text(R.id.tv_rank))
        list.row(0).performClick()
        val intent = nextStarted(screen)
        assertEquals(FlyyTournamentActivity::class.java.name, intent.component!!.className)
        // A tap on a row starts FlyyTournamentActivity, with the tournament's id in
        // "flyy_tournament_id".
        assertEquals(61, intent.getIntExtra("flyy_tournament_id", 0))
    }

    @Test
    fun aRaffleDeepLinkLeadsToItsHistoryAndPastWinners() {
        // setClass keeps the deep-link data uri with id=41 but builds FlyyRaffleActivity directly,
        // without resolving the intent.
        val raffle = open(FlyyRaffleActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("valmera-rewards://raffle?id=41")).setClass(app, FlyyRaffleActivity::class.java))
        assertEquals("Winter raffle", raffle.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Ravi K", raffle.findViewById<TextView>(R.id.tv_first_player_name).text.toString())
        assertEquals(2, rows(raffle, R.id.rv_raffle_prizes).adapter!!.itemCount)

        raffle.findViewById<View>(R.id.ll_raffle_history_flyy).performClick()
        // The history link starts the raffle history list, which is opened with that very intent.
        val history = open(FlyyRaffleHistoryListActivity::class.java, nextStarted(raffle))
        val past = rows(history, R.id.rvHistory)
        assertEquals("Autumn raffle", past.row(0).text(R.id.tv_raffle_history_title))

        past.row(0).performClick()
        val toDetail = nextStarted(history)
        // A past raffle row passes its own id, 40, in "raffle_id" to the detail screen.
        assertEquals(40, toDetail.getIntExtra("raffle_id", 0))
        val detail = open(FlyyRaffleHistoryDetailActivity::class.java, toDetail)
        val ranks = detail.findViewById<android.view.ViewGroup>(R.id.ll_raffle_rank_list)
        // Only a lower bound on the rank rows is checked, not an exact count.
        assertTrue(ranks.childCount >= 2)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ll_no_data_flyy).visibility)
    }

    @Test
    fun aBonanzaFromTheHistoryShowsItsRankings() {
        val history = open(FlyyLeaderBoardHistoryActivity::class.java)
        val past = rows(history, R.id.rv_leaderboard_history)
        assertEquals("November bonanza", past.row(0).text(R.id.tv_history_title))

        past.row(0).performClick()
        val toDetail = nextStarted(history)
        // A history row passes the bonanza's id, 70, in "game_id".
        assertEquals(70, toDetail.getIntExtra("game_id", 0))
        val detail = open(FlyyLeaderboardHistoryDetailActivity::class.java, toDetail)
        val ranking = rows(detail, R.id.rv_leaderboard_history_details)
        assertEquals(2, ranking.adapter!!.itemCount)
        assertEquals("Asha Rao", ranking.row(1).text(R.id.tv_user_name))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ll_no_data_flyy).visibility)
    }

    @Test
    fun theRewardsDeeplinkOpensTheOffersFeedAndACardOpensItsScreen() {
        val link = DeeplinkModel().apply { screen = "REWARDS" }
        // The REWARDS deep link model goes through DeeplinkNavigator.createIntent, and that intent
        // opens the offers feed.
        val feed = open(FlyyOffersActivity::class.java, DeeplinkNavigator.createIntent(app, link))
        val offers = rows(feed, R.id.rv_offers_flyy)
        assertEquals(5, offers.adapter!!.itemCount)

        offers.row(2).performClick()
        val intent = nextStarted(feed)
        assertEquals(FlyyRaffleActivity::class.java.name, intent.component!!.className)
        // The third offer card starts FlyyRaffleActivity and passes the whole offer as a
        // parcelable, whose id is 41.
        assertEquals(41, intent.getParcelableExtra<FlyyOffers>("flyy_offer_data")!!.id)
    }

    @Test
    fun anOfferOfATypeTheAppDoesNotKnowTakesAnEmptyRowInTheFeed() {
        val feed = api.state.getAsJsonObject("rewards").getAsJsonArray("feedOffers")
        // deepCopy keeps the new offer, id 99 with the offer type "lucky_draw", from sharing
        // objects with offer 0.
        feed.add(feed[0].asJsonObject.deepCopy().apply { addProperty("id", 99); addProperty("offerTypeCode", "lucky_draw") })
        val offers = rows(open(FlyyOffersActivity::class.java), R.id.rv_offers_flyy)
        assertEquals(6, offers.adapter!!.itemCount)
        // The adapter still counts the unknown offer, so there are six items, but its row is laid
        // out with no height.
        assertEquals(0, offers.row(5).height)
    }

    @Test
    fun anInviteOfferLeadsToTheReferralsWhereAFriendIsReminded() {
        // Invite offer 21 is opened by id through the "flyy_offer_id" extra.
        val invite = open(FlyyInviteAndEarnActivity::class.java, Intent(app, FlyyInviteAndEarnActivity::class.java).putExtra("flyy_offer_id", 21))
        val events = rows(invite, R.id.rv_offer_events_flyy)
        assertEquals("Friend signs up", events.row(0).text(R.id.tv_event_name))
        assertEquals(1, rows(invite, R.id.rv_badges_flyy).adapter!!.itemCount)

        invite.findViewById<View>(R.id.tv_my_referrals_flyy).performClick()
        val referrals = open(FlyyReferralsActivity::class.java, nextStarted(invite))
        val friend = rows(referrals, R.id.rv_referrals_flyy).row(0)
        assertEquals("Meera S", friend.text(R.id.tv_user_name))

        friend.findViewById<View>(R.id.remind).performClick()
        settleMainLooper(40)
        assertEquals("Reminder sent to Meera S", ShadowToast.getTextOfLatestToast())
        // The reminder recorded on the server carries streakNo 2 for the reminded friend.
        assertEquals(2, api.state.getAsJsonObject("rewards").getAsJsonArray("reminders")[0].asJsonObject.get("streakNo").asInt)
    }

    @Test
    fun aChallengeDeepLinkShowsItsDetailsAndAnUnknownIdShowsNoData() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("valmera-rewards://challenges?offerId=31"))
        // Resolves the link through the package manager to check the manifest routes it.
        // targetActivity is set when the match is an activity-alias, and name is used otherwise.
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(FlyyChallengesActivity::class.java.name, target.targetActivity ?: target.name)

        val challenge = open(FlyyChallengesActivity::class.java, Intent(link).setClass(app, FlyyChallengesActivity::class.java))
        assertEquals("Finish a lesson today", challenge.findViewById<TextView>(R.id.tv_challenges_title_flyy).text.toString())
        assertTrue(challenge.findViewById<TextView>(R.id.tv_ends_on).text.startsWith("Ends in"))

        val unknown = Intent(Intent.ACTION_VIEW, Uri.parse("valmera-rewards://challenges?offerId=999")).setClass(app, FlyyChallengesActivity::class.java)
        // An offerId the server does not have leaves the no-data view visible.
        assertEquals(View.VISIBLE, open(FlyyChallengesActivity::class.java, unknown).findViewById<View>(R.id.ll_no_data_flyy).visibility)
    }

    /**
     * Builds WorkerParameters by reflection from the first public constructor with ten parameters,
     * and throws NoSuchElementException if there is none. Each input pair becomes a string in the
     * worker's Data, and the Executor runs each task at once on the calling thread.
     */
    private fun params(vararg input: Pair<String, String>) = WorkerParameters::class.java.constructors.first { it.parameterCount == 10 }
        .newInstance(UUID.randomUUID(), Data.Builder().apply { input.forEach { putString(it.first, it.second) } }.build(),
            emptyList<String>(), WorkerParameters.RuntimeExtras(), 0, Executor { it.run() }, null, null, null, null) as WorkerParameters

    /**
     * Returns the live JsonObjects in the server's state, so changing them, as other tests do,
     * changes what the server answers.
     */
    private fun stored(key: String) = api.state.getAsJsonObject("rewards").getAsJsonArray(key).map { it.asJsonObject }

    @Test
    fun theCheckInCardChecksInOnceADay() {
        // Row 4 of the feed is the check-in card.
        val button = rows(open(FlyyOffersActivity::class.java), R.id.rv_offers_flyy).row(4).findViewById<TextView>(R.id.tv_check_in)
        button.performClick()
        settleMainLooper(40)
        assertEquals("Checked In", button.text.toString())
        assertFalse(button.isEnabled)
        assertEquals("Checked in: day 1", ShadowToast.getTextOfLatestToast())
        // A freshly opened feed still lets the button be clicked, and the second check-in on the
        // same day is refused, leaving a single stored check-in.
        rows(open(FlyyOffersActivity::class.java), R.id.rv_offers_flyy).row(4).findViewById<View>(R.id.tv_check_in).performClick()
        settleMainLooper(40)
        assertEquals("Already checked in today", ShadowToast.getTextOfLatestToast())
        assertEquals(1, stored("checkins").size)
    }

    @Test
    fun aCheckInTheServerNoLongerKnowsGivesTheButtonBack() {
        val button = rows(open(FlyyOffersActivity::class.java), R.id.rv_offers_flyy).row(4).findViewById<TextView>(R.id.tv_check_in)
        // The offer's type on the server changes after the feed has been shown, so the check-in
        // the button sends no longer matches, and the button goes back to "Check In".
        stored("feedOffers").first { it.get("offerTypeCode").asString == "checkin" }.addProperty("offerTypeCode", "ended")
        button.performClick()
        settleMainLooper(40)
        assertEquals("Check In", button.text.toString())
        assertTrue(button.isEnabled)
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anInviteOffersShareSharesTheUsersLink() {
        val invite = open(FlyyInviteAndEarnActivity::class.java, Intent(app, FlyyInviteAndEarnActivity::class.java).putExtra("flyy_offer_id", 21))
        invite.findViewById<View>(R.id.tv_share_flyy).performClick()
        settleMainLooper(40)
        // The share may come as a chooser that wraps the real intent in EXTRA_INTENT, so the code
        // takes that when it is there and the started intent itself otherwise.
        val share = nextStarted(invite).let { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it }
        assertEquals("Invite a classmate: https://valmera.example/r/101-21", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aPopupTheFeedBringsIsShownOnceAndRecorded() {
        open(FlyyOffersActivity::class.java)
        assertEquals("Streak bonus", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title).text.toString())
        // Showing the popup records one pair on the server: notificationId 77 with campaignId 2.
        assertEquals(listOf("77" to "2"), stored("popupsShown").map { it.get("notificationId").asString to it.get("campaignId").asString })
        ShadowDialog.getLatestDialog().dismiss()
        open(FlyyOffersActivity::class.java)
        // If a second feed opened no new popup, the latest dialog is still the dismissed one, so
        // it is not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theEventWorkersLogAndTrackAndWhenOfflineSendNothing() {
        // doWork is called directly on the test thread instead of through WorkManager.
        assertTrue(FlyySendExtraEventWorker(app, params("key" to "lesson_done", "value" to "7")).doWork() is ListenableWorker.Result.Success)
        settleMainLooper(40)
        assertEquals("lesson_done", stored("events").single().get("key").asString)
        FlyyTrackDataWorker(app, params("ext_uid" to "101", "partner" to "valmera-rewards-key", "model" to "Pixel", "platform" to "android", "timestamp" to "1")).doWork()
        settleMainLooper(40)
        assertEquals("Pixel", stored("tracks").single().get("model").asString)
        // With the server stopped, the worker still reports Success, and only the first event
        // stays stored.
        api.stop()
        assertTrue(FlyySendExtraEventWorker(app, params("key" to "lesson_done", "value" to "8")).doWork() is ListenableWorker.Result.Success)
        settleMainLooper(40)
        assertEquals(1, stored("events").size)
    }

    @Test
    fun theInviteDetailsScreenListsEachEventsRewards() {
        val details = open(FlyyInviteEarnDetailsActivity::class.java, Intent(app, FlyyInviteEarnDetailsActivity::class.java).putExtra("flyy_offer_id", 21))
        val row = rows(details, R.id.rv_offer_events_flyy).row(0)
        assertEquals("Friend signs up", row.text(R.id.name_data))
        // Each event row shows the referrer's reward and the referee's reward in separate views.
        assertEquals("\u20B950", row.text(R.id.reward_refferrer))
        assertEquals("\u20B920", row.text(R.id.reward_refferee))
    }

    @Test
    fun theStampsScreenShowsTheRunningCampaignsStampsAndAScratchCardOpensItsDialog() {
        val stamps = open(FlyyStampsActivity::class.java)
        assertEquals("Study stamps", stamps.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Collect all stamps", stamps.findViewById<TextView>(R.id.tv_stamp_title).text.toString())
        assertEquals(2, rows(stamps, R.id.rv_stamps).adapter!!.itemCount)
        // Opening the stamps screen leaves 81 as the live campaign id in FlyyHelper.
        assertEquals(81, FlyyHelper.getLiveCampaignId(app))
        rows(stamps, R.id.rv_stamp_sc).row(0).findViewById<View>(R.id.card_view_main).performClick()
        assertTrue(FlyyHelper.getScratchDialog().isShowing)
    }

    @Test
    fun aVoucherGiftOrderTheStandInRefusesSaysSo() {
        val stamps = open(FlyyStampsActivity::class.java)
        val offers = stamps.stampsResponse.flyyUserOffers
        // Calls the voucher dialog directly with the first offer from the stamps response, instead
        // of going through a click.
        FlyyHelper.showVoucherGiftDialog(stamps, "", offers[0].ref, 5, offers[0], offers, null)
        val dialog = FlyyHelper.getVoucherDialog()
        dialog.findViewById<TextView>(R.id.tf_et_name).text = "Ravi K"
        dialog.findViewById<TextView>(R.id.tf_et_email).text = "ravi@example.org"
        dialog.findViewById<View>(R.id.tv_voucher_gift_card_button).performClick()
        settleMainLooper(40)
        assertEquals("The order was not paid", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappingASpareStampGiftsItAndOpensTheShareChooser() {
        val stamps = open(FlyyStampsActivity::class.java)
        rows(stamps, R.id.rv_stamps).row(0).findViewById<View>(R.id.iv_logo).performClick()
        settleMainLooper(40)
        // The spare stamp's share comes wrapped in a chooser, so the link is read from
        // EXTRA_INTENT.
        val share = nextStarted(stamps).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://valmera.example/stamps/101-owl-1", share.getStringExtra(Intent.EXTRA_TEXT))
        // The gifted stamp is counted on the server under user 101 in the first stamp of the first
        // campaign.
        assertEquals(1, stored("stampCampaigns")[0].getAsJsonArray("stamps")[0].asJsonObject.getAsJsonObject("owned").get("101").asInt)
    }

    @Test
    fun theStampsScreenShowsItsErrorCardWhenTheServerRefuses() {
        // With extUid removed from every user, the server can no longer match user 101, so the
        // stamps request is refused.
        stored("users").forEach { it.remove("extUid") }
        val stamps = open(FlyyStampsActivity::class.java)
        assertEquals(View.VISIBLE, stamps.findViewById<View>(R.id.ll_api_error_flyy).visibility)
        assertEquals(View.GONE, stamps.findViewById<View>(R.id.ns_main_content).visibility)
    }

    @Test
    fun aCardScratchedByTouchIsMarkedAndItsRewardCreditsTheWallet() {
        rows(open(FlyyStampsActivity::class.java), R.id.rv_stamp_sc).row(0).findViewById<View>(R.id.card_view_main).performClick()
        // The dialog's decor view is laid out at 1080 by 4000 so that scratch_view gets a real
        // width and height for the touches.
        val dialog = FlyyHelper.getScratchDialog().window!!.decorView
        dialog.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        dialog.layout(0, 0, 1080, 4000)
        val layer = dialog.findViewById<View>(R.id.scratch_view)
        // Sends 100 touches at the centres of a 10 by 10 grid over the layer: one ACTION_DOWN
        // first, then ACTION_MOVE. For example, i = 23 gives column 3 and row 2, so x is 3.5
        // tenths of the width and y is 2.5 tenths of the height.
        for (i in 0 until 100) {
            val x = (i % 10 + 0.5f) * layer.width / 10
            val y = (i / 10 + 0.5f) * layer.height / 10
            layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
        }
        settleMainLooper(40)

        assertEquals(View.INVISIBLE, layer.visibility)
        assertTrue(stored("offers")[0].get("scratched").asBoolean)
        // The card's reward raises the first wallet from 1200 to 1250.
        assertEquals(1250, stored("wallets")[0].get("balance").asInt)
    }

    @Test
    fun aPastTournamentsRankOpensItsLeaderboardPopupWithItsRows() {
        val screen = open(FlyyTournamentListActivity::class.java)
        rows(screen, R.id.rv_tournament_history_flyy).row(0).findViewById<View>(R.id.ll_rank).performClick()
        // Tapping a past tournament's rank opens a dialog holding the leaderboard list.
        val board = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_leaderboard)
        board.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        // The list is laid out so its first two rows get view holders.
        board.layout(0, 0, 1080, 2000)
        assertEquals("Asha Rao", board.row(0).text(R.id.tv_user_name))
        assertEquals("Ravi K", board.row(1).text(R.id.tv_user_name))
    }
}
