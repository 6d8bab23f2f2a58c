package co.valmera.app.ui.common.freeresources.studymaterial

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.freeresources.StudyMaterialViewModel
import app.injection.ResultState
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.databinding.ActivityStudyMaterialBinding
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson

/** The free study material of one folder ([PARAM_FOLDER_ID], or the STUDY_MATERIAL deeplink's paramOne; 0 the top): its folders, then its files. */
class StudyMaterialActivity : BaseActivity() {

    lateinit var binding: ActivityStudyMaterialBinding
    lateinit var viewModel: StudyMaterialViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityStudyMaterialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        viewModel = ViewModelProvider(this, viewModelFactory)[StudyMaterialViewModel::class.java]
        viewModel.setFolderId(intent.getIntExtra(PARAM_FOLDER_ID, 0).takeIf { it != 0 }
            ?: Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)?.paramOne?.toIntOrNull() ?: 0)
        viewModel.getFoldersResult().observe(this) { result ->
            if (result.status != ResultState.SUCCESS) return@observe
            if (result.data?.second == true) binding.items.removeAllViews()
            result.data?.first?.folders?.forEach { folder ->
                binding.items.addView(TextView(this).apply {
                    text = folder.name
                    setPadding(32, 24, 32, 24)
                    setOnClickListener { startActivity(Intent(context, StudyMaterialActivity::class.java).putExtra(PARAM_FOLDER_ID, folder.id ?: 0)) }
                })
            }
            result.data?.first?.attachments?.forEach { file ->
                binding.items.addView(TextView(this).apply { text = file.fileName; setPadding(32, 24, 32, 24) })
            }
        }
        viewModel.fetchFolders(true, null, null, null)
    }

    companion object {
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
    }
}
