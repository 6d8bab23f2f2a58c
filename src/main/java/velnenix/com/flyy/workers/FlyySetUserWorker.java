/*
 * Registers an external user id, with an optional referral code, from a background job. doWork
 * reads "key", "ext_uid" and "referral_code", posts them to the set-user endpoint and returns
 * success at once. The response is handled by SetUserCallback, which receives this worker, a
 * preferences editor and the key. schedulePendingCheck is called from that callback on success and
 * queues FlyyCheckSCPendingWorker for when a network is available.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import velnenix.com.flyy.model.FlyySetUserId;

import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;

import app.common.ApiService;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;

public class FlyySetUserWorker extends Worker {
    public Context context;
    public final SharedPreferences preferences;

    public FlyySetUserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // Kept public because SetUserCallback reads it to fetch the FCM token.
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        String key = getInputData().getString("key");
        String extUid = getInputData().getString("ext_uid");
        String referralCode = getInputData().getString("referral_code");
        // The editor is opened here but written by SetUserCallback, which removes the preference
        // named by key after a successful response.
        SharedPreferences.Editor editor = preferences.edit();

        FlyySetUserId setUserId = new FlyySetUserId(extUid, referralCode);
        final Call<FlyySetUserId> setUserIdCall =
                RetrofitFactory.createDefaultRetrofit(getApplicationContext()).create(ApiService.class).setUserId(setUserId);
        setUserIdCall.enqueue(new SetUserCallback(this, editor, key, extUid));
        return Result.success();
    }

    /**
     * Runs only once a network is connected; with linear backoff of 1 minute, a retried check
     * waits 1, 2, 3 minutes and so on between attempts.
     */
    public final void schedulePendingCheck() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest checkSCPending = new OneTimeWorkRequest.Builder(FlyyCheckSCPendingWorker.class)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1L, TimeUnit.MINUTES)
                .build();

        FlyyHelper.getWorkManager(context).enqueue(checkSCPending);
    }
}
