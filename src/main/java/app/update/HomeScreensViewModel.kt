package app.update

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.state.ApiState
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.Resource
import com.google.gson.reflect.TypeToken

class HomeScreensViewModel : ViewModel() {
    /**
     * These subclasses keep the full generic list type at runtime, which Gson needs to deserialize
     * into typed element lists.
     */
    class UserListToken : TypeToken<ArrayList<UserBaseModel>>()

    class StudentListToken : TypeToken<ArrayList<StudentBaseModel>>()

    /**
     * This handler and the next two swallow errors, so those calls fail with no state change.
     */
    private object SilentErrorHandler : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            // The error is ignored.
        }
    }

    private object NoOpErrorHandler : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            // The error is ignored.
        }
    }

    private object NonNullErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            // The error is ignored.
        }
    }

    private class ForceUpdateErrorHandler internal constructor(private val orgCode: String, private val versionName: String, private val viewModel: HomeScreensViewModel) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            val bundle = Bundle()
            bundle.putString("PARAM_ORG_CODE", orgCode)
            bundle.putString("PARAM_VERSION_NAME", versionName)
            // Errors other than RetrofitException reach handleError as null.
            val retrofitException = e as? RetrofitException
            // The failure state is published before the error is handled.
            viewModel.forceUpdateState.postValue(ApiState(false, null))
            viewModel.handleError(retrofitException, bundle, "API_FORCE_UPDATE")
        }
    }

    private class TrialDeeplinkHandler internal constructor(private val data: TrialLiveClassData, private val viewModel: HomeScreensViewModel) : (TrialClassDeeplinkResponseModel) -> Unit {
        override fun invoke(model: TrialClassDeeplinkResponseModel) {
            // The requested course id overwrites the response's value before it is published.
            model.data.courseId = data.courseId
            viewModel.trialClassState.setValue(Resource.success(model.data))
        }
    }
}
