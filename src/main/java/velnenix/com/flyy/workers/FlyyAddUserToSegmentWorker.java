/*
 * A WorkManager task that sends the segment string from its input data to the server in one
 * blocking call. A successful status ends the work. An error status or an I/O failure returns
 * retry, so the same segments can be sent more than once.
 */
package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import app.common.ApiService;
import app.common.RetrofitFactory;

/** Adds the user to the segments given under "segments" (comma separated). */
public class FlyyAddUserToSegmentWorker extends Worker {
    public FlyyAddUserToSegmentWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        ApiService apiService = RetrofitFactory.createDefaultRetrofit(getApplicationContext()).create(ApiService.class);
        try {
            retrofit2.Response<?> response = apiService.addSegment(new SegmentRequest(getInputData().getString("segments"))).execute();
            return response.isSuccessful() ? Result.success() : Result.retry();
        } catch (IOException e) {
            return Result.retry();
        }
    }

    /**
     * Request body with the segments string in one field. A missing input leaves it null, since
     * Data.getString gives null for an absent key.
     */
    public static class SegmentRequest {
        public String segments;

        public SegmentRequest(String segments) {
            this.segments = segments;
        }
    }
}
