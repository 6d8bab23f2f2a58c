package co.valmera.app.ui.antmedia.ui.session

import testsupport.settleMainLooper
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import config.AppConfig
import j8.SessionController
import live.relay.LiveRoomRelay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import session.AntStateManager
import stubs.api.ApiStandIn
import java.time.Duration

/** A poll and a quiz leaderboard from the tutor, on the live SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class LivePollAndLeaderboardTest {

    private val api = ApiStandIn().start()
    /**
     * Holds the answer object of each pollAnswer message the tutor receives, in arrival order;
     * messages of other kinds are dropped.
     */
    private val answers = ArrayList<JsonObject>()
    private val tutor = LiveRoomRelay.Peer("201", "Vikram Sen", "tutor", object : LiveRoomRelay.Listener {
        override fun onData(from: LiveRoomRelay.Peer, data: String) {
            JsonParser.parseString(data).asJsonObject.takeIf { it.get("kind").asString == "pollAnswer" }?.let { answers.add(it.getAsJsonObject("answer")) }
        }
        override fun onPeersChanged(peers: List<LiveRoomRelay.Peer>) {}
        override fun onMetadata(data: String) {}
    })

    @After
    fun tearDown() {
        api.stop()
        AntStateManager.release()
        SessionController.release()
        LiveRoomRelay.reset()
    }

    /**
     * Stores the student's id, name and type, then builds the screen for the session, which
     * defaults to session-9.
     */
    private fun launch(session: String = "session-9"): ActivityController<LiveSessionActivity> {
        AppConfig.baseUrl = api.url
        val dataManager = ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager()
        dataManager.setCurrentUserId(101)
        dataManager.setCurrentUserName("Asha Rao")
        dataManager.setCurrentUserType(CardTypes.UserType.STUDENT.value)
        val intent = LiveSessionActivity.createIntent(ApplicationProvider.getApplicationContext(), session)
        return Robolectric.buildActivity(LiveSessionActivity::class.java, intent).setup().also { settleMainLooper(5) }
    }

    /** Options come in the tutor's order "2", "1", "3"; the correct answer is option index 2. */
    private fun poll(kind: Int, counts: List<Int> = listOf(0, 0, 0)) = JsonObject().apply {
        addProperty("kind", "poll")
        add("poll", JsonObject().apply {
            addProperty("pollId", 5); addProperty("question", "Unit of force?"); addProperty("kind", kind)
            addProperty("correctAnswer", 2); addProperty("durationSeconds", 30)
            add("optionList", JsonArray().apply {
                // counts[i] belongs to the i-th option in the tutor's order, so listOf(4, 1, 0)
                // gives Newton 4, Joule 1 and Watt 0.
                listOf("2" to "Newton", "1" to "Joule", "3" to "Watt").forEachIndexed { i, (index, text) ->
                    add(JsonObject().apply { addProperty("index", index); addProperty("text", text); addProperty("count", counts[i]) })
                }
            })
        })
    }.toString()

    private fun LiveSessionActivity.options() = findViewById<RecyclerView>(R.id.optionsRv)

    private fun LiveSessionActivity.tapOption(position: Int) = options().run {
        // RecyclerView creates no view holders until it is measured and laid out. This step gives
        // it 1080 px of width and up to 1920 px of height, so the row at position exists and !!
        // holds.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun LiveSessionActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aStudentAnswersThePollSeesTheTimerAndTheResultAndGetsTheChoiceBackOnRejoin() {
        LiveRoomRelay.join("session-9", tutor)
        val controller = launch()
        val activity = controller.get()
        // The poll is sent from the tutor's id 201, and the student's screen is expected to show
        // the question with a Q. prefix.
        LiveRoomRelay.send("session-9", "201", poll(1))
        settleMainLooper(5)
        assertEquals("Q. Unit of force?", activity.text(R.id.questionTv))
        // Advancing main-looper time by three seconds takes the 30 s timer down to 27 s left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("27 s left", activity.text(R.id.timerTvPortrait))

        // The list is sorted by index: Joule, Newton, Watt. Newton (index 2) is the correct one.
        activity.tapOption(1)
        // The first submit sends position 1, Newton, as correct, and the second sends position 0,
        // Joule, as wrong; selection is the list position, not the option's index field.
        activity.findViewById<android.view.View>(R.id.submitBtn).performClick()
        activity.tapOption(0)
        activity.findViewById<android.view.View>(R.id.submitBtn).performClick()
        assertEquals(listOf(1 to 1, 0 to 0), answers.map { it.get("selection").asInt to it.get("isCorrect").asInt })

        activity.tapOption(1)
        // The kind 2 message with counts comes after the student's last pick, Newton, and the
        // screen is then expected to show the correct-answer text.
        LiveRoomRelay.send("session-9", "201", poll(2, listOf(4, 1, 0)))
        settleMainLooper(5)
        assertEquals("You got the correct answer", activity.text(R.id.timerTvPortrait))
        assertEquals("1", activity.text(R.id.correctCountTv))

        activity.finish()
        // The first screen is fully destroyed before a second one is launched on the same session.
        controller.pause().stop().destroy()
        val again = launch().get()
        LiveRoomRelay.send("session-9", "201", poll(1))
        settleMainLooper(5)
        // The same poll arrives on the rejoined screen, and its adapter is expected to mark
        // position 1, the earlier choice.
        val options = again.options().adapter as adapters.PollOptionsAdapter
        assertEquals(1, options.selectedIndex())
    }

    @Test
    fun theLeaderboardShowsTheRowsAndCloses() {
        LiveRoomRelay.join("session-10", tutor)
        val activity = launch("session-10").get()
        // Two leaderboard rows, each with a user id, name, score and rank, are expected to give
        // two list items.
        LiveRoomRelay.send("session-10", "201", JsonObject().apply {
            addProperty("kind", "leaderboard")
            add("rows", JsonArray().apply {
                add(JsonObject().apply { addProperty("userId", "102"); addProperty("name", "Ravi"); addProperty("score", 9); addProperty("rank", 1) })
                add(JsonObject().apply { addProperty("userId", "101"); addProperty("name", "Asha Rao"); addProperty("score", 7); addProperty("rank", 2) })
            })
        }.toString())
        settleMainLooper(5)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // The close button is expected to remove the fragment tagged LeaderboardFragment.
        activity.findViewById<android.view.View>(R.id.closeButton).performClick()
        settleMainLooper(5)
        assertNull(activity.supportFragmentManager.findFragmentByTag("LeaderboardFragment"))
    }
}
