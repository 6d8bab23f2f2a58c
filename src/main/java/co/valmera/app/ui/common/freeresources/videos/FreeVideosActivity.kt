/*
 * Shows the free video resources of one folder as a plain list of text rows, reusing the
 * study-material layout. onCreate marks the shared resources view model as serving videos, sets
 * the folder to browse, observes the result and then triggers the load. Each successful result
 * appends one row per folder, which opens another instance of this screen for that folder,
 * followed by one row per video title.
 */
package co.valmera.app.ui.common.freeresources.videos

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.batch.resources.BatchResourcesViewModel
import app.injection.ResultState
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.databinding.ActivityStudyMaterialBinding
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson

/** The free video resources of one folder ([PARAM_FOLDER_ID], or the FREE_VIDEOS deeplink's paramOne; 0 the top): its folders, then its videos. */
class FreeVideosActivity : BaseActivity() {

    lateinit var binding: ActivityStudyMaterialBinding
    lateinit var viewModel: BatchResourcesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityStudyMaterialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        viewModel = ViewModelProvider(this, viewModelFactory)[BatchResourcesViewModel::class.java]
        viewModel.setVideoResource(true)
        // An explicit folder id wins. A missing or zero id falls back to the deeplink's paramOne
        // parsed as an Int, and a missing deeplink or a non-numeric paramOne leaves 0. For
        // example, with no extra and paramOne "42", folder 42 is browsed.
        viewModel.setParentFolderId(intent.getIntExtra(PARAM_FOLDER_ID, 0).takeIf { it != 0 }
            ?: Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)?.paramOne?.toIntOrNull() ?: 0)
        viewModel.getFreeResources().observe(this) { result ->
            if (result.status != ResultState.SUCCESS) return@observe
            result.data?.getData()?.getFolders()?.forEach { folder ->
                binding.items.addView(TextView(this).apply {
                    text = folder.name
                    setPadding(32, 24, 32, 24)
                    setOnClickListener { startActivity(Intent(context, FreeVideosActivity::class.java).putExtra(PARAM_FOLDER_ID, folder.id ?: 0)) }
                })
            }
            result.data?.getData()?.getVideos()?.forEach { video ->
                binding.items.addView(TextView(this).apply { text = video.title; setPadding(32, 24, 32, 24) })
            }
        }
        viewModel.loadFreeResources()
    }

    companion object {
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
    }
}
