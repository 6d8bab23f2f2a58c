/*
 * Hosts the test picker fragment for the parent folder given in PARAM_TEST_PARENT_FOLDER_ID. Once
 * the user confirms a test, it hands the test to ImportTestTimelineActivity as a new setup, not an
 * edit, and closes itself.
 */
package co.valmera.app.ui.common.freeresources.freetest.addtests

import android.content.Intent
import android.os.Bundle
import co.valmera.app.R
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.databinding.ActivityImportFreeTestBinding
import co.valmera.app.ui.base.BaseActivity

/** Imports shareable tests into the free tests: pick one, then set it up in [ImportTestTimelineActivity], whose result comes back to the caller. */
class ImportFreeTestActivity : BaseActivity(), ImportSelectionTestFragment.TestItemListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(ActivityImportFreeTestBinding.inflate(layoutInflater).root)
        observeBaseViewModel()
        // Runs only on first creation. After a recreation the fragment manager restores the
        // picker, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ImportSelectionTestFragment.newInstance(intent.getStringExtra(PARAM_TEST_PARENT_FOLDER_ID)))
                .commit()
        }
    }

    override fun onTestItemSelected(test: TestFolderListItem) {}

    override fun onTestsConfirmed(test: TestFolderListItem) {
        // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result request on, so the timeline
        // screen's RESULT_OK goes straight to whoever opened the import.
        startActivity(
            Intent(this, ImportTestTimelineActivity::class.java)
                .putExtra(ImportTestTimelineActivity.PARAM_TEST, test)
                .putExtra(ImportTestTimelineActivity.PARAM_EDIT, false)
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        )
        finish()
    }

    companion object {
        const val PARAM_TEST_PARENT_FOLDER_ID = "PARAM_TEST_PARENT_FOLDER_ID"
    }
}
