/*
 * Loads batch PHY101's tests through BatchDetailsTestsViewModel using a tutor ViewModelFixture. It
 * checks that they come back under OnGoing, UpComing and Completed headers with a student count of
 * 1. It then binds the first test row in TestListAdapter to check its attempt controls. The
 * fixture's idle() lets the LiveData value arrive before it is read, and the adapter is built
 * directly on the fetched list.
 */
package testlist

import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.injection.ResultState
import app.support.CardTypes
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.base.TestBaseModel.TestDateType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ViewModelFixture

@RunWith(RobolectricTestRunner::class)
class BatchDetailsTestsViewModelTest {

    private val fixture = ViewModelFixture("tutor-token", CardTypes.UserType.TUTOR.value)

    @After
    fun tearDown() = fixture.close()

    @Test
    fun groupsTheBatchTestsUnderDateHeadersAndOffersTheOngoingAttempt() {
        val viewModel = BatchDetailsTestsViewModel(fixture.dataManager, fixture.disposable, fixture.schedulers, fixture.base)
        viewModel.getBatchTestsData("PHY101")
        // Runs the main looper so the value posted to the LiveData is delivered before it is read.
        fixture.idle()

        val fetched = viewModel.getBatchTestsLiveData().value!!
        assertEquals(ResultState.SUCCESS, fetched.status)
        assertEquals(1, fetched.data!!.studentCount)
        // Header rows become the name of the TestDateType at their ordinal and content rows become
        // test names, so the whole list can be compared as strings.
        val rows = fetched.data!!.testList.map {
            when (it) {
                is TestListHeaderModel -> TestDateType.values()[it.headerEnumOrdinal].name
                is TestListContentModel -> it.data.testName
                else -> "?"
            }
        }
        // OnGoing holds two tests, UpComing one and Completed one.
        assertEquals(listOf("OnGoing", "Motion Weekly", "Vectors Practice", "UpComing", "Laws of Motion Final",
            "Completed", "Units and Measures"), rows)

        val attempted = ArrayList<String?>()
        // The callback only records attempts; selection is enabled and the other calls do nothing.
        val adapter = TestListAdapter(fetched.data!!.testList.toMutableList(), object : TestListCallback {
            override fun onTestSelected(test: TestBaseModel) {}
            override fun onTestDeleted(test: TestBaseModel) {}
            override fun isSelectionEnabled() = true
            override fun onAttemptTest(test: TestBaseModel) { attempted.add(test.testName) }
        })
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        // Position 1 is "Motion Weekly", the first content row under the OnGoing header. The view
        // type is taken from the adapter, so the created holder matches the row.
        val row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)) as TestContentViewHolder
        adapter.onBindViewHolder(row, 1)
        assertEquals(View.VISIBLE, row.binding.btnAttempt.visibility)
        assertEquals("Attempt", row.binding.btnAttempt.text.toString())
        // For this test, the Attempt button shows as "Attempt" while the attempts-left label stays
        // hidden.
        assertEquals(View.GONE, row.binding.tvAttemptsLeft.visibility)
        // The click must reach onAttemptTest with the bound test, so its name is recorded.
        row.binding.btnAttempt.performClick()
        assertEquals(listOf("Motion Weekly"), attempted)
    }
}
