/*
 * Sends one tracking record for a user to a separate tracker endpoint and ignores the outcome.
 * doWork reads the user id, partner, model, platform and timestamp strings from its input data and
 * posts them as a single FlyyUserTracker. It returns success in every case, including when no
 * tracker client could be built, so WorkManager never retries.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import velnenix.com.flyy.model.FlyyUserTracker;

import app.common.ApiService;
import common.TrackerRetrofitFactory;

public class FlyyTrackDataWorker extends Worker {
    public Context context;
    public SharedPreferences preferences;

    public FlyyTrackDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        String userId = getInputData().getString("ext_uid");
        String partner = getInputData().getString("partner");
        String model = getInputData().getString("model");
        String platform = getInputData().getString("platform");
        String timestamp = getInputData().getString("timestamp");

        // A null client from the factory skips the send entirely.
        Retrofit retrofit = TrackerRetrofitFactory.create(context);
        if (retrofit != null) {
            FlyyUserTracker flyyUserTracker = new FlyyUserTracker(userId, partner, model, platform, timestamp);
            // Both callbacks are empty, so the server's response and any network error are
            // discarded.
            retrofit.create(ApiService.class).trackEvent(flyyUserTracker).enqueue(new Callback<FlyyUserTracker>() {
                @Override
                public void onResponse(@NonNull Call<FlyyUserTracker> call, @NonNull Response<FlyyUserTracker> response) {

                }

                @Override
                public void onFailure(@NonNull Call<FlyyUserTracker> call, @NonNull Throwable t) {

                }
            });
        }
        return Result.success();
    }
}
