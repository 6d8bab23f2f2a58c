/*
 * Creates a video template on the server and reports the outcome through createResult as loading,
 * then success or error. A caller fills templateVariables, turns a TemplateForm into a request
 * with buildRequestJson, and passes that object to createVideoTemplate. createVideoTemplate
 * attaches the access token from DataManager and runs the call on the io scheduler. Results are
 * observed on the ui scheduler. ApiRetryListener calls are forwarded to the injected
 * BaseActivity2, and this view model registers itself with that activity as its retry listener.
 */
package gartevia

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.grow.videos.CreateVideoTemplateResponseModel
import co.valmera.app.data.model.grow.videos.TemplateForm
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonObject
import data.DataManager
import app.injection.WrappedRetrofitException
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CreateVideoTemplateViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val base: BaseActivity2
) : ViewModel(), ApiRetryListener by base {
    companion object {
        const val LIMIT = 8
    }

    var templateForm: TemplateForm? = null
    var imageUris: HashMap<String, Uri>? = null
    private val _createResultLiveData =
        MutableLiveData<Resource<CreateVideoTemplateResponseModel>>()
    val createResult: LiveData<Resource<CreateVideoTemplateResponseModel>> get() = _createResultLiveData
    var templateVariables: HashMap<String, String> = hashMapOf()
    val extraFields: HashMap<String, String> = hashMapOf()
    val validationErrors: HashMap<String, String> = hashMapOf()

    init {
        base.setRetryListener(this)

    }

    /**
     * Copies each entry into the object as a string property. An empty map gives an empty JSON
     * object.
     */
    private fun toJsonObject(map: HashMap<String, String>): JsonObject {
        val json = JsonObject()
        for (entry in map.entries) {
            json.addProperty(entry.key, entry.value)
        }
        return json
    }

    /**
     * Loading is posted before the call starts. The subscription is kept in compositeDisposable
     * alongside the other requests made with the same instance.
     */
    fun createVideoTemplate(jsonObject: JsonObject) {
        _createResultLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.createVideoTemplate(dataManager.getAccessToken(), jsonObject)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        if (response.data == null || response.status != "success") {
                            // A reply counts as failed when data is null or status is anything
                            // other than exactly "success", so a status of "SUCCESS" also lands
                            // here.
                            _createResultLiveData.postValue(
                                Resource.error(
                                    java.lang.Exception("Error Occurred")
                                )
                            )
                        } else {
                            _createResultLiveData.postValue(Resource.success(response))
                        }
                    },
                    { e ->
                        val err = e as? RetrofitException
                        // The safe cast yields null for any throwable that is not a
                        // RetrofitException. The wrapped error is posted before handleError runs.
                        _createResultLiveData.postValue(Resource.error(WrappedRetrofitException(err)))
                        handleError(err, null, "API_CREATE_VIDEO_TEMPLATE")
                    }
                )
        )
    }

    /**
     * Uses the argument's five fields, not the templateForm property. templateVariables is read at
     * call time, so entries added afterwards are not sent.
     */
    fun buildRequestJson(templateForm: TemplateForm): JsonObject {
        val request = JsonObject()
        request.addProperty("themeId", templateForm.themeId)
        request.addProperty("teamId", templateForm.teamId)
        request.addProperty("templateId", templateForm.templateId)
        request.addProperty("title", templateForm.title)
        request.addProperty("thumbnailUrl", templateForm.thumbnailUrl)
        request.add("templateVariables", toJsonObject(templateVariables))
        return request
    }
}
