/*
 * Sends the stored UTM fields and referral string to the server with the access token, and marks
 * them synced on success. updateUtm runs the call blocking on the calling thread, so it must stay
 * off the main thread. A 401 that RetrofitException reports as unauthorized passes the request
 * data to refreshTokenAndRetry under action API_UPDATE_UTM. onReceiveResult then saves that data
 * and runs updateUtm again on the io scheduler.
 */
package app.utm

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.injection.PaymentFlowView
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.splash.updateUtm.UtmUpdateService
import data.DataManager
import com.google.gson.JsonObject as m_2
import java.io.IOException
import javax.inject.Inject
import retrofit2.Response
import scheduler.SchedulerProvider

class UtmUpdatePresenter @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<PaymentFlowView>(dataManager, schedulerProvider, compositeDisposable), UtmUpdateView {

    private var updateService: UtmUpdateService? = null

    override fun setUpdateService(updateService: UtmUpdateService?) {
        this.updateService = updateService
    }

    override fun updateUtm() {
        // A missing stored model is replaced by a new UtmModel, so the request and the retry
        // bundle always carry one.
        var utmDataModel = dataManager.getUtmDataModel()
        val utmStr : String = dataManager.getReferralUrlString()

        if(utmDataModel == null)
            utmDataModel = UtmModel()

        val call = dataManager.updateUtm(dataManager.getAccessToken(), buildParams(utmDataModel, utmStr))
        try {
            val response : Response<BaseResponseModel> = call.execute()
            Log.d("PARAM_UTM_DATA", response.toString())
            // A failed response leaves the synced flag untouched; only a 401 gets further
            // handling.
            if (response.isSuccessful)
                dataManager.setUtmDataSynced(true)
            if(response.code() == 401) {
                val retrofitException = RetrofitException.httpError(response.raw().request().url().toString(), response, null)
                if(retrofitException.isUnauthorized()) {
                    // Keep the request data so it can be saved once the session is restored
                    val bundle = Bundle()
                    bundle.putSerializable("PARAM_UTM_DATA", utmDataModel)
                    bundle.putString("PARAM_UTM_STR", utmStr)
                    refreshTokenAndRetry(bundle, "API_UPDATE_UTM")
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught; the failure is just logged and the flag stays unset,
            // while other exceptions reach the caller.
            if(!TextUtils.isEmpty(e.message)) {
                val msg : String = e.message ?: ""
                Log.d("PARAM_UTM_DATA", msg)
            }
        }
    }

    fun buildParams(
        utmDataModel: UtmModel?,
        utmStr: String?
    ): m_2 {

        // Gson's addProperty stores a null value as JSON null, so absent fields are still sent as
        // keys.
        val params = m_2()
        params.addProperty("referStr", utmStr)
        params.addProperty("utmTerm", utmDataModel?.utm_term)
        params.addProperty("utmSource", utmDataModel?.utm_source)
        params.addProperty("utmMedium", utmDataModel?.utm_medium)
        params.addProperty("utmContent", utmDataModel?.utm_content)
        params.addProperty("utmCampaign", utmDataModel?.utm_campaign)
        params.addProperty("anid", utmDataModel?.anid)
        return params
    }

    fun saveUtmData(
        utmDataModel: UtmModel?,
        utmStr: String?
    ) {
        dataManager.saveUtm(utmDataModel, utmStr)
    }

    override fun onReceiveResult(bundle: Bundle?, action: String?) {
        if ("API_UPDATE_UTM" == action) {
            var model: UtmModel? = null
            // The value is read untyped and checked with is, so a missing bundle or a value of
            // another type saves a null model instead of throwing.
            val modelT = bundle?.get("PARAM_UTM_DATA")
            if(modelT is UtmModel) {
                model = modelT
            }
            saveUtmData(model, bundle?.getString("PARAM_UTM_STR"))
            // Sent again with the refreshed token, off the main thread.
            compositeDisposable.add(io.reactivex.Completable.fromAction { updateUtm() }.subscribeOn(schedulerProvider.io()).subscribe({}, {}))
        }
    }

    companion object
}
