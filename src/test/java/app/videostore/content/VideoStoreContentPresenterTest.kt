package app.videostore.content

import testsupport.signIn
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn
import testviews.ImmediateSchedulers
import testviews.RecordingView

@RunWith(RobolectricTestRunner::class)
class VideoStoreContentPresenterTest {

    private val standIn = ApiStandIn().start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val screen = RecordingView(context)
    private lateinit var presenter: VideoStoreContentPresenter<ContentView>

    @Before
    fun setUp() {
        val dataManager = signIn(standIn, "student-token")
        presenter = VideoStoreContentPresenter(dataManager, ImmediateSchedulers, CompositeDisposable())
        // screen.of builds a ContentView whose calls are kept and read back with args.
        presenter.attachView(screen.of(ContentView::class.java))
    }

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun loadsAFoldersContentOrShowsTheServersMessage() {
        presenter.fetchBatchContent(7001, 3, null)
        val page = screen.args("showContentList")[0] as GetBatchContentModel.BatchContentModel
        assertEquals(listOf("Algebra basics, lesson 1", "Algebra basics, lesson 2", "Algebra worksheet"), page.contentList!!.map { it.name })
        assertFalse(presenter.hasMoreContent())
        assertFalse(presenter.isLoading())

        // Folder -1 is answered with the server's message, which reaches the view through
        // showMessage2.
        presenter.fetchBatchContent(-1, 2, null)
        assertEquals(listOf("Buy Chemistry Crash Course to see its content"), screen.args("showMessage2"))
    }

    @Test
    fun queuesAndCancelsADownload() {
        presenter.fetchBatchContent(7001, 3, null)
        val lesson = (screen.args("showContentList")[0] as GetBatchContentModel.BatchContentModel).contentList!![0]

        // Queuing the first lesson gives the key "1" status 0, and cancelling it gives -1.
        presenter.queueDownload(lesson, 7001, null)
        assertEquals(0, presenter.getContentStatus("1"))
        presenter.cancelDownload("1")
        assertEquals(-1, presenter.getContentStatus("1"))
    }
}
