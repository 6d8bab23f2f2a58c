/*
 * Keeps the rewards module's global state in static fields and starts its background work. init()
 * has to run first: it stores the application context that the other methods use, makes sure
 * WorkManager exists, saves the partner token, package and environment, creates a device id once,
 * reloads the user and fetches the app info. setUser() and login() pass their data to WorkManager
 * workers. setUser() also records the pending user so that retry() can send it again. The
 * remaining methods open reward screens or queue a popup event.
 */
package velnenix.com.flyy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import app.common.ApiService;
import app.common.CompletionListener;
import app.common.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.model.FlyyAppInfo;
import app.common.FlyyHelper;
import app.common.MessageListener;
import velnenix.com.flyy.views.FlyyRewardWonScratchDialogActivity;
import velnenix.com.flyy.views.FlyyStampsActivity;
import velnenix.com.flyy.workers.FlyyLoginUserWorker;
import velnenix.com.flyy.workers.FlyySendExtraEventWorker;
import velnenix.com.flyy.workers.FlyySetUserWorker;

/**
 * The rewards module's entry and state: the partner's keys, the user, the environment and the
 * listeners. init() is called once keys are known; setUser() and login() queue the user's set-up.
 */
public class FlySdkState {
    public static final String TAG = "Flyy";
    public static final int PRODUCTION = 1;
    public static final int STAGING = 2;
    public static final String PENDING_SET_USER_KEY = "_flyy_pending_set_user";

    /**
     * Starts as PRODUCTION; init() writes its environment argument only to preferences, not to
     * this field.
     */
    public static int defaultEnvironment = PRODUCTION;
    /**
     * Holds the application context, not the caller's, so the static field does not keep an
     * activity alive; it is null until init().
     */
    public static Context appContext;
    public static String partnerToken;
    public static String basePackage;
    public static String userId;
    public static String userToken;
    public static String referralCode;
    public static String userSegment;
    public static String action;
    public static Boolean deeplinkEnabled;
    public static String deeplinkUrl;
    public static MessageListener messageListener;
    public static CompletionListener completionListener;

    public static void init(Context context, String partnerToken, String packageName, int environment) {
        appContext = context.getApplicationContext();
        try {
            // getInstance throws IllegalStateException when WorkManager has not been initialised.
            // The catch then initialises it with a default configuration.
            WorkManager.getInstance(appContext);
        } catch (IllegalStateException e) {
            WorkManager.initialize(appContext, new Configuration.Builder().build());
        }
        FlySdkState.partnerToken = partnerToken;
        basePackage = packageName;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = preferences.edit()
                .putString("_flyy_partner_token", partnerToken)
                .putString("_flyy_app_package", packageName)
                .putInt("flyy_current_environment", environment);
        // The device id is created only when none is stored, so later init() calls keep the same
        // id.
        if (preferences.getString("_flyy_device_id", "").isEmpty())
            editor.putString("_flyy_device_id", UUID.randomUUID().toString());
        // apply() saves in the background, but reads through the same preferences see the new
        // values at once.
        editor.apply();
        // Reloads any user id and token saved earlier; appContext is already set, so reset() does
        // not return early here.
        reset();
        // The app info names the event and tracker servers the workers send to.
        RetrofitFactory.createDefaultRetrofit(appContext).create(ApiService.class).getAppInfo().enqueue(new Callback<FlyyAppInfo>() {
            @Override
            public void onResponse(Call<FlyyAppInfo> call, Response<FlyyAppInfo> response) {
                // Only a successful response with a body is saved. A failure is only logged, so
                // any app info stored before stays in place.
                if (response.isSuccessful() && response.body() != null)
                    FlyyHelper.saveAppInfo(appContext, response.body().getAppInfoData());
            }

            @Override
            public void onFailure(Call<FlyyAppInfo> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /** Sends the user's id (and referral code) to the server; the pending key goes once it is accepted. */
    public static void setUser(String extUid, String referralCode) {
        // Kept in memory because the preference below stores only the id; retry() resends it from
        // here.
        FlySdkState.referralCode = referralCode;
        // Written before the work is queued; the worker is given this preference key in its input.
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString(PENDING_SET_USER_KEY, extUid).apply();
        Data input = new Data.Builder()
                .putString("key", PENDING_SET_USER_KEY)
                .putString("ext_uid", extUid)
                .putString("referral_code", referralCode)
                .build();
        // Every call queues a new one-time request, with no uniqueness, so repeated calls queue
        // repeated requests.
        FlyyHelper.getWorkManager(appContext).enqueue(new OneTimeWorkRequest.Builder(FlyySetUserWorker.class).setInputData(input).build());
    }

    public static void login(String extUid, String userName, String referralCode) {
        Data input = new Data.Builder()
                .putString("ext_uid", extUid)
                .putString("user_name", userName)
                .putString("referral_code", referralCode)
                .build();
        // Unlike setUser(), nothing is stored first, so retry() cannot resend a login.
        FlyyHelper.getWorkManager(appContext).enqueue(new OneTimeWorkRequest.Builder(FlyyLoginUserWorker.class).setInputData(input).build());
    }

    /** Reloads the user from the stored values, which the login and set-user answers have just written. */
    public static void reset() {
        // Before init() there is no context to read preferences from.
        if (appContext == null) return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // The current field is the default, so a missing key keeps the value already in memory.
        userId = preferences.getString("_flyy_user_id", userId);
        userToken = preferences.getString("_flyy_user_token", userToken);
    }

    /** Sends a set-user request that the server has not accepted yet again. */
    public static void retry() {
        if (appContext == null) return;
        // For example, if setUser("u1", "R") has not had its key cleared, this resends "u1" with
        // the referral code now in memory. That code is null in a new process until setUser runs
        // again.
        String pending = PreferenceManager.getDefaultSharedPreferences(appContext).getString(PENDING_SET_USER_KEY, null);
        if (pending != null)
            setUser(pending, referralCode);
    }

    public static void openStamps(Context context) {
        context.startActivity(new Intent(context, FlyyStampsActivity.class));
    }

    public static void openScratchRewardWon(Context context, String title, String message, boolean showConfetti, String refNum) {
        // The extras go under these literal keys, so the dialog activity has to read the same
        // names.
        Intent intent = new Intent(context, FlyyRewardWonScratchDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("show_confetti", showConfetti);
        intent.putExtra("ref_num", refNum);
        context.startActivity(intent);
    }

    public static void sendPopupEvent(int promoId, int popupType, String event, String source) {
        JSONObject value = new JSONObject();
        try {
            value.put("promo_id", promoId);
            value.put("popup_type", popupType);
            value.put("event", event);
            value.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event name gets a prefix, so event "open" is sent as "popup_open", with the JSON
        // text as its payload.
        FlyySendExtraEventWorker.sendEvent(appContext, "popup_" + event, value.toString());
    }
}
