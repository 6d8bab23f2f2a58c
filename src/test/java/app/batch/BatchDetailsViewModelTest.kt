/*
 * Builds BatchDetailsViewModel on the fixture's data manager, schedulers and activity. It fetches
 * batch PHY101 and checks both the loaded details and the faculty name formatting.
 */
package app.batch

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.injection.ResultState
import app.support.CardTypes
import co.valmera.app.data.model.batch.settings.BatchOwner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ViewModelFixture

@RunWith(RobolectricTestRunner::class)
class BatchDetailsViewModelTest {

    private val fixture = ViewModelFixture("tutor-token", CardTypes.UserType.TUTOR.value)

    @After
    fun tearDown() = fixture.close()

    @Test
    fun loadsTheBatchAndNamesItsFaculty() {
        val viewModel = BatchDetailsViewModel(fixture.dataManager, fixture.disposable, fixture.schedulers, fixture.base,
            ApplicationProvider.getApplicationContext<Application>())
        viewModel.fetchBatchDetails("PHY101")
        // Runs the queued work so the LiveData holds the result before it is read.
        fixture.idle()

        val batch = viewModel.observeBatchDetails().value!!
        assertEquals(ResultState.SUCCESS, batch.status)
        assertEquals(201, batch.data!!.ownerId)
        assertEquals("https://files.example/phy101", batch.data!!.batchStudyMaterialUrl)

        val owners = listOf("Asha Rao", "Ben Das", " Cy Lim", "Dev Roy").mapTo(ArrayList()) { BatchOwner().apply { name = it } }
        // With 4 owners and a total of 6, the first three first names are listed, with the leading
        // space in " Cy Lim" trimmed. The rest, 6 minus 3 = 3, are counted as others.
        assertEquals("Asha, Ben, Cy and 3 others", viewModel.formatFacultyNames(owners, 6))
        // With two owners and a total of 2, the names are joined by "and".
        assertEquals("Asha and Ben", viewModel.formatFacultyNames(ArrayList(owners.take(2)), 2))
    }
}
