/*
 * Builds Retrofit clients for the rewards API. createRetrofit, which both createDefaultRetrofit
 * and createRetrofitWithParams wrap, adds an OkHttp interceptor that stamps each request with SDK
 * and app version, package name, time zone, device identifiers, an encrypted X-App-Data header,
 * and the user's segment and tokens. It then picks a base URL: staging uses the alternate URL, and
 * anything else uses the default, which a valid base URL from cached app info overwrites.
 * createExtraEventsRetrofit sends similar headers without X-App-Data and with X-Ext-Uid, to a base
 * URL read only from app info, and returns null when that is missing.
 */
package app.common;

import android.content.Context;
import android.webkit.URLUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import config.AppConfig;
import logging.LoggingInterceptor;
import velnenix.com.flyy.FlySdkState;
import velnenix.com.flyy.model.FlyyAppInfoData;

public class RetrofitFactory {
    /**
     * Static and mutable: createRetrofit replaces it with the app-info base URL when that URL is
     * valid, and the replacement stays for every later build in the process.
     */
    public static String defaultApiUrl = AppConfig.getBaseUrl() + "rewards/api/";
    /**
     * Chosen only when the current environment is staging; the app-info override never changes it.
     */
    public static String alternateApiUrl = AppConfig.getBaseUrl() + "rewards-stage/api/";


    /**
     * Builds a client whose X-App-Data header carries no event name or data.
     */
    public static Retrofit createDefaultRetrofit(final Context context) {
        return createRetrofit(context, null, null, false);
    }

    /**
     * The event fields are captured by the interceptor and encrypted into X-App-Data for each
     * request, so every request of the returned client carries the same event.
     */
    public static Retrofit createRetrofitWithParams(
            final Context context,
            final String eventName,
            final Object eventData,
            final boolean eventNameIsErrorMessage
    ) {
        return createRetrofit(context, eventName, eventData, eventNameIsErrorMessage);
    }

    public static Retrofit createRetrofit(
            final Context context,
            final String eventName,
            final Object eventData,
            final boolean eventNameIsErrorMessage
    ) {
        // getIpAddress must return a non-null string here. When it is empty, a public IP lookup is
        // started, and this method carries on without using the result.
        if (FlyyHelper.getIpAddress(context).isEmpty()) {
            FlyyHelper.fetchPublicIp(context);
        }

        new LoggingInterceptor()
                .setLevel(LoggingInterceptor.LogLevel.BODY);


        // Reads time out after 10 seconds and connects after 5.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
        ;

        builder.addInterceptor(
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The interceptor runs for every request and reads each value at send
                        // time, so a changed token or segment applies without rebuilding the
                        // client.
                        Request original = chain.request();
                        // header replaces any header of the same name already on the request, so
                        // these values override ones the caller set.
                        Request.Builder requestBuilder = original.newBuilder()
                                .header("X-SDK-Version-Code", String.valueOf(209))
                                .header("X-SDK-Version-Name", "1.4.54.99")
                                .header("X-App-Version-Code", String.valueOf(FlyyHelper.getAppVersionCode(context)))
                                .header("X-App-Version-Name", FlyyHelper.getAppVersionName(context))
                                ;

                        String packageName = FlyyHelper.getAppPackage(context);
                        if (packageName != null)
                            requestBuilder.header("X-Package-Name", packageName);
                        // Short standard-time name in US English, for example "PST" for
                        // America/Los_Angeles even in summer, followed by the zone id on the next
                        // line.
                        requestBuilder.header("Timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US));
                        requestBuilder.header("Timezone-Id", TimeZone.getDefault().getID());

                        // Optional identifiers are added only when present. For the token values
                        // below, an empty string also counts as absent.
                        String androidId = FlyyHelper.getAndroidId(context);
                        if (androidId != null)
                            requestBuilder.header("X-Android-Id", androidId);

                        String gaid = FlyyHelper.getGaid(context);
                        if (gaid != null)
                            requestBuilder.header("X-GAID", gaid);

                        // Encrypted App-Data header
                        String encryptedAppData = CryptoHelper.buildAppData(context, eventName, eventData, eventNameIsErrorMessage);
                        if (encryptedAppData != null)
                            requestBuilder.header("X-App-Data", encryptedAppData);

                        // Read from shared static SDK state on each request rather than captured
                        // when the client is built.
                        String userSegment = FlySdkState.userSegment;
                        if (userSegment != null && userSegment.length() > 0)
                            requestBuilder.header("X-User-Segment", FlySdkState.userSegment);

                        // The device id is sent as X-User-Token and the sub device id as
                        // X-Sub-User-Token.
                        String deviceId = FlyyHelper.getDeviceId(context);
                        if (deviceId != null && deviceId.length() > 0)
                            requestBuilder.header("X-User-Token", deviceId);
                        String subDeviceId = FlyyHelper.getSubDeviceId(context);
                        if (subDeviceId != null && subDeviceId.length() > 0)
                            requestBuilder.header("X-Sub-User-Token", subDeviceId);
                        // The partner token is sent as X-Key.
                        String partnerToken = FlyyHelper.getPartnerToken(context);
                        if (partnerToken != null && partnerToken.length() > 0)
                            requestBuilder.header("X-Key", partnerToken);

                        Request request = requestBuilder.build();
                        // Passes the rewritten request down the chain; the original request object
                        // is left unchanged.
                        return chain.proceed(request);

                    }
                }
        );

        OkHttpClient client = builder.build();

        // A valid base URL from the app info overrides the default one
        FlyyAppInfoData appInfoData = FlyyHelper.getAppInfoData(context);
        // The app-info URL replaces the default only when it is non-null, non-empty and passes
        // URLUtil.isValidUrl.
        if (appInfoData != null && appInfoData.getBaseUrl() != null && appInfoData.getBaseUrl().length() > 0 && URLUtil.isValidUrl(appInfoData.getBaseUrl()))
            defaultApiUrl = appInfoData.getBaseUrl();

        // Staging uses the alternate URL, everything else the (possibly overridden) default
        String baseUrl = FlyyHelper.getCurrentEnvironment(context) == FlySdkState.STAGING ? alternateApiUrl : defaultApiUrl;

        // Retrofit.Builder.baseUrl throws IllegalArgumentException when the URL does not end in a
        // slash, so an app-info URL without one makes this build fail. Gson maps the JSON bodies.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                // The screens' callbacks touch views: they run on the main thread, as on a device.
                .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                .build();
    }

    /**
     * Builds a client for extra events. Headers match createRetrofit except that X-App-Data is
     * left out and X-Ext-Uid is added; there is no staging switch and no custom callback executor.
     */
    public static Retrofit createExtraEventsRetrofit(Context context) {
        new LoggingInterceptor()
                .setLevel(LoggingInterceptor.LogLevel.BODY);


        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(5000, TimeUnit.MILLISECONDS);



        builder.addInterceptor(
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder()
                                .header("X-SDK-Version-Code", String.valueOf(209))
                                .header("X-SDK-Version-Name", "1.4.54.99")
                                .header("X-App-Version-Code", String.valueOf(FlyyHelper.getAppVersionCode(context)))
                                .header("X-App-Version-Name", FlyyHelper.getAppVersionName(context))
                                ;
                        String packageName = FlyyHelper.getAppPackage(context);
                        if (packageName != null)
                            requestBuilder.header("X-Package-Name", packageName);
                        // Unlike createRetrofit, this sends the long zone name in US English, such
                        // as "Pacific Standard Time".
                        requestBuilder.header("Timezone", TimeZone.getDefault().getDisplayName(Locale.US));
                        requestBuilder.header("Timezone-Id", TimeZone.getDefault().getID());

                        String androidId = FlyyHelper.getAndroidId(context);
                        if (androidId != null)
                            requestBuilder.header("X-Android-Id", androidId);

                        String gaid = FlyyHelper.getGaid(context);
                        if (gaid != null)
                            requestBuilder.header("X-GAID", gaid);



                        String userSegment = FlySdkState.userSegment;
                        if (userSegment != null && userSegment.length() > 0)
                            requestBuilder.header("X-User-Segment", FlySdkState.userSegment);

                        String deviceId = FlyyHelper.getDeviceId(context);
                        if (deviceId != null && deviceId.length() > 0)
                            requestBuilder.header("X-User-Token", deviceId);
                        String subDeviceId = FlyyHelper.getSubDeviceId(context);
                        if (subDeviceId != null && subDeviceId.length() > 0)
                            requestBuilder.header("X-Sub-User-Token", subDeviceId);
                        // The external user id, when non-empty, is sent as X-Ext-Uid; only this
                        // client sends it.
                        String extUid = FlyyHelper.getUserId(context);
                        if (extUid != null && extUid.length() > 0)
                            requestBuilder.header("X-Ext-Uid", extUid);
                        String partnerToken = FlyyHelper.getPartnerToken(context);
                        if (partnerToken != null && partnerToken.length() > 0)
                            requestBuilder.header("X-Key", partnerToken);

                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                }
        );

        OkHttpClient client = builder.build();

        // The OkHttp client is already built, but missing app info or a missing extra-events URL
        // returns null, so callers must check the result.
        FlyyAppInfoData appInfoData = FlyyHelper.getAppInfoData(context);
        if (appInfoData == null) {
            return null;
        }
        // Used as given. Retrofit.Builder.baseUrl throws if the URL is malformed or lacks a
        // trailing slash.
        String baseUrl = appInfoData.getExtraEventsBaseUrl();
        if (baseUrl == null) {
            return null;
        }

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }
}
