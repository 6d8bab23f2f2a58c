/*
 * Logs a user in from a background job and records the result for the rest of the SDK. doWork
 * reads "ext_uid", "user_name" and "referral_code" from its input data, posts them to the login
 * endpoint and returns success at once, before the response arrives, so WorkManager never retries
 * this work. On a response whose success flag is true, the id and name are written to default
 * shared preferences, the shared FlySdkState is reset and the message listener is asked to show a
 * dialog. Every other outcome, if a listener is set, reaches the listener as a message.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.FlySdkState;
import velnenix.com.flyy.model.LoginFlyyUser;

import app.common.ApiService;
import app.common.RetrofitFactory;

public class FlyyLoginUserWorker extends Worker {
    public Context context;
    public SharedPreferences preferences;

    public FlyyLoginUserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        // Default shared preferences; the success callback writes the logged-in user into them.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        String userId = getInputData().getString("ext_uid");
        String userName = getInputData().getString("user_name");
        String referralCode = getInputData().getString("referral_code");

        LoginFlyyUser loginFlyyUser = new LoginFlyyUser(userId, userName, referralCode);

        // enqueue returns immediately and the callback runs later on Retrofit's callback executor,
        // after doWork has already returned.
        RetrofitFactory.createDefaultRetrofit(getApplicationContext()).create(ApiService.class).loginUser(loginFlyyUser).enqueue(new Callback<LoginFlyyUser>() {
            @Override
            public void onResponse(@NonNull Call<LoginFlyyUser> call, @NonNull Response<LoginFlyyUser> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            // Writes the user id and name together with apply, which saves them
                            // asynchronously.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("_flyy_user_id", userId);
                            editor.putString("flyy_user_name", userName);
                            editor.apply();
                            // Reset runs only after the new identity is stored, and before the
                            // listener is told.
                            FlySdkState.reset();
                            if (FlySdkState.messageListener != null)
                                FlySdkState.messageListener.onShowDialog(userId, userName);
                        } else if (FlySdkState.messageListener != null)
                            FlySdkState.messageListener.onShowMessage(response.body().getMessage());
                    } else if (FlySdkState.messageListener != null)
                        FlySdkState.messageListener.onShowMessage(response.message());
                } else if (FlySdkState.messageListener != null)
                    FlySdkState.messageListener.onShowMessage("Something went wrong.");
            }

            @Override
            public void onFailure(@NonNull Call<LoginFlyyUser> call, @NonNull Throwable t) {
                t.printStackTrace();
                // String.valueOf turns a null message into the text "null", so the log call still
                // gets a string.
                Log.e(FlySdkState.TAG, String.valueOf(t.getMessage()));
                if (FlySdkState.messageListener != null)
                    FlySdkState.messageListener.onShowMessage(t.getMessage());
            }
        });
        // Reported as success whatever the network outcome, because the request is still in
        // flight.
        return Result.success();
    }
}
