/*
 * Opens a free-resources folder, either from inside the app through newInstance's extras or from a
 * deeplink passed as JSON in PARAM_DEEPLINK. It puts FreeTestFragment for that folder into the
 * container. Only that screen is handled; any other PARAM_FRAGMENT value leaves the container
 * empty.
 */
package co.valmera.app.ui.common.freeresources.multilevelFolderDetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.valmera.app.R
import co.valmera.app.databinding.ActivityMultilevelFolderDetailsBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.freeresources.freetest.FreeTestFragment
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.Gson

/** One sub-folder of the free resources: hosts the screen named by [PARAM_FRAGMENT] for the folder. */
class MultilevelFolderDetailsActivity : BaseActivity() {

    companion object {
        const val PARAM_NAME = "PARAM_NAME"
        const val PARAM_ID = "PARAM_ID"
        const val PARAM_FRAGMENT = "PARAM_FRAGMENT"
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        const val PARAM_IS_FILTER_VISIBLE = "PARAM_IS_FILTER_VISIBLE"

        @JvmStatic
        fun newInstance(activity: Activity, name: String?, id: String?, fragment: String?, batchId: String?, isFilterVisible: Boolean) {
            activity.startActivity(
                Intent(activity, MultilevelFolderDetailsActivity::class.java)
                    .putExtra(PARAM_NAME, name)
                    .putExtra(PARAM_ID, id)
                    .putExtra(PARAM_FRAGMENT, fragment)
                    .putExtra(PARAM_BATCH_ID, batchId)
                    .putExtra(PARAM_IS_FILTER_VISIBLE, isFilterVisible)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        val binding = ActivityMultilevelFolderDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        title = intent.getStringExtra(PARAM_NAME) ?: getString(R.string.free_tests)
        // When the deeplink extra is missing, Gson returns null, so deeplink is null for in-app
        // opens.
        val deeplink = Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)
        // Skipped after a recreation, when the fragment manager brings back the fragment itself.
        if (savedInstanceState == null && (intent.getStringExtra(PARAM_FRAGMENT) == FreeTestFragment::class.simpleName || deeplink?.screen == "FREE_RESOURCES")) {
            // The folder id comes from PARAM_ID, else from the deeplink's paramOne, else "0".
            // Filters show unless PARAM_IS_FILTER_VISIBLE is false.
            supportFragmentManager.beginTransaction().replace(
                R.id.container,
                FreeTestFragment.newInstance(intent.getStringExtra(PARAM_ID) ?: deeplink?.paramOne ?: "0", intent.getBooleanExtra(PARAM_IS_FILTER_VISIBLE, true))
            ).commit()
        }
    }
}
