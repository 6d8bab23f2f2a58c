/*
 * Tests editing, duplicating and a refused save of a live class from the course overview.
 * openScheduler opens course 3 as its tutor, taps the first live card's menu and a dialog option,
 * then builds AgoraRenleRelActivity from the intent the course started for a result. pick and save
 * replay the result round trips: each lets a child screen finish and delivers its resultCode and
 * resultIntent back to the caller with receiveResult. Assertions read both the rebuilt overview
 * card and api.state, the JSON data the api serves.
 */
package co.valmera.app.ui.common.renleRel

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.batchdetail.openCourseScreen
import co.valmera.app.ui.common.videostore.batchdetail.overview.OnlineOverviewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiStandIn
import testsupport.settleMainLooper

/** The live-class scheduler, opened from a live class's menu on the course overview by the course's tutor. */
@RunWith(RobolectricTestRunner::class)
class LiveClassSchedulerTest {

    private val api = ApiStandIn().start()
    /**
     * Assigned only in openScheduler, so card, save and every test must run after it or the
     * lateinit access throws.
     */
    private lateinit var course: OnlineBatchDetailActivity

    @After
    fun tearDown() = api.stop()

    /** The overview's live card at [position], as it shows now. */
    private fun card(position: Int): View {
        // single() fails the test when the overview fragment is missing or attached more than
        // once.
        val overview = course.supportFragmentManager.fragments.filterIsInstance<OnlineOverviewFragment>().single()
        val pager = overview.requireView().findViewById<ViewPager>(R.id.viewPager)
        // Each call asks the adapter for the page again, so card(0) read after save shows what the
        // adapter holds at that moment.
        return pager.adapter!!.instantiateItem(pager, position) as View
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps [option] of the first live class's menu and opens the scheduler it starts, with the intent that started it. */
    private fun openScheduler(option: Int): Pair<Intent, AgoraRenleRelActivity> {
        course = openCourseScreen(api, "tutor-token", 3, CardTypes.UserType.TUTOR)
        // The menu icon is asserted VISIBLE before it is clicked, so a tutor not being offered the
        // menu fails here and not at the dialog step.
        card(0).findViewById<View>(R.id.iv_upcoming_menu).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        // option is a row id in the menu dialog; the tests use tv_option_1 to edit and tv_option_2
        // to duplicate, as their assertions show.
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        // The intent is kept and returned because save must pass this same intent to receiveResult
        // so the course screen matches the result to its request.
        val started = shadowOf(course).nextStartedActivityForResult.intent
        return started to Robolectric.buildActivity(AgoraRenleRelActivity::class.java, started).setup().get().also { settleMainLooper() }
    }

    /** Opens the picker [button] starts, lets [pick] choose in it and hands its answer back to the scheduler. */
    private fun <A : Activity> AgoraRenleRelActivity.pick(button: View, picker: Class<A>, pick: (A) -> Unit) {
        button.performClick()
        // Taken right after the click, because nextStartedActivityForResult returns the most
        // recently queued start and removes it from the queue.
        val started = shadowOf(this).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(picker, started).setup().get().also { settleMainLooper() }
        pick(screen)
        // Feeds the picker's result to the scheduler as if the picker had finished, which is how
        // the chosen course or folder reaches the scheduler's fields.
        shadowOf(this).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** Saves and hands the scheduler's answer back to the course screen. */
    private fun AgoraRenleRelActivity.save(started: Intent) {
        binding.btnSave.performClick()
        // The looper is settled twice: first so the save request finishes and sets the scheduler's
        // result, then after delivery so the course screen reloads before card is read.
        settleMainLooper()
        shadowOf(course).receiveResult(started, shadowOf(this).resultCode, shadowOf(this).resultIntent)
        settleMainLooper()
    }

    private fun liveClasses(courseId: Int) =
        api.state.getAsJsonArray("courses").map { it.asJsonObject }.first { it.get("id").asInt == courseId }.getAsJsonArray("liveClasses").map { it.asJsonObject }

    @Test
    fun anEditedLiveClassShowsItsNewTitleAndTimeAndKeepsBothCoursesAndTheFolder() {
        val (started, scheduler) = openScheduler(R.id.tv_option_1)
        assertEquals("Algebra doubt session", scheduler.binding.etTitle.text.toString())
        assertEquals("Algebra Basics", scheduler.binding.tvCourses.text.toString())
        scheduler.binding.etTitle.setText("Algebra revision")
        scheduler.binding.etStart.setText("10 Feb 2030, 06:00 PM")
        scheduler.pick(scheduler.binding.btnCourses, CoursePickerActivity::class.java) { picker ->
            val list = picker.binding.lvItems
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            // Only the first of the four courses starts checked; clicking position 2 adds a
            // second, which is why the test name says both courses are kept.
            assertEquals(listOf(true, false, false, false), (0 until list.count).map { list.isItemChecked(it) })
            list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2))
            picker.binding.btnDone.performClick()
        }
        scheduler.pick(scheduler.binding.btnFolder, GlobalFolderPickerActivity::class.java) { folders ->
            val rows = folders.findViewById<RecyclerView>(R.id.rv_folders)
            rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
            // The first top-level folder row is marked directly, without opening its sub-folders,
            // so its name "Mechanics Live" comes back to tvFolder.
            rows.getChildAt(0).performClick()
            folders.findViewById<View>(R.id.btn_select).performClick()
        }
        assertEquals("Mechanics Live", scheduler.binding.tvFolder.text.toString())
        scheduler.save(started)

        assertEquals("Algebra revision", card(0).text(R.id.tv_upcoming_live_title))
        assertEquals("10 Feb 2030, 06:00 PM", card(0).text(R.id.tv_upcoming_live_date))
        // After the edit, id 511 is expected as course 1's only live class, carrying folderId 11
        // from the folder picked above.
        val edited = liveClasses(1).single()
        assertEquals(511, edited.get("id").asInt)
        assertEquals(11, edited.get("folderId").asInt)
    }

    @Test
    fun aDuplicatedLiveClassIsASecondRowWithTheSameTitle() {
        val (started, scheduler) = openScheduler(R.id.tv_option_2)
        // Saving straight away with the duplicate option's prefilled data stores a new class 512
        // after 511 in course 3, and the overview shows two cards with the same title.
        scheduler.save(started)
        assertEquals(listOf("Algebra doubt session", "Algebra doubt session"), (0..1).map { card(it).text(R.id.tv_upcoming_live_title) })
        assertEquals(listOf(511, 512), liveClasses(3).map { it.get("id").asInt })
    }

    @Test
    fun aSaveWithNoTitleIsRefusedWithTheServersMessageAndStoresNothing() {
        val (_, scheduler) = openScheduler(R.id.tv_option_1)
        // An empty title makes the save fail; the message shown comes from the server response,
        // the scheduler stays open, and the stored title in course 3 is unchanged.
        scheduler.binding.etTitle.setText("")
        scheduler.binding.btnSave.performClick()
        settleMainLooper()
        assertEquals("Give the live class a title", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(scheduler.isFinishing)
        assertEquals("Algebra doubt session", liveClasses(3).single().get("title").asString)
    }
}
