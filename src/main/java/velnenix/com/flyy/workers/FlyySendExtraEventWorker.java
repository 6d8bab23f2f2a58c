/*
 * Sends one key/value event to the extra-events endpoint, either as a queued job or through the
 * static sendEvent. doWork reads "key" and "value" from its input data, passes them to sendEvent
 * and returns success without waiting for the response. When the server answers with a success
 * flag, the shared completion listener in FlySdkState is invoked and cleared, so it fires once.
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

import velnenix.com.flyy.FlySdkState;
import velnenix.com.flyy.model.FlyyEvent;

import app.common.ApiService;
import app.common.RetrofitFactory;

public class FlyySendExtraEventWorker extends Worker {
    public Context context;
    public SharedPreferences preferences;

    public FlyySendExtraEventWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        String key = getInputData().getString("key");
        String value = getInputData().getString("value");
        // Uses the context captured in the constructor rather than getApplicationContext.
        sendEvent(context, key, value);
        return Result.success();
    }

    /**
     * Does nothing when context is null or when the factory returns no Retrofit client; otherwise
     * the event is posted asynchronously.
     */
    public static void sendEvent(Context context, String key, String value) {
        if (context == null)
            return;
        FlyyEvent flyyEvents = new FlyyEvent(key, value);
        Retrofit retrofit = RetrofitFactory.createExtraEventsRetrofit(context);
        if (retrofit != null) {
            ApiService mApiService = retrofit.create(ApiService.class);
            mApiService.logEvents(flyyEvents).enqueue(new Callback<FlyyEvent>() {
                @Override
                public void onResponse(@NonNull Call<FlyyEvent> call, @NonNull Response<FlyyEvent> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // The listener fires only for an HTTP success whose body is present
                            // and reports success; any other response is dropped silently.
                            if (response.body().isSuccess()) {
                                if (FlySdkState.completionListener != null) {
                                    FlySdkState.completionListener.onComplete();
                                    // Cleared right after firing, so a later event does not call
                                    // the same listener again.
                                    FlySdkState.completionListener = null;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<FlyyEvent> call, @NonNull Throwable t) {
                    // Failures are only printed; the event is not resent.
                    t.printStackTrace();
                }
            });
        }
    }
}
