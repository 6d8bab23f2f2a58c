/*
 * Calls HomeScreensViewModel actions against the fixture's student session and API server, then
 * reads LiveData, BaseActivity2 events and the server state. Each test gets a new view model from
 * the field initialisers. fixture.idle() after an asynchronous call lets its results post before
 * they are read.
 */
package app.update

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.injection.ResultState
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseActivity2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ViewModelFixture

@RunWith(RobolectricTestRunner::class)
class HomeScreensActionsTest {

    /**
     * The user type is passed as the literal 1 here, where the other fixtures pass
     * CardTypes.UserType values.
     */
    private val fixture = ViewModelFixture("student-token", 1)
    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val viewModel = HomeScreensViewModel(fixture.dataManager, fixture.disposable, fixture.schedulers, fixture.base, application)

    @After
    fun stop() = fixture.close()

    @Test
    fun aDeeplinkPostActionCallsItsUrlAndShowsTheAnswer() {
        val deeplink = DeeplinkModel()
        deeplink.setParamOne("POST")
        // The POST target is an absolute URL on the same server, query included, and the server
        // records one batch action for it.
        deeplink.setParamTwo(fixture.standIn.url + "v2/batch/action?from=deeplink&batchId=11")

        viewModel.handleDeeplinkApi(deeplink, application)
        fixture.idle()

        // The answer's text reaches the screen as a Message event on BaseActivity2.
        val message = fixture.base.events.value as BaseActivity2.BaseEvent.Message
        assertEquals("Request from deeplink sent for Physics Morning", message.text)
        assertEquals(1, fixture.standIn.state.getAsJsonArray("batchActions").size())
    }

    @Test
    fun aBatchCodeIsFoundOnlyForItsMembers() {
        // Lower-case "phy101" is accepted, and the result holds the code as "PHY101".
        viewModel.fetchBatchCode("phy101")
        fixture.idle()
        assertEquals("PHY101", viewModel.batchCodeSecondary.value!!.data)

        viewModel.fetchBatchCode("MATH-13")
        fixture.idle()
        val failed = viewModel.batchCodeSecondary.value!!
        assertEquals(ResultState.ERROR, failed.status)
        // A failed lookup still carries the requested code as its data.
        assertEquals("MATH-13", failed.data)
    }

    @Test
    fun eachAppSharingPromptShowsOnce() {
        viewModel.fetchOrgDetails()
        fixture.idle()
        val org = viewModel.orgDetails.value!!.data!!.orgDetailsData!!.organizationDetails!!
        // applyAppSharing is called three times on the same org, and each event is read once
        // through getContentIfNotHandled. The first two calls give different sharing ids and the
        // third gives null, so each prompt is shown once.
        val shown = (1..3).map { viewModel.applyAppSharing(org); fixture.idle(); viewModel.appSharing.value?.getContentIfNotHandled()?.sharingId }
        assertEquals(listOf("invite-friends", "rate-app", null), shown)
    }

    @Test
    fun logoutForgetsTheUserButKeepsItsIdForTheNextLogin() {
        viewModel.fetchUserDetails()
        fixture.idle()
        // User details are fetched first so that a user id is stored. Logout then clears the
        // access token but keeps 101 as the last user id.
        viewModel.logoutUser()
        assertNull(fixture.dataManager.getAccessToken())
        assertEquals(101, fixture.dataManager.getLastUserId())
    }

    @Test
    fun aKnownTrialLiveClassLoadsAndAnUnknownOneFails() {
        // No idle step follows, so the result must be set during the call. Session "9003" loads,
        // and the unknown "9999" gives an ERROR.
        viewModel.fetchTrialLiveClass(TrialLiveClassData().apply { sessionId = "9003"; courseId = 1 })
        assertEquals(ResultState.SUCCESS, viewModel.trialClass.value!!.status)
        viewModel.fetchTrialLiveClass(TrialLiveClassData().apply { sessionId = "9999" })
        assertEquals(ResultState.ERROR, viewModel.trialClass.value!!.status)
    }
}
