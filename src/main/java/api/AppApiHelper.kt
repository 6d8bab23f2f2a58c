/*
 * Builds a Retrofit implementation of ApiService and exposes it by delegation. Each ApiHelper call
 * therefore goes through Retrofit, with Gson bodies and the call adapters from
 * RxErrorHandlingCallAdapterFactory.
 */
package api

import app.api.ApiService
import co.valmera.app.data.network.retrofit.RxErrorHandlingCallAdapterFactory
import config.AppConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Inject
import javax.inject.Singleton

/** The REST calls, through Retrofit at [AppConfig.baseUrl]. */
@Singleton
class AppApiHelper @Inject constructor() : ApiHelper, ApiService by create() {

    companion object {
        /**
         * Runs each time an AppApiHelper is constructed, because the delegate is created in the
         * constructor.
         */
        fun create(): ApiService = Retrofit.Builder()
            .baseUrl(AppConfig.baseUrl)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
