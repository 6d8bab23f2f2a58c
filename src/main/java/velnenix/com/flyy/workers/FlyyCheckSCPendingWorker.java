/*
 * A WorkManager task that asks the server for a pending scratch card in one blocking call. When
 * the reply is successful and has a body, it stores that body as JSON in the default shared
 * preferences. A failed call leaves the stored value as it was and asks WorkManager to retry.
 */
package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import app.common.ApiService;
import app.common.RetrofitFactory;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import velnenix.com.flyy.model.FlyyPendingScratchCard;

/** Asks whether the user has a scratch card waiting, and keeps the answer under "_flyy_pending_sc". */
public class FlyyCheckSCPendingWorker extends Worker {
    public FlyyCheckSCPendingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        ApiService apiService = RetrofitFactory.createDefaultRetrofit(getApplicationContext()).create(ApiService.class);
        try {
            retrofit2.Response<FlyyPendingScratchCard> response = apiService.getPendingScratchCard().execute();
            // A successful status with no body writes nothing, yet the work still ends as success
            // below.
            if (response.isSuccessful() && response.body() != null)
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .putString("_flyy_pending_sc", new Gson().toJson(response.body())).apply();
            return response.isSuccessful() ? Result.success() : Result.retry();
        } catch (IOException e) {
            return Result.retry();
        }
    }
}
