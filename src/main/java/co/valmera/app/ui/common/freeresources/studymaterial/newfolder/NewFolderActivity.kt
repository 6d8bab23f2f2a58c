/*
 * Collects a folder name and saves it through the data manager's folder update, then closes with
 * RESULT_OK. onCreate fills the name field from the intent and wires the save button. save builds
 * a JSON body from the two folder-id extras and the typed name, shows loading, and subscribes on
 * the io scheduler with results delivered on the ui scheduler. The subscription is held in a
 * CompositeDisposable that onDestroy clears, so a reply that arrives after the screen is gone no
 * longer reaches its views.
 */
package co.valmera.app.ui.common.freeresources.studymaterial.newfolder

import android.app.Activity
import android.os.Bundle
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.databinding.ActivityNewFolderBinding
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

/** A free-test folder's name (PARAM_NAME), saved through `diy/folder` for PARAM_TEST_FOLDER_ID (without it, a new folder under PARAM_TEST_PARENT_FOLDER_ID); RESULT_OK once saved. */
class NewFolderActivity : BaseActivity() {

    private lateinit var binding: ActivityNewFolderBinding
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityNewFolderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        binding.etName.setText(intent.getStringExtra("PARAM_NAME"))
        binding.btnSave.setOnClickListener { save() }
    }

    private fun save() {
        val body = JsonObject().apply {
            // Both ids go in exactly as they arrived. Gson's addProperty stores a null String as
            // JSON null, so a missing extra still appears in the body.
            addProperty("folderId", intent.getStringExtra("PARAM_TEST_FOLDER_ID"))
            addProperty("parentFolderId", intent.getStringExtra("PARAM_TEST_PARENT_FOLDER_ID"))
            // The name is trimmed so leading and trailing spaces are not saved. An entry of only
            // spaces is sent as an empty name.
            addProperty("name", binding.etName.text.toString().trim())
        }
        baseViewModel.showLoading(true)
        disposables.add(
            dataManager.updateDiyFolder(dataManager.getAccessToken(), body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    baseViewModel.showLoading(false)
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    baseViewModel.showLoading(false)
                    // A RetrofitException shows its errorMessage. Any other error, or a
                    // RetrofitException whose errorMessage is null, falls back to the throwable's
                    // own message.
                    baseViewModel.showToast((it as? RetrofitException)?.errorMessage ?: it.message)
                })
        )
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
