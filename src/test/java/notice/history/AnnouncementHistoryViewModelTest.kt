package notice.history

import testviews.ImmediateSchedulers
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.injection.ResultState
import app.prefs.AppPreferences
import co.valmera.app.ui.base.BaseActivity2
import config.AppConfig
import data.DataManagerImpl
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class AnnouncementHistoryViewModelTest {

    private val standIn = ApiStandIn().start()

    @After
    fun stop() = standIn.stop()

    @Test
    fun loadsABatchsNoticesWithDayHeadersAndAcceptsOne() {
        AppConfig.baseUrl = standIn.url
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefs = AppPreferences(app, "valmera_pref", "valmera_pref_app")
        prefs.setAccessToken("tutor-token")
        prefs.setCurrentUserType(2)
        val dataManager = DataManagerImpl(AppApiHelper(), prefs)
        val schedulers = ImmediateSchedulers
        val vm = AnnouncementHistoryViewModel(dataManager, CompositeDisposable(), schedulers, BaseActivity2(dataManager), app)

        // With immediate schedulers the load has finished by the time this call returns, so the
        // LiveData value can be read straight away.
        vm.loadAnnouncements(11)
        val notices = vm.announcementHistory.value!!.data!!.announcementData!!
        assertEquals(listOf("Class moves to 5 pm", "Bring the syllabus", "Welcome to the batch"), notices.map { it.description })
        assertEquals(false, vm.hasMoreData)

        // Three notices become five rows. Section flags at positions 0 and 3 mean two day headers:
        // the first over two notices, the second over one.
        val rows = vm.addDateHeaders(false, null, notices)
        assertEquals(listOf(true, false, false, true, false), rows.map { it.isSection })
        // Every notice still has status -1, because no answer has been sent yet.
        assertEquals(listOf(-1, -1, -1), notices.map { it.status })

        // The answer's result arrives through the main looper. The loop idles it in 50 ms steps,
        // for at most ten seconds, until the status leaves LOADING.
        vm.acceptRejectAnnouncementForCourse(2, 1)
        val deadline = System.currentTimeMillis() + 10_000
        while (vm.acceptRejectStatus.value?.status == ResultState.LOADING && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }
        assertEquals(ResultState.SUCCESS, vm.acceptRejectStatus.value!!.status)
        assertEquals(1, standIn.state.getAsJsonArray("announcements")[1].asJsonObject.get("status").asInt)
    }

    @Test
    fun aFailedCourseNoticeLoadRetriesTheCourseNotices() {
        AppConfig.baseUrl = standIn.url
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefs = AppPreferences(app, "valmera_pref", "valmera_pref_app")
        prefs.setAccessToken("tutor-token")
        prefs.setCurrentUserType(2)
        val dataManager = DataManagerImpl(AppApiHelper(), prefs)
        val schedulers = ImmediateSchedulers
        val base = BaseActivity2(dataManager)
        val vm = AnnouncementHistoryViewModel(dataManager, CompositeDisposable(), schedulers, base, app)
        val notices = standIn.state.remove("announcements")

        vm.loadNoticeHistory(12)
        assertEquals(ResultState.ERROR, vm.noticeHistory.value!!.status)
        // The failure is published on BaseActivity2's events as an Error that carries the bundle
        // and tag needed to replay the call.
        val failed = base.events.value as BaseActivity2.BaseEvent.Error
        standIn.state.add("announcements", notices)
        // Once the data is restored, retry replays the course notice load, and its result lands in
        // noticeHistory.
        base.retry(failed.bundle, failed.tag)
        assertEquals(listOf("New chapter added"), vm.noticeHistory.value!!.data!!.map { it.description })
    }
}
