package gartevia

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.injection.ResultState
import app.prefs.AppPreferences
import co.valmera.app.ui.base.BaseActivity2
import config.AppConfig
import data.DataManagerImpl
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scheduler.SchedulerProvider
import stubs.api.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class MyVideosViewModelTest {

    private val standIn = ApiStandIn().start()

    @After
    fun stop() = standIn.stop()

    @Test
    fun listsTheTutorsVideosThenDeletesOne() {
        AppConfig.baseUrl = standIn.url
        val prefs = AppPreferences(ApplicationProvider.getApplicationContext<Context>(), "valmera_pref", "valmera_pref_app")
        prefs.setAccessToken("tutor-token")
        val dataManager = DataManagerImpl(AppApiHelper(), prefs)
        val schedulers = object : SchedulerProvider {
            override fun io() = Schedulers.trampoline()
            override fun ui() = Schedulers.trampoline()
        }
        val vm = MyVideosViewModel(dataManager, CompositeDisposable(), schedulers, BaseActivity2(dataManager))

        vm.loadVideos(true)
        shadowOf(Looper.getMainLooper()).idle()
        val videos = vm.videosLiveData.value!!.data!!.list.myVideosList
        assertEquals(listOf("v1", "v2"), videos.map { it.videoId })
        assertEquals(false, vm.hasMore)

        vm.deleteVideo("v1")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResultState.SUCCESS, vm.deleteLiveData.value!!.status)

        vm.deleteVideo("v3")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResultState.ERROR, vm.deleteLiveData.value!!.status)

        vm.loadVideos(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("v2"), vm.videosLiveData.value!!.data!!.list.myVideosList.map { it.videoId })
    }
}
