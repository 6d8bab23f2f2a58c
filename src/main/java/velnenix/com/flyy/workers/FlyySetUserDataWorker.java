/*
 * A WorkManager task that sends one value from its input data to one of three user endpoints,
 * chosen by the type input, in a single blocking call. An error status or an I/O failure returns
 * retry.
 */
package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import app.common.ApiService;
import app.common.RetrofitFactory;

/** Sends the user's display name, contact number or user name, as "type" and "value" say. */
public class FlyySetUserDataWorker extends Worker {
    public FlyySetUserDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        ApiService apiService = RetrofitFactory.createDefaultRetrofit(getApplicationContext()).create(ApiService.class);
        try {
            UserDataRequest request = new UserDataRequest(getInputData().getString("value"));
            String type = getInputData().getString("type");
            // contact_number and user_name pick their own endpoints. Any other type, including a
            // missing one, falls through to the display-name endpoint. Example: type "email" is
            // sent as a display name.
            retrofit2.Response<?> response = "contact_number".equals(type) ? apiService.setContactNumber(request).execute()
                    : "user_name".equals(type) ? apiService.setUserName(request).execute()
                    : apiService.setDisplayName(request).execute();
            return response.isSuccessful() ? Result.success() : Result.retry();
        } catch (IOException e) {
            return Result.retry();
        }
    }

    public static class UserDataRequest {
        public String value;

        public UserDataRequest(String value) {
            this.value = value;
        }
    }
}
