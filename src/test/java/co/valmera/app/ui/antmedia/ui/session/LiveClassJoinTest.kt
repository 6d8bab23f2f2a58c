package co.valmera.app.ui.antmedia.ui.session

import testsupport.settleMainLooper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import app.support.DeeplinkNavigator
import app.update.HomeActivity
import com.google.gson.Gson
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.antmedia.ui.session.fragments.TrialCourseLiveClassFragment
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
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
import session.AntStateManager
import stubs.api.ApiStandIn

/** A live-class deeplink opens the live session; a student outside the session's course gets its trial card. */
@RunWith(RobolectricTestRunner::class)
class LiveClassJoinTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() {
        api.stop()
        AntStateManager.release()
        SessionController.release()
        LiveRoomRelay.reset()
    }

    private fun student() {
        AppConfig.baseUrl = api.url
        val dataManager = ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager()
        dataManager.accessToken = "student-token"
        dataManager.setCurrentUserId(101)
        dataManager.setCurrentUserName("Asha Rao")
        dataManager.setCurrentUserType(CardTypes.UserType.STUDENT.value)
        dataManager.setLiveChatIntroShown(true)
        dataManager.setUserLoggedInMode(CardTypes.UserLoggedInMode.MODE_LOGGED_IN)
    }

    private fun openDeeplink(sessionId: String): LiveSessionActivity {
        student()
        // A deeplink for a live class uses the screen AGORA_LIVE, with paramOne as the session id.
        val deeplink = DeeplinkModel().apply { screen = "AGORA_LIVE"; paramOne = sessionId }
        val intent = DeeplinkNavigator.createIntent(ApplicationProvider.getApplicationContext(), deeplink)
        // The route is checked first, then the activity is built from that same intent, so its
        // extras reach the session screen.
        assertEquals(LiveSessionActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LiveSessionActivity::class.java, intent).setup().get().also { settleMainLooper() }
    }

    @Test
    fun aLiveClassDeeplinkJoinsItsSession() {
        val session = openDeeplink("9001")
        assertEquals("9001", session.sessionId)
        // For session 9001 no trial card is expected.
        assertNull(session.supportFragmentManager.fragments.filterIsInstance<TrialCourseLiveClassFragment>().firstOrNull())
    }

    @Test
    fun trialCardShowsTheSessionsCourseAndTrialTapClosesIt() {
        val session = openDeeplink("9003")
        val card = session.supportFragmentManager.fragments.filterIsInstance<TrialCourseLiveClassFragment>().single()
        // The card shows the course title and a count of live classes; with one class the text
        // reads 1 live classes.
        assertEquals("Physics Foundation", card.requireView().findViewById<TextView>(R.id.courseName).text.toString())
        assertEquals("1 live classes", card.requireView().findViewById<TextView>(R.id.durationHeader).text.toString())
        // The trial button is expected to remove the card once the looper settles.
        card.requireView().findViewById<TextView>(R.id.bsLiveTrialBtn).performClick()
        settleMainLooper()
        assertNull(session.supportFragmentManager.fragments.filterIsInstance<TrialCourseLiveClassFragment>().firstOrNull())
    }

    @Test
    fun theTrialCardsCourseInfoOpensTheCourse() {
        val session = openDeeplink("9003")
        session.supportFragmentManager.fragments.filterIsInstance<TrialCourseLiveClassFragment>().single()
            .requireView().findViewById<View>(R.id.courseInfoButton).performClick()
        settleMainLooper()
        // The course info button starts OnlineBatchDetailActivity with a PARAM_DEEPLINK JSON whose
        // paramOne is 1.
        val started = shadowOf(session).nextStartedActivity
        assertEquals(OnlineBatchDetailActivity::class.java.name, started.component!!.className)
        assertEquals("1", Gson().fromJson(started.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java).paramOne)
    }

    @Test
    fun theHomesTrialLiveClassOpensItsSessionWithTheTrialCard() {
        student()
        val link = DeeplinkModel().apply { screen = "AGORA_LIVE"; paramOne = "9003"; paramTwo = "1" }
        // HomeActivity gets the deeplink as JSON in PARAM_DEEPLINK and starts the session screen
        // itself; here paramTwo is 1.
        val home = Robolectric.buildActivity(HomeActivity::class.java, android.content.Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java)
            .putExtra("PARAM_DEEPLINK", Gson().toJson(link))).setup().get().also { settleMainLooper() }
        val started = shadowOf(home).nextStartedActivity
        assertEquals("9003", started.getStringExtra(LiveSessionActivity.EXTRA_SESSION_ID))
        // The session screen is built from the intent home started, so EXTRA_SESSION_ID and the
        // other extras carry over, and exactly one trial card is expected.
        val session = Robolectric.buildActivity(LiveSessionActivity::class.java, started).setup().get().also { settleMainLooper() }
        assertEquals(1, session.supportFragmentManager.fragments.filterIsInstance<TrialCourseLiveClassFragment>().size)
    }
}
