/*
 * Drives the tutor's promotional-video screens under Robolectric against a local ApiStandIn HTTP
 * server. Each test signs in with the tutor token, builds real activities, settles the main looper
 * so server replies reach the views, and then checks rendered text, started intents and the
 * server's recorded state. toolsTab and openTemplate are shared entry paths. The first opens
 * HomeActivity and switches to the Tools tab's GarteViaFragment. The second goes on to click a
 * template and builds the player from the intent that click started. RecyclerView rows exist only
 * after a measure and a layout, so texts forces both before reading any row.
 */
package co.valmera.app.ui.tutor.grow

import testsupport.settleMainLooper
import testsupport.signIn
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.TextView
import com.evnelia.vj.DrawingActivity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import androidx.recyclerview.widget.RecyclerView
import app.update.HomeActivity
import co.valmera.app.R
import co.valmera.app.ui.tutor.grow.common.GarteViaFragment
import co.valmera.app.ui.tutor.grow.videos.FormInputBottomSheet
import co.valmera.app.ui.tutor.grow.videos.GrowVideoPlayActivity
import co.valmera.app.ui.tutor.grow.videos.MyVideosActivity
import co.valmera.app.ui.tutor.grow.videos.VideoOptionsBottomSheet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

/** The tutor's promotional videos, from the home's Tools tab against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class GrowVideosTest {

    /**
     * The server starts when the test instance is built. JUnit makes a new instance for each test
     * method, so each test gets its own server and state, and tearDown stops it afterwards.
     */
    private val api = ApiStandIn().start()

    @Before
    fun login() {
        // Runs before any activity is built, so every screen below loads with the tutor token
        // already stored.
        signIn(api, "tutor-token")
    }

    @After
    fun tearDown() = api.stop()

    /**
     * Measures and lays the list out at 1080×4000 so it binds and attaches its rows, then reads
     * the TextView with [id] from each attached child in child order. The tall height lets these
     * short lists attach all their rows, since a row outside the laid-out area would not be a
     * child. A child without that view makes the text access throw a NullPointerException.
     */
    private fun RecyclerView.texts(id: Int): List<String> {
        measure(0, 0); layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    /**
     * The tab is chosen by assigning its position in home.tabs to selectedItemId. If no tab is
     * tagged "tools", indexOfFirst gives -1.
     */
    private fun toolsTab(): Pair<HomeActivity, GarteViaFragment> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Lets the home's first loads finish before a tab is switched.
        settleMainLooper()
        home.binding.bottomTabs.selectedItemId = home.tabs.indexOfFirst { it.tag == "tools" }
        // Lets the tab switch's fragment transaction and its loads finish. The cast on the next
        // line throws a ClassCastException if the container holds some other fragment.
        settleMainLooper()
        return home to home.supportFragmentManager.findFragmentById(R.id.container) as GarteViaFragment
    }

    @Test
    fun browsesTemplatesByTagAndOpensThePlayerAndMyVideos() {
        val (home, fragment) = toolsTab()
        val view = fragment.requireView()
        val tags = view.findViewById<RecyclerView>(R.id.filter_list)
        val templates = view.findViewById<RecyclerView>(R.id.templates_list)
        // Tags and templates are shown in server order before any filter is chosen, and the
        // sub-header reports the tutor's video count.
        assertEquals(listOf("festival", "admission"), tags.texts(R.id.tag))
        assertEquals(listOf("Festival greetings", "New year offer"), templates.texts(R.id.title))
        assertEquals("2 videos made", view.findViewById<TextView>(R.id.sub_header).text.toString())

        // The second tag ("admission") narrows the templates to that category's single entry.
        tags.getChildAt(1).performClick()
        settleMainLooper()
        assertEquals(listOf("Admissions open"), templates.texts(R.id.title))

        // The click starts the player with the category and a template extra. The check only
        // requires "t3" to appear somewhere in that extra's string.
        templates.getChildAt(0).performClick()
        val play = shadowOf(home).nextStartedActivity
        assertEquals(GrowVideoPlayActivity::class.java.name, play.component!!.className)
        assertEquals("admission", play.getStringExtra(GrowVideoPlayActivity.EXTRA_CATEGORY))
        assertTrue(play.getStringExtra(GrowVideoPlayActivity.EXTRA_TEMPLATE)!!.contains("t3"))

        // No looper settle is needed here, because the shadow records the started intent during
        // the click itself.
        view.findViewById<android.view.View>(R.id.emblem_banner).performClick()
        assertEquals(MyVideosActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun theTagRowFadesItsCutOffTagAndKeepsItsTouches() {
        val tags = toolsTab().second.requireView().findViewById<RecyclerView>(R.id.filter_list)
        // Called only for its measure and layout, so that the tag rows are attached.
        tags.texts(R.id.tag)
        // The x position where the first tag's right edge plus the row's right padding ends.
        val cut = tags.getChildAt(0).right + tags.paddingRight
        // The row is laid out 5 px narrower than cut, then 5 px wider. After the second layout,
        // the first tag must be fully opaque and the second tag faded to 0.8.
        tags.layout(0, 0, cut - 5, 4000)
        tags.layout(0, 0, cut + 5, 4000)
        assertEquals(listOf(1f, 0.8f), listOf(tags.getChildAt(0).alpha, tags.getChildAt(1).alpha))
        // A touch-down at (1,1) must make the row call requestDisallowInterceptTouchEvent on its
        // parent, and the parent's shadow records that call.
        tags.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(shadowOf(tags.parent as android.view.ViewGroup).disallowInterceptTouchEvent)
    }

    @Test
    fun myVideosListsTheTutorsVideosAndDeletesOneFromItsOptions() {
        // Built with no intent, so the list holds all of the tutor's videos.
        val activity = Robolectric.buildActivity(MyVideosActivity::class.java).setup().get()
        settleMainLooper()
        val list = activity.binding.videosList
        assertEquals(listOf("Festival at Valmera", "Admissions 2025"), list.texts(R.id.tv_title))

        // The first card's options icon opens VideoOptionsBottomSheet under that tag. Its delete
        // action removes only that card and keeps the second one.
        list.getChildAt(0).findViewById<android.view.View>(R.id.iv_options).performClick()
        settleMainLooper()
        val sheet = activity.supportFragmentManager.findFragmentByTag("VIDEO_OPTIONS_BOTTOM_SHEET") as VideoOptionsBottomSheet
        sheet.requireView().findViewById<android.view.View>(R.id.delete_video).performClick()
        settleMainLooper()
        assertEquals(listOf("Admissions 2025"), list.texts(R.id.tv_title))
    }

    /** The Tools tab's template at [position], opened. */
    private fun openTemplate(position: Int): GrowVideoPlayActivity {
        // The texts call lays the list out so getChildAt(position) finds a row. The position must
        // be one of the attached rows, or getChildAt returns null.
        val (home, fragment) = toolsTab()
        val templates = fragment.requireView().findViewById<RecyclerView>(R.id.templates_list)
        templates.texts(R.id.title)
        templates.getChildAt(position).performClick()
        // Building the player from the started intent gives it the same extras the click sent. The
        // settle after setup lets the template's form load.
        return Robolectric.buildActivity(GrowVideoPlayActivity::class.java, shadowOf(home).nextStartedActivity).setup().get().also { settleMainLooper() }
    }

    @Test
    fun makesAVideoFromATemplateAndTheFormRefusesTooShortText() {
        // Position 1 is the "New year offer" template, whose id is checked as "t2" when the video
        // is made.
        val play = openTemplate(1)
        val field = play.binding.fields.getChildAt(0) as TextView
        assertEquals("Institute name: Valmera Academy", field.text.toString())

        // Tapping a field opens FormInputBottomSheet to edit that field's value.
        field.performClick()
        settleMainLooper()
        val sheet = play.supportFragmentManager.findFragmentByTag("FORM_INPUT_SHEET") as FormInputBottomSheet
        // The two-character "VA" is refused, so after saving the field still shows its earlier
        // value.
        sheet.requireView().findViewById<android.widget.EditText>(R.id.et_input).setText("VA")
        sheet.requireView().findViewById<android.view.View>(R.id.btn_save).performClick()
        settleMainLooper()
        assertEquals("Institute name: Valmera Academy", field.text.toString())
        sheet.requireView().findViewById<android.widget.EditText>(R.id.et_input).setText("Valmera Coaching")
        sheet.requireView().findViewById<android.view.View>(R.id.btn_save).performClick()
        settleMainLooper()
        assertEquals("Institute name: Valmera Coaching", field.text.toString())

        // Create posts the form, appends the new video to the server's myVideos array and starts
        // MyVideosActivity. The typed name is stored under templateVariables.instituteName.
        play.binding.btnCreate.performClick()
        settleMainLooper()
        assertEquals(MyVideosActivity::class.java.name, shadowOf(play).nextStartedActivity.component!!.className)
        val made = api.state.getAsJsonArray("myVideos").last().asJsonObject
        assertEquals("t2", made.get("templateId").asString)
        assertEquals("Valmera Coaching", made.getAsJsonObject("templateVariables").get("instituteName").asString)
        // A freshly built list shows the new video last, titled after its template.
        val mine = Robolectric.buildActivity(MyVideosActivity::class.java).setup().get()
        settleMainLooper()
        assertEquals(listOf("Festival at Valmera", "Admissions 2025", "New year offer"), mine.binding.videosList.texts(R.id.tv_title))
    }

    @Test
    fun playingOneOfMyVideosCountsAViewOnItsCard() {
        val (home, fragment) = toolsTab()
        fragment.requireView().findViewById<android.view.View>(R.id.emblem_banner).performClick()
        // MyVideosActivity is built from the intent the banner click started.
        val mine = Robolectric.buildActivity(MyVideosActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        settleMainLooper()
        val list = mine.binding.videosList
        // Lays the list out, then reads the view count of adapter positions 0 and 1. If either
        // position is not bound, findViewHolderForAdapterPosition gives null and the !! throws.
        val counts = { list.texts(R.id.tv_views); (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_views).text.toString() } }
        assertEquals(listOf("0 views", "0 views"), counts())
        // The looper is not settled between this click and the next count check, yet the first
        // card must already read "1 view". A count of 1 uses the singular "view".
        list.getChildAt(0).performClick()
        assertEquals(GrowVideoPlayActivity::class.java.name, shadowOf(mine).nextStartedActivity.component!!.className)
        assertEquals(listOf("1 view", "0 views"), counts())
    }

    @Test
    fun anImagePickedForATemplatesSlotOpensInTheDrawingScreen() {
        val play = openTemplate(0)
        // The lambda lays the scenes out again on each call and returns the first element row of
        // the first scene. It is called twice because that row must be fetched again after the
        // image result arrives.
        val slot = { play.binding.scenes.apply { measure(0, 0); layout(0, 0, 1080, 4000) }.getChildAt(0).findViewById<RecyclerView>(R.id.rv_scene_elements).getChildAt(0) }
        // "Add image" starts a picker for a result, which the shadow records.
        slot().findViewById<android.view.View>(R.id.tv_add_image).performClick()
        val pick = shadowOf(play).nextStartedActivityForResult
        val image = Uri.parse("content://co.valmera.test.gallery/images/7")
        // A 4×4 PNG is served for the content URI through the shadow content resolver, so the app
        // can open and decode a real image.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(play.contentResolver).registerInputStreamSupplier(image) { ByteArrayInputStream(png) }
        // Delivers RESULT_OK with the URI to the picker request, as if the user had chosen that
        // image.
        shadowOf(play).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        slot().findViewById<android.view.View>(R.id.iv_uploaded_image).performClick()
        val drawing = Robolectric.buildActivity(DrawingActivity::class.java, shadowOf(play).nextStartedActivity).setup().get()
        // Tapping the uploaded image opens DrawingActivity, whose draw view must show a
        // BitmapDrawable as its background.
        assertTrue(drawing.findViewById<android.view.View>(R.id.view_draw).background is android.graphics.drawable.BitmapDrawable)
    }
}
