/*
 * Tests DynamicCardsPresenterImpl for the home tab, with a dynamic proxy as its WelleNiaView, so
 * every view call is recorded in calls by name and arguments. homeCards asks for the home cards
 * through handleRetry and returns the list given to onCardsRendered. The tests then pass a card's
 * query, position and cacheKey back into the click handlers and read what the view received.
 */
package callbacks

import testviews.ImmediateSchedulers
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.callbacks.WelleNiaView
import app.prefs.AppPreferences
import co.valmera.app.data.model.wellenia.Info.InfoTwoModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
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
import stubs.api.ApiStandIn
import java.lang.reflect.Proxy

/** The home tab's cards and their data, through the presenter, from the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class DynamicCardsPresenterImplTest {

    private val standIn = ApiStandIn().start()
    private val calls = ArrayList<Pair<String, List<Any?>>>()
    private lateinit var dataManager: DataManager
    private lateinit var presenter: DynamicCardsPresenterImpl<WelleNiaView>

    @Before
    fun setUp() {
        AppConfig.baseUrl = standIn.url
        val context = ApplicationProvider.getApplicationContext<Context>()
        dataManager = DataManagerImpl(AppApiHelper(), AppPreferences(context, "valmera_pref", "valmera_pref_app"))
        dataManager.accessToken = "student-token"
        val schedulers = ImmediateSchedulers
        presenter = DynamicCardsPresenterImpl(dataManager, schedulers, CompositeDisposable())
        // A proxy handler that returns null for a primitive return type causes a
        // NullPointerException, so boolean methods answer false. Methods returning Context get the
        // app context, and all others get null.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WelleNiaView::class.java)) { _, method, args ->
            calls.add(method.name to args.orEmpty().toList())
            when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Context::class.java -> context
                else -> null
            }
        } as WelleNiaView
        presenter.attachView(view)
    }

    @After
    fun tearDown() = standIn.stop()

    /**
     * single throws unless exactly one call of that name was recorded, so a missing or repeated
     * callback fails the test.
     */
    private fun args(name: String) = calls.single { it.first == name }.second

    @Suppress("UNCHECKED_CAST")
    private fun homeCards(): List<WelleNiaModel> {
        presenter.handleRetry("home")
        return args("onCardsRendered")[0] as List<WelleNiaModel>
    }

    @Test
    fun homeTabCardsThenEachCardsDataToItsCallback() {
        val cards = homeCards()
        // Only the first three cards' types are checked.
        assertEquals(listOf("INFO_2", "SHARE", "MY_DOWNLOADS"), cards.take(3).map { it.type?.name })

        // The INFO_2 card's data goes to onInfoClick, with the card's position 0 as the second
        // argument.
        presenter.handleVideoClick(cards[0].query, 0, cards[0].cacheKey)
        assertEquals("Welcome back, Asha Rao", (args("onInfoClick")[0] as InfoTwoModel).heading)
        assertEquals(0, args("onInfoClick")[1])

        presenter.handleOptionSelect("MY_DOWNLOADS", cards[2].query, 2, cards[2].cacheKey)
        assertEquals("2 videos saved for offline viewing", (args("onCommonCardClick")[0] as DynamicCardCommonDataModel).description)
    }

    @Test
    fun aCardThatFailsIsMarkedFailed() {
        val invite = homeCards()[1]
        // With no access token, the invite card's request fails. onCardPositionChanged is expected
        // to get position 1 and null, and onShareCardTapped is expected never to be called.
        dataManager.accessToken = null
        presenter.handleCommentClick(invite.query, 1, invite.cacheKey)
        assertEquals(listOf(1, null), args("onCardPositionChanged"))
        assertEquals(0, calls.count { it.first == "onShareCardTapped" })
    }
}
