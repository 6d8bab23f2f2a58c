/*
 * A WorkManager task that reports the scratch card named by ref_num in its input to the server in
 * one blocking call. It retries on an error status or an I/O failure.
 */
package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import app.common.ApiService;
import app.common.RetrofitFactory;

/** Marks the scratch card under "ref_num" scratched on the server. */
public class FlyyUserRewardsWorker extends Worker {
    public FlyyUserRewardsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        ApiService apiService = RetrofitFactory.createDefaultRetrofit(getApplicationContext()).create(ApiService.class);
        try {
            retrofit2.Response<?> response = apiService.updateScratchOffer(getInputData().getString("ref_num")).execute();
            return response.isSuccessful() ? Result.success() : Result.retry();
        } catch (IOException e) {
            return Result.retry();
        }
    }
}
