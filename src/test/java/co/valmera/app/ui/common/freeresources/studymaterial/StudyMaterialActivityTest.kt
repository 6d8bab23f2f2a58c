/*
 * Exercises the free study material and free videos of a folder against an ApiStandIn. Screens are
 * opened directly with a folder id in their intent after signing in; their rows are the TextView
 * children of binding.items, read in order. A tutor's upload, rename, delete and tag filter on
 * study material go through the screen's options menu or a row's long-press popup. Actions on
 * videos and batch resources that no view offers are driven by calling the screen's view model and
 * reading its LiveData after the looper settles.
 */
package co.valmera.app.ui.common.freeresources.studymaterial

import testsupport.signIn
import testsupport.settleMainLooper
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.injection.ResultState
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.ui.common.freeresources.videos.FreeVideosActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubs.api.ApiStandIn

/** The free study material and videos of a folder against the REST stand-in: a tutor's actions from the study material's menu and rows; those no view offers, on the screen's own view model. */
@RunWith(RobolectricTestRunner::class)
class StudyMaterialActivityTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    /**
     * Signs in with an optional user type, opens [screen] on [folderId] and settles the looper so
     * the folder's first load has answered.
     */
    private fun <A : Activity> open(token: String, screen: Class<A>, folderId: Int, type: CardTypes.UserType? = null): A {
        signIn(api, token, type)
        val intent = Intent(ApplicationProvider.getApplicationContext(), screen).putExtra(StudyMaterialActivity.PARAM_FOLDER_ID, folderId)
        return Robolectric.buildActivity(screen, intent).setup().get().also { settleMainLooper() }
    }

    /**
     * Every child must be a TextView or the cast throws, which is how folders and files alike are
     * read as plain names.
     */
    private fun LinearLayout.texts() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    @Test
    fun aFolderListsItsFoldersThenItsFilesAndOpensASubFolder() {
        val host = open("student-token", StudyMaterialActivity::class.java, 1)
        val items = host.binding.items
        // Folders are listed first, then files.
        assertEquals(listOf("Mechanics notes", "Optics notes", "Syllabus.pdf", "Formula sheet.pdf"), items.texts())
        items.getChildAt(0).performClick()
        // A folder row opens the same screen on that folder's id, here 21.
        assertEquals(21, shadowOf(host).nextStartedActivity.getIntExtra(StudyMaterialActivity.PARAM_FOLDER_ID, 0))
    }

    @Test
    fun theFreeVideosListAFolderThenItsVideos() {
        val host = open("student-token", FreeVideosActivity::class.java, 1)
        // The videos screen also puts the folder before its videos.
        assertEquals(listOf("Physics demos", "Welcome to the institute"), host.binding.items.texts())
    }

    /** Long-presses the row that reads [name] and picks [action] from the menu it opens. */
    private fun StudyMaterialActivity.rowAction(name: String, action: Int) {
        (0 until binding.items.childCount).map { binding.items.getChildAt(it) }.first { (it as TextView).text == name }.performLongClick()
        // performIdentifierAction runs the popup's item with that id as if it were picked.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(action, 0)
        settleMainLooper()
    }

    private fun StudyMaterialActivity.menuAction(id: Int) {
        // As on the home, RoboMenu is filled by onCreateOptionsMenu so the item can be found and
        // selected.
        val menu = RoboMenu(this).also { onCreateOptionsMenu(it) }
        onOptionsItemSelected(menu.findItem(id))
        settleMainLooper()
    }

    @Test
    fun aTutorAddsRenamesAndDeletesFilesAndDeletesAFolder() {
        val host = open("tutor-token", StudyMaterialActivity::class.java, 1, CardTypes.UserType.TUTOR)
        // Uploading starts a file picker for a result.
        host.menuAction(R.id.menu_upload_file)
        val picker = shadowOf(host).nextStartedActivityForResult.intent
        // The picker's answer is a content URI; the name the new row shows is its last path
        // segment with %20 decoded.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/Lab%20manual.pdf")))
        settleMainLooper()
        // The uploaded file is appended after the existing files.
        assertEquals(listOf("Mechanics notes", "Optics notes", "Syllabus.pdf", "Formula sheet.pdf", "Lab manual.pdf"), host.binding.items.texts())

        // Rename opens an AlertDialog with an et_name field.
        host.rowAction("Syllabus.pdf", R.id.menu_rename)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_name)!!.setText("Syllabus 2024.pdf")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleMainLooper()
        // The renamed file keeps its place in the list.
        assertEquals("Syllabus 2024.pdf", host.binding.items.texts()[2])

        // Delete from the popup removes a file here and a folder on the next line, with no
        // confirmation dialog between them.
        host.rowAction("Formula sheet.pdf", R.id.menu_delete)
        host.rowAction("Mechanics notes", R.id.menu_delete)
        assertEquals(listOf("Optics notes", "Syllabus 2024.pdf", "Lab manual.pdf"), host.binding.items.texts())
    }

    @Test
    fun aTutorFiltersTheFolderByATag() {
        val host = open("tutor-token", StudyMaterialActivity::class.java, 1, CardTypes.UserType.TUTOR)
        // The tags menu opens a list dialog; position 1 below picks its second tag, and the click
        // needs no view.
        host.menuAction(R.id.menu_tags)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 0)
        settleMainLooper()
        // Only the folders and files carrying that tag remain.
        assertEquals(listOf("Mechanics notes", "Optics notes", "Formula sheet.pdf"), host.binding.items.texts())
    }

    @Test
    fun aTutorSearchesRenamesAndDeletesFreeVideos() {
        // The videos screen is opened only for its view model; every later step calls it directly.
        val viewModel = open("tutor-token", FreeVideosActivity::class.java, 1).viewModel
        // The search text goes in through the publisher, and the sleep lets a time-based delay on
        // it run out.
        viewModel.getPublisher().onNext("welcome")
        Thread.sleep(800)
        settleMainLooper()
        // The delay ending sets the search trigger; the test then resets and loads by hand.
        assertEquals(true, viewModel.getSearchTrigger().value)
        // reset comes before every load in this class, so each result holds that one load's data.
        viewModel.reset()
        viewModel.loadFreeResources()
        settleMainLooper()
        val found = viewModel.getFreeResources().value!!.data!!.getData()
        // The search leaves no folder and one video.
        assertEquals(0, found.getFolders().size)
        assertEquals(listOf("Welcome to the institute"), found.getVideos().map { it.title })

        // Renames video 601, the one found above; the result holds the renamed item.
        viewModel.renameFreeResource(601, "Welcome aboard", 0)
        settleMainLooper()
        assertEquals("Welcome aboard", viewModel.getRenameResult().value!!.data!!.name)
        // These calls are not settled one by one; the looper is settled once after all of them,
        // and each writes its own LiveData.
        viewModel.deleteResources(601)
        viewModel.deleteFolder(2, true)
        viewModel.loadTags()
        settleMainLooper()
        assertEquals(ResultState.SUCCESS, viewModel.getDeleteResult().value!!.status)
        assertEquals(ResultState.SUCCESS, viewModel.getFolderDeleteResult().value!!.status)
        // Tags come in the server's order.
        assertEquals(listOf("Mechanics", "Revision"), viewModel.getTags().map { it.name })
        // null clears the search before the full reload.
        viewModel.setSearchText(null)
        viewModel.reset()
        viewModel.loadFreeResources()
        settleMainLooper()
        // With its video and its folder deleted, folder 1 now lists nothing.
        assertEquals(0, viewModel.getFreeResources().value!!.data!!.getData().getFolders().size + viewModel.getFreeResources().value!!.data!!.getData().getVideos().size)
    }

    @Test
    fun aTutorFiltersABatchsResourcesByTagThenHidesRenamesAndDeletesThem() {
        // Folder 0 together with setVideoResource(false) and a batch turns the view model to that
        // batch's resources.
        val viewModel = open("tutor-token", FreeVideosActivity::class.java, 0).viewModel
        viewModel.setVideoResource(false)
        // The batch code is set before any batch load or tag load.
        viewModel.setBatch(BatchBaseModel().apply { batchCode = "PHY101" })
        viewModel.loadTags()
        settleMainLooper()
        // Selecting the Lab tag object in place sets the filter that the next load reads.
        viewModel.getTags().first { it.name == "Lab" }.setIsSelected(true)
        viewModel.reset()
        viewModel.loadBatchResources()
        settleMainLooper()
        val lab = viewModel.getFreeResources().value!!.data!!.getData()
        assertEquals(listOf("Lab recordings"), lab.getFolders().map { it.name })
        assertEquals(listOf("Using a vernier caliper"), lab.getVideos().map { it.title })

        // Hides 702; the toggle result is its new active state, false.
        viewModel.toggleActive(702, false)
        viewModel.renameBatchResource(701, "Caliper demo", 0)
        // This first delete of folder 41 is overwritten by the second call below before its result
        // is read.
        viewModel.deleteBatchFolder(41)
        settleMainLooper()
        assertEquals(false, viewModel.getToggleResult().value!!.data)
        // The video at index 1 of batchResourceVideos is the one now hidden.
        assertEquals(1, api.state.getAsJsonArray("batchResourceVideos")[1].asJsonObject.get("isHidden").asInt)
        assertEquals(ResultState.SUCCESS, viewModel.getRenameResult().value!!.status)
        viewModel.deleteResources(702)
        viewModel.deleteBatchFolder(41)
        settleMainLooper()
        assertEquals(ResultState.SUCCESS, viewModel.getDeleteResult().value!!.status)
        // Folder 41 is already gone after the first delete, so the second delete fails with ERROR.
        assertEquals(ResultState.ERROR, viewModel.getFolderDeleteResult().value!!.status)

        // Clearing every tag lifts the filter for the reload.
        viewModel.getTags().forEach { it.setIsSelected(false) }
        viewModel.reset()
        viewModel.loadBatchResources()
        settleMainLooper()
        val rest = viewModel.getFreeResources().value!!.data!!.getData()
        // Only item 701, now named Caliper demo, remains: video 702 and folder 41 were deleted.
        assertEquals(listOf("Caliper demo"), rest.getFolders().map { it.name } + rest.getVideos().map { it.title })
    }
}
