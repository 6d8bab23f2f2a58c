/*
 * Drives the tutor's batch, class, broadcast, enquiry, notification settings and UTM screens under
 * Robolectric, with a local API started for each test. Checks cover both the text on screen and
 * the JSON the API keeps in `state`. Every route signs in as "tutor-token" and builds HomeActivity
 * first. Screens are reached in two ways: by building a deeplink intent, or by clicking through
 * dialogs and building whatever intent the shadow reports as started next. settleMainLooper()
 * follows each action that loads or saves, so posted callbacks finish before anything is asserted.
 */
package co.valmera.app.ui.tutor.batches

import testsupport.signIn
import testsupport.settleMainLooper
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.chat.broadcast.BroadcastActivity
import app.support.DeeplinkNavigator
import app.update.HomeActivity
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.ui.common.splash.updateUtm.UtmUpdateService
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import co.valmera.app.ui.tutor.createclass.UpdateClassActivity
import co.valmera.app.ui.common.settings.NotificationSettingsActivity
import com.google.firebase.messaging.FirebaseMessaging
import co.valmera.app.ui.tutor.enquiry.history.EnquiryHistoryActivity
import co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiStandIn

/** The tutor's batch management screens, opened from the home against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class BatchManagementTest {

    /**
     * JUnit creates one instance per test method, so each test gets a fresh API. Its `state` is
     * both the seed data the screens read and the place where their writes land.
     */
    private val api = ApiStandIn().start()
    private val app = ApplicationProvider.getApplicationContext<ValmeraApplication>()

    /**
     * Stops this test's API so that the next instance can start its own.
     */
    @After
    fun tearDown() = api.stop()

    private fun home(): HomeActivity {
        // The session must exist before the activity is built, because setup() runs onCreate
        // through onResume straight away.
        signIn(api, "tutor-token")
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settleMainLooper() }
    }

    /** Opens the deeplink [screen] from the home, as a card's deeplink does. */
    private fun <A : android.app.Activity> open(type: Class<A>, screen: String): A {
        // The home is used only as the Context for the intent. The model carries nothing but the
        // screen name.
        val intent = DeeplinkNavigator.createIntent(home(), DeeplinkModel().apply { this.screen = screen })
        // Checks the deeplink routing first, so a wrong mapping fails here and not later as a
        // confusing error on the wrong screen.
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { settleMainLooper() }
    }

    /** The tutor's Batches tab, whose card's emblem opens the batch list. */
    private fun batchesFromTab(): BatchesActivity {
        val home = home()
        // The tab's item id is its index in home.tabs, found by the tag "batches".
        home.binding.bottomTabs.selectedItemId = home.tabs.indexOfFirst { it.tag == "batches" }
        settleMainLooper()
        val cards = home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<RecyclerView>(R.id.home_recycler)
        // Each pass lets posted work run and then lays out the cards at 1080x4000 so that view
        // holders exist. The work is repeated five times to give loads that post further work time
        // to land. measure(0, 0) means an UNSPECIFIED spec.
        repeat(5) { settleMainLooper(); cards.measure(0, 0); cards.layout(0, 0, 1080, 4000) }
        // The first card's heading counts running batches; the seed data yields two.
        assertEquals("2 running batches", cards.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.tv_heading))
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_emblem).performClick()
        // Robolectric records started activities but does not launch them, so the intent is taken
        // from the shadow and built here.
        return Robolectric.buildActivity(BatchesActivity::class.java, shadowOf(home).nextStartedActivity).setup().get().also { settleMainLooper() }
    }

    private fun BatchesActivity.row(i: Int): View {
        // Rows exist as children only after a layout pass. getChildAt(i) matches adapter position
        // i only because every row fits in 4000 px.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return list.getChildAt(i)
    }

    /**
     * Returns null for any view that is GONE or INVISIBLE, so assertions can treat hidden fields
     * as absent.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps "Add class" on the batch list's first batch and opens the form it starts. */
    private fun addClassForm(): CreateClassActivity {
        val batches = open(BatchesActivity::class.java, "BATCH_LIST")
        // Row 1 is Physics Morning, as the list test shows. Clicking its card opens an options
        // dialog.
        batches.row(1).findViewById<View>(R.id.card_batch).performClick()
        // Position 0 of the options dialog is "Add class". The view argument may be null because
        // only the position is used.
        latestDialog().listView.performItemClick(null, 0, 0)
        val intent = shadowOf(batches).nextStartedActivity
        return Robolectric.buildActivity(CreateClassActivity::class.java, intent).setup().get().also { settleMainLooper() }
    }

    private fun CreateClassActivity.fill(oneTime: Boolean) {
        // "Revision", "2024-03-12" and day "2" are the values that the save tests read back from
        // the stored class.
        className.setText("Revision")
        classDate.setText("2024-03-12")
        day.setText("2")
        startTime.setText("09:00 AM")
        endTime.setText("10:30 AM")
        this.oneTime.isChecked = oneTime
    }

    /**
     * Re-reads the array on each call. aOneTimeClassThatFailsIsRetriedAsAOneTimeClass removes it
     * for a while, so call this only after it has been put back.
     */
    private fun storedClasses() = api.state.getAsJsonArray("batchClasses").map { it.asJsonObject }

    @Test
    fun theBatchListOpensFromTheHomeWithTheTutorsBatches() {
        val batches = batchesFromTab()
        // The title's count matches the two seeded batches.
        assertEquals("Batches (2)", batches.title)
        // Chemistry Evening hides both its student count and its join requests, and shows "Add
        // students" instead.
        assertEquals(listOf("Chemistry Evening", null, null), listOf(R.id.tv_batch_name, R.id.tv_student_count, R.id.tv_join_requests).map { batches.row(0).text(it) })
        assertEquals(listOf("Physics Morning", "1 student", "2 asked to join"), listOf(R.id.tv_batch_name, R.id.tv_student_count, R.id.tv_join_requests).map { batches.row(1).text(it) })
        assertEquals(View.VISIBLE, batches.row(0).findViewById<View>(R.id.tv_add_students).visibility)
        // Tapping the join-request text opens a dialog. Its first entry starts an intent that
        // carries batch id 11 under the create-class form's key.
        batches.row(1).findViewById<View>(R.id.tv_join_requests).performClick()
        latestDialog().listView.performItemClick(null, 0, 0)
        assertEquals(11, shadowOf(batches).nextStartedActivity.getIntExtra(CreateClassActivity.PARAM_BATCH_ID, 0))
    }

    @Test
    fun theOlderBatchListViewIsTheBatchListsWithItsPresenter() {
        val batches = open(BatchesActivity::class.java, "BATCH_LIST")
        // The presenter's view is the activity itself, so the presenter was attached to this
        // instance while it was being set up.
        assertSame(batches, (batches.batchListPresenter as BasePresenter<*>).view)
    }

    @Test
    fun addStudentsOpensTheBatchWhichIsItsStudentListView() {
        val batches = open(BatchesActivity::class.java, "BATCH_LIST")
        batches.row(0).findViewById<View>(R.id.tv_add_students).performClick()
        val intent = shadowOf(batches).nextStartedActivity
        // The extra is read by its literal key, "PARAM_BATCH_CODE".
        assertEquals("CHEM-12", intent.getStringExtra("PARAM_BATCH_CODE"))
        val batch = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        assertSame(batch, (batch.presenter as BasePresenter<*>).view)
    }

    @Test
    fun aBatchsDetailsLoseAndSetTheirStudyMaterialLinkAndTheBatchIsArchived() {
        val batches = open(BatchesActivity::class.java, "BATCH_LIST")
        batches.row(1).findViewById<View>(R.id.card_batch).performClick()
        // In the same options dialog, position 4 is Details.
        latestDialog().listView.performItemClick(null, 4, 0) // Details
        val details = Robolectric.buildActivity(BatchDetailsActivity::class.java, shadowOf(batches).nextStartedActivity).setup().get().also { settleMainLooper() }
        assertEquals("Physics Morning", details.title)
        assertEquals("https://files.example/phy101", details.binding.tvStudyMaterial.text.toString())
        details.binding.btnRemoveStudyMaterial.performClick()
        settleMainLooper()
        assertEquals("", details.binding.tvStudyMaterial.text.toString())
        // This object is read once and then asserted again after each action, so the test relies
        // on the API updating this same JsonObject rather than replacing it.
        val stored = api.state.getAsJsonArray("batches").map { it.asJsonObject }.first { it.get("batchCode").asString == "PHY101" }
        // Removing the link clears it to an empty string; the field is not deleted, because
        // asString would fail on a missing member.
        assertEquals("", stored.get("batchStudyMaterialUrl").asString)
        details.binding.etStudyMaterial.setText("https://files.example/phy101-v2")
        details.binding.btnSaveStudyMaterial.performClick()
        settleMainLooper()
        assertEquals("https://files.example/phy101-v2", details.binding.tvStudyMaterial.text.toString())
        assertEquals("https://files.example/phy101-v2", stored.get("batchStudyMaterialUrl").asString)
        details.binding.btnArchive.performClick()
        settleMainLooper()
        // Archiving stores isArchive as 1 and finishes the details screen.
        assertEquals(1, stored.get("isArchive").asInt)
        assertTrue(details.isFinishing)
    }

    @Test
    fun addsAWeeklyClassToABatch() {
        val form = addClassForm()
        // The form preselects the faculty named Vikram Sen from the seed data, before anything is
        // filled in.
        assertEquals("Vikram Sen", form.presenter.getSelectedFaculty()?.name)
        form.fill(oneTime = false)
        form.save.performClick()
        settleMainLooper()
        // single() fails if the save wrote no class or more than one.
        val stored = storedClasses().single()
        // Batch 11 comes from row 1. The form sends subject 1, and the day goes into the first
        // entry of the nested timings.
        assertEquals(11, stored.get("batchId").asInt)
        assertEquals(1, stored.get("subjectId").asInt)
        assertEquals(2, stored.getAsJsonArray("timings")[0].asJsonObject.get("day").asInt)
        assertEquals("Class added", form.message.text.toString())
    }

    @Test
    fun aOneTimeClassThatFailsIsRetriedAsAOneTimeClass() {
        val form = addClassForm()
        form.fill(oneTime = true)
        // Taking the array out of state before saving, and putting it back before the retry, is
        // how this test makes the first save fail and the second one succeed.
        val classes = api.state.remove("batchClasses")
        form.save.performClick()
        settleMainLooper()
        api.state.add("batchClasses", classes)
        // The failure shows a dialog whose positive button retries the save.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleMainLooper()
        val stored = storedClasses().single()
        // The retry keeps the one-time flag and the name and date that were entered, instead of
        // falling back to a weekly class.
        assertEquals(1, stored.get("isOneTimeClass").asInt)
        assertEquals("Revision", stored.get("className").asString)
        assertEquals("2024-03-12", stored.get("classDate").asString)
    }

    @Test
    fun aTutorBroadcastsToABatch() {
        val batches = open(BatchesActivity::class.java, "BATCH_LIST")
        batches.row(1).findViewById<View>(R.id.card_batch).performClick()
        // Position 3 in the options dialog is Broadcast.
        latestDialog().listView.performItemClick(null, 3, 0) // Broadcast
        val broadcast = Robolectric.buildActivity(BroadcastActivity::class.java, shadowOf(batches).nextStartedActivity).setup().get()
        broadcast.message.setText("Class moved to 10 AM")
        broadcast.send.performClick()
        settleMainLooper()
        val sent = api.state.getAsJsonArray("conversations").single().asJsonObject
        // The broadcast is addressed to the tapped batch only, which is [11].
        assertEquals(listOf(11), sent.getAsJsonArray("batchIds").map { it.asInt })
        assertEquals("Class moved to 10 AM", sent.getAsJsonObject("messageDetails").get("message").asString)
        assertEquals("Broadcast sent", broadcast.status.text.toString())
    }

    @Test
    fun anEnquiryFilterThatMatchesNothingShowsNoEnquiries() {
        val enquiries = open(EnquiriesActivity::class.java, "ENQUIRIES")
        // With no filter all three enquiries are shown, and the counsellors' names are joined with
        // ", ".
        assertEquals(3, enquiries.adapter.count)
        assertEquals("Neha Das, Arjun Mehta", enquiries.counsellors.text.toString())
        // Setting the filter does not refetch anything. load() must be called and the looper
        // settled before the adapter changes.
        enquiries.presenter.setSourceFilter("walk-in")
        enquiries.load()
        settleMainLooper()
        // Each item reads "name · source".
        assertEquals(listOf("Meera Iyer · walk-in"), (0 until enquiries.adapter.count).map { enquiries.adapter.getItem(it) })
        enquiries.presenter.setSourceFilter("referral")
        enquiries.load()
        settleMainLooper()
        // A filter that matches nothing leaves the adapter empty instead of keeping the previous
        // rows.
        assertEquals(0, enquiries.adapter.count)
    }

    @Test
    fun aClassIsEditedFromItsBatchAndKeepsItsSubject() {
        // A class for batch 12 is seeded on day 3 with subject 3. It must be added before
        // batchesFromTab() loads the screens.
        api.state.getAsJsonArray("batchClasses").add(com.google.gson.JsonParser.parseString(
            """{"classId": 1, "batchId": 12, "facultyId": 201, "subjectId": 3, "timings": [{"day": 3, "classTimings": [{"start": "05:00 PM", "end": "06:00 PM"}]}]}"""))
        val batches = batchesFromTab()
        batches.row(0).findViewById<View>(R.id.card_batch).performClick()
        // Three dialogs in a row: position 2 of the options is "Edit class", position 2 of the day
        // list is Wednesday, and after the settle the classes for that day are listed.
        latestDialog().listView.performItemClick(null, 2, 0) // Edit class
        latestDialog().listView.performItemClick(null, 2, 0) // Wednesday
        settleMainLooper()
        latestDialog().listView.performItemClick(null, 0, 0) // the class at 05:00 PM
        val form = Robolectric.buildActivity(UpdateClassActivity::class.java, shadowOf(batches).nextStartedActivity).setup().get().also { settleMainLooper() }
        // The form is pre-filled from the stored class: subject 3 shows as Mathematics, together
        // with its stored start and end times.
        assertEquals(listOf("Mathematics", "05:00 PM", "06:00 PM"), listOf(form.subjects.selectedItem, form.startTime.text.toString(), form.endTime.text.toString()))
        form.endTime.setText("06:30 PM")
        form.save.performClick()
        settleMainLooper()
        val stored = storedClasses().single()
        // The update keeps subject 3 and day 3. The stored shape here is flat ("day", "endTime"),
        // unlike the nested timings written when a class is created.
        assertEquals(listOf(3, 3), listOf(stored.get("subjectId").asInt, stored.get("day").asInt))
        assertEquals("06:30 PM", stored.get("endTime").asString)
    }

    @Test
    fun enquiriesAreShownOldestFirstAndForTheCounsellorPicked() {
        val enquiries = open(EnquiriesActivity::class.java, "ENQUIRIES")
        // Strips the " · source" suffix so that only names are compared; substringBefore returns
        // the whole string if the delimiter is missing.
        val shown = { (0 until enquiries.adapter.count).map { enquiries.adapter.getItem(it)!!.substringBefore(" ·") } }
        // By default the order is oldest first.
        assertEquals(listOf("Karan Shah", "Meera Iyer", "Ravi Kumar"), shown())
        enquiries.filter.performClick()
        // Position 1 in the filter dialog reverses the order to newest first.
        latestDialog().listView.performItemClick(null, 1, 0)
        settleMainLooper()
        assertEquals(listOf("Ravi Kumar", "Meera Iyer", "Karan Shah"), shown())
        enquiries.counsellors.performClick()
        // Position 0 is the first counsellor listed, Neha Das. Picking her hides Meera Iyer.
        latestDialog().listView.performItemClick(null, 0, 0)
        settleMainLooper()
        assertEquals(listOf("Ravi Kumar", "Karan Shah"), shown())
        // The pick is also saved in the data manager as tutor id 202.
        assertEquals(202, app.component.dataManager().getEnquiryCaretakerTutorId())
    }

    @Test
    fun removeDeviceSendsTheMessagingTokenStoredAtLaunch() {
        val settings = open(NotificationSettingsActivity::class.java, "NOTIFICATION_SETTINGS")
        // The screen is found by position: the first child of the content root, with the last
        // child of that layout being the remove-device control.
        val screen = settings.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.widget.LinearLayout
        screen.getChildAt(screen.childCount - 1).performClick()
        settleMainLooper()
        val tutor = api.state.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("accessToken").asString == "tutor-token" }
        val device = tutor.getAsJsonArray("devices").single().asJsonObject
        // Task.result is read without waiting. The stored fcmId must equal the token read at
        // launch.
        assertEquals(FirebaseMessaging.getInstance().token.result, device.get("fcmId").asString)
        assertEquals(settings.getString(R.string.device_removed), settings.status.text.toString())
    }

    @Test
    fun anEnquiryOpensItsHistoryNewestFirst() {
        val enquiries = open(EnquiriesActivity::class.java, "ENQUIRIES")
        // The enquiry ListView is the third child of the screen's root LinearLayout.
        val list = (enquiries.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.widget.LinearLayout).getChildAt(2) as android.widget.ListView
        // The row is found by name rather than by a fixed index, because its position depends on
        // the sort order.
        list.performItemClick(null, (0 until enquiries.adapter.count).first { enquiries.adapter.getItem(it)!!.startsWith("Ravi Kumar") }, 0)
        val history = Robolectric.buildActivity(EnquiryHistoryActivity::class.java, shadowOf(enquiries).nextStartedActivity).setup().get().also { settleMainLooper() }
        // History entries are listed newest first, each as "date · note".
        assertEquals(listOf("2024-03-02 · Called back, demo class booked", "2024-03-01 · Enquiry created from the website"),
            (0 until history.adapter.count).map { history.adapter.getItem(it) })
    }

    @Test
    fun theStoredUtmIsSentOnce() {
        // Points the app's base URL at this test's API before the home is built.
        AppConfig.baseUrl = api.url
        app.component.dataManager().saveUtm(UtmModel().apply { utm_source = "newsletter"; utm_campaign = "spring" }, "ref=abc")
        // Marking the UTM as unsynced is what makes the home start UtmUpdateService.
        app.component.dataManager().setUtmDataSynced(false)
        home()
        val start = shadowOf(app).nextStartedService
        assertEquals(UtmUpdateService::class.java.name, start.component?.className)
        // Robolectric does not run started services, so the service is built from the recorded
        // intent and given startId 1.
        Robolectric.buildService(UtmUpdateService::class.java, start).create().startCommand(0, 1)
        // Settles up to 50 times and stops once the upload appears, because one settle does not
        // finish it.
        repeat(50) { if (api.state.getAsJsonArray("utm").size() == 0) settleMainLooper() }
        val sent = api.state.getAsJsonArray("utm").single().asJsonObject
        assertEquals("newsletter", sent.get("utmSource").asString)
        // userId 201 is the signed-in tutor's id.
        assertEquals(201, sent.get("userId").asInt)
        assertTrue(app.component.dataManager().isUtmDataSynced())
        home()
        // The first start was already taken from the shadow, so null means the second home started
        // no service now that the flag is synced.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun theHandWrittenInjectorWritesItsFactorysPresenterIntoTheHost() {
        val dataManager = app.component.dataManager()
        // The factory gets its dependencies from three lambdas: the app's data manager, schedulers
        // that run immediately, and a new CompositeDisposable.
        val factory = enquiry.EnquiryPresenterFactory.create<enquiry.EnquiryView>({ dataManager }, { testviews.ImmediateSchedulers }, { io.reactivex.disposables.CompositeDisposable() })
        // The host is constructed directly, so it goes through no lifecycle and only the injector
        // sets its presenter.
        val host = EnquiriesActivity()
        @Suppress("UNCHECKED_CAST")
        enquiry.EnquiriesActivity_MembersInjector(factory as javax.inject.Provider<enquiry.EnquiryPresenter<enquiry.EnquiryView>>).injectMembers(host)
        assertTrue(host.presenter is enquiry.EnquiryPresenterImpl<*>)
    }
}
