/*
 * Drives StudyMaterialViewModel with the fixture's student session. It opens folder 1 sorted by
 * name and checks the folders, the attachments and that paging has stopped, then searches the same
 * folder. fixture.idle() after each fetch lets the scheduled work and the LiveData posting finish
 * before the results are read.
 */
package app.freeresources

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
class StudyMaterialViewModelTest {

    private val fixture = ViewModelFixture("student-token", CardTypes.UserType.STUDENT.value)

    @After
    fun tearDown() = fixture.close()

    @Test
    fun opensAFolderSortedByNameThenSearchesIt() {
        val viewModel = StudyMaterialViewModel(fixture.dataManager, fixture.disposable, fixture.schedulers, fixture.base)
        viewModel.setFolderId(1)
        viewModel.fetchFolders(true, null, null, "name")
        fixture.idle()

        val folder = viewModel.getFoldersResult().value!!
        assertEquals(ResultState.SUCCESS, folder.status)
        assertEquals(listOf("Mechanics notes", "Optics notes"), folder.data!!.first!!.folders!!.map { it.name })
        assertEquals(listOf("Formula sheet.pdf", "Syllabus.pdf"), folder.data!!.first!!.attachments!!.map { it.fileName })
        assertFalse(viewModel.isHasMore())
        assertFalse(viewModel.isLoading())

        // The search "notes" keeps both subfolders, whose names contain it, and drops both PDFs,
        // whose file names don't.
        viewModel.fetchFolders(true, null, "notes", null)
        fixture.idle()

        val found = viewModel.getFoldersResult().value!!.data!!.first!!
        assertEquals(2, found.folders!!.size)
        assertEquals(0, found.attachments!!.size)
    }
}
