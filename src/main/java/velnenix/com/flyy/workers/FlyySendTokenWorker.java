/*
 * A WorkManager task that uploads the token from its input data as an event named fcm_token, in
 * one blocking call. An error status or an I/O failure returns retry, so WorkManager runs it again
 * later.
 */
package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import app.common.ApiService;
import app.common.RetrofitFactory;
import velnenix.com.flyy.model.FlyyEvent;

/** Uploads the push token given under "token". */
public class FlyySendTokenWorker extends Worker {
    public FlyySendTokenWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        ApiService apiService = RetrofitFactory.createDefaultRetrofit(getApplicationContext()).create(ApiService.class);
        try {
            retrofit2.Response<?> response = apiService.setFirebaseToken(new FlyyEvent("fcm_token", getInputData().getString("token"))).execute();
            return response.isSuccessful() ? Result.success() : Result.retry();
        } catch (IOException e) {
            return Result.retry();
        }
    }
}
