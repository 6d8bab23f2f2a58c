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
import data.DataManager
import app.injection.WrappedRetrofitException
import schedulers.SchedulerProvider
import javax.inject.Inject

class CreateVideoTemplateViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: bx.a_2,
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
        base.attachListener(this)

    }

    /**
     * Each entry becomes one string property, so an empty map gives an empty object.
     */
    private fun toJsonObject(map: HashMap<String, String>): dt.m_2 {
        val json = dt.m_2()
        for (entry in map.entries) {
            json.s(entry.key, entry.value)
        }
        return json
    }

    fun createVideoTemplate(jsonObject: dt.m_2) {
        _createResultLiveData.p(Resource.loading())
        compositeDisposable.c(
            dataManager.createVideoTemplate(dataManager.getAccessToken(), jsonObject)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        if (response.data == null || response.status != "success") {
                            _createResultLiveData.p(
                                Resource.error(
                                    java.lang.Exception("Error Occurred")
                                )
                            )
                        } else {
                            _createResultLiveData.p(Resource.success(response))
                        }
                    },
                    { e ->
                        val err = e as? RetrofitException
                        _createResultLiveData.p(Resource.error(WrappedRetrofitException(err)))
                        handleError(err, null, "API_CREATE_VIDEO_TEMPLATE")
                    }
                )
        )
    }

    /**
     * Fields come from the form passed in, not from the templateForm property.
     */
    fun buildRequestJson(templateForm: TemplateForm): dt.m_2 {
        val request = dt.m_2()
        request.s("themeId", templateForm.themeId)
        request.s("teamId", templateForm.teamId)
        request.s("templateId", templateForm.templateId)
        request.s("title", templateForm.title)
        request.s("thumbnailUrl", templateForm.thumbnailUrl)
        // templateVariables is read at call time, so any replacement of the map must happen before
        // this method is called.
        request.o("templateVariables", toJsonObject(templateVariables))
        return request
    }
}
