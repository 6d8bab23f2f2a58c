/*
 * Tests the user profile's tabs for student, tutor and parent sign-ins. openProfile signs in with
 * a token, sets the current user type from that token, builds the profile intent through
 * DeeplinkNavigator and starts UserProfileActivity; openTab then selects a tab by its label and
 * returns the single fragment of the requested type. Tests lay out lists with settled, tap rows,
 * menus and dialogs, and build each next screen by hand from the intent Robolectric recorded,
 * passing results back with receiveResult where a form or picker answers. Several tests edit
 * api.state first to set up their data and read it afterwards to check what was stored.
 */
package co.valmera.app.ui.common.userprofile

import testsupport.settleMainLooper
import testsupport.signIn
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import app.support.DeeplinkNavigator
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.userprofile.batchprogress.BatchProgressFragment
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.tutor.studentDetails.studentattendance.StudentAttendanceActivity
import co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsFragment
import co.valmera.app.ui.common.userprofile.assignmentfragment.AssignmentFragment
import co.valmera.app.ui.common.userprofile.infofragment.InfoFragment
import co.valmera.app.ui.common.userprofile.performancefragment.PerformanceFragment
import co.valmera.app.ui.common.userprofile.performancefragment.childfragment.PerformanceChildFragment
import co.valmera.app.ui.common.userprofile.editparent.AddEditParentActivity
import co.valmera.app.ui.common.utils.multiitemselector.SelectMultiItemActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.homework.HomeworkActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiStandIn

/** The profile's tabs, each loaded from the REST stand-in when first opened. */
@RunWith(RobolectricTestRunner::class)
class ProfileTabsTest {

    /**
     * Created per test instance, so state edits made by one test do not carry over into the next.
     */
    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    /** Logs in with [token] and opens the profile of user [userId] by its deeplink. */
    private fun openProfile(token: String, userId: Int): UserProfileActivity {
        val app = ApplicationProvider.getApplicationContext<ValmeraApplication>()
        signIn(api, token)
        // Maps the token to a user type: "tutor-token" to TUTOR, "parent-token" to PARENT and any
        // other token to STUDENT. The type is set before the activity is built, so the profile
        // opens in that role.
        app.component.dataManager().setCurrentUserType(when (token) { "tutor-token" -> CardTypes.UserType.TUTOR; "parent-token" -> CardTypes.UserType.PARENT; else -> CardTypes.UserType.STUDENT }.value)
        // The user id goes into paramOne as a string, and the "USER_PROFILE" screen value lets
        // createIntent route the intent to UserProfileActivity.
        val intent = DeeplinkNavigator.createIntent(app, DeeplinkModel().apply { screen = "USER_PROFILE"; paramOne = userId.toString() })
        return Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get().also { settleMainLooper() }
    }

    /**
     * reified lets filterIsInstance<F> check the runtime type. An unknown label gives indexOf -1,
     * getTabAt(-1) returns null, and the !! then fails the test.
     */
    private inline fun <reified F> UserProfileActivity.openTab(name: String): F {
        val labels = (0 until binding.tabs.tabCount).map { binding.tabs.getTabAt(it)!!.text.toString() }
        binding.tabs.getTabAt(labels.indexOf(name))!!.select()
        settleMainLooper()
        // single() requires exactly one fragment of type F, so it fails if the tab's fragment was
        // never added or was added twice.
        return supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /**
     * Reads the view with the given id from each attached row; a row without that view throws, so
     * callers pass only ids every visible row carries.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun batchProgressListsTheBatchesWithAttendanceAndATutorRemovesTheStudent() {
        // A student viewing their own profile sees one batch with an attendance of 3 of 4.
        val own = openProfile("student-token", 101).openTab<BatchProgressFragment>("Batch Progress").binding.rvBatches.settled()
        assertEquals(listOf("Physics Morning"), own.texts(R.id.tvBatchName))
        assertEquals(listOf("3/4"), own.texts(R.id.tvAttendance))

        // The same test reopens profile 101 as a tutor, signing in again; the student's earlier
        // screen is simply left behind.
        val tab = openProfile("tutor-token", 101).openTab<BatchProgressFragment>("Batch Progress")
        // tv_option_3 in the row's options sheet removes the student from the batch. After the
        // confirm dialog's positive button, the empty-state layout shows the student's name
        // followed by is_not_added_to_any_batch.
        tab.binding.rvBatches.settled().getChildAt(0).findViewById<android.view.View>(R.id.ivOptions).performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.tv_option_3)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleMainLooper()
        assertEquals(android.view.View.VISIBLE, tab.binding.layoutNoData.root.visibility)
        assertEquals("Asha Rao" + tab.getString(R.string.is_not_added_to_any_batch), tab.binding.layoutNoData.tvNoData.text.toString())
    }

    /** Taps the [row]th batch of this Batch Progress tab and returns the batch screen it starts, loaded. */
    private fun BatchProgressFragment.openBatch(row: Int): StudentBatchDetailsActivity {
        // nextStartedActivity removes the intent it returns, so each openBatch call builds the
        // screen from the intent its own tap started.
        binding.rvBatches.settled().getChildAt(row).performClick()
        return Robolectric.buildActivity(StudentBatchDetailsActivity::class.java, shadowOf(requireActivity()).nextStartedActivity).setup().get().also { settleMainLooper() }
    }

    @Test
    fun aStudentOpensEachOfTheirBatchesWithItsNameAndItsStudyMaterialLink() {
        // Adds student 101 to the second batch and gives that batch its own study-material link,
        // so the tab lists two batches.
        api.state.getAsJsonArray("batches")[1].asJsonObject.apply { getAsJsonArray("studentIds").add(101); addProperty("batchStudyMaterialUrl", "https://files.example/chem12") }
        val tab = openProfile("student-token", 101).openTab<BatchProgressFragment>("Batch Progress")
        val batches = (0..1).map { tab.openBatch(it) }
        assertEquals(listOf("Physics Morning" to "https://files.example/phy101", "Chemistry Evening" to "https://files.example/chem12"),
            batches.map { it.title.toString() to it.tvStudyMaterial.text.toString() })
        batches[1].tvStudyMaterial.performClick()
        // Tapping the link starts an activity whose data is the link URL.
        assertEquals("https://files.example/chem12", shadowOf(batches[1]).nextStartedActivity.dataString)
    }

    @Test
    fun aBatchWhoseTutorSetNoLinkShowsNone() {
        // The second batch gets the student but no batchStudyMaterialUrl, so its study-material
        // text is expected to be empty.
        api.state.getAsJsonArray("batches")[1].asJsonObject.getAsJsonArray("studentIds").add(101)
        val batch = openProfile("student-token", 101).openTab<BatchProgressFragment>("Batch Progress").openBatch(1)
        assertEquals("Chemistry Evening", batch.title.toString())
        assertEquals("", batch.tvStudyMaterial.text.toString())
    }

    @Test
    fun aParentViewingTheirChildOpensTheChildsBatch() {
        // signIn returns an object that sets which student the parent is viewing; it is set to 101
        // before the profile opens, and openProfile then signs in again with the same token.
        signIn(api, "parent-token").setCurrentParentViewingStudentId(101)
        val batch = openProfile("parent-token", 101).openTab<BatchProgressFragment>("Batch Progress").openBatch(0)
        assertEquals("Physics Morning", batch.title.toString())
        assertEquals("https://files.example/phy101", batch.tvStudyMaterial.text.toString())
    }

    @Test
    fun attendanceHistoryShowsTheStudentsClassesInTheBatch() {
        val tab = openProfile("tutor-token", 101).openTab<BatchProgressFragment>("Batch Progress")
        tab.binding.rvBatches.settled().getChildAt(0).findViewById<android.view.View>(R.id.ivOptions).performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.tv_option_1)!!.performClick()
        val screen = Robolectric.buildActivity(StudentAttendanceActivity::class.java, shadowOf(tab.requireActivity()).nextStartedActivity).setup().get().also { settleMainLooper() }
        assertEquals("Attended 3 of 4 classes", screen.binding.tvSummary.text.toString())
        // Only the first line of tvClasses is checked; 3 of 4 matches the attendance shown on the
        // batch row.
        assertEquals("2024-01-08: Present", screen.binding.tvClasses.text.lines().first())
    }

    @Test
    fun performanceShowsTheSubTabsTestsAndATestOpensItsSolution() {
        val profile = openProfile("student-token", 101)
        profile.openTab<PerformanceFragment>("Performance")
        // The Performance tab holds its list in a child fragment, so the rows are found through
        // PerformanceFragment's childFragmentManager.
        val child = profile.supportFragmentManager.fragments.filterIsInstance<PerformanceFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<PerformanceChildFragment>().single()
        val rows = child.requireView().findViewById<RecyclerView>(R.id.recycler)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 4000)
        assertEquals("2 Tests", rows.getChildAt(0).findViewById<TextView>(R.id.testsCount).text.toString())
        // Row 0 carries the test count and tests start at index 2; row 1 is not read here.
        assertEquals(listOf("Algebra Quiz", "Physics Unit 1"), (2 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() })
        assertEquals("18.00/20.00", rows.getChildAt(2).findViewById<TextView>(R.id.marks).text.toString())
        rows.getChildAt(2).performClick()
        // The solution address is built from api.url, so the started intent's PARAM_CMS_URL extra
        // points at the served file.
        assertEquals(api.url + "files/solutions/algebra-quiz.html", shadowOf(profile).nextStartedActivity.getStringExtra("PARAM_CMS_URL"))
    }

    private fun RecyclerView.settled() = apply {
        // The width is EXACTLY 1000 so rows measure at a fixed width, and the height is AT_MOST
        // 4000 so the list may be shorter. apply returns the same list, so calls can be chained.
        measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST))
        layout(0, 0, 1000, 4000)
    }

    @Test
    fun infoShowsTheSectionsAsAnAccordionAndATutorDeletesAParent() {
        val profile = openProfile("tutor-token", 101)
        val info = profile.openTab<InfoFragment>("Info")
        val sections = info.requireView().findViewById<RecyclerView>(R.id.recycler_view).settled()
        assertEquals(listOf("Personal Details", "Parent Details"), sections.texts(R.id.tv_section_name))
        val personal = sections.getChildAt(0).findViewById<RecyclerView>(R.id.rv_section_fields).settled()
        assertEquals(listOf("Asha Rao", "asha@example.com", "9000000001"), personal.texts(R.id.value))

        // Tapping the Parent Details header expands it and collapses Personal Details, which is
        // asserted GONE below, so at most one section is open.
        sections.getChildAt(1).findViewById<android.view.View>(R.id.ll_section_header).performClick()
        // Laid out again after the tap so that the expanded section's inner list is bound before
        // it is read.
        val parents = sections.settled().getChildAt(1).findViewById<RecyclerView>(R.id.rv_section_fields).settled()
        assertEquals(android.view.View.GONE, sections.getChildAt(0).findViewById<RecyclerView>(R.id.rv_section_fields).visibility)
        assertEquals(listOf("Ravi Rao", "Parent"), parents.texts(R.id.title))
        parents.getChildAt(0).findViewById<android.view.View>(R.id.iv_more).performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.tv_option_2)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleMainLooper()
        assertEquals(0, api.state.getAsJsonArray("parents").size())
        val reloaded = sections.settled().getChildAt(1).findViewById<RecyclerView>(R.id.rv_section_fields).settled()
        // After the delete, both rows of the reloaded section carry the title "Parent".
        assertEquals(listOf("Parent", "Parent"), reloaded.texts(R.id.title))
    }

    /** The profile's Parent Details rows, that section expanded. */
    private fun UserProfileActivity.parentRows(expand: Boolean): RecyclerView {
        val sections = supportFragmentManager.fragments.filterIsInstance<InfoFragment>().single().requireView().findViewById<RecyclerView>(R.id.recycler_view).settled()
        // Pass expand true only on the first call; later calls in the same test read the section
        // that is already open.
        if (expand) sections.getChildAt(1).findViewById<android.view.View>(R.id.ll_section_header).performClick()
        return sections.settled().getChildAt(1).findViewById<RecyclerView>(R.id.rv_section_fields).settled()
    }

    /** Fills the parent form the profile started with [name] (and [mobile], [email] when given), saves it and hands its answer back. */
    private fun UserProfileActivity.saveParent(name: String, mobile: String? = null, email: String? = null) {
        // Taken right after the tap that opened the form, since nextStartedActivity removes the
        // intent and any earlier pending start would be returned instead.
        val started = shadowOf(this).nextStartedActivity
        val form = Robolectric.buildActivity(AddEditParentActivity::class.java, started).setup().get()
        form.binding.etName.setText(name)
        // A null mobile or email leaves that field as the form loaded it; the edit below relies on
        // this to keep the saved mobile number.
        mobile?.let { form.binding.etMobile.setText(it) }
        email?.let { form.binding.etEmail.setText(it) }
        form.binding.btnSave.performClick()
        settleMainLooper()
        shadowOf(this).receiveResult(started, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        settleMainLooper()
    }

    @Test
    fun aTutorAddsAParentAndEditsIt() {
        val profile = openProfile("tutor-token", 101)
        profile.openTab<InfoFragment>("Info")
        // The add button sits inside the second row of the expanded Parent Details list.
        profile.parentRows(expand = true).getChildAt(1).findViewById<android.view.View>(R.id.ll_add_parent).performClick()
        profile.saveParent("Meera Rao", "9000000010", "meera@example.com")
        assertEquals(listOf("Ravi Rao", "Meera Rao"), profile.parentRows(expand = false).texts(R.id.title))

        profile.parentRows(expand = false).getChildAt(1).findViewById<android.view.View>(R.id.iv_more).performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.tv_option_1)!!.performClick()
        profile.saveParent("Meera Sen")
        val rows = profile.parentRows(expand = false)
        assertEquals(listOf("Ravi Rao", "Meera Sen"), rows.texts(R.id.title))
        assertEquals("9000000010", rows.getChildAt(1).findViewById<TextView>(R.id.value).text.toString())
    }

    @Test
    fun assignmentsListTheUsersTestsAndAFilterThatMatchesNothingShowsTheFilteredEmptyState() {
        val tab = openProfile("student-token", 101).openTab<AssignmentFragment>("Assignments")
        val rows = tab.binding.recyclerView.settled()
        // Row 0 holds the filter control, which filterLast7Days taps, so assignment names are read
        // from row 1 on.
        assertEquals(listOf("Units and Measures", "Motion Weekly", "Vectors Practice", "Laws of Motion Final"), (1 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_assignment_name).text.toString() })

        filterLast7Days(tab)
        // The filter sheet's rv_Batches list holds one item.
        assertEquals(1, (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<RecyclerView>(R.id.rv_Batches)!!.adapter!!.itemCount)
        assertEquals(android.view.View.VISIBLE, tab.binding.emptyStateLayout.root.visibility)
        // When the filter matches nothing, the empty state shows your_filters_returned_no_results.
        assertEquals(tab.getString(R.string.your_filters_returned_no_results), tab.binding.emptyStateLayout.emptyText.text.toString())
    }

    /** Applies the filter sheet's "last 7 days" to the assignments [tab]. */
    private fun filterLast7Days(tab: AssignmentFragment) {
        tab.binding.recyclerView.settled().getChildAt(0).findViewById<android.view.View>(R.id.tv_assignment_filter).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // radio_btn_one is the sheet's "last 7 days" choice, then btn_apply_payment_filter applies
        // it.
        sheet.findViewById<android.widget.RadioButton>(R.id.radio_btn_one)!!.performClick()
        sheet.findViewById<android.view.View>(R.id.btn_apply_payment_filter)!!.performClick()
        settleMainLooper()
    }

    @Test
    fun theLast7DaysFilterShowsOnlyTheAssignmentsOfTheLastWeek() {
        // Moves the first batch's second test to 09:00 UTC today, so it is the only assignment
        // inside the last-seven-days window.
        api.state.getAsJsonArray("batches")[0].asJsonObject.getAsJsonArray("tests")[1].asJsonObject.addProperty("startTime", java.time.LocalDate.now().toString() + "T09:00:00.000Z")
        val tab = openProfile("student-token", 101).openTab<AssignmentFragment>("Assignments")
        filterLast7Days(tab)
        val rows = tab.binding.recyclerView.settled()
        assertEquals(listOf("Motion Weekly"), (1 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_assignment_name).text.toString() })
    }

    @Test
    fun aTutorAddsTheStudentToTwoBatchesThroughThePicker() {
        // JsonArray.remove(0) drops the first student id by index, leaving the student in no batch
        // so the empty state and its button appear.
        api.state.getAsJsonArray("batches")[0].asJsonObject.getAsJsonArray("studentIds").remove(0)
        val tab = openProfile("tutor-token", 101).openTab<BatchProgressFragment>("Batch Progress")
        tab.binding.layoutNoData.btnNoData.performClick()
        settleMainLooper()
        val started = shadowOf(tab.requireActivity()).nextStartedActivity
        val picker = Robolectric.buildActivity(SelectMultiItemActivity::class.java, started).setup().get()
        val list = picker.binding.lvItems
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        (0 until list.count).forEach { list.performItemClick(list.getChildAt(it), it, list.getItemIdAtPosition(it)) }
        picker.binding.btnDone.performClick()
        shadowOf(tab.requireActivity()).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        settleMainLooper()
        assertEquals(listOf("Physics Morning", "Chemistry Evening"), tab.binding.rvBatches.settled().texts(R.id.tvBatchName))
    }

    @Test
    fun aBatchOpenedFromBatchProgressShowsItsHomeworkUnderTheirCategories() {
        val tab = openProfile("tutor-token", 101).openTab<BatchProgressFragment>("Batch Progress")
        // A tutor's tap on the row opens BatchDetailsActivity, from which the homework screen is
        // started.
        tab.binding.rvBatches.settled().getChildAt(0).performClick()
        val batch = Robolectric.buildActivity(BatchDetailsActivity::class.java, shadowOf(tab.requireActivity()).nextStartedActivity).setup().get()
        batch.findViewById<android.view.View>(R.id.btn_homework).performClick()
        val homework = Robolectric.buildActivity(HomeworkActivity::class.java, shadowOf(batch).nextStartedActivity).setup().get().also { settleMainLooper() }
        val rows = homework.binding.rvHomeworks.settled()
        assertEquals(listOf("Ongoing (1)", "Vectors worksheet", "Upcoming (1)", "Projectile problems", "Completed (1)", "Units and dimensions"),
            (0 until rows.childCount).map { i -> rows.getChildAt(i).let { (it.findViewById<TextView>(R.id.tv_category_count) ?: it.findViewById(R.id.tv_topic)).text.toString() } })
    }

    @Test
    fun paymentsListTheInstalmentsAndATutorRemindsTheStudentOfADueOne() {
        val tab = openProfile("tutor-token", 101).openTab<PaymentsFragment>("Payments")
        val rows = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view).settled()
        // The summary is consistent: paid 2,000 plus due 4,000 gives the total of 6,000.
        assertEquals("Total ₹6,000 · Paid ₹2,000 · Due ₹4,000", rows.getChildAt(0).findViewById<TextView>(R.id.tv_payments_summary).text.toString())
        // mapNotNull keeps only rows that have a header view, giving the section order Due,
        // Upcoming, Paid.
        assertEquals(listOf("Due", "Upcoming", "Paid"), (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.tv_payments_header)?.text?.toString() })

        // Child 2 is the due instalment's row; its sheet's reminder action shows a toast and
        // raises reminders on feeInstalments[1] to 1.
        rows.getChildAt(2).performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.tv_send_reminder)!!.performClick()
        settleMainLooper()
        assertEquals("Reminder sent to Asha Rao", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(1, api.state.getAsJsonArray("feeInstalments")[1].asJsonObject.get("reminders").asInt)
    }

    @Test
    fun aSubAdminTutorWithoutFeeRightsIsNotOfferedAPaymentRecord() {
        // Removing feeInstalments leaves the tab with no instalments, so btn_action below is the
        // control that is tapped.
        api.state.remove("feeInstalments")
        val profile = openProfile("tutor-token", 101)
        // Sub-admin is set after the profile opens but before the Payments tab loads, and that is
        // the point where the tab checks it.
        ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager().setSubAdmin(CardTypes.YesNo.YES.value)
        val tab = profile.openTab<PaymentsFragment>("Payments")
        tab.requireView().findViewById<android.view.View>(R.id.btn_action).performClick()
        settleMainLooper()
        // Nothing is started and no child fragment is added; only the no-access toast is shown.
        assertEquals(null, shadowOf(profile).nextStartedActivity)
        assertEquals(emptyList<Any>(), tab.childFragmentManager.fragments)
        assertEquals("You don't have access to do this", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
