package co.valmera.app.ui.antmedia.ui.session

import testsupport.settleMainLooper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.antmedia.ui.session.newLive.endSession.EndSessionDialogFragment
import co.valmera.app.ui.antmedia.ui.session.newLive.endSession.YourFeedbackFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import config.AppConfig
import j8.SessionController
import live.relay.LiveRoomRelay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import session.AntStateManager
import stubs.api.ApiStandIn
import util.DateUtils

/** The live-session screen on the live SDK stand-in, with a second participant in the room. */
@RunWith(RobolectricTestRunner::class)
class LiveSessionActivityTest {

    private val api = ApiStandIn().start()
    private val received = ArrayList<String>()
    private val metadata = ArrayList<String>()
    private val other = LiveRoomRelay.Peer("201", "Vikram Sen", "tutor", object : LiveRoomRelay.Listener {
        override fun onData(from: LiveRoomRelay.Peer, data: String) {
            received.add(data)
        }
        override fun onPeersChanged(peers: List<LiveRoomRelay.Peer>) {}
        override fun onMetadata(data: String) {
            metadata.add(data)
        }
    })

    @After
    fun tearDown() {
        api.stop()
        AntStateManager.release()
        SessionController.release()
        LiveRoomRelay.reset()
    }

    /**
     * Stores the id, name and type in the application component's data manager, marks the chat
     * intro as shown, then builds the screen for session-7.
     */
    private fun launch(id: Int, name: String, type: CardTypes.UserType): LiveSessionActivity {
        AppConfig.baseUrl = api.url
        val dataManager = ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager()
        dataManager.setCurrentUserId(id)
        dataManager.setCurrentUserName(name)
        dataManager.setCurrentUserType(type.value)
        dataManager.setLiveChatIntroShown(true)
        val intent = LiveSessionActivity.createIntent(ApplicationProvider.getApplicationContext(), "session-7")
        return Robolectric.buildActivity(LiveSessionActivity::class.java, intent).setup().get().also { settleMainLooper(5) }
    }

    /**
     * Counts the chat list's adapter items; !! throws if the list has no adapter.
     */
    private fun LiveSessionActivity.chatCount() = findViewById<RecyclerView>(R.id.rvChat).adapter!!.itemCount

    @Test
    fun chatSendsToTheRoomAndShowsTheOtherParticipantsMessage() {
        LiveRoomRelay.join("session-7", other)
        val activity = launch(101, "Asha Rao", CardTypes.UserType.STUDENT)
        activity.findViewById<EditText>(R.id.etEmoji).setText("What is inertia?")
        // A send adds the message to the sender's own chat list and sends one data message to the
        // room, whose message.message field holds the text.
        activity.findViewById<View>(R.id.ibSend).performClick()
        settleMainLooper(5)
        assertEquals(1, activity.chatCount())
        assertEquals("What is inertia?", JsonParser.parseString(received.single()).asJsonObject.getAsJsonObject("message").get("message").asString)

        // A reply in the same chat shape, from sender 201, is expected to add a second row.
        val reply = JsonObject().apply {
            addProperty("kind", "chat")
            add("message", JsonObject().apply {
                addProperty("messageId", "m-1"); addProperty("message", "Resistance to change"); addProperty("senderId", "201")
                addProperty("messageType", 0); addProperty("senderName", "Vikram Sen"); addProperty("isPrivate", false)
            })
        }
        LiveRoomRelay.send("session-7", "201", reply.toString())
        settleMainLooper(5)
        assertEquals(2, activity.chatCount())
        // The input was cleared by the earlier send.
        assertEquals("", activity.findViewById<EditText>(R.id.etEmoji).text.toString())
    }

    @Test
    fun aStudentRaisesAHandToTheTutor() {
        LiveRoomRelay.join("session-7", other)
        val activity = launch(101, "Asha Rao", CardTypes.UserType.STUDENT)
        // Room metadata with hr true is set before the tap, and the tutor then expects a data
        // message whose status is HR_REQ.
        LiveRoomRelay.setMetadata("session-7", JsonObject().apply { addProperty("hr", true) }.toString())
        settleMainLooper(5)
        activity.findViewById<View>(R.id.ibHandRaise).performClick()
        settleMainLooper(5)
        assertEquals("HR_REQ", JsonParser.parseString(received.last()).asJsonObject.get("status").asString)
    }

    @Test
    fun theTutorPinsAStudentsMessageAndBlocksTheStudent() {
        // The student peer reuses the same listener, so whatever the tutor's screen sends still
        // lands in received and metadata.
        LiveRoomRelay.join("session-7", LiveRoomRelay.Peer("101", "Asha Rao", "student", other.listener))
        val activity = launch(201, "Vikram Sen", CardTypes.UserType.TUTOR)
        LiveRoomRelay.send("session-7", "101", JsonObject().apply {
            addProperty("kind", "chat")
            add("message", JsonObject().apply {
                addProperty("messageId", "m-2"); addProperty("message", "Is friction a force?"); addProperty("senderId", "101")
                addProperty("messageType", 0); addProperty("senderName", "Asha Rao"); addProperty("isPrivate", false)
            })
        }.toString())
        settleMainLooper(5)
        // The chat list is measured and laid out at 1080 by 1920 px so that row 0 has a view
        // holder.
        val row = activity.findViewById<RecyclerView>(R.id.rvChat).run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            findViewHolderForAdapterPosition(0)!!.itemView
        }
        // A long press on the row sets room metadata whose pin.m is the message text. A long press
        // on the sender name sets a blocked list holding only the sender id 101.
        row.performLongClick()
        assertEquals("Is friction a force?", JsonParser.parseString(metadata.last()).asJsonObject.getAsJsonObject("pin").get("m").asString)
        row.findViewById<View>(R.id.tvSenderName).performLongClick()
        assertEquals("101", JsonParser.parseString(metadata.last()).asJsonObject.getAsJsonArray("blocked").single().asString)
    }

    @Test
    fun aMessageTheTutorPinsShowsInTheStudentsPinnedBar() {
        LiveRoomRelay.join("session-7", other)
        val activity = launch(101, "Asha Rao", CardTypes.UserType.STUDENT)
        // The pin's t field is the time in milliseconds, sent as a string.
        val time = 1710147600000L
        LiveRoomRelay.setMetadata("session-7", JsonObject().apply {
            add("pin", JsonObject().apply { addProperty("m", "Is friction a force?"); addProperty("t", time.toString()) })
        }.toString())
        settleMainLooper(5)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.containerPinnedChats).visibility)
        assertEquals("Is friction a force?", activity.findViewById<TextView>(R.id.tvPinnedMessage).text.toString())
        // The expected time text comes from the same DateUtils call, so this checks which time is
        // shown, not how it is formatted.
        assertEquals(DateUtils.formatDate(time, DateUtils.TIME_FORMAT), activity.findViewById<TextView>(R.id.tvTimeStamp).text.toString())
    }

    @Test
    fun chatInputGoesOffWhenTheTutorTurnsChatOff() {
        LiveRoomRelay.join("session-7", other)
        val activity = launch(101, "Asha Rao", CardTypes.UserType.STUDENT)
        assertTrue(activity.findViewById<View>(R.id.ibSend).isEnabled)
        // Metadata with chat set to false is expected to disable the send button.
        LiveRoomRelay.setMetadata("session-7", JsonObject().apply { addProperty("chat", false) }.toString())
        settleMainLooper(5)
        assertFalse(activity.findViewById<View>(R.id.ibSend).isEnabled)
    }

    @Test
    fun theTutorsRoomTabListsAndSearchesThePeople() {
        LiveRoomRelay.join("session-7", LiveRoomRelay.Peer("101", "Asha Rao", "student", other.listener))
        val activity = launch(201, "Vikram Sen", CardTypes.UserType.TUTOR)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The tutor sees three tabs. The second lists both people in the room, the tutor and the
        // student, and the header shows their count.
        assertEquals(3, tabs.tabCount)
        tabs.getTabAt(1)!!.select()
        settleMainLooper(5)
        val list = activity.findViewById<RecyclerView>(R.id.rvParticipants)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("People (2)", activity.findViewById<TextView>(R.id.tvPeopleCount).text.toString())
        // A search that matches no one is expected to show the no-result view and empty the list.
        activity.findViewById<EditText>(R.id.etSearch).setText("zzz")
        settleMainLooper(5)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llNoSearchResult).visibility)
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun leavingAsksFirstThenShowsTheRateAndFeedbackPages() {
        val activity = launch(101, "Asha Rao", CardTypes.UserType.STUDENT)
        // The close button asks first, and the dialog's left button closes it without leaving.
        activity.findViewById<View>(R.id.ibClose).performClick()
        settleMainLooper(5)
        val dialog = activity.supportFragmentManager.findFragmentByTag("EndSessionDialogFragment") as EndSessionDialogFragment
        assertEquals("Leave the live class?", dialog.binding!!.messageView.text.toString())
        dialog.binding!!.leftButton.performClick()
        settleMainLooper(5)
        assertNull(activity.supportFragmentManager.findFragmentByTag("EndSessionDialogFragment"))

        activity.findViewById<View>(R.id.ibClose).performClick()
        settleMainLooper(5)
        (activity.supportFragmentManager.findFragmentByTag("EndSessionDialogFragment") as EndSessionDialogFragment).binding!!.rightButton.performClick()
        settleMainLooper(5)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("RateYourFragment")!!.isAdded)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerSessionMenu) is YourFeedbackFragment)
        assertTrue(LiveRoomRelay.peers("session-7").isEmpty())
    }
}
