/*
 * Runnable with the same steps as SetUserRetryFailure. At run time it reads the callback's
 * external user id and the referral code, then enqueues a fresh set-user call whose reply goes
 * back to that same callback.
 */
package velnenix.com.flyy.workers;

import app.common.ApiService;
import app.common.RetrofitFactory;
import velnenix.com.flyy.FlySdkState;
import velnenix.com.flyy.model.FlyySetUserId;

/** Sends the set-user request that the server answered with an error status again. */
public class SetUserRetryResponse implements Runnable {
    private final SetUserCallback callback;

    public SetUserRetryResponse(SetUserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RetrofitFactory.createDefaultRetrofit(callback.worker.context).create(ApiService.class)
                .setUserId(new FlyySetUserId(callback.extUid, FlySdkState.referralCode)).enqueue(callback);
    }
}
