/*
 * Fills the three fields from the intent. On save, it wraps them as the single entry of a parents
 * array posted for the student. A parent id of -1 selects add mode for the title and leaves out
 * the id property; any other value edits that parent. Success shows the server message, if any,
 * and finishes; failure offers a retry that runs save again.
 */
package co.valmera.app.ui.common.userprofile.editparent

import android.os.Bundle
import co.valmera.app.R
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.databinding.ActivityAddEditParentBinding
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Adds a student's parent (`EXTRA_STUDENT_ID`), or edits the one of `EXTRA_PARENT_ID` starting from
 * `EXTRA_USER_NAME`, `EXTRA_USER_NUMBER` and `EXTRA_USER_EMAIL`; saves through the student's
 * parents call and answers RESULT_OK, on which the Info tab reloads.
 */
class AddEditParentActivity : BaseActivity() {

    lateinit var binding: ActivityAddEditParentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityAddEditParentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val parentId = intent.getIntExtra("EXTRA_PARENT_ID", -1)
        setTitle(if (parentId == -1) R.string.add_parent else R.string.edit_parent)
        binding.etName.setText(intent.getStringExtra("EXTRA_USER_NAME"))
        binding.etMobile.setText(intent.getStringExtra("EXTRA_USER_NUMBER"))
        binding.etEmail.setText(intent.getStringExtra("EXTRA_USER_EMAIL"))
        binding.btnSave.setOnClickListener { save(parentId) }
    }

    private fun save(parentId: Int) {
        val parent = JsonObject().apply {
            // Editing parent 12 sends {"parents":[{"id":12,"name":…,"mobile":…,"email":…}]};
            // adding leaves out id.
            if (parentId != -1) addProperty("id", parentId)
            // Field text is sent as typed, including empty strings.
            addProperty("name", binding.etName.text.toString())
            addProperty("mobile", binding.etMobile.text.toString())
            addProperty("email", binding.etEmail.text.toString())
        }
        showProgress()
        // A missing student id is sent as -1.
        dataManager.addStudentParents(dataManager.getAccessToken(), JsonObject().apply { add("parents", JsonArray().apply { add(parent) }) }, intent.getIntExtra("EXTRA_STUDENT_ID", -1))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                hideProgress()
                response.message?.let { showToast(it) }
                setResult(RESULT_OK)
                finish()
            }, { error ->
                showRetryDialog(error as? RetrofitException ?: RetrofitException.unexpectedError(error), null, null, object : ApiRetryListener {
                    override fun onRetry(bundle: Bundle?, tag: String?) = save(parentId)
                })
            })
    }
}
