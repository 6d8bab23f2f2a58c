/*
 * Checks the tutor's free-test list for folder "0": four entries come back in the order the server
 * gives, with no further page. After resetPaging(), a name-sorted search for "physics" narrows the
 * list. fetchTutorList() results are read straight after the call, with no idle step.
 */
package app.freetest

import app.injection.ResultState
import app.support.CardTypes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ViewModelFixture

@RunWith(RobolectricTestRunner::class)
class FreeTestViewModelTest {

    private val fixture = ViewModelFixture("tutor-token", CardTypes.UserType.TUTOR.value)

    @After
    fun tearDown() = fixture.close()

    @Test
    fun tutorListsAFolderNewestFirstThenSearchesItByName() {
        val viewModel = FreeTestViewModel(fixture.dataManager, fixture.disposable, fixture.schedulers, fixture.base)
        viewModel.setFolderId("0")
        viewModel.fetchTutorList()

        val page = viewModel.getTutorListLiveData().value!!
        assertEquals(ResultState.SUCCESS, page.status)
        assertEquals(4, page.data!!.total)
        assertEquals(listOf("Chemistry Quiz", "Physics Mock 1", "Algebra Drill", "Physics Mock Tests"), page.data!!.testFolderList!!.map { it.name })
        assertFalse(viewModel.getHasMore())

        // Paging is reset before the new filters are set, so the second result is a fresh first
        // page and its total drops from 4 to 2.
        viewModel.resetPaging()
        viewModel.setSearchText("physics")
        viewModel.setSortOrder("name")
        viewModel.fetchTutorList()

        val found = viewModel.getTutorListLiveData().value!!.data!!
        assertEquals(2, found.total)
        // The lower-case "physics" matches both capitalised "Physics" names, so the search ignores
        // case; sorted by name, "Physics Mock 1" comes before "Physics Mock Tests".
        assertEquals(listOf("Physics Mock 1", "Physics Mock Tests"), found.testFolderList!!.map { it.name })
    }
}
