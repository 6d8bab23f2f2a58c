package batchupdate

import testsupport.signIn
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn
import testviews.ImmediateSchedulers
import testviews.RecordingView

@RunWith(RobolectricTestRunner::class)
class UpdateBatchPresenterTest {

    private val standIn = ApiStandIn().start()

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun updateSendsTheEditedBatchAndHandsTheModelBack() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val dataManager = signIn(standIn, "tutor-token")
        val screen = RecordingView(context)
        val presenter = UpdateBatchPresenter<UpdateBatchMvpView>(dataManager, ImmediateSchedulers, CompositeDisposable())
        presenter.attachView(screen.of(UpdateBatchMvpView::class.java))
        val batch = BatchBaseModel().apply {
            name = "Physics Evening"
            batchCode = "PHY101"
            subjects = arrayListOf(NameId().apply { id = 1 }, NameId().apply { id = 3 })
            createdDate = "2024-03-05T09:30:00.000Z"
        }

        // ImmediateSchedulers make the update finish before this call returns.
        presenter.updateBatch("PHY101", batch)

        assertSame(batch, screen.args("onBatchUpdated")[0])
        val stored = standIn.state.getAsJsonArray("batches").map { it.asJsonObject }.first { it.get("id").asInt == 11 }
        assertEquals("Physics Evening", stored.get("name").asString)
        // startDate holds only the date part of createdDate, the text before the T, and subjectIds
        // holds the subjects' ids in order.
        assertEquals("2024-03-05", stored.get("startDate").asString)
        assertEquals(listOf(1, 3), stored.getAsJsonArray("subjectIds").map { it.asInt })
    }
}
