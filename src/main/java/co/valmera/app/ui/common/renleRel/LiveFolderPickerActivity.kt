package co.valmera.app.ui.common.renleRel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.valmera.app.R
import co.valmera.app.data.model.renleRel.FolderDetailsResult
import co.valmera.app.ui.base.BaseActivity

/** Picks a live-class folder of the given courses: opening a folder shows its sub-folders; the choice is the result. */
class LiveFolderPickerActivity : BaseActivity(), GlobalFolderStructureFragment.GlobalFolderStructureFragmentCallback {

    private val courseIds: ArrayList<Int> get() = intent.getIntegerArrayListExtra(PARAM_COURSE_IDS) ?: ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_content)
        observeBaseViewModel()
        if (savedInstanceState == null) {
            val opened = intent.getIntExtra(PARAM_FOLDER_ID, -1).takeIf { it != -1 }
            supportFragmentManager.beginTransaction()
                .replace(R.id.content_container, GlobalFolderStructureFragment.newInstance(this, courseIds, opened, null))
                .commit()
        }
    }

    override fun onFolderPicked(folderData: FolderDetailsResult) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_container, GlobalFolderStructureFragment.newInstance(this, courseIds, null, folderData.id, folderData.name))
            .addToBackStack(null)
            .commit()
    }

    override fun onFolderConfirmed(folderData: FolderDetailsResult) {
        setResult(Activity.RESULT_OK, Intent().putExtra(PARAM_FOLDER_ID, folderData.id).putExtra(PARAM_FOLDER_NAME, folderData.name))
        finish()
    }

    companion object {
        const val PARAM_COURSE_IDS = "PARAM_COURSE_IDS"
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_FOLDER_NAME = "PARAM_FOLDER_NAME"

        fun createIntent(context: Context, courseIds: ArrayList<Int>, folderId: Int?): Intent =
            Intent(context, LiveFolderPickerActivity::class.java)
                .putIntegerArrayListExtra(PARAM_COURSE_IDS, courseIds)
                .putExtra(PARAM_FOLDER_ID, folderId ?: -1)
    }
}
