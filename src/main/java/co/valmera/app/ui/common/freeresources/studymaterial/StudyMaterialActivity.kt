/*
 * Lists one folder's sub-folders and files as plain text rows and lets a tutor change them, with
 * StudyMaterialViewModel doing every fetch and change. onCreate picks the folder, wires one
 * observer per result and starts the fetch. The folder result rebuilds or extends the rows, while
 * each add, delete and rename result either fetches the folder again or patches one row. The
 * options menu and the long presses check isTutor, and the file picker hands its pick to
 * addAttachments.
 */
package co.valmera.app.ui.common.freeresources.studymaterial

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.freeresources.StudyMaterialViewModel
import app.injection.ResultState
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.databinding.ActivityStudyMaterialBinding
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson

/**
 * The free study material of one folder ([PARAM_FOLDER_ID], or the STUDY_MATERIAL deeplink's paramOne; 0 the top): its folders, then its files.
 * A tutor adds a file and filters by a tag from the menu, and long-presses a row to delete it or rename a file.
 */
class StudyMaterialActivity : BaseActivity() {

    lateinit var binding: ActivityStudyMaterialBinding
    lateinit var viewModel: StudyMaterialViewModel

    /**
     * GetContent returns null when the user backs out, and then nothing is added. The file name is
     * the Uri's last path segment and the format is what follows its last dot. So "notes.pdf"
     * gives "pdf", and a name with no dot gives an empty format.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.addAttachments(arrayListOf(Attachment().apply { fileName = it.lastPathSegment; format = fileName?.substringAfterLast('.', ""); url = it.toString() })) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityStudyMaterialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        viewModel = ViewModelProvider(this, viewModelFactory)[StudyMaterialViewModel::class.java]
        // A non-zero PARAM_FOLDER_ID wins. Otherwise the deeplink's numeric paramOne is used, and
        // a missing or non-numeric one falls back to 0.
        viewModel.setFolderId(intent.getIntExtra(PARAM_FOLDER_ID, 0).takeIf { it != 0 }
            ?: Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)?.paramOne?.toIntOrNull() ?: 0)
        viewModel.getFoldersResult().observe(this) { result ->
            if (result.status != ResultState.SUCCESS) return@observe
            // The pair's second value marks a fresh load: true clears the rows first, and false
            // appends to them.
            if (result.data?.second == true) binding.items.removeAllViews()
            result.data?.first?.folders?.forEach { folder ->
                binding.items.addView(TextView(this).apply {
                    text = folder.name
                    setPadding(32, 24, 32, 24)
                    // Opening a sub-folder starts another instance of this screen for it, so back
                    // returns to the parent.
                    setOnClickListener { startActivity(Intent(context, StudyMaterialActivity::class.java).putExtra(PARAM_FOLDER_ID, folder.id ?: 0)) }
                    onLongPress(this, null) { viewModel.deleteFolder(folder.id ?: 0) }
                })
            }
            result.data?.first?.attachments?.forEach { file ->
                binding.items.addView(TextView(this).apply {
                    text = file.fileName
                    setPadding(32, 24, 32, 24)
                    onLongPress(this, file) { viewModel.deleteAttachment(file) }
                })
            }
        }
        // A file added or deleted, or a folder deleted, shows the folder again; a renamed file's row takes its new name.
        listOf(viewModel.getAddAttachmentResult(), viewModel.getDeleteAttachmentResult(), viewModel.getDeleteFolderResult()).forEach { result ->
            result.observe(this) { if (it.status == ResultState.SUCCESS) viewModel.fetchFolders(true, null, null, null) }
        }
        // The rename result carries the row's position, taken when the dialog was saved, and only
        // that row's text changes.
        viewModel.getRenameResult().observe(this) { result ->
            result.data?.takeIf { result.status == ResultState.SUCCESS }?.let { (binding.items.getChildAt(it.position) as? TextView)?.text = it.name }
        }
        // Each tag result opens a picker; choosing a tag refetches the folder from scratch,
        // filtered by that tag's id.
        viewModel.getTagsResult().observe(this) { result ->
            val tags = result.data?.list?.takeIf { result.status == ResultState.SUCCESS } ?: return@observe
            AlertDialog.Builder(this).setTitle(R.string.filter)
                .setItems(tags.map { it.name }.toTypedArray()) { _, which -> viewModel.fetchFolders(true, tags[which].id.toString(), null, null) }
                .show()
        }
        viewModel.fetchFolders(true, null, null, null)
    }

    /** A tutor's long press on a row offers Delete ([delete]), and for a [file] Rename too. */
    private fun onLongPress(row: TextView, file: Attachment?, delete: () -> Unit) = row.setOnLongClickListener {
        // Returning false leaves the long press unconsumed for non-tutors.
        if (!viewModel.isTutor()) return@setOnLongClickListener false
        PopupMenu(this, row).apply {
            if (file != null) menu.add(0, R.id.menu_rename, 0, R.string.rename)
            menu.add(0, R.id.menu_delete, 0, R.string.delete)
            // Any item but Delete is Rename, which is added only for files, so file is non-null
            // there.
            setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.menu_delete) delete() else rename(row, file!!)
                true
            }
        }.show()
        true
    }

    private fun rename(row: TextView, file: Attachment) {
        val name = EditText(this).apply { id = R.id.et_name; setText(row.text) }
        // The new name is trimmed, and the row's index among all rows is sent along so the rename
        // result can find the row.
        AlertDialog.Builder(this).setTitle(R.string.rename).setView(name)
            .setPositiveButton(R.string.save) { _, _ -> viewModel.renameAttachment(file.id ?: 0, name.text.toString().trim(), binding.items.indexOfChild(row)) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning false shows no menu, so only tutors can upload or filter.
        if (!viewModel.isTutor()) return false
        menuInflater.inflate(R.menu.menu_study_material, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_upload_file -> filePicker.launch("*/*")
            R.id.menu_tags -> viewModel.fetchTags(null)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    companion object {
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
    }
}
