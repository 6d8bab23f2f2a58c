/*
 * Lets the user walk a folder tree one level at a time and returns the chosen folder to the
 * caller. Each level is a GlobalFolderStructureFragment in R.id.container. Opening a folder
 * replaces the current level with that folder's level and puts it on the back stack, so Back
 * returns to the parent level. The course ids and the previously selected folder id come from the
 * starting intent and go unchanged to every level.
 */
package co.valmera.app.ui.common.renleRel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.valmera.app.R
import co.valmera.app.data.model.renleRel.FolderDetailsResult
import co.valmera.app.databinding.ActivityImportFreeTestBinding
import co.valmera.app.ui.base.BaseActivity

/** Picks a live-class folder of the courses in [PARAM_COURSE_IDS]: opening a folder shows its sub-folders; the confirmed one is returned as [PARAM_FOLDER_ID] / [PARAM_FOLDER_NAME]. */
class GlobalFolderPickerActivity : BaseActivity(), GlobalFolderStructureFragment.GlobalFolderStructureFragmentCallback {

    /**
     * Read from the intent on each access; a missing extra gives an empty list rather than null.
     */
    private val courseIds get() = intent.getIntegerArrayListExtra(PARAM_COURSE_IDS) ?: arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(ActivityImportFreeTestBinding.inflate(layoutInflater).root)
        observeBaseViewModel()
        // Only on first creation: after recreation the fragment manager restores the current level
        // and its back stack, and adding the root again would replace the restored level with it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container,
                GlobalFolderStructureFragment.newInstance(this, courseIds, intent.getIntExtra(PARAM_FOLDER_ID, -1), 0)).commit()
        }
    }

    override fun onFolderPicked(folderData: FolderDetailsResult) {
        supportFragmentManager.beginTransaction().replace(R.id.container,
            GlobalFolderStructureFragment.newInstance(this, courseIds, intent.getIntExtra(PARAM_FOLDER_ID, -1), folderData.id, folderData.name))
            .addToBackStack(null).commit()
    }

    override fun onFolderConfirmed(folderData: FolderDetailsResult) {
        // A null folder id is returned as 0, while newIntent encodes a missing selection as -1.
        setResult(Activity.RESULT_OK, Intent().putExtra(PARAM_FOLDER_ID, folderData.id ?: 0).putExtra(PARAM_FOLDER_NAME, folderData.name))
        finish()
    }

    companion object {
        const val PARAM_COURSE_IDS = "PARAM_COURSE_IDS"
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_FOLDER_NAME = "PARAM_FOLDER_NAME"

        fun newIntent(context: Context, courseIds: ArrayList<Int>, selectedFolderId: Int?) =
            Intent(context, GlobalFolderPickerActivity::class.java).putExtra(PARAM_COURSE_IDS, courseIds).putExtra(PARAM_FOLDER_ID, selectedFolderId ?: -1)
    }
}
