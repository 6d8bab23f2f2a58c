package common;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.common.FlyyHelper;
import velnenix.com.flyy.model.FlyyAppInfoData;

/** The client for the tracker's base URL that the app info names; null while there is none. */
public class TrackerRetrofitFactory {
    public static Retrofit create(Context context) {
        FlyyAppInfoData appInfoData = FlyyHelper.getAppInfoData(context);
        if (appInfoData == null || appInfoData.getTrackerBaseUrl() == null)
            return null;
        return new Retrofit.Builder()
                .baseUrl(appInfoData.getTrackerBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
