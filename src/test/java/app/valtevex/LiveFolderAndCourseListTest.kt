/*
 * Runs two list view models over a ViewModelFixture signed in as a tutor. FolderListViewModel
 * loads the folders of chosen courses. CourseListViewModel shows a 401 reaching the base as an
 * error event, then being retried through it. fixture.idle runs the queued work before any value
 * is read, and the fixture is closed after each test.
 */
package app.valtevex

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.injection.ResultState
import app.support.CardTypes
import co.valmera.app.ui.base.BaseActivity2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ViewModelFixture

@RunWith(RobolectricTestRunner::class)
class LiveFolderAndCourseListTest {

    private val fixture = ViewModelFixture("tutor-token", CardTypes.UserType.TUTOR.value)

    @After
    fun tearDown() = fixture.close()

    @Test
    fun loadsTheTopFoldersOfTheChosenCourses() {
        val viewModel = FolderListViewModel(fixture.dataManager, fixture.disposable, fixture.schedulers, fixture.base,
            ApplicationProvider.getApplicationContext<Application>())
        viewModel.loadFolders(true, arrayListOf(1), null, null)
        fixture.idle()

        val folders = viewModel.folders.value!!
        assertEquals(ResultState.SUCCESS, folders.status)
        assertEquals(2, folders.data!!.folderCount)
        assertEquals(listOf("Mechanics Live", "Optics Live"), folders.data!!.folderDetailsResult!!.map { it.name })
        assertFalse(viewModel.hasMore)
        assertFalse(viewModel.loading)
    }

    @Test
    fun aRejectedTokenReachesTheActivityAndItsRetryLoadsTheCourses() {
        fixture.prefs.setAccessToken("expired-token")
        val viewModel = CourseListViewModel(fixture.dataManager, fixture.disposable, fixture.schedulers, fixture.base)
        viewModel.loadCourses(true, arrayListOf(2), 1)
        fixture.idle()

        assertEquals(ResultState.ERROR, viewModel.courses.value!!.status)
        val error = fixture.base.events.value as BaseActivity2.BaseEvent.Error
        assertEquals("API_GET_ALL_COURSE_LIST", error.tag)
        assertEquals(401, error.error!!.code)

        fixture.prefs.setAccessToken("tutor-token")
        // With the good token restored, retrying with the event's own bundle and tag repeats the
        // course load, and data.first is expected to be true on that result.
        fixture.base.retry(error.bundle, error.tag)
        fixture.idle()

        val courses = viewModel.courses.value!!
        assertEquals(ResultState.SUCCESS, courses.status)
        assertTrue(courses.data!!.first)
        assertEquals(listOf("Algebra Basics", "Chemistry Crash Course", "Physics Foundation", "Science Lab Kit"),
            courses.data!!.second.liveCourseListModel!!.map { it.title })
    }
}
