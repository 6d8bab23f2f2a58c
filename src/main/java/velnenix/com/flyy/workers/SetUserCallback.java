/*
 * Handles the set-user response for FlyySetUserWorker. A successful response with a true success
 * flag removes the preference named by key, resets FlySdkState, queues the pending check, fetches
 * the FCM token and fires the completion listener once. A network failure or HTTP error schedules
 * a retry object built from this callback 5000 ms later. A successful HTTP status whose body is
 * missing or reports failure does nothing. Retries use a Handler bound to the calling thread's
 * Looper, which on Android is the main thread where Retrofit delivers callbacks.
 */
package velnenix.com.flyy.workers;

import android.content.SharedPreferences;
import android.os.Handler;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.FlySdkState;
import velnenix.com.flyy.model.FlyySetUserId;

import app.common.FlyyHelper;

public class SetUserCallback implements Callback<FlyySetUserId> {
    public final FlyySetUserWorker worker;
    public final SharedPreferences.Editor editor;
    public final String key;
    public final String extUid;

    public SetUserCallback(FlyySetUserWorker worker, SharedPreferences.Editor editor, String key, String extUid) {
        this.worker = worker;
        this.editor = editor;
        this.key = key;
        this.extUid = extUid;
    }

    @Override
    public void onFailure(@NonNull Call<FlyySetUserId> call, @NonNull Throwable t) {
        t.printStackTrace();
        // Retry after 5 seconds
        new Handler().postDelayed(new SetUserRetryFailure(this), 5000L);
    }

    @Override
    public void onResponse(@NonNull Call<FlyySetUserId> call, @NonNull Response<FlyySetUserId> response) {
        if (response.isSuccessful()) {
            if (response.body() != null && response.body().isSuccess()) {
                // The key's preference is removed only after the server confirms, so it stays
                // stored while the request is still unconfirmed.
                editor.remove(key);
                editor.apply();
                FlySdkState.reset();
                worker.schedulePendingCheck();
                FlyyHelper.fetchFcmToken(worker.context);
                if (FlySdkState.completionListener != null) {
                    FlySdkState.completionListener.onComplete();
                    // Cleared after firing so the listener runs only once.
                    FlySdkState.completionListener = null;
                }
            }
        } else
            new Handler().postDelayed(new SetUserRetryResponse(this), 5000L);
    }
}
