/*
 * Launches HomeActivity through Robolectric against the API server and checks what the user sees.
 * This covers bottom tabs by user type, the update prompt, retry after a failed call, the injected
 * presenter and view models, the language picker and the home view model's data. launch() sets the
 * base URL, signs in when given a token, builds the activity with setup() and settles the main
 * looper so that posted work is done before any assertion. Several tests edit api.state before
 * launching to shape the server's answers.
 */
package app.update

import testsupport.settleMainLooper
import testsupport.signIn
import android.app.AlertDialog as FrameworkDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import org.robolectric.fakes.RoboMenuItem
import androidx.appcompat.app.AlertDialog
import app.injection.ResultState
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiStandIn

/** The launcher against the REST stand-in, as the program starts it. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    /**
     * Each call builds a new activity, so one test can launch twice and compare the results.
     */
    private fun launch(token: String?): HomeActivity {
        AppConfig.baseUrl = api.url
        token?.let { signIn(api, it) }
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settleMainLooper() }
    }

    /**
     * Reads titles from the bottom tab menu in menu order; an empty menu gives an empty list.
     */
    private fun HomeActivity.tabLabels() =
        (0 until binding.bottomTabs.menu.size()).map { binding.bottomTabs.menu.getItem(it).title.toString() }

    /**
     * Returns the latest dialog only while it is showing, cast to the AppCompat AlertDialog, and
     * null when none is open.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as AlertDialog?

    @Test
    fun showsTheTabsOfTheLoggedInUsersType() {
        // Both launches run in one test, and signing in with the tutor token turns the student's
        // tab set into the tutor's.
        assertEquals(listOf("Home", "Store", "My Courses"), launch("student-token").tabLabels())
        assertEquals(listOf("Home", "Batches", "Tools"), launch("tutor-token").tabLabels())
    }

    @Test
    fun promptsAnUpdateOnlyWhenTheVersionIsTooOld() {
        val current = launch(null)
        assertEquals("Valmera Academy", current.title)
        assertNull(current.updateDialog)
        // The first launch, with the default data, has no updateDialog. Raising the first org's
        // minVersion to 3.0.0 in the server state makes the next launch show it.
        api.state.getAsJsonArray("orgs")[0].asJsonObject.addProperty("minVersion", "3.0.0")
        assertTrue(launch(null).updateDialog!!.isShowing)
    }

    @Test
    fun aFailedCallOffersRetryAndRetryReloads() {
        // Removing "tabs" from the server state makes the tabs call fail, so the launch shows no
        // tabs but opens a dialog. The removed value is put back before the retry.
        val tabs = api.state.remove("tabs")
        val activity = launch("student-token")
        assertEquals(emptyList<String>(), activity.tabLabels())
        api.state.add("tabs", tabs)
        // The dialog's positive button is the retry, and the looper is settled again so the
        // reloaded tabs are in the menu when read.
        shownDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleMainLooper()
        assertEquals(listOf("Home", "Store", "My Courses"), activity.tabLabels())
    }

    @Test
    fun itsComponentInjectsThePresenterAndTheBoundViewModels() {
        val activity = launch(null)
        // Only the runtime types of the injected objects are checked.
        assertTrue(activity.presenter is LaunchPresenter<*>)
        assertTrue(activity.viewModelFactory.create(HomeScreensViewModel::class.java) is HomeScreensViewModel)
    }

    @Test
    fun theLanguagePickerChecksTheChosenLanguageAndKeepsANewChoice() {
        val activity = launch(null)
        // A RoboMenuItem with the language id plays the part of a toolbar tap.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_language))
        val rows = shownDialog()!!.findViewById<RecyclerView>(R.id.menu_list)!!
        // The RecyclerView is measured and laid out by hand, because without a layout pass it
        // binds no rows and findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, 2000)
        assertTrue((rows.findViewHolderForAdapterPosition(0)!!.itemView as CheckedTextView).isChecked)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Clicking row 1 stores "hi" as the default language and closes the dialog, so
        // shownDialog() gives null afterwards.
        assertEquals("hi", activity.dataManager.getDefaultLanguage())
        assertNull(shownDialog())
    }

    @Test
    fun theUsersRoadblocksSurveysAndFeedbackLoadOnceTheUserIsKnown() {
        val viewModel = launch("student-token").viewModel
        // All three results are loaded by the launch alone, with no extra call from the test.
        assertEquals(ResultState.SUCCESS, viewModel.roadblocks.value!!.status)
        assertEquals(ResultState.SUCCESS, viewModel.activeSurvey.value!!.status)
        assertEquals(listOf("Love it", "It is fine", "Needs work"), viewModel.feedback.value!!.data!!.customerFeedbackModel!!.options)
    }

    @Test
    fun aFeedbackQuestionWithoutOptionsIsAnError() {
        // Removing "options" from the first feedback question makes the feedback result an ERROR.
        api.state.getAsJsonArray("feedbackQuestions")[0].asJsonObject.remove("options")
        assertEquals(ResultState.ERROR, launch("student-token").viewModel.feedback.value!!.status)
    }
}
