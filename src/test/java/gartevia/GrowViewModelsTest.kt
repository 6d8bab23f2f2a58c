/*
 * Tests the grow view models directly against a local ApiStandIn server. setUp stores the tutor
 * token in the preferences and builds DataManagerImpl, and each view model gets
 * ImmediateSchedulers and a BaseActivity2 built on that data manager. Results are read from
 * LiveData values. For the video view models, the main looper is idled before each read so that
 * values delivered through the main thread are in place.
 */
package gartevia

import testviews.ImmediateSchedulers
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.grow.viewmodel.PosterListViewModel
import app.grow.viewmodel.VideoTemplateViewModel
import app.injection.ResultState
import app.prefs.AppPreferences
import co.valmera.app.data.model.grow.videos.TemplateForm
import co.valmera.app.ui.base.BaseActivity2
import config.AppConfig
import data.DataManager
import data.DataManagerImpl
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

/** The tutor's marketing collateral: posters by category, video templates by type, making, listing and deleting videos. */
@RunWith(RobolectricTestRunner::class)
class GrowViewModelsTest {

    private val standIn = ApiStandIn().start()
    private lateinit var dataManager: DataManager
    private val schedulers = ImmediateSchedulers

    @Before
    fun setUp() {
        AppConfig.baseUrl = standIn.url
        val prefs = AppPreferences(ApplicationProvider.getApplicationContext<Context>(), "valmera_pref", "valmera_pref_app")
        // The token is stored before DataManagerImpl is built, so every request carries it.
        prefs.setAccessToken("tutor-token")
        dataManager = DataManagerImpl(AppApiHelper(), prefs)
    }

    @After
    fun stop() = standIn.stop()

    @Test
    fun templatesOfTheChosenType() {
        val vm = VideoTemplateViewModel(dataManager, CompositeDisposable(), schedulers, BaseActivity2(dataManager))
        vm.loadVideoFilters()
        assertEquals(listOf("festival", "admission"), vm.getVideoFilters().value!!.data!!.videoFilters.templateCategories!!.map { it.category })
        // Only the "festival" templates come back, t1 and t2, and there are no more pages.
        vm.loadTemplates("festival", true)
        assertEquals(listOf("t1", "t2"), vm.getTemplates().value!!.data!!.garteVia!!.map { it.templateId })
        assertEquals(false, vm.hasMorePages)
    }

    @Test
    fun makesAVideoThenListsAndDeletesTheTutorsVideos() {
        val base = BaseActivity2(dataManager)
        val create = CreateVideoTemplateViewModel(dataManager, CompositeDisposable(), schedulers, base)
        // Template variables are filled before buildRequestJson, so they go into the request body.
        create.templateVariables["name"] = "Valmera Academy"
        create.createVideoTemplate(create.buildRequestJson(TemplateForm().apply { templateId = "t2"; title = "New year at Valmera" }))
        shadowOf(Looper.getMainLooper()).idle()
        // The server answers the create call with the new video's id, "v4".
        assertEquals("v4", create.createResult.value!!.data!!.data!!.videoId)

        val vm = MyVideosViewModel(dataManager, CompositeDisposable(), schedulers, base)
        vm.loadVideos(true)
        shadowOf(Looper.getMainLooper()).idle()
        // The new video is listed after the tutor's existing v1 and v2, and there are no more
        // pages.
        assertEquals(listOf("v1", "v2", "v4"), vm.videosLiveData.value!!.data!!.list.myVideosList.map { it.videoId })
        assertEquals(false, vm.hasMore)

        vm.deleteVideo("v1")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResultState.SUCCESS, vm.deleteLiveData.value!!.status)
        // "v3" is not in the tutor's list, and deleting it leaves deleteLiveData in the ERROR
        // state.
        vm.deleteVideo("v3")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResultState.ERROR, vm.deleteLiveData.value!!.status)

        // Reloading shows that only v1 was removed.
        vm.loadVideos(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("v2", "v4"), vm.videosLiveData.value!!.data!!.list.myVideosList.map { it.videoId })
    }

    @Test
    fun postersOfTheChosenCategoryAndAnActionOnOne() {
        val vm = PosterListViewModel(dataManager, CompositeDisposable(), schedulers, BaseActivity2(dataManager))
        vm.loadFilterTags()
        assertEquals(listOf("Admissions", "Results"), vm.getFilterTags().value!!.data!!.marketingFilterTags!!.map { it.category })
        // Category 1 gives posters 1 and 2.
        vm.loadPosters(1, true)
        assertEquals(listOf(1, 2), vm.getPosters().value!!.data!!.data!!.map { it.id })
        // The action raises the action count of the server's second posters entry to 1.
        vm.performPosterAction(2)
        assertEquals(1, standIn.state.getAsJsonArray("posters")[1].asJsonObject.get("actions").asInt)
    }
}
