/*
 * Sends one broadcast through BroadcastPresenter to an ApiStandIn signed in as a tutor, using
 * immediate schedulers. It checks both the view calls recorded by a RecordingView and the
 * conversation the server stored.
 */
package app.chat.broadcast

import testsupport.signIn
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.data.model.chat.Message
import co.valmera.app.data.model.chatV2.ChatUser
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn
import testviews.ImmediateSchedulers
import testviews.RecordingView

@RunWith(RobolectricTestRunner::class)
class BroadcastPresenterTest {

    private val standIn = ApiStandIn().start()

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun sendsTheBroadcastAndTellsTheScreen() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val dataManager = signIn(standIn, "tutor-token")
        val screen = RecordingView(context)
        val presenter = BroadcastPresenter<BroadcastMvpView>(dataManager, ImmediateSchedulers, CompositeDisposable())
        presenter.attachView(screen.of(BroadcastMvpView::class.java))

        presenter.sendBroadcast(arrayListOf(501), arrayListOf(11), arrayListOf(1), arrayListOf(),
            arrayListOf(ChatUser().apply { userId = 101 }), arrayListOf(), false,
            Message().apply { messageType = 1; message = "Class moved to 10 AM" }, "")

        // An exact list: progress is hidden, then success is reported, and no other view method is
        // called.
        assertEquals(listOf("hideProgress", "onBroadcastSent"), screen.names())
        // single() fails unless exactly one conversation was stored.
        val sent = standIn.state.getAsJsonArray("conversations").single().asJsonObject
        // Only user 101, from the ChatUser list, lands in participantList, and only batch 11 lands
        // in batchIds.
        assertEquals(listOf(101), sent.getAsJsonArray("participantList").map { it.asInt })
        assertEquals(listOf(11), sent.getAsJsonArray("batchIds").map { it.asInt })
        // isAllSelected is sent as an int, 0 here.
        assertEquals(0, sent.get("isAllSelected").asInt)
        assertEquals("Class moved to 10 AM", sent.getAsJsonObject("messageDetails").get("message").asString)
        // A message with no attachment set carries no attachmentType key at all.
        assertFalse(sent.getAsJsonObject("messageDetails").has("attachmentType"))
    }
}
