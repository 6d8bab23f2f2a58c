/*
 * Gathers the SDK's shared static helpers: reading and writing settings in the default
 * SharedPreferences, formatting numbers, dates and colors, tinting views with stored theme colors,
 * loading images with Glide, opening links and share sheets, and building the scratch-card,
 * voucher, gift-card, leaderboard and popup dialogs. Most getters read one preference key with a
 * fixed default, and the savers write those same keys, so what saveWalletModel or saveAppInfo
 * stores is what getCurrencyInfo, getCurrencyBalance, getWalletModel and getAppInfoData read back
 * later. Network work goes through Retrofit calls built by RetrofitFactory or through one-time
 * WorkManager requests, and results reach open screens as message codes sent to their static
 * Handler fields. The scratch-card flow keeps its dialog, views, controller, handler and progress
 * in static fields, so only the latest dialog is tracked and showScratchDialog must run before the
 * close, scratch and markOfferScratched paths that read those fields.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.icu.text.NumberFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.devs.vectorchildfinder.VectorChildFinder;
import com.devs.vectorchildfinder.VectorDrawableCompat;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jackpocket.scratchoff.ScratchoffController;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jackpocket.scratchoff.views.ScratchableLinearLayout;

import flyy.adapters.LeaderboardAdapter;
import flyy.adapters.RewardsAdapter;
import flyy.stamps.ScratchCardAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

import javax.net.ssl.HttpsURLConnection;

import me.grantland.widget.AutofitTextView;

import nl.dionsegijn.konfetti.KonfettiView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import velnenix.com.flyy.FlySdkState;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyEditTextBackEvent;
import velnenix.com.flyy.helpers.FlyyHorizontalStepView;
import velnenix.com.flyy.model.FlyyAppInfo;
import velnenix.com.flyy.model.FlyyAppInfoData;
import velnenix.com.flyy.model.FlyyCheckInDataGetResponse;
import velnenix.com.flyy.model.FlyyGiftCard;
import velnenix.com.flyy.model.FlyyGiftCardData;
import velnenix.com.flyy.model.FlyyOfferMilestones;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyReferralHistory;
import velnenix.com.flyy.model.FlyyRemindUser;
import velnenix.com.flyy.model.FlyyRewardWon;
import velnenix.com.flyy.model.FlyyRewards;
import velnenix.com.flyy.model.FlyyStepBean;
import velnenix.com.flyy.model.FlyyTransactionResponse;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.FlyyUserOffer;
import velnenix.com.flyy.model.FlyyVoucher;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;
import velnenix.com.flyy.model.quiz.FlyyAnswerData;
import velnenix.com.flyy.model.tournament.FlyyLeaderboard;
import velnenix.com.flyy.views.FlyyAllTransactionActivity;
import velnenix.com.flyy.views.FlyyBottomSheetDialogFragment;
import velnenix.com.flyy.views.FlyyBrowserActivity;
import velnenix.com.flyy.views.FlyyCheckinActivity;
import velnenix.com.flyy.views.FlyyOffersActivity;
import velnenix.com.flyy.views.FlyyRewardWonDialogActivity;
import velnenix.com.flyy.views.FlyyRewardWonScratchDialogActivity;
import velnenix.com.flyy.views.FlyyRewardsActivity;
import velnenix.com.flyy.views.FlyyStampsActivity;
import velnenix.com.flyy.views.FlyyWalletActivity;
import velnenix.com.flyy.views.FlyyWebViewActivity;
import velnenix.com.flyy.views.quiz.FlyyQuizQuestionActivity;
import velnenix.com.flyy.workers.FlyySendTokenWorker;
import velnenix.com.flyy.workers.FlyyUserRewardsWorker;

public class FlyyHelper {
    /**
     * Built once, when the class is first loaded, from FlySdkState.basePackage as it is at that
     * moment; a later change to the base package does not change this key.
     */
    public static final String firstTimeKey = FlyyHelper.getBasePackage() + "_flyy_is_first_time";
    /**
     * Preference key under which fetchPublicIp stores the looked-up address and getIpAddress reads
     * it back; unlike firstTimeKey it carries no package prefix.
     */
    public static String ipAddressKey = "_ip_address";
    public static String clientIdKey = "_client_id";
    public static String jsBridgeName = "flyyRetailerIncentiveAppObj";
    public static String prodHost = "ghc.rewards-sdk.example";
    public static String stageHost = "ghc-stage.rewards-sdk.example";
    public static String webSdkUrl = "https://ri-web-sdk.rewards-sdk.example/";
    public static boolean isTestMode = false;
    /**
     * Typefaces assigned by other code and read by every dialog builder here; they stay null until
     * assigned, and the builders pass them to setTypeface as they are.
     */
    public static Typeface headingFont;
    public static Typeface bodyFont;
    public static Typeface titleFont;
    /**
     * Processing overlay of the most recent scratch dialog; markOfferScratched makes it visible
     * when the scratched offer has a non-zero value, so it points at whichever dialog was built
     * last.
     */
    public static LinearLayout processingLayout;
    /**
     * Buttons of the latest scratch dialog, reassigned on every showScratchDialog call and used by
     * its click listeners.
     */
    public static TextView actionButton, shareButton, deeplinkButton;
    /**
     * Only the newest dialog of each kind is held; building another overwrites the reference
     * without dismissing the one shown before.
     */
    public static Dialog scratchDialog, voucherDialog, pendingDialog;
    /**
     * Fraction of the scratch area cleared, from 0 to 1, written by the scratch controller's
     * listener and reset to 0 for each new scratch dialog; the close button reads it to choose
     * between revealing the card and cancelling.
     */
    public static double scratchProgress;
    /**
     * VoucherScratchHandler of the open scratch dialog; created while the dialog is built and set
     * back to null in its cancel listener.
     */
    public static Handler scratchHandler;
    /**
     * Voucher views of the latest scratch dialog, looked up in showScratchDialog and left pointing
     * at that dialog's views until the next call replaces them.
     */
    public static LinearLayout expiredVoucherLayout, voucherDetailsLayout, voucherCodeLayout, voucherCopyLayout;
    public static TextView voucherCodeText, copyCodeButton, voucherCardTitle, voucherTitle;
    public static TextView voucherExpiryDate, voucherExpiryTitle, voucherDetails, voucherButton, voucherExpiresIn;
    public static TextView voucherCodeTitle, voucherDetailsTitle;
    /**
     * Custom confetti palette; when null or empty, playConfetti falls back to yellow, green and
     * magenta.
     */
    public static List<Integer> confettiColors;
    /**
     * progressDialog is the single loading dialog shared by showLoading and dismissProgress;
     * transactionDialog holds the wallet list popup so a row tap in WalletViewHolder can close it.
     */
    public static AlertDialog progressDialog, transactionDialog;
    public static int pendingCount = 0;
    public static boolean sessionFlag = false;
    public static boolean busyFlag = false;
    /**
     * The call made by the latest fetchWallet; each call replaces it, so only the newest request
     * is reachable through this field.
     */
    public static Call<FlyyWalletModel> walletCall;
    /**
     * Column count used by buildGridLayoutManager; changing it affects every grid built
     * afterwards, not ones already created.
     */
    public static int gridSpanCount = 2;
    /**
     * Font resource applied by applyFont; it is resolved again through ResourcesCompat on every
     * call.
     */
    public static int fontResId = R.font.montserrat_regular;
    public static int whiteColorRes = R.color.whiteFlyy;
    /**
     * Size in scaled pixels, because applyTextSize passes it to the one-argument setTextSize,
     * which treats the value as sp.
     */
    public static int titleTextSize = 18;
    public static int blackColorRes = R.color.blackFlyy;
    /**
     * -1 means no custom background is set, and applyBackground then leaves the layout untouched.
     */
    public static int backgroundResId = -1;
    public static int defaultTextSize = 16;
    /**
     * A java.util.Timer starts its own background thread when constructed, here as soon as the
     * class is loaded.
     */
    public static Timer timer = new Timer();
    /**
     * Joined directly to a key, with no separator, to name the flag clearDataOnce stores after its
     * single removal.
     */
    public static String clearDataOncePrefix = "clear_data_once_for";
    /**
     * One shared parser for server timestamps of the form year-month-day, a literal T, time with
     * milliseconds and a numeric zone offset; timeAgo, isFutureDate, isNowBetween, setDateTexts
     * and formatRange all use this same instance.
     */
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    /**
     * False until getGaid has run once in this process; before that getGaid ignores any stored
     * advertising ID and asks the client again.
     */
    public static boolean gaidRequested = false;
    /**
     * Controller attached to the latest scratchable view; only dialogs for unlocked, unscratched
     * offers that are available now assign it, and it is not cleared when the dialog closes.
     */
    public static ScratchoffController scratchController = null;
    /**
     * Output formats that render in the device's default time zone, used with isoDateFormat for
     * the short date and time labels.
     */
    public static SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM", Locale.US);
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    /**
     * Local device time with seconds and no zone, used as the datetime field of buildEventJson; a
     * new formatter is built on each call rather than shared.
     */
    public static String currentTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date(System.currentTimeMillis());
        return dateFormat.format(date);
    }

    /**
     * Defaults to visible when setShowWallet has never stored a value.
     */
    public static boolean isWalletVisible(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getBoolean("_flyy_sp_show_wallet", true);
    }

    /**
     * A null or empty name is not written, so getUserName keeps the previous name or its 'User'
     * default; commit still runs and blocks until the write reaches storage.
     */
    public static void saveUserName(Context context, String str) {
        if (context != null) {
            SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = spf.edit();
            if (str != null && str.length() > 0) {
                editor.putString("flyy_user_name", str);
            }
            editor.commit();
        }
    }

    /**
     * Returns the stored device id or an empty string; a null context also yields an empty string,
     * so callers cannot tell a missing value from a missing context.
     */
    public static String getDeviceId(Context context) {
        if (context == null) return "";
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("_flyy_device_id", "");
    }

    /**
     * Shows the terms sheet only for an offer that asks for terms and has not accepted them; the
     * offer travels as a Parcelable under 'offer', and setCancelable(false) keeps the user from
     * closing the sheet without acting on it.
     */
    public static void showTermsSheet(Context context, FragmentManager fragmentManager, FlyyOffers offers) {
        if (offers != null && offers.isToShowTnc() && !offers.isTncAccepted()) {
            FlyyBottomSheetDialogFragment bottomSheetDialogFragment = new FlyyBottomSheetDialogFragment();
            Bundle args = new Bundle();
            args.putParcelable("offer", offers);
            bottomSheetDialogFragment.setArguments(args);
            bottomSheetDialogFragment.show(fragmentManager, "Flyy Bottom Sheet Dialog Fragment");
            bottomSheetDialogFragment.setCancelable(false);
        }
    }

    /**
     * Same pattern as getDeviceId for the sub device id: empty string when unset or when the
     * context is null.
     */
    public static String getSubDeviceId(Context context) {
        if (context == null) return "";
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("_flyy_sub_device_id", "");
    }

    /**
     * Falls back to the in-memory FlySdkState.userToken when nothing is stored, but a null context
     * gives an empty string instead of that fallback.
     */
    public static String getUserToken(Context context) {
        if (context == null) return "";
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("_flyy_user_token", FlySdkState.userToken);
    }

    /**
     * Stored user id, else FlySdkState.userId; a null context again returns an empty string rather
     * than the fallback.
     */
    public static String getUserId(Context context) {
        if (context == null) return "";
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("_flyy_user_id", FlySdkState.userId);
    }

    /**
     * Stored partner token, else FlySdkState.partnerToken, with the same empty-string result for a
     * null context.
     */
    public static String getPartnerToken(Context context) {
        if (context == null) return "";
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("_flyy_partner_token", FlySdkState.partnerToken);
    }

    /**
     * Hex color string for applyStatusBar; the fixed default string is returned until a status-bar
     * color is stored.
     */
    public static String getStatusBarThemeColor(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("_flyy_sp_statusbar_theme_color", "#F26E38");
    }

    /**
     * Unlike the other getters, a null context returns the FlySdkState value instead of an empty
     * string, and that value is also the default when nothing is stored.
     */
    public static String getReferralCode(Context context) {
        String referralCode = FlySdkState.referralCode;
        if (context == null) return referralCode;
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("flyy_referral_code", referralCode);
    }

    /**
     * apply writes asynchronously; putString with a null code removes the key, after which
     * getReferralCode falls back to FlySdkState.referralCode.
     */
    public static void saveReferralCode(Context context, String referralCode) {
        if (context == null) return;
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("flyy_referral_code", referralCode);
        editor.apply();
    }

    /**
     * Reads Settings.Secure.ANDROID_ID on every call without caching it; the lint suppression
     * covers the hardware-identifier warning for this read.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) return "";
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Stored package name, or FlySdkState.basePackage when none is stored; configureWebView builds
     * its cache path from this value and buildEventJson sends it as package_name.
     */
    public static String getAppPackage(Context context) {
        if (context == null) return "";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("_flyy_app_package", FlySdkState.basePackage);
    }

    /**
     * Serializes the whole wallet to JSON for getWalletModel and also copies the active currency's
     * label, icon URL and balance into separate keys for getCurrencyInfo and getCurrencyBalance;
     * nothing is written when either argument is null.
     */
    public static void saveWalletModel(Context context, FlyyWalletModel walletModel) {
        if (walletModel != null && context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            String jsonData = gson.toJson(walletModel);
            editor.putString("_flyy_sp_wallet_data", jsonData);
            if (walletModel.getActiveCurrency() != null) {
                editor.putString("_flyy_sp_currency_label", walletModel.getActiveCurrency().getLabel());
                editor.putString("_flyy_sp_currency_icon_url", walletModel.getActiveCurrency().getIcon());
            }
            // The balance comes from the first wallet entry whose reward type equals the active
            // label ignoring case, so a label 'Coins' matches an entry typed 'coins'; with no
            // match the old balance key is left as it was.
            if (walletModel.getFlyyWalletData() != null && walletModel.getActiveCurrency() != null) {
                for (FlyyWalletData walletData : walletModel.getFlyyWalletData()) {
                    // Each entry checked needs a non-null reward type, since equalsIgnoreCase is
                    // called on it before the match is known.
                    if (walletData.getRewardType().equalsIgnoreCase(walletModel.getActiveCurrency().getLabel())) {
                        editor.putInt("_flyy_sp_currency_balance", walletData.getBalance());
                        break;
                    }
                }
            }
            // commit writes all keys of this edit together and synchronously, so they are in place
            // before fetchWallet calls back and signals the screens.
            editor.commit();
        }
    }

    /**
     * Uses the system display density, not a context's, and truncates: at density 2.75, 10 dp is
     * 27.5 px and returns 27.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Same conversion for whole dp values; 100 dp at density 3 gives 300 px.
     */
    public static int dpToPxInt(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Requests the current messaging token asynchronously; a successful non-empty token is handed
     * to uploadFcmToken, while a failed task is only logged and nothing is retried here.
     */
    public static void fetchFcmToken(Context context) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w(FlySdkState.TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }
                String token = task.getResult();
                if (token != null && token.length() > 0) {
                    uploadFcmToken(context, token);
                }
            }
        });
    }

    /**
     * Queues a one-time FlyySendTokenWorker carrying the token under 'token'; the CONNECTED
     * constraint holds the work until a network is available, so this can be called offline.
     */
    public static void uploadFcmToken(Context context, String token) {
        Data input = new Data.Builder()
                .putString("token", token).build();
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest sendToken = new OneTimeWorkRequest.Builder(FlyySendTokenWorker.class)
                .setConstraints(constraints).setInputData(input).build();
        FlyyHelper.getWorkManager(context).enqueue(sendToken);
    }

    /**
     * Does the lookup on a new plain thread and returns at once; the first line of the response is
     * stored under ipAddressKey later, so getIpAddress can still return the old value right after
     * this call.
     */
    public static void fetchPublicIp(Context context) {
        if (context == null) return;
        // Filled and read only by the worker thread, after the request has finished.
        List<String> responseIp = new ArrayList<String>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://api.ipify.org/");
                    HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                    // Only the connect phase is limited, to 60 seconds; no read timeout is set on
                    // the connection.
                    connection.setConnectTimeout(60000);
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {

                        String line;
                        while ((line = in.readLine()) != null) {
                            responseIp.add(line);
                        }
                    } finally {
                        // disconnect runs whether reading succeeded or not, after
                        // try-with-resources has already closed the reader.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Any failure, including no network, is only logged, and the previously stored
                    // address is kept.
                    Log.d(FlyyHelper.class.getSimpleName(), e.toString());
                }
                // Only the first response line is kept; an empty response stores nothing.
                if (responseIp.size() > 0) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(ipAddressKey, responseIp.get(0));
                    editor.apply();
                }
            }
        }).start();
    }

    /**
     * Returns the last address saved by fetchPublicIp, or an empty string before any lookup
     * succeeded or for a null context.
     */
    public static String getIpAddress(Context context) {
        if (context != null) {
            SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
            return spf.getString(ipAddressKey, "");
        }
        return "";
    }

    /**
     * Builds one flat JSON object of device, app and user fields plus the event name and value and
     * returns it as text; a null context gives an empty string rather than JSON.
     */
    public static String buildEventJson(Context context, String eventName, Object eventValue, boolean isInternal) {
        if (context == null) return "";
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("platform", "Android");
            eventJson.put("device_id", getDeviceId(context));
            eventJson.put("sub_device_id", getSubDeviceId(context));
            eventJson.put("android_id", getAndroidId(context));
            // getGaid may query the advertising ID client from here on its first call in the
            // process, so this method can take longer the first time.
            eventJson.put("gaid", getGaid(context));
            // Name and value are added only when non-null, so those keys can be absent; the value
            // goes in as its toString text, so an Integer 5 becomes the string '5'.
            if (eventName != null) {
                eventJson.put("event_name", eventName);
            }
            if (eventValue != null) {
                eventJson.put("event_value", eventValue.toString());
            }
            eventJson.put("model", getModel());
            eventJson.put("manufacturer", getManufacturer());
            eventJson.put("ip", getIpAddress(context));
            eventJson.put("datetime", currentTimestamp());
            eventJson.put("package_name", getAppPackage(context));
            // Version fields are sent as strings, not JSON numbers, and the SDK version is a fixed
            // constant.
            eventJson.put("application_version", String.valueOf(getAppVersionCode(context)));
            eventJson.put("sdk_version", String.valueOf(209));
            eventJson.put("ext_user_id", getUserId(context));
            eventJson.put("ext_user_token", getUserToken(context));
            eventJson.put("is_internal", isInternal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson.toString();
    }

    /**
     * Main theme color as a hex string; callers pass it to Color.parseColor, which throws on a
     * malformed stored value.
     */
    public static String getCurrentThemeColor(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("_flyy_sp_current_theme_color", "#F26E38");
    }

    /**
     * Stores both values read by isNativeTournamentEnabled and getWebTournamentUrl; a null URL
     * removes the stored one, so getWebTournamentUrl then returns null.
     */
    public static void saveTournamentSettings(Context context, boolean showNativeTournament, String webTournamentUrl) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("_flyy_sp_show_native_tournament_screen", showNativeTournament);
        editor.putString("_flyy_web_tournament_url", webTournamentUrl);
        editor.apply();
    }

    /**
     * Defaults to true, so with nothing stored the helpers that check it apply the dark-theme
     * color keys.
     */
    public static boolean isDarkMode(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getBoolean("_flyy_is_dark_mode_on", true);
    }

    /**
     * Reports a shown popup through popupNotificationShown with its promo id and type; the
     * response body is ignored and a failure is only printed. showPromoPopup reaches this through
     * refreshAppInfo when its dialog appears.
     */
    public static void fetchAppInfo(Context context, int promoId, int popupType) {
        Retrofit retrofit = RetrofitFactory.createDefaultRetrofit(context);
        ApiService apiService = retrofit.create(ApiService.class);
        Call<FlyyAppInfo> appinfo = apiService.popupNotificationShown(
                promoId,
                popupType
        );
        appinfo.enqueue(new Callback<FlyyAppInfo>() {
            @Override
            public void onResponse(Call<FlyyAppInfo> call, Response<FlyyAppInfo> response) {
            }

            @Override
            public void onFailure(Call<FlyyAppInfo> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Requests the wallet, caches a successful body with saveWalletModel, then calls back and
     * signals open screens; the call is kept in walletCall.
     */
    public static void fetchWallet(Context context, WalletCallback callback) {
        Retrofit retrofit = RetrofitFactory.createDefaultRetrofit(context);
        ApiService apiService = retrofit.create(ApiService.class);
        walletCall = apiService.getWallet();
        walletCall.enqueue(new Callback<FlyyWalletModel>() {
            @Override
            public void onResponse(Call<FlyyWalletModel> call, Response<FlyyWalletModel> response) {
                // A non-2xx response falls through: neither callback method runs and no screen is
                // signalled.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Saving comes before the callback and screen messages, so anything they
                        // read from preferences already reflects the new wallet.
                        FlyyHelper.saveWalletModel(context, response.body());
                    }
                    if (callback != null) {
                        callback.onWalletResponse(response);
                    }
                    // Each of the three screens exposes a static Handler that is null when the
                    // screen is not alive; message code 231 goes to whichever are set and is
                    // handled on their own queues.
                    Handler offersActivityHandler = FlyyOffersActivity.uiHandler;
                    if (offersActivityHandler != null) {
                        offersActivityHandler.sendEmptyMessage(231);
                    }
                    Handler rewardsActivityHandler = FlyyRewardsActivity.uiHandler;
                    if (rewardsActivityHandler != null) {
                        rewardsActivityHandler.sendEmptyMessage(231);
                    }
                    Handler walletActivityHandler = FlyyWalletActivity.uiHandler;
                    if (walletActivityHandler != null) {
                        walletActivityHandler.sendEmptyMessage(231);
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyWalletModel> call, Throwable t) {
                t.printStackTrace();
                if (callback != null) {
                    callback.onWalletFailure(t);
                }
            }
        });
    }

    /**
     * Turns an ISO server timestamp into a coarse relative phrase; it returns null for a time in
     * the future or at or before the epoch, and an empty string when parsing fails.
     */
    public static String timeAgo(String time) {
        try {
            Date currentTime = new Date();
            Date eventTime = FlyyHelper.isoDateFormat.parse(time);
            long currentMillis = currentTime.getTime();
            long eventMillis = eventTime.getTime();

            if (eventMillis > currentMillis || eventMillis <= 0) {
                return null;
            }

            long minute = 60 * 1000;
            long hour = 60 * minute;
            long day = 24 * hour;

            long difference = currentMillis - eventMillis;

            // Buckets by elapsed time, counts rounded down: 30 s gives 'just now', 90 s gives
            // 'minutes ago' with no number, 45 min gives '45 minutes ago', 90 min gives '1 hour
            // ago', 5 h gives '5 hours ago', 30 h gives '1 day ago', 50 h gives '2 days ago'.
            if (difference < minute) {
                return "just now";
            } else if (difference < 2 * minute) {
                return "minutes ago";
            } else if (difference < hour) {
                return difference / minute + " minutes ago";
            } else if (difference < 2 * hour) {
                return "1 hour ago";
            } else if (difference < day) {
                return difference / hour + " hours ago";
            } else if (difference < 2 * day) {
                return "1 day ago";
            } else {
                return difference / day + " days ago";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the saved currency label and icon URL, shows or hides the icon view, and returns the
     * formatted balance; a null icon view is skipped, which is how showGiftCardForm uses it.
     */
    public static String formatBalanceWithIcon(Context context, int balance, ImageView currencyIcon, boolean useDarkTheme) {
        String[] currencyDetails = FlyyHelper.getCurrencyInfo(context);
        if (currencyIcon != null && (currencyDetails[1] != null && currencyDetails[1].length() > 0)) {
            currencyIcon.setVisibility(View.VISIBLE);
            loadImage(context, currencyDetails[1], currencyIcon);
        } else if (currencyIcon != null) {
            currencyIcon.setVisibility(View.GONE);
        }

        // The dark flag only upper-cases the text, so '500 coins' becomes '500 COINS'.
        if (useDarkTheme) {
            return formatPrice(balance, currencyDetails[0]).toUpperCase();
        } else {
            return formatPrice(balance, currencyDetails[0]);
        }
    }

    /**
     * A 'cash' label in any case puts the currency symbol directly before the number; any other
     * label follows after a space, so 15000 with 'coins' gives '15k coins'; a null label returns
     * the bare number.
     */
    public static String formatPrice(int number, String label) {
        String formattedNumber = formatShortNumber(number);
        if (label != null) {
            if (label.equalsIgnoreCase("cash")) {
                return "\u20B9" + formattedNumber;
            } else {
                return formattedNumber + " " + label;
            }
        }
        return formattedNumber;
    }

    /**
     * On API 24 and later formats with the currency instance for the hi-IN locale, then drops the
     * last three characters, the decimal point and two fraction digits; older devices get plain
     * digits with no symbol.
     */
    public static String formatAmount(int balance) {
        String formattedNumber;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            formattedNumber = NumberFormat.getCurrencyInstance(new Locale("hi", "IN")).format(balance);
            formattedNumber = formattedNumber.substring(0, formattedNumber.length() - 3);
        } else {
            formattedNumber = String.valueOf(balance);
        }
        return formattedNumber;
    }

    // Shortens round thousands from 10000 upwards, e.g. 12000 -> "12k"
    public static String formatShortNumber(int number) {
        String value = String.valueOf(number);
        // Only exact multiples of 1000 are shortened: 12500 stays '12500', and 9000, being below
        // 10000, stays '9000'.
        return number >= 10000 ? number % 1000 > 0 ? String.valueOf(number) : number / 1000 + "k" : value;
    }

    /**
     * Resolves fontResId on each call and returns the same view so calls can be chained.
     */
    public static TextView applyFont(Context context, TextView textView) {
        textView.setTypeface(ResourcesCompat.getFont(context, fontResId));
        return textView;
    }

    /**
     * Stored int read back by getCurrentEnvironment, which falls back to
     * FlySdkState.defaultEnvironment when nothing is stored.
     */
    public static void saveEnvironment(Context context, int env) {
        if (context == null) return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("flyy_current_environment", env);
        editor.apply();
    }

    /**
     * Balance of the active currency as last saved by saveWalletModel; 0 before any wallet has
     * been saved.
     */
    public static int getCurrencyBalance(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getInt("_flyy_sp_currency_balance", 0);
    }

    /**
     * The context is not used; titleTextSize is applied in sp and the same view is returned.
     */
    public static TextView applyTextSize(Context context, TextView textView) {
        textView.setTextSize(titleTextSize);
        return textView;
    }

    /**
     * Acts only in dark mode: the stored color for colorKey becomes a CardView's card color, an
     * ImageView's color filter, or any other view's plain background; in light mode the view keeps
     * what its layout set.
     */
    public static void applyThemedBackground(View view, String colorKey) {
        if (view == null) {
            return;
        }

        if (FlyyHelper.isDarkMode(view.getContext())) {
            try {
                if (view instanceof CardView) {
                    ((CardView) view).setCardBackgroundColor(Color.parseColor(FlyyHelper.getThemeColor(view.getContext(), colorKey)));
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(Color.parseColor(FlyyHelper.getThemeColor(view.getContext(), colorKey)));
                } else {
                    view.setBackgroundColor(Color.parseColor(FlyyHelper.getThemeColor(view.getContext(), colorKey)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Index 0 is the currency label and index 1 the icon URL; both are empty strings until
     * saveWalletModel stores an active currency.
     */
    public static String[] getCurrencyInfo(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return new String[]{
                spf.getString("_flyy_sp_currency_label", ""),
                spf.getString("_flyy_sp_currency_icon_url", "")
        };
    }

    /**
     * Null when never saved or after a null URL was saved.
     */
    public static String getWebTournamentUrl(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("_flyy_web_tournament_url", null);
    }

    /**
     * Dark mode only, like applyThemedBackground; a null view is skipped and a malformed color is
     * caught.
     */
    public static void applyTextColor(TextView textView, String colorKey) {
        if (textView == null) {
            return;
        }

        if (FlyyHelper.isDarkMode(textView.getContext())) {
            try {
                textView.setTextColor(Color.parseColor(FlyyHelper.getThemeColor(textView.getContext(), colorKey)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Build.MANUFACTURER with the first letter of each word upper-cased by capitalizeWords.
     */
    public static String getManufacturer() {
        return capitalizeWords(Build.MANUFACTURER);
    }

    /**
     * Starts from the system WebView user agent and rewrites two tokens so pages see the SDK
     * marker and a fixed version token.
     */
    public static String buildUserAgent(Context context) {
        String userAgent = WebSettings.getDefaultUserAgent(context);
        // Replaces the WebView marker '; wv)' with '; FlyySDK)', so a string ending '; Model; wv)'
        // ends '; Model; FlyySDK)'.
        userAgent = userAgent.replaceAll(";\\s*wv\\s*\\)", "; FlyySDK)");
        // Then rewrites a ' Version/x.y ' token, whitespace on both sides included, to '
        // Version/3.2 '; a token without whitespace on both sides is left as it is.
        return userAgent.replaceAll("\\s+Version/[0-9.]*\\s+", " Version/3.2 ");
    }

    /**
     * Stored drawable id, else the default SDK icon; a null context returns 0, which is not a
     * resource id.
     */
    public static int getAppIconRes(Context context) {
        if (context != null) {
            SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
            return spf.getInt("_flyy_app_icon", R.drawable.ic_android_default_flyy);
        }
        return 0;
    }

    /**
     * The context is cast to Activity, so any other Context type throws ClassCastException;
     * loading is skipped for a finishing or destroyed activity, and with the disk cache off each
     * load fetches again unless the memory cache holds it.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (context != null) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return;
            }

            Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.placeholder_flyy).diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Same activity checks as loadImage but loads a drawable resource id, as the scratch dialog
     * does for its better-luck image.
     */
    public static void loadResourceImage(Context context, int resId, ImageView imageView) {
        if (context != null) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return;
            }

            Glide.with(context).load(resId).apply(new RequestOptions().placeholder(R.drawable.placeholder_flyy).diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
        }
    }

    /**
     * Like loadImage without a placeholder, so nothing is shown in the view while the image loads.
     */
    public static void loadImageSimple(Context context, String url, ImageView imageView) {
        if (context != null) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return;
            }

            Glide.with(context).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
        }
    }

    /**
     * Deserializes what saveAppInfo stored; Gson returns null for a null string, so the result is
     * null before any save.
     */
    public static FlyyAppInfoData getAppInfoData(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonAppData = spf.getString("_flyy_app_info_data", null);
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<FlyyAppInfoData>() {
        }.getType();
        return gson.fromJson(jsonAppData, type);
    }

    /**
     * 'User' until saveUserName stores a non-empty name.
     */
    public static String getUserName(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("flyy_user_name", "User");
    }

    /**
     * Shows a white spinning CircularProgressDrawable, 5 px stroke and 30 px radius, as the
     * placeholder while the image loads.
     */
    public static void loadImageWithLoader(Context context, String url, ImageView imageView) {
        if (context != null) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return;
            }

            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
            circularProgressDrawable.setStrokeWidth(5f);
            circularProgressDrawable.setCenterRadius(30f);
            circularProgressDrawable.setColorSchemeColors(Color.WHITE);

            circularProgressDrawable.start();

            Glide.with(context).load(url).placeholder(circularProgressDrawable).into(new DrawableImageViewTarget(imageView) {
                @Override
                protected void setResource(Drawable drawable) {
                    // The activity is checked again when the image arrives, since the load can
                    // finish after the screen closed; in that case the drawable is dropped.
                    if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        return;
                    }
                    imageView.setImageDrawable(drawable);
                }
            });
        }
    }

    /**
     * Null before saveWalletModel has run.
     */
    public static FlyyWalletModel getWalletModel(Context context) {
        SharedPreferences walletDataSpf = PreferenceManager.getDefaultSharedPreferences(context);
        String walletModelJson = walletDataSpf.getString("_flyy_sp_wallet_data", null);
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<FlyyWalletModel>() {
        }.getType();
        return gson.fromJson(walletModelJson, type);
    }

    /**
     * Crops to a circle with the same spinner placeholder as loadImageWithLoader and falls back to
     * the round user icon when loading fails.
     */
    public static void loadUserAvatar(Context context, String url, ImageView imageView) {
        if (context != null) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return;
            }

            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
            circularProgressDrawable.setStrokeWidth(5f);
            circularProgressDrawable.setCenterRadius(30f);
            circularProgressDrawable.setColorSchemeColors(Color.WHITE);

            circularProgressDrawable.start();

            Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(circularProgressDrawable).error(R.drawable.ic_user_round_flyy)).into(imageView);
        }
    }

    /**
     * Stored long or 0; buildEventJson sends it as text.
     */
    public static long getAppVersionCode(Context context) {
        if (context == null) return 0;
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getLong("_flyy_app_version_code", 0);
    }

    // The first lookup may fail, so it is tried once more
    public static WorkManager getWorkManager(Context context) {
        WorkManager workManager = null;
        try {
            workManager = WorkManager.getInstance(context);
        } catch (Exception e) {
        }
        // Returns null when both attempts throw; only the second failure is printed.
        if (workManager == null) {
            try {
                workManager = WorkManager.getInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return workManager;
    }

    /**
     * Stored version name, or an empty string when unset or for a null context.
     */
    public static String getAppVersionName(Context context) {
        if (context == null) return "";
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("_flyy_app_version_name", "");
    }

    /**
     * Reorders the arguments for showPromoPopup, which takes the promo id second and the popup
     * type last.
     */
    public static void showPopup(Context context, int type, String title, String text, String imageUrl, String action, int promoId) {
        FlyyHelper.showPromoPopup(context, promoId, title, text, imageUrl, action, type);
    }

    /**
     * Uses Glide's automatic disk cache strategy with the memory cache on, unlike loadImage which
     * turns the disk cache off.
     */
    public static void loadImageNoCache(Context context, String url, ImageView imageView) {
        if (context != null) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return;
            }

            Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.placeholder_flyy)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false)).into(imageView);
        }
    }

    /**
     * Replaces the background only when backgroundResId is not -1; the same layout is returned for
     * chaining.
     */
    public static LinearLayout applyBackground(Context context, LinearLayout layout) {
        if (backgroundResId != -1) {
            layout.setBackground(ContextCompat.getDrawable(context, backgroundResId));
        }
        return layout;
    }

    /**
     * Dismisses the last loading dialog; the reference is kept, and dismissing a dialog that is
     * already gone does nothing, while any exception it throws is caught.
     */
    public static void dismissProgress() {
        try {
            if (FlyyHelper.progressDialog != null) {
                FlyyHelper.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one step per streak day, from 1 to the offer's total streak, for the horizontal step
     * view; milestone days show a won medal once reached or a lock otherwise, and other days show
     * an ordinal or 'Day n'.
     */
    public static List<FlyyStepBean> buildStepBeans(Context context, FlyyOffers offer, Drawable lockIcon) {
        List<FlyyStepBean> beans = new ArrayList<>();
        List<FlyyOfferMilestones> milestones = offer.getFlyyOfferMilestones();
        List<Integer> steps = new ArrayList<>();

        // With null milestones the list stays empty, even when a total streak is set.
        if (milestones != null) {
            for (FlyyOfferMilestones milestone : milestones) {
                // Milestone values arrive as strings; a non-numeric one throws
                // NumberFormatException out of this method.
                steps.add(Integer.parseInt(milestone.getValue()));
            }

            // Example: milestones 3 and 5, total streak 5, streak 3 and reward on every 'checkins'
            // give 1st, 2nd, WON, 4th, Earn.
            for (int i = 1; i <= offer.getTotalStreak(); i++) {
                if (steps.contains(i)) {
                    if (i <= offer.getStreak()) {
                        beans.add(new FlyyStepBean("WON", ContextCompat.getDrawable(context, R.drawable.ic_medal_won_flyy), 1));
                    } else {
                        beans.add(new FlyyStepBean("Earn", lockIcon, 1));
                    }
                } else {
                    // Any reward-on-every value other than 'checkins', in any case, gives 'Day n'
                    // labels; a null value throws.
                    if (offer.getRewardOnEvery().equalsIgnoreCase("checkins")) {
                        beans.add(new FlyyStepBean(ordinalSuffix(i)));
                    } else {
                        beans.add(new FlyyStepBean("Day " + i));
                    }
                }
            }
        }

        return beans;
    }

    /**
     * Only 1, 2 and 3 have their own forms; every other number takes 'th', so 4 gives '4th' and 12
     * gives '12th'.
     */
    public static String ordinalSuffix(int i) {
        switch (i) {
            case 1:
                return "1st";
            case 2:
                return "2nd";
            case 3:
                return "3rd";
            default:
                return (i) + "th";
        }
    }

    /**
     * Installed means getPackageInfo finds the package; NameNotFoundException is logged and read
     * as not installed, and the returned package info is not used.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("data123", "isAppInstalled: " + e.getMessage());
            return false;
        }
    }

    /**
     * Takes the label and icon from the caller instead of preferences; unlike
     * formatBalanceWithIcon, the icon view must not be null.
     */
    public static String formatBalanceWithIconUrl(Context context, int balance, String label, String icon, ImageView currencyIcon) {
        if (icon != null && icon.length() > 0) {
            currencyIcon.setVisibility(View.VISIBLE);
            FlyyHelper.loadImage(context, icon, currencyIcon);
        } else {
            currencyIcon.setVisibility(View.GONE);
        }
        return FlyyHelper.formatPrice(balance, label);
    }

    /**
     * Stored environment, else FlySdkState.defaultEnvironment.
     */
    public static int getCurrentEnvironment(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("flyy_current_environment", FlySdkState.defaultEnvironment);
    }

    /**
     * Computes darkness as 1 minus the weighted brightness 0.299 R + 0.587 G + 0.114 B over 255
     * and returns true when darkness is 0.5 or more: white gives 0 and false, black gives 1 and
     * true, grey 128 gives about 0.498 and false.
     */
    public static boolean isLightColor(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return !(darkness < 0.5);
    }

    /**
     * Colors the status bar with the stored status-bar theme color and chooses the icon style from
     * isLightColor.
     */
    public static void applyStatusBar(Window window) {
        try {
            int backgroundColor = Color.parseColor(getStatusBarThemeColor(window.getContext()));
            window.setStatusBarColor(backgroundColor);
            View decor = window.getDecorView();
            // When isLightColor is true the light-status-bar flag is cleared and other flags are
            // kept; otherwise that flag is set as the only system UI flag, replacing any others on
            // the decor view.
            if (isLightColor(backgroundColor)) {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            Log.d("data123", "onCreate: " + e.getMessage());
        }
    }

    /**
     * True only when an active network exists and is connected or connecting; a null context, a
     * missing service or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                }
                return false;
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * On touch down swaps in the selected shape filled with the theme color and white text; on up
     * or cancel swaps back to the menu shape with a 1 px themed stroke and the primary text color.
     */
    public static void setPressedStyle(Context context, LinearLayout copy, TextView votext) {
        copy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    copy.setBackground(ContextCompat.getDrawable(context, R.drawable.background_gift_card_button_selected_flyy));
                    FlyyHelper.applyCurrentThemeFill(copy);
                    votext.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    copy.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gift_cards_menu_flyy));
                    FlyyHelper.applyThemeStroke(1, copy);
                    votext.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryTextFlyy));
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Reads any theme color by its preference key, such as the dark-theme keys the dialogs pass;
     * every missing key returns the same default hex string.
     */
    public static String getThemeColor(Context context, String key) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString(key, "#F26E38");
    }

    /**
     * True only when the timestamp parses and lies after the current time; unparseable input gives
     * false.
     */
    public static boolean isFutureDate(String localDateTime) {
        try {
            Date currentDate = new Date();
            Date targetUtcDate = FlyyHelper.isoDateFormat.parse(localDateTime);
            long ms = targetUtcDate.getTime() - currentDate.getTime();
            if (ms > 0) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets a plain background color from the current theme, replacing any background drawable; a
     * malformed color is caught.
     */
    public static void applyPrimaryBackground(View view) {
        try {
            view.setBackgroundColor(Color.parseColor(getCurrentThemeColor(view.getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-renders an ISO timestamp as day, short month, 12-hour time and AM/PM in the device locale
     * and time zone; unparseable input returns an empty string, whereas formatDateShort returns
     * the input itself.
     */
    public static String formatDateTime(String originalDateTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        try {
            Date date = inputFormat.parse(originalDateTime);
            SimpleDateFormat outputFormat = new SimpleDateFormat("d MMM, h:mm a");
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Text color from the current theme; a malformed color is caught and the old color kept.
     */
    public static void applyPrimaryText(TextView textView) {
        try {
            textView.setTextColor(Color.parseColor(getCurrentThemeColor(textView.getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when now is strictly after the start and strictly before the end; equal instants and
     * parse failures give false.
     */
    public static boolean isNowBetween(String startDate, String endDate) {
        try {
            Date startDateUTC = isoDateFormat.parse(startDate);
            Date endDateUTC = isoDateFormat.parse(endDate);

            Date now = Calendar.getInstance().getTime();

            if (startDateUTC != null && endDateUTC != null) {
                return startDateUTC.before(now) && endDateUTC.after(now);
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Formats as two-digit day, short English month and four-digit year; a null input gives an
     * empty string and an unparseable one is returned unchanged.
     */
    public static String formatDateDayMonthYear(String originalDateTime) {
        if (originalDateTime == null) return "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        try {
            Date date = inputFormat.parse(originalDateTime);

            SimpleDateFormat filteredFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

            String filteredDateTime = filteredFormat.format(date);
            filteredDateTime = filteredDateTime.replaceAll(",", "'");
            return filteredDateTime;
        } catch (ParseException e) {
            e.printStackTrace();
            return originalDateTime;
        }
    }

    /**
     * Accepts an optional minus sign, digits, and an optional fraction with at least one digit:
     * '-12.5' and '7' match, while '+3', '.5', '1.' and '1e3' do not; null gives false.
     */
    public static boolean isNumeric(String value) {
        if (value != null) {
            return value.matches("-?\\d+(\\.\\d+)?");
        } else {
            return false;
        }
    }

    /**
     * Writes HH:mm and 'dd MMM' forms of the timestamp into the two views; after a parse failure
     * both keep their current text.
     */
    public static void setDateTexts(TextView timeText, TextView dayMonthText, String localDateTime) {
        try {
            Date utcDate = isoDateFormat.parse(localDateTime);
            if (utcDate != null) {
                timeText.setText(timeFormat.format(utcDate));
                dayMonthText.setText(dayMonthFormat.format(utcDate));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats as 'dd MMM,yy' in the default locale, then turns the comma into an apostrophe, so
     * the two-digit year follows the month after an apostrophe; null gives an empty string and bad
     * input is returned unchanged.
     */
    public static String formatDateShort(String originalDateTime) {
        if (originalDateTime == null) return "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        try {
            Date date = inputFormat.parse(originalDateTime);

            SimpleDateFormat filteredFormat = new SimpleDateFormat("dd MMM,yy");

            String filteredDateTime = filteredFormat.format(date);
            filteredDateTime = filteredDateTime.replaceAll(",", "'");
            return filteredDateTime;
        } catch (ParseException e) {
            e.printStackTrace();
            return originalDateTime;
        }
    }

    /**
     * Moves each channel toward white by blendFactor, where 0 leaves the color and 1 gives white;
     * '#000000' with 0.5 makes each channel 0.5, then 127 after truncation, returning '#7F7F7F'.
     */
    public static String blendColor(String colorHex, float blendFactor) {
        int color = Color.parseColor(colorHex);
        // Each channel is scaled to 0..1, shrunk by (1 - factor) and shifted up by factor, so the
        // result stays between the original channel and full intensity.
        float blendRed = Color.red(color) * (1 - blendFactor) / 255 + blendFactor;
        float blendGreen = Color.green(color) * (1 - blendFactor) / 255 + blendFactor;
        float blendBlue = Color.blue(color) * (1 - blendFactor) / 255 + blendFactor;
        int newRed = (int) (255 * blendRed);
        int newGreen = (int) (255 * blendGreen);
        int newBlue = (int) (255 * blendBlue);

        // Get the alpha component (opacity) of the original color
        int alpha = Color.alpha(color);

        // Combine the new red, green, and blue values with the original alpha value to get the blended color
        int blendedColor = Color.argb(alpha, newRed, newGreen, newBlue);

        // Convert the blended color to a hex color code
        return String.format("#%06X", (0xFFFFFF & blendedColor));
    }

    /**
     * Lets taps on link spans, such as those in parseHtml output, open their targets.
     */
    public static void enableLinks(TextView intro_large_description) {
        intro_large_description.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Splits milliseconds into days, hours, minutes and whole seconds, dropping the remainder:
     * 90061000 ms is one day plus 3661 s and gives '01d:01h:01m:01s', while 3661000 ms gives
     * '01h:01m:01s'.
     */
    public static String formatDuration(long millis) {
        long days = millis / (1000 * 60 * 60 * 24);
        millis -= days * (1000 * 60 * 60 * 24);

        long hours = millis / (1000 * 60 * 60);
        millis -= hours * (1000 * 60 * 60);

        long minutes = millis / (1000 * 60);
        millis -= minutes * (1000 * 60);

        long seconds = millis / 1000; // Get the seconds

        if (days > 0) {
            return String.format(Locale.US, "%02dd:%02dh:%02dm:%02ds", days, hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02dh:%02dm:%02ds", hours, minutes, seconds);
        }
    }

    /**
     * Prepares a WebView for the SDK's web screens: a deep-link aware client, JavaScript, DOM and
     * database storage, cookies including third-party ones, the SDK user agent, and back handling
     * through page history.
     */
    public static void configureWebView(Context context, WebView webView) {
        webView.setWebViewClient(new DeepLinkWebViewClient(context, webView));
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setSaveFormData(true);
        webView.setSoundEffectsEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUserAgentString(buildUserAgent(context));
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Remote debugging follows the host app's debuggable flag, so it is on only when the app
        // is built debuggable.
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's release is handled: it steps back in page history and
                // consumes the key, and with no history it returns false so the activity handles
                // back itself.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else return false;
                } else return false;
            }
        });

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        // The cache directory is built from getAppPackage under the app's data folder, so a wrong
        // stored package points the cache elsewhere.
        String appCachePath = "/data/data/" + getAppPackage(context) + "/cache";
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * Returns the advertising ID, caching it in preferences after each successful lookup.
     */
    public static String getGaid(Context context) {
        if (context == null) return "";
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value is returned only once this process has asked before, so the first call
        // in each process queries AdvertisingIdClient and refreshes the cache; that library call
        // blocks and throws on the main thread, which the catch turns into an empty result.
        if (spf.getString("_flyy_sp_gaid", null) != null && gaidRequested) {
            return spf.getString("_flyy_sp_gaid", "");
        }
        gaidRequested = true;
        try {
            String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            SharedPreferences.Editor spfEditor = spf.edit();
            spfEditor.putString("_flyy_sp_gaid", advertisingId);
            spfEditor.apply();
            return advertisingId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String replaceSiteId(Context context, String url) {
        if (url == null) return null;
        String siteId = "velnenix.com.flyy";
        if (url.length() > 0 && url.contains("{af_site_id}")) {
            // The placeholder is replaced by this fixed value with dots turned to underscores,
            // "velnenix_com_flyy", whatever the context. A null URL returns null.
            siteId = siteId.replaceAll("\\.", "_");
            return url.replace("{af_site_id}", siteId);
        } else {
            return url;
        }
    }

    /**
     * Same split as formatDuration but joined with colons only: 90061000 ms gives '01:01:01:01'
     * and 3661000 ms gives '01:01:01'.
     */
    public static String formatCountdown(long millis) {
        long days = millis / (1000 * 60 * 60 * 24);
        millis -= days * (1000 * 60 * 60 * 24);

        long hours = millis / (1000 * 60 * 60);
        millis -= hours * (1000 * 60 * 60);

        long minutes = millis / (1000 * 60);
        millis -= minutes * (1000 * 60);

        long seconds = millis / 1000; // Get the seconds

        if (days > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d:%02d",
                    days, hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    /**
     * Opens a plain-text share chooser limited to packageName when that app is installed, and an
     * unrestricted chooser otherwise; the two chooser titles differ.
     */
    public static void shareText(Context context, String packageName, String text) {
        PackageManager pm = context.getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            // This lookup only tests installation; NameNotFoundException sends control to the
            // catch, which builds the unrestricted intent.
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            waIntent.setPackage(packageName);

            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(waIntent, "Share with"));

        } catch (PackageManager.NameNotFoundException e) {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(waIntent, "Share via"));
        }

    }

    /**
     * Delegates to shareText unchanged.
     */
    public static void share(Context context, String packageName, String text) {
        shareText(context, packageName, text);
    }

    /**
     * Recolors named paths inside the ImageView's vector drawable with the current theme color;
     * the drawable's resource id must be set as the view's tag as an Integer, otherwise the cast
     * fails and the exception is only printed.
     */
    public static void tintVectorIcons(Activity activity, View v) {
        try {
            ImageView imageView = ((ImageView) v);
            VectorChildFinder iconColorizer = new VectorChildFinder(activity, (Integer) imageView.getTag(), imageView);

            VectorDrawableCompat.VFullPath ic_color_to_change = iconColorizer.findPathByName("vector_color_to_change");
            VectorDrawableCompat.VFullPath ic_color_to_change1 = iconColorizer.findPathByName("vector_color_to_change1");
            VectorDrawableCompat.VFullPath ic_color_to_change2 = iconColorizer.findPathByName("vector_color_to_change2");
            VectorDrawableCompat.VFullPath ic_color_to_change3 = iconColorizer.findPathByName("vector_color_to_change3");
            VectorDrawableCompat.VFullPath ic_color_to_change4 = iconColorizer.findPathByName("vector_color_to_change4");
            VectorDrawableCompat.VFullPath ic_color_to_change5 = iconColorizer.findPathByName("vector_color_to_change5");
            VectorDrawableCompat.VFullPath ic_stroke_color_to_change4 = iconColorizer.findPathByName("stroke_color_to_change4");
            // Each path name is optional and missing paths are skipped; six names receive a fill
            // color and one receives a stroke color.
            if (ic_color_to_change != null) {
                ic_color_to_change.setFillColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(activity)));
            }
            if (ic_color_to_change1 != null) {
                ic_color_to_change1.setFillColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(activity)));
            }
            if (ic_color_to_change2 != null) {
                ic_color_to_change2.setFillColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(activity)));
            }
            if (ic_color_to_change3 != null) {
                ic_color_to_change3.setFillColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(activity)));
            }
            if (ic_color_to_change4 != null) {
                ic_color_to_change4.setFillColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(activity)));
            }
            if (ic_color_to_change5 != null) {
                ic_color_to_change5.setFillColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(activity)));
            }
            if (ic_stroke_color_to_change4 != null) {
                ic_stroke_color_to_change4.setStrokeColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(activity)));
            }

            // invalidate redraws the view so the changed paths show.
            imageView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats as day, short month, two-digit year, 12-hour time and AM/PM in US English, with the
     * comma after the month turned into an apostrophe; null gives an empty string and bad input is
     * returned unchanged.
     */
    public static String formatEarnedOn(String originalDateTime) {
        if (originalDateTime == null) return "";

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        try {
            Date date = inputFormat.parse(originalDateTime);
            SimpleDateFormat filteredFormat = new SimpleDateFormat("dd MMM,yy hh:mm a", Locale.US);

            String filteredDateTime = filteredFormat.format(date);
            filteredDateTime = filteredDateTime.replaceAll(",", "'");
            return filteredDateTime;
        } catch (ParseException e) {
            e.printStackTrace();
            return originalDateTime;
        }
    }

    /**
     * Opens any URI with ACTION_VIEW, leaving the choice of handler to the system for web URLs.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // A string URLUtil does not accept as a web URL, such as a custom-scheme deep link, is
            // sent only to the package in FlySdkState.action when that is set.
            if (!URLUtil.isValidUrl(url)) {
                if (FlySdkState.action != null)
                    intent.setPackage(FlySdkState.action);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException ae) {
            ae.printStackTrace();
            showToast(context, " No action found!");
        }
    }

    /**
     * Builds a bottom-anchored form dialog for redeeming a gift card: receiver name and email or
     * contact number, with the card's value and required balance shown; submission goes to
     * GiftCardRedeemClickListener with both fields, the offer and the two listeners.
     */
    public static void showGiftCardForm(Context context, FlyyGiftCardData offer, Dialog giftCardDialog, GiftCardFormListener giftCardFormListener, WalletCallback callback) {
        Dialog dialog = new Dialog(context, R.style.Theme_Train_SC_Dialog_Flyy);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.flyy_popup_gift_card_form, null);
        View parent = view.findViewById(R.id.form_bg_flyy);
        FlyyHelper.applyThemedFill(parent, "_flyy_sp_current_dark_theme_offers_card_bg_color");
        dialog.setContentView(view);
        FlyyEditTextBackEvent name = view.findViewById(R.id.name);
        FlyyEditTextBackEvent email = view.findViewById(R.id.email);
        TextView emailLabel = view.findViewById(R.id.tv_email);
        TextView title = view.findViewById(R.id.title);
        TextView value = view.findViewById(R.id.value);
        TextView tokens = view.findViewById(R.id.tokens);
        TextView tvLabelReceiverName = view.findViewById(R.id.tv_label_receiver_name);
        TextView tv_label_value_giftcard = view.findViewById(R.id.tv_label_value_giftcard);
        TextView tv_required_balance = view.findViewById(R.id.tv_required_balance);
        TextView submit = view.findViewById(R.id.button);
        FlyyHelper.applyThemedFill(submit, "_flyy_sp_current_dark_theme_button_bg_color");
        FlyyHelper.applyTextColor(submit, "_flyy_sp_current_dark_theme_heading_text_color");
        FlyyHelper.applyTextColor(emailLabel, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(title, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(value, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(tokens, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(tvLabelReceiverName, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(tv_label_value_giftcard, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(tv_required_balance, "_flyy_sp_current_dark_theme_labels_text_color");

        title.setText(offer.getName());
        // A currency code other than INR, in any case, shows value then code; a null, empty or INR
        // code shows the currency symbol before the value.
        if (offer.getCurrencyCode() != null && !offer.getCurrencyCode().isEmpty() && !offer.getCurrencyCode().equalsIgnoreCase("INR")) {
            value.setText(String.format(Locale.ENGLISH, "%s %s", offer.getValue(), offer.getCurrencyCode()));
        } else {
            value.setText(String.format(Locale.ENGLISH, "%s %s", "\u20B9", offer.getValue()));
        }
        // The required balance uses the saved wallet currency label, with no icon view and in
        // normal case.
        tokens.setText(formatBalanceWithIcon(context, offer.getCurrencyReq(), null, false));
        emailLabel.setText("Receiver's Email*");
        tvLabelReceiverName.setText("Receiver's Name*");
        tv_label_value_giftcard.setText("Value");

        title.setTypeface(FlyyHelper.headingFont);
        name.setTypeface(FlyyHelper.headingFont);
        email.setTypeface(FlyyHelper.headingFont);
        emailLabel.setTypeface(FlyyHelper.bodyFont);
        value.setTypeface(FlyyHelper.bodyFont);
        tokens.setTypeface(FlyyHelper.bodyFont);
        submit.setTypeface(FlyyHelper.bodyFont);
        tvLabelReceiverName.setTypeface(FlyyHelper.bodyFont);
        tv_label_value_giftcard.setTypeface(FlyyHelper.bodyFont);
        tv_required_balance.setTypeface(FlyyHelper.bodyFont);
        // Contact-number mode reuses the email field with a number keypad and a 10-character
        // limit; the new filter array replaces any filters the field had.
        if (offer.isShowContactNumber()) {
            emailLabel.setText("Receiver's Contact Number*");
            email.setHint("Enter Receiver's Contact Number (10 Digits)");
            email.setInputType(InputType.TYPE_CLASS_NUMBER);
            email.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        name.requestFocus();
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears any error shown on the field, such as one set by the submit
                // listener.
                name.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                email.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The back event reported by either field dismisses the whole dialog.
        name.setOnEditTextImeBackListener(new BackEventListener() {
            @Override
            public void onTextBackEvent(FlyyEditTextBackEvent editText, String text) {
                dialog.dismiss();
            }
        });
        email.setOnEditTextImeBackListener(new BackEventListener() {
            @Override
            public void onTextBackEvent(FlyyEditTextBackEvent editText, String text) {
                dialog.dismiss();
            }
        });
        email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int action, KeyEvent keyEvent) {
                // Done on the keyboard submits; the listener returns true for every action, so
                // other IME actions are consumed with no effect.
                if (action == EditorInfo.IME_ACTION_DONE) {
                    submit.performClick();
                }
                return true;
            }
        });
        submit.setOnClickListener(new GiftCardRedeemClickListener(name, email, offer, context, callback, giftCardFormListener));
        // Full width, content height and bottom gravity, with adjust-resize so the keyboard
        // resizes the window instead of covering the form.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();
    }

    /**
     * 0 until saveCampaignId stores an id.
     */
    public static int getLiveCampaignId(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getInt("sp_live_campaign_id", 0);
    }

    /**
     * Runs the action named by a popup or card with its value, then dismisses the given dialog for
     * every recognised action; an empty action does nothing, an unknown one leaves the dialog
     * open, and a null action throws.
     */
    public static void performAction(Context context, String action, String val, AlertDialog offersDetailPopup) {
        if (action.length() > 0) {
            boolean isDimissable = false;

            switch (action) {
                // Tries the store app's market URI first and falls back to the store's web page
                // when no app can open it.
                case "google_play":
                    isDimissable = true;
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + val)));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + val)));
                    }
                    break;
                case "deeplink":
                    isDimissable = true;
                    FlyyHelper.openUrl(context, val);
                    break;
                // Opens val inside FlyyBrowserActivity under the 'url' extra.
                case "web":
                    isDimissable = true;
                    Intent intent = new Intent(context, FlyyBrowserActivity.class);
                    intent.putExtra("url", val);
                    context.startActivity(intent);
                    break;
                case "share":
                    isDimissable = true;
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, val);
                    sendIntent.setType("text/plain");

                    context.startActivity(Intent.createChooser(sendIntent, "Share Via"));
                    break;
                // Opens a custom tab with a hidden URL bar, white toolbar and back-arrow close
                // icon, pinned to Chrome when installed; the site id placeholder in val is
                // replaced first, and any failure is only printed.
                case "chrome":
                    isDimissable = true;
                    try {
                        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();

                        intentBuilder.enableUrlBarHiding();

                        Bitmap arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.flyy_back_arrow_ic);
                        intentBuilder.setToolbarColor(Color.WHITE);
                        intentBuilder.setCloseButtonIcon(arrowBitmap);
                        CustomTabsIntent customTabsIntent = intentBuilder.build();
                        if (isAppInstalled(context, "com.android.chrome")) {
                            customTabsIntent.intent.setPackage("com.android.chrome");
                        }
                        customTabsIntent.launchUrl(context, Uri.parse(FlyyHelper.replaceSiteId(context, val)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 'cancel' performs nothing except allowing the dismissal below.
                case "cancel":
                    isDimissable = true;

                    break;
            }

            // Dismissal happens only after the action has been started.
            if (offersDetailPopup != null && isDimissable) {
                offersDetailPopup.dismiss();
            }
        }
    }

    public static void showLoading(Context context, String msg) {
        try {
            // The dialog is rebuilt on every call with this call's message and context and kept in
            // a static field. Any earlier dialog is dismissed first.
            dismissProgress();
            LinearLayout layout = buildProgressLayout(context, msg);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setView(layout);
            progressDialog = builder.create();
            progressDialog.show();
            // The size is changed after show, once the window exists with its attributes; wrap
            // content keeps the box only as large as the spinner and message.
            if (progressDialog.getWindow() != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(progressDialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                progressDialog.getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a short toast with a custom pill-shaped view: white 14 sp text in headingFont on a
     * mostly opaque black rounded background.
     */
    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

        TextView toastTextView = new TextView(context);
        toastTextView.setTextColor(Color.WHITE);
        toastTextView.setTypeface(FlyyHelper.headingFont);
        toastTextView.setPadding(50, 20, 50, 20);
        toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toastTextView.setText(msg);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(50);
        gradientDrawable.setColor(Color.parseColor("#E6000000"));

        toastTextView.setBackground(gradientDrawable);
        toast.setView(toastTextView);
        toast.show();
    }

    /**
     * Converts HTML to styled text and trims trailing whitespace, such as the newlines block tags
     * leave; null returns empty text.
     */
    public static Spanned parseHtml(String html) {
        if (html != null) {
            Spanned sp = Html.fromHtml(html);
            return trimTrailingWhitespace(sp);
        } else {
            return new SpannedString("");
        }
    }

    /**
     * Waits for the next layout pass so the view's size and position are known before firing.
     */
    public static void playConfetti(KonfettiView konfettiView, boolean isFullScreen) {
        if (konfettiView == null) return;
        konfettiView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means only one layout pass fires confetti.
                konfettiView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ParticleSystem builder = konfettiView.build()
                        .setDirection(0.0, 359.0).setSpeed(2f, 5f)
                        .setFadeOutEnabled(true).setTimeToLive(1000L)
                        .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                        .addSizes(new Size(12, 5f));

                if (FlyyHelper.confettiColors != null && FlyyHelper.confettiColors.size() != 0) {
                    builder.addColors(FlyyHelper.confettiColors);
                } else {
                    builder.addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA);
                }

                if (isFullScreen) {
                    builder.setPosition(konfettiView.getX() + konfettiView.getWidth() / 2f, konfettiView.getY() + konfettiView.getHeight() / 2f)
                            .burst(100);
                } else {
                    builder.setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                            .streamFor(300, 1000L);
                }
            }
        });
    }

    /**
     * Delegates to fetchAppInfo, which reports the popup as shown.
     */
    public static void refreshAppInfo(Context context, int promoId, int popupType) {
        fetchAppInfo(context, promoId, popupType);
    }

    /**
     * Valid web URLs open inside FlyyWebViewActivity under 'flyy_play_game_url'; other strings go
     * to ACTION_VIEW, limited to FlySdkState.action when set; null or empty links do nothing.
     */
    public static void openExternalLink(Context context, String link) {
        if (link != null && link.length() > 0) {
            if (!URLUtil.isValidUrl(link)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    if (FlySdkState.action != null) {
                        intent.setPackage(FlySdkState.action);
                    }
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ae) {
                    ae.printStackTrace();
                    showToast(context, " No action found!");
                }
            } else {
                Intent intent = new Intent(context, FlyyWebViewActivity.class);
                intent.putExtra("flyy_play_game_url", link);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Chooses how to open a link from its form and the action; null or empty links do nothing.
     */
    public static void openLink(Context context, String link, String action) {
        try {
            if (link != null && link.length() > 0) {
                // Strings URLUtil rejects go to openUrl whatever the action.
                if (!URLUtil.isValidUrl(link)) {
                    openUrl(context, link);
                } else {
                    if (action != null) {
                        // For valid URLs: 'deeplink' uses openUrl, 'chrometab' opens a custom tab
                        // and 'chrome' a view intent, both pinned to Chrome when installed; any
                        // other action, or null, opens the in-app WebView screen.
                        switch (action) {
                            case "deeplink":
                                openUrl(context, link);
                                break;
                            case "chrometab":
                                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                                if (isAppInstalled(context, "com.android.chrome")) {
                                    customTabsIntent.intent.setPackage("com.android.chrome");
                                }
                                customTabsIntent.launchUrl(context, Uri.parse(link));
                                break;
                            case "chrome":
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(link));
                                if (isAppInstalled(context, "com.android.chrome")) {
                                    intent.setPackage("com.android.chrome");
                                }
                                context.startActivity(intent);
                                break;
                            default:
                                Intent inIntent = new Intent(context, FlyyWebViewActivity.class);
                                inIntent.putExtra("flyy_play_game_url", link);
                                context.startActivity(inIntent);
                                break;
                        }
                    } else {
                        Intent inIntent = new Intent(context, FlyyWebViewActivity.class);
                        inIntent.putExtra("flyy_play_game_url", link);
                        context.startActivity(inIntent);
                    }
                }
            }
        } catch (ActivityNotFoundException ae) {
            ae.printStackTrace();
            FlyyHelper.showToast(context, " No action found!");
        }
    }

    /**
     * Shows a dialog listing leaderboard rows with a share button that sends text through the
     * system chooser.
     */
    public static void showLeaderboard(Context context, List<FlyyLeaderboard> leaderboards, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popup_leaderboard_flyy, null, false);
        ((TextView) view.findViewById(R.id.flyy_popup_leaderboard_title)).setTypeface(FlyyHelper.bodyFont);
        ((TextView) view.findViewById(R.id.flyy_popup_leaderboard_rank)).setTypeface(FlyyHelper.bodyFont);
        ((TextView) view.findViewById(R.id.flyy_popup_leaderboard_palyer)).setTypeface(FlyyHelper.bodyFont);
        ((TextView) view.findViewById(R.id.flyy_popup_leaderboard_score)).setTypeface(FlyyHelper.bodyFont);
        ((TextView) view.findViewById(R.id.flyy_popup_leaderboard_prize)).setTypeface(FlyyHelper.bodyFont);
        ((TextView) view.findViewById(R.id.tv_share_your_rank_label)).setTypeface(FlyyHelper.bodyFont);
        builder.setView(view);

        LinearLayout shareRank = view.findViewById(R.id.ll_share);
        RecyclerView recyclerView = view.findViewById(R.id.rv_leaderboard);

        // The share button always gets the current theme fill; the dark-mode block below only
        // colors the background and column headings.
        FlyyHelper.applyCurrentThemeFill(shareRank);

        if (FlyyHelper.isDarkMode(context)) {
            FlyyHelper.applyThemedBackground(view.findViewById(R.id.flyy_custom_ll_bg), "_flyy_sp_current_dark_theme_shadow_bg_color");
            FlyyHelper.applyTextColor((TextView) view.findViewById(R.id.flyy_popup_leaderboard_title), "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyHelper.applyTextColor((TextView) view.findViewById(R.id.flyy_popup_leaderboard_rank), "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyHelper.applyTextColor((TextView) view.findViewById(R.id.flyy_popup_leaderboard_palyer), "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyHelper.applyTextColor((TextView) view.findViewById(R.id.flyy_popup_leaderboard_score), "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyHelper.applyTextColor((TextView) view.findViewById(R.id.flyy_popup_leaderboard_prize), "_flyy_sp_current_dark_theme_labels_text_color");
        }

        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        shareRank.setOnClickListener(new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        // The adapter is attached before create and show, so rows are laid out when the dialog
        // first appears.
        recyclerView.setAdapter(new LeaderboardAdapter(context, leaderboards));
        AlertDialog dialog = builder.create();
        dialog.show();
        // Check if the dialog's window is not null and set the size
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    public static Dialog getVoucherDialog() {
        return voucherDialog;
    }

    /**
     * Delegates to shareImageFromUrl.
     */
    public static void shareImage(Context context, String imagePath, String text) {
        shareImageFromUrl(context, imagePath, text);
    }

    /**
     * Downloads the image as a bitmap, skipping memory and disk caches, inserts it into the shared
     * images collection and shares that content URI with the text.
     */
    public static void shareImageFromUrl(Context context, String imagePath, String text) {
        Glide.with(context)
                .asBitmap()
                .load(imagePath)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadCleared(Drawable errorDrawable) {
                        // Runs when Glide clears the target and shows a toast.
                        FlyyHelper.showToast(context, "On Load Clearded");
                    }

                    @Override
                    public void onResourceReady(Bitmap toBeShared, Transition<? super Bitmap> transition) {
                        // insertImage adds a new gallery entry on every share and returns null
                        // when it fails, which leads to the error toast.
                        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                toBeShared, "", null);
                        if (path != null) {
                            Uri imageUri = Uri.parse(path);
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT, text);
                            share.putExtra(Intent.EXTRA_STREAM, imageUri);
                            share.setType("image/*");
                            context.startActivity(Intent.createChooser(share, "Share Image.."));

                        } else {
                            FlyyHelper.showToast(context, "Something went wrong");
                        }

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        FlyyHelper.showToast(context, "Something went wrong");
                        super.onLoadFailed(errorDrawable);
                    }
                });

    }

    /**
     * Requests share content for an offer while a loading dialog shows; both callbacks dismiss it
     * before doing anything else.
     */
    public static void fetchShareLink(Context context, String packageName, int offerId) {
        showLoading(context, "Generating Share Link");
        Retrofit retrofit = RetrofitFactory.createDefaultRetrofit(context);
        ApiService apiService = retrofit.create(ApiService.class);
        apiService.getShareLink(offerId).enqueue(new Callback<FlyyAppInfo>() {
            @Override
            public void onFailure(Call<FlyyAppInfo> call, Throwable t) {
                FlyyHelper.dismissProgress();
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<FlyyAppInfo> call, Response<FlyyAppInfo> response) {
                FlyyHelper.dismissProgress();
                if (response.isSuccessful()) {
                    String message = response.body().getMessage();
                    boolean shareImage = response.body().isShareImage();
                    String imageUrl = response.body().getImageUrl();
                    System.out.println("Share Data = " + shareImage + " ," + imageUrl);
                    if (response.body().getSuccess()) {
                        // Media sharing needs storage permission: without it the permission is
                        // requested and nothing is shared, so the user must act again; with it a
                        // URL containing '.mp4' is downloaded as a video and anything else shared
                        // as an image.
                        if (shareImage) {
                            if (!FlyyHelper.hasStoragePermission()) {
                                FlyyHelper.requestStoragePermission(context);
                            } else if (imageUrl.contains(".mp4")) {
                                FlyyHelper.downloadAndShareVideo(context, imageUrl, message);
                            } else {
                                FlyyHelper.shareImage(context, imageUrl, message);
                            }
                        } else {
                            FlyyHelper.share(context, packageName, message);
                        }
                    } else {
                        FlyyHelper.showToast(context, message);
                    }
                }
            }
        });
    }

    /**
     * Defaults to true when no tournament setting is stored.
     */
    public static boolean isNativeTournamentEnabled(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getBoolean("_flyy_sp_show_native_tournament_screen", true);
    }

    public static Dialog getScratchDialog() {
        return scratchDialog;
    }

    /**
     * Builds and shows the full-screen scratch card dialog for one offer: reward text and icon,
     * voucher details, lock message, action buttons and, for a card scratchable now, a scratch
     * controller. Its dialog, buttons, voucher views, handler, processing layout and controller go
     * into static fields read by the callbacks and markOfferScratched, so a new call replaces the
     * previous dialog's references.
     */
    public static void showScratchDialog(Context context, FlyyUserOffer offer, List<FlyyUserOffer> offers, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        FlyyHelper.scratchDialog = new Dialog(context);
        Dialog scratchDialog = FlyyHelper.getScratchDialog();
        scratchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Progress starts at 0 so the close button does not treat a fresh card as partly
        // scratched.
        setScratchProgress(0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.scratch_dialog_flyy, null, false);
        KonfettiView konfettiView = dialogView.findViewById(R.id.view_konfetti);
        LinearLayout nonScratchableView = dialogView.findViewById(R.id.ll_non_scratchable_view);
        FrameLayout lockMessageView = dialogView.findViewById(R.id.fl_lock_message);
        ImageView close = dialogView.findViewById(R.id.iv_close);
        ImageView icon = dialogView.findViewById(R.id.iv_icon);
        AutofitTextView won = dialogView.findViewById(R.id.tv_won);
        TextView refNumber = dialogView.findViewById(R.id.tv_ref_number);
        TextView takeQuizNow = dialogView.findViewById(R.id.tv_take_quiz_now);
        TextView takeQuizCardLockMessage = dialogView.findViewById(R.id.tv_take_quiz_card_unlock_msg);
        TextView earnedOn = dialogView.findViewById(R.id.tv_earned_on);
        TextView expiresOn = dialogView.findViewById(R.id.tv_expires_on);
        TextView description = dialogView.findViewById(R.id.tv_description);
        LinearLayout offerMessageView = dialogView.findViewById(R.id.ll_scratch);
        ScratchableLinearLayout scratchableView = dialogView.findViewById(R.id.scratch_view);
        ImageView scInnerView = dialogView.findViewById(R.id.iv_sc_center_bg);
        ImageView scLockInnerView = dialogView.findViewById(R.id.iv_sc_center_bg_non_sv);
        ImageView scView = dialogView.findViewById(R.id.iv_sc_bg);
        ImageView scLockView = dialogView.findViewById(R.id.iv_sc_bg_non_sv);
        actionButton = dialogView.findViewById(R.id.action_button);
        shareButton = dialogView.findViewById(R.id.action_button_share);
        deeplinkButton = dialogView.findViewById(R.id.action_button_deeplink);
        expiredVoucherLayout = dialogView.findViewById(R.id.ll_flyy_expired_voucher);
        description.setTypeface(FlyyHelper.headingFont);
        ((TextView) dialogView.findViewById(R.id.tv_processing)).setTypeface(FlyyHelper.bodyFont);
        ((TextView) dialogView.findViewById(R.id.tv_take_quiz_card_unlock_msg)).setTypeface(FlyyHelper.bodyFont);
        ((TextView) dialogView.findViewById(R.id.tv_expired)).setTypeface(FlyyHelper.headingFont);
        takeQuizNow.setTypeface(FlyyHelper.headingFont);
        refNumber.setTypeface(FlyyHelper.headingFont);
        earnedOn.setTypeface(FlyyHelper.headingFont);
        expiresOn.setTypeface(FlyyHelper.headingFont);
        actionButton.setTypeface(FlyyHelper.headingFont);
        shareButton.setTypeface(FlyyHelper.headingFont);
        deeplinkButton.setTypeface(FlyyHelper.headingFont);
        won.setTypeface(FlyyHelper.headingFont);

        voucherCodeText = dialogView.findViewById(R.id.tv_voucher_code);
        copyCodeButton = dialogView.findViewById(R.id.tv_copy_code);
        voucherCardTitle = dialogView.findViewById(R.id.tv_voucher_card_title);
        voucherTitle = dialogView.findViewById(R.id.tv_voucher_title);
        voucherExpiryDate = dialogView.findViewById(R.id.tv_voucher_expiry_date);
        voucherExpiryTitle = dialogView.findViewById(R.id.tv_voucher_expiry_date_title);
        voucherDetails = dialogView.findViewById(R.id.tv_voucher_details);
        voucherButton = dialogView.findViewById(R.id.tv_voucher_button);
        voucherExpiresIn = dialogView.findViewById(R.id.tv_voucher_expires_in);
        voucherDetailsLayout = dialogView.findViewById(R.id.ll_voucher_details);
        voucherCopyLayout = dialogView.findViewById(R.id.ll_voucher_copy_ref_code);
        voucherCodeLayout = dialogView.findViewById(R.id.ll_voucher_code);
        CardView voucherButtonLayout = dialogView.findViewById(R.id.ll_voucher_redeem);
        voucherDetailsTitle = dialogView.findViewById(R.id.tv_voucher_details_title);

        voucherCardTitle.setTypeface(FlyyHelper.bodyFont);
        voucherTitle.setTypeface(FlyyHelper.bodyFont);
        voucherExpiresIn.setTypeface(FlyyHelper.bodyFont);
        voucherCodeText.setTypeface(FlyyHelper.bodyFont);
        voucherCodeTitle = dialogView.findViewById(R.id.tv_voucher_code_title);
        voucherCodeTitle.setTypeface(FlyyHelper.bodyFont);
        copyCodeButton.setTypeface(FlyyHelper.bodyFont);
        voucherExpiryTitle.setTypeface(FlyyHelper.bodyFont);
        voucherExpiryDate.setTypeface(FlyyHelper.bodyFont);
        voucherDetailsTitle.setTypeface(FlyyHelper.bodyFont);
        voucherDetails.setTypeface(FlyyHelper.bodyFont);
        voucherButton.setTypeface(FlyyHelper.bodyFont);

        // Copy and redeem buttons take dark-theme colors in dark mode and the scratch secondary
        // color otherwise.
        if (FlyyHelper.isDarkMode(context)) {
            FlyyHelper.applyTextColor(copyCodeButton, "_flyy_sp_current_dark_theme_heading_text_color");
            FlyyHelper.applyThemedFill(copyCodeButton, "_flyy_sp_current_dark_theme_button_bg_color");
            FlyyHelper.applyTextColor(voucherButton, "_flyy_sp_current_dark_theme_heading_text_color");
            FlyyHelper.applyThemedFill(voucherButton, "_flyy_sp_current_dark_theme_button_bg_color");
        } else {
            FlyyHelper.applyPrimaryFill(copyCodeButton);
            FlyyHelper.applyPrimaryFill(voucherButton);
        }

        // Voucher rewards fill the voucher section from offer.getVoucher(); a null voucher leaves
        // that section as inflated.
        if (offer.getRewardType().equalsIgnoreCase("vouchers")) {
            FlyyVoucher voucher = offer.getVoucher();
            if (voucher != null) {
                voucherDetailsLayout.setVisibility(View.VISIBLE);
                voucherCardTitle.setText(voucher.getCardTitle());
                voucherTitle.setText(voucher.getTitle());
                // The copy row and its title appear only when the voucher has a code.
                if (voucher.getCode() != null) {
                    voucherCopyLayout.setVisibility(View.VISIBLE);
                    voucherCodeTitle.setVisibility(View.VISIBLE);
                } else {
                    voucherCopyLayout.setVisibility(View.GONE);
                    voucherCodeTitle.setVisibility(View.GONE);
                }
                if (voucher.getExpiryDate() != null) {
                    voucherExpiryTitle.setVisibility(View.VISIBLE);
                    voucherExpiryDate.setVisibility(View.VISIBLE);
                    voucherExpiryDate.setText(voucher.getExpiryDate());
                } else {
                    voucherExpiryTitle.setVisibility(View.GONE);
                    voucherExpiryDate.setVisibility(View.GONE);
                }
                // An expired voucher hides code, details and their title and shows the expired
                // notice; otherwise details, code, expiry text and the redeem button are filled
                // in.
                if (voucher.isExpired()) {
                    voucherCodeLayout.setVisibility(View.GONE);
                    voucherDetails.setVisibility(View.GONE);
                    voucherDetailsTitle.setVisibility(View.GONE);
                    expiredVoucherLayout.setVisibility(View.VISIBLE);
                } else {
                    voucherDetails.setText(FlyyHelper.parseHtml(voucher.getDetails()));
                    voucherCodeText.setText(voucher.getCode());
                    // The tags carry the code and the voucher to the click listeners, which read
                    // them back from the clicked view.
                    copyCodeButton.setTag(voucher.getCode());
                    voucherButton.setTag(voucher);
                    copyCodeButton.setOnClickListener(new DebouncedClickListener2() {
                        @Override
                        public void onDebouncedClick(View view) {
                            String code = (String) view.getTag();
                            FlyyHelper.copyToClipboard(context, "Voucher code copied to clipboard", code);
                        }
                    });
                    if (voucher.getButtonText() != null) {
                        voucherButton.setText(voucher.getButtonText());
                    } else {
                        voucherButton.setVisibility(View.GONE);
                    }
                    voucherExpiresIn.setText(voucher.getExpiresIn());
                    voucherButton.setOnClickListener(new DebouncedClickListener2() {
                        @Override
                        public void onDebouncedClick(View view) {
                            FlyyVoucher voucher = (FlyyVoucher) view.getTag();
                            // openWith 'giftCardView' opens the gift form dialog for this voucher
                            // and any other value goes through openLink; a null openWith throws.
                            if (voucher.getOpenWith().equals("giftCardView")) {
                                FlyyHelper.showVoucherGiftDialog(context, voucher.getRedemptionUrl(), offer.getRef(), voucher.getId(), offer, offers, adapter);
                            } else {
                                FlyyHelper.openLink(context, voucher.getRedemptionUrl(), voucher.getOpenWith());
                            }
                        }
                    });
                    voucherButtonLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (offer.getScData() != null && offer.getScratched()) {
            if (offer.getRewardType().equalsIgnoreCase("vouchers")) {
                voucherDetailsLayout.setVisibility(View.VISIBLE);
                voucherCardTitle.setText(offer.getScData().getCardTitle());
                voucherTitle.setText(offer.getScData().getTitle());
                if (offer.getScData().getExpiryDate() != null) {
                    voucherExpiryTitle.setVisibility(View.VISIBLE);
                    voucherExpiryDate.setVisibility(View.VISIBLE);
                    voucherExpiryDate.setText(offer.getScData().getExpiryDate());
                } else {
                    voucherExpiryTitle.setVisibility(View.GONE);
                    voucherExpiryDate.setVisibility(View.GONE);
                }
                if (offer.getScData().isExpired()) {
                    voucherCodeLayout.setVisibility(View.GONE);
                    voucherDetails.setVisibility(View.GONE);
                    voucherDetailsTitle.setVisibility(View.GONE);
                    expiredVoucherLayout.setVisibility(View.VISIBLE);
                } else {
                    voucherDetails.setText(FlyyHelper.parseHtml(offer.getScData().getDetails()));
                    if (offer.getScData().getExpiresIn() != null) {
                        voucherExpiresIn.setVisibility(View.VISIBLE);
                        voucherExpiresIn.setText(offer.getScData().getExpiresIn());
                    } else {
                        voucherExpiresIn.setVisibility(View.GONE);
                    }
                    if (offer.getScData().getCode() != null) {
                        voucherCodeLayout.setVisibility(View.VISIBLE);
                        voucherCodeText.setText(offer.getScData().getCode());
                        copyCodeButton.setTag(offer.getScData().getCode());
                        copyCodeButton.setOnClickListener(new DebouncedClickListener2() {
                            @Override
                            public void onDebouncedClick(View view) {
                                String code = (String) view.getTag();
                                FlyyHelper.copyToClipboard(context, "Voucher code copied to clipboard", code);
                            }
                        });
                    } else {
                        voucherCodeLayout.setVisibility(View.GONE);
                    }
                    if (offer.getScData().getButtonText() != null) {
                        voucherButtonLayout.setVisibility(View.VISIBLE);
                        voucherButton.setText(offer.getScData().getButtonText());
                        voucherButton.setTag(offer.getScData());
                        voucherButton.setOnClickListener(new DebouncedClickListener2() {
                            @Override
                            public void onDebouncedClick(View view) {
                                FlyyVoucher voucher = (FlyyVoucher) view.getTag();
                                FlyyHelper.openLink(context, voucher.getRedemptionUrl(), voucher.getOpenWith());
                            }
                        });
                    } else {
                        voucherButtonLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        // A new handler is created for each dialog with the offer, list and adapter, and is
        // cleared when the dialog is cancelled.
        scratchHandler = new VoucherScratchHandler(offer, context, offers, adapter, voucherButtonLayout, expiresOn);

        processingLayout = dialogView.findViewById(R.id.ll_processing);

        // Locked cards show the lock overlay, the unlock message and an optional unlock button
        // over a non-scratchable copy of the card, colored the same way as the scratchable one.
        if (offer.isLocked()) {
            lockMessageView.setVisibility(View.VISIBLE);
            nonScratchableView.setVisibility(View.VISIBLE);
            offerMessageView.setVisibility(View.GONE);
            takeQuizCardLockMessage.setText(offer.getUnlockMessage());
            if (offer.getUnlockActionText() != null && offer.getUnlockActionText().length() > 0) {
                takeQuizNow.setVisibility(View.VISIBLE);
                takeQuizNow.setText(offer.getUnlockActionText());
            }
            if (FlyyHelper.isDarkMode(context)) {
                FlyyHelper.applyThemedFill(nonScratchableView, "_flyy_sp_current_dark_theme_heading_text_color");
                scLockView.setColorFilter(Color.parseColor(FlyyHelper.getThemeColor(context, "_flyy_sp_current_dark_theme_sc_bg_color")));
                scLockInnerView.setColorFilter(Color.parseColor(FlyyHelper.getThemeColor(context, "_flyy_sp_current_dark_theme_sc_inner_color")));
            } else {
                FlyyHelper.applyPrimaryFill(nonScratchableView);
                scLockView.setColorFilter(Color.parseColor(FlyyHelper.getScThemeColor(context)));
                scLockInnerView.setColorFilter(Color.parseColor(FlyyHelper.getCurrentThemeColor(context)));
            }
            // The locked branch ends with the scratch message view visible, so locked cards show
            // it alongside the lock overlay.
            offerMessageView.setVisibility(View.VISIBLE);
        } else {
            takeQuizNow.setVisibility(View.GONE);
            lockMessageView.setVisibility(View.GONE);
            nonScratchableView.setVisibility(View.GONE);
            offerMessageView.setVisibility(View.VISIBLE);
            if (FlyyHelper.isDarkMode(context)) {
                FlyyHelper.applyThemedFill(scratchableView, "_flyy_sp_current_dark_theme_heading_text_color");
                scView.setColorFilter(Color.parseColor(FlyyHelper.getThemeColor(context, "_flyy_sp_current_dark_theme_sc_bg_color")));
                scInnerView.setColorFilter(Color.parseColor(FlyyHelper.getThemeColor(context, "_flyy_sp_current_dark_theme_sc_inner_color")));
            } else {
                FlyyHelper.applyPrimaryFill(scratchableView);
                scView.setColorFilter(Color.parseColor(FlyyHelper.getScThemeColor(context)));
                scInnerView.setColorFilter(Color.parseColor(FlyyHelper.getCurrentThemeColor(context)));
            }
            // An already scratched card hides the scratch message view so the revealed reward
            // shows.
            if (offer.getScratched()) {
                offerMessageView.setVisibility(View.GONE);
            }
        }

        if (offer.isProcessing()) {
            processingLayout.setVisibility(View.VISIBLE);
        }

        // After scratching, the stamps button appears for stamp rewards, share when share text
        // exists, and the deeplink button when both link and label exist.
        if (offer.getScratched() && offer.getRewardType().equalsIgnoreCase("stamps")) {
            actionButton.setVisibility(View.VISIBLE);
        }

        if (offer.getScratched() && offer.getShareText() != null && !offer.getShareText().isEmpty()) {
            shareButton.setVisibility(View.VISIBLE);
        }

        if (offer.getScratched() && offer.getDeeplink() != null && offer.getDeeplinkButtonText() != null && !offer.getDeeplinkButtonText().isEmpty()) {
            deeplinkButton.setText(offer.getDeeplinkButtonText());
            deeplinkButton.setVisibility(View.VISIBLE);
        }

        actionButton.setOnClickListener(new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View v) {
                if (offer.getRewardType().equalsIgnoreCase("stamps"))
                    FlySdkState.openStamps(context);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyHelper.share(v.getContext(), null, offer.getShareText());
            }
        });

        deeplinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyHelper.openUrl(v.getContext(), offer.getDeeplink());
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A close tap while a card is partly scratched, more than 0 and less than 1,
                // reveals it: progress set to 1, overlay cleared and the offer marked scratched.
                // Any other tap cancels the dialog, which runs the cancel listener.
                if (FlyyHelper.getScratchController() != null && FlyyHelper.getScratchProgress() > 0 && FlyyHelper.getScratchProgress() < 1 && !offer.getScratched()) {
                    FlyyHelper.setScratchProgress(1);
                    FlyyHelper.getScratchController().clear();
                    FlyyHelper.onOfferScratched(context, offer, konfettiView);
                } else
                    FlyyHelper.getScratchDialog().cancel();
            }
        });

        scratchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A scratched zero-value card that is not a stamp or voucher is removed from the
                // list when the adapter is present and is not a ScratchCardAdapter.
                if (offer.getScratched() && !offer.getRewardType().equalsIgnoreCase("Stamps") && !offer.getRewardType().equalsIgnoreCase("Vouchers") && offer.getOfferValue() == 0 && !offer.getRewardType().equalsIgnoreCase("stamp") && !(adapter instanceof ScratchCardAdapter) && offers != null && adapter != null) {
                    // notifyItemRemoved uses the index while the offer is still in the list; an
                    // offer missing from the list gives index -1.
                    adapter.notifyItemRemoved(offers.indexOf(offer));
                    offers.remove(offer);
                }

                // With a ScratchCardAdapter, a scratched 'Stamps' card is removed, and an emptied
                // list sends message 13256 to the stamps screen when it is alive.
                if (adapter instanceof ScratchCardAdapter && offer.getScratched() && offer.getRewardType().equalsIgnoreCase("Stamps") && offers != null) {
                    adapter.notifyItemRemoved(offers.indexOf(offer));
                    offers.remove(offer);
                    if (offers.size() == 0) {
                        if (FlyyStampsActivity.uiHandler != null) {
                            FlyyStampsActivity.uiHandler.sendEmptyMessage(13256);
                        }
                    }
                }
                // When the host is the reward-won scratch activity, cancelling the dialog also
                // finishes that activity.
                if (context instanceof FlyyRewardWonScratchDialogActivity) {
                    ((Activity) context).finish();
                }
                // Clearing the handler ends its link to this dialog's views and lists.
                scratchHandler = null;
            }
        });

        // Stamps and vouchers show their title on one line, or 'WON', plus their logo; other
        // rewards show the formatted value, or the better-luck text and image when the value is
        // zero.
        if (offer.getRewardType().equalsIgnoreCase("stamps") || offer.getRewardType().equalsIgnoreCase("vouchers")) {
            if (offer.getRewardTitle() != null) {
                won.setSingleLine(true);
                won.setText(offer.getRewardTitle());
            } else {
                won.setText("WON");
            }
            if (offer.getRewardLogo() != null) {
                loadImageSimple(context, offer.getRewardLogo(), icon);
            }
        } else {
            if (offer.getOfferValue() == 0) {
                won.setText("Better luck next time");
                loadResourceImage(context, R.drawable.ic_better_luck_next_time_flyy, icon);
            } else {
                won.setText(FlyyHelper.formatPrice(offer.getOfferValue(), offer.getRewardType()));
            }

            if (offer.getRewardLogo() != null && offer.getRewardLogo().length() > 0) {
                FlyyHelper.loadImageSimple(context, offer.getRewardLogo(), icon);
            }
        }

        takeQuizNow.setOnClickListener(new DebouncedClickListener(1000L) {
            @Override
            public void onDebouncedClick(View v) {
                // A null unlock action throws; 'take_quiz' opens the quiz screen for a result with
                // request code 127, and any other action opens the unlock deeplink, limited to the
                // app package when it is not a web URL.
                if (offer.getUnlockAction().equalsIgnoreCase("take_quiz")) {
                    Uri uri = Uri.parse(offer.getUnlockDeeplink());
                    // The quiz deeplink's query gives the game id (default 0), a "qca" message
                    // (default "") and a ref (default: the card's ref). A non-numeric id gives 0.
                    int gameId = 0;
                    try {
                        gameId = uri != null && uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("id") && uri.getQueryParameter("id") != null ? Integer.parseInt(uri.getQueryParameter("id")) : 0;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    String qcaMessage = uri != null && uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("qca") && uri.getQueryParameter("qca") != null ? uri.getQueryParameter("qca") : "";
                    String refNo = uri != null && uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("ref") && uri.getQueryParameter("ref") != null ? uri.getQueryParameter("ref") : offer.getRef();
                    Intent quizQuestionActivity = new Intent(context, FlyyQuizQuestionActivity.class);
                    quizQuestionActivity.putExtra("game_id", gameId);
                    quizQuestionActivity.putExtra("qca_message", qcaMessage);
                    quizQuestionActivity.putExtra("rewards_sc_ref", refNo);
                    ((Activity) context).startActivityForResult(quizQuestionActivity, 127);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(offer.getUnlockDeeplink()));
                        if (!URLUtil.isValidUrl(offer.getUnlockDeeplink())) {
                            intent.setPackage(FlyyHelper.getAppPackage(context));
                        }
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        ae.printStackTrace();
                        FlyyHelper.showToast(context, " No action found!");
                    }
                }

                // The dialog is dismissed, not cancelled, so the cancel listener's list cleanup
                // and handler reset do not run.
                FlyyHelper.getScratchDialog().dismiss();
            }
        });

        FlyyHelper.applyTextColor(refNumber, "_flyy_sp_current_dark_theme_heading_text_color");
        FlyyHelper.applyTextColor(earnedOn, "_flyy_sp_current_dark_theme_heading_text_color");
        FlyyHelper.applyTextColor(description, "_flyy_sp_current_dark_theme_heading_text_color");

        refNumber.setText(String.format("Ref number: #%s", offer.getRef()));
        description.setText(offer.getOfferMessage());
        earnedOn.setText(String.format("Earned On: %s", FlyyHelper.formatEarnedOn(offer.getCreatedAt())));

        // Expiry applies only to rewards that are neither stamps nor vouchers and have a non-empty
        // scData expiry: scratched and expired shows the expired notice, unscratched and expired
        // hides the expiry line, otherwise the line shows the date.
        if (offer.getScData() != null && offer.getScData().getExpiryDate() != null && !offer.getScData().getExpiryDate().equalsIgnoreCase("") && !offer.getRewardType().equalsIgnoreCase("stamps") && !offer.getRewardType().equalsIgnoreCase("vouchers")) {
            if (offer.getScratched() && offer.getScData().isExpired()) {
                expiredVoucherLayout.setVisibility(View.VISIBLE);
            } else if (!offer.getScratched() && offer.getScData().isExpired()) {
                expiresOn.setVisibility(View.GONE);
            } else {
                expiresOn.setVisibility(View.VISIBLE);
                expiresOn.setText(String.format("Expiry On: %s", offer.getScData().getExpiryDate()));
            }
        }

        // Full screen with a transparent window background so the layout draws its own backdrop.
        scratchDialog.setContentView(dialogView);
        Window window = scratchDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawableResource(R.color.transparentFlyy);
        window.setGravity(Gravity.FILL_VERTICAL);
        // Only an unlocked, unscratched card that is available now gets a controller; other cards
        // are shown without scratching.
        if (!offer.isLocked() && !offer.getScratched() && offer.getAvailableNow()) {
            // Reaching 40 percent cleared wipes the rest with a fade and runs the completion
            // callback; each touch clears a 15 dp radius.
            scratchController = new ScratchoffController(context)
                    .setThresholdPercent(0.40)
                    .setTouchRadiusDip(context, 15)
                    .setFadeOnClear(true)
                    .setScratchValueChangedListener(new ScratchoffController.ScratchValueChangedListener() {
                        @Override
                        public void onScratchValueChanged(double percentClear) {
                            FlyyHelper.setScratchProgress(percentClear);
                        }

                    })
                    .setClearOnThresholdReached(true)
                    .setCompletionCallback(new Runnable() {
                        @Override
                        public void run() {
                            // Completion reports a scratch_completed UI event with the ref and
                            // value, makes the scratch view transparent, then marks the offer
                            // scratched.
                            new FlyyUIEvent(offer.getRef(), "scratch_completed", offer.getOfferValue()).sendCallback();
                            dialogView.findViewById(R.id.scratch_view).setBackgroundColor(Color.TRANSPARENT);
                            FlyyHelper.onOfferScratched(context, offer, konfettiView);

                        }
                    })
                    .attach(scratchableView, dialogView.findViewById(R.id.scratch_view_behind));
        }

        // The dialog is shown only for a live activity; a destroyed or finishing one returns after
        // the static fields were already updated.
        if (context != null) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return;
            }
            scratchDialog.show();
        }
    }

    /**
     * Returns the controller of the latest scratchable dialog, or null if none was attached yet.
     */
    public static ScratchoffController getScratchController() {
        return scratchController;
    }

    /**
     * Checks both read and write external storage against FlySdkState.appContext, which must be
     * set before this is called.
     */
    public static boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(FlySdkState.appContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(FlySdkState.appContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Gives 'HH:mm dd MMM - HH:mm dd MMM' for the two timestamps, or an empty string when either
     * fails to parse.
     */
    public static String formatRange(String startDateTime, String endDateTime) {
        try {

            Date startDate = isoDateFormat.parse(startDateTime);
            Date endDate = isoDateFormat.parse(endDateTime);

            String formattedStart =
                    timeFormat.format(startDate) + " " +
                            dayMonthFormat.format(startDate) + " - " +
                            timeFormat.format(endDate) + " " +
                            dayMonthFormat.format(endDate);

            return formattedStart;

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shows a bottom-anchored dialog asking for the receiver's name and email for a voucher gift;
     * the button hands both fields, the ref, the voucher id as text, the offer, adapter and list
     * to VoucherGiftCardClickListener.
     */
    public static void showVoucherGiftDialog(Context context, String url, String refText, int voucherId, FlyyUserOffer offer, List<FlyyUserOffer> offers,
                                             RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        FlyyHelper.voucherDialog = new Dialog(context);
        Dialog giftCardDialog = FlyyHelper.getVoucherDialog();
        giftCardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.voucher_cardview_dialog_flyy, null);
        TextView giftCardButton = dialogView.findViewById(R.id.tv_voucher_gift_card_button);
        FlyyEditTextBackEvent emailInput = dialogView.findViewById(R.id.tf_et_email);
        FlyyEditTextBackEvent receiverName = dialogView.findViewById(R.id.tf_et_name);

        giftCardButton.setTypeface(FlyyHelper.bodyFont);
        emailInput.setTypeface(FlyyHelper.bodyFont);
        receiverName.setTypeface(FlyyHelper.bodyFont);
        ((TextView) dialogView.findViewById(R.id.tv_receivers_name)).setTypeface(FlyyHelper.headingFont);
        ((TextView) dialogView.findViewById(R.id.tv_email)).setTypeface(FlyyHelper.headingFont);

        // Only dark mode recolors the button; light mode keeps the layout's button style.
        if (FlyyHelper.isDarkMode(context)) {
            FlyyHelper.applyTextColor(giftCardButton, "_flyy_sp_current_dark_theme_heading_text_color");
            FlyyHelper.applyThemedFill(giftCardButton, "_flyy_sp_current_dark_theme_button_bg_color");
        }

        giftCardDialog.setContentView(dialogView);
        Window window = giftCardDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.color.color_background_grey_flyy);
        window.setGravity(Gravity.BOTTOM);
        // Shown only for a live activity; the click listener is attached after this check either
        // way.
        if (context != null) {
            if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                FlyyHelper.voucherDialog.show();
            }
        }

        giftCardButton.setOnClickListener(new VoucherGiftCardClickListener(receiverName, emailInput, context, giftCardButton, refText, String.valueOf(voucherId), offer, adapter, offers));
    }

    public static void showRewardWon(Context context, FlyyRewardWon rewardWon) {
        // With the scratch popup setting on and a non-empty reference number, a hosting
        // FlyyRewardWonDialogActivity is finished and the scratch variant is opened instead.
        if (FlyyHelper.isScratchPopupEnabled(context) && rewardWon.getRefNum() != null && rewardWon.getRefNum().length() > 0) {
            if (context instanceof FlyyRewardWonDialogActivity) {
                ((Activity) context).finish();
            }
            FlySdkState.openScratchRewardWon(context, rewardWon.getTitle(), rewardWon.getMessage(), rewardWon.isShowConfetti(), rewardWon.getRefNum());
        } else {
            // Otherwise a simple card dialog shows title, message and button, each hidden when
            // empty, with scratch theme colors and optional confetti.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.popup_reward_won_flyy, null, false);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            LinearLayout cardLayout = view.findViewById(R.id.ll_main_card);
            FrameLayout parent = view.findViewById(R.id.card_container);
            ImageView scInnerView = view.findViewById(R.id.iv_sc_center_bg);
            ImageView scView = view.findViewById(R.id.iv_sc_bg);
            AppCompatImageView closeButton = view.findViewById(R.id.close_popup);
            TextView title = view.findViewById(R.id.title);
            TextView message = view.findViewById(R.id.message);
            TextView button = view.findViewById(R.id.button);
            title.setTypeface(FlyyHelper.bodyFont);
            message.setTypeface(FlyyHelper.bodyFont);
            button.setTypeface(FlyyHelper.headingFont);
            KonfettiView konfettiView = view.findViewById(R.id.view_konfetti);
            if (rewardWon.isShowConfetti()) {
                FlyyHelper.playConfetti(konfettiView, true);
            }
            FlyyHelper.applyPrimaryFill(parent);
            button.setBackgroundColor(Color.parseColor(FlyyHelper.getScThemeColor(context)));
            scView.setColorFilter(Color.parseColor(FlyyHelper.getScThemeColor(context)));
            scInnerView.setColorFilter(Color.parseColor(FlyyHelper.getCurrentThemeColor(context)));
            if (rewardWon.getTitle() != null && rewardWon.getTitle().length() > 0) {
                title.setText(rewardWon.getTitle());
            } else {
                title.setVisibility(View.GONE);
            }
            if (rewardWon.getMessage() != null && rewardWon.getMessage().length() > 0) {
                message.setText(rewardWon.getMessage());
            } else {
                message.setVisibility(View.GONE);
            }

            if (rewardWon.getButtonText() != null && rewardWon.getButtonText().length() > 0) {
                button.setText(rewardWon.getButtonText());
            } else {
                button.setVisibility(View.GONE);
            }

            // Tapping the card runs the reward's action through handleAction, which dismisses the
            // dialog for recognised actions.
            cardLayout.setOnClickListener(new DebouncedClickListener2(1000L) {
                @Override
                public void onDebouncedClick(View v) {
                    if (rewardWon != null) {
                        String action = rewardWon.getActionType();
                        String val = rewardWon.getAction();
                        FlyyHelper.handleAction(context, action, val, dialog);
                    }
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            // Dismissal by any route finishes the host when it is FlyyRewardWonDialogActivity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (context instanceof FlyyRewardWonDialogActivity) {
                        ((Activity) context).finish();
                    }
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                }
            });
            dialog.show();
        }
    }

    /**
     * Shows a promo popup with an optional banner, title and message; showing it reports it as
     * shown, and tapping the body reports a click and opens the action as a deeplink.
     */
    public static void showPromoPopup(Context context, int promoId, String title, String message, String imageUrl, String action, int popupType) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.popup_model_flyy, null, false);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            ImageView imageView = view.findViewById(R.id.banner);
            TextView titleText = view.findViewById(R.id.title);
            TextView messageText = view.findViewById(R.id.body);
            titleText.setTypeface(FlyyHelper.titleFont);
            messageText.setTypeface(FlyyHelper.bodyFont);
            AppCompatImageView close = view.findViewById(R.id.close_popup);

            if (imageUrl != null && imageUrl.length() > 0) {
                imageView.setVisibility(View.VISIBLE);
                FlyyHelper.loadImageSimple(context, imageUrl, imageView);
            }
            if (title != null && title.length() > 0) {
                titleText.setText(title);
            } else {
                titleText.setVisibility(View.GONE);
            }
            if (message != null && message.length() > 0) {
                messageText.setText(message);
            } else {
                messageText.setVisibility(View.GONE);
            }


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no action, a tap does nothing and the popup stays open.
                    if (action != null && action.length() > 0) {
                        FlySdkState.sendPopupEvent(promoId, popupType, "clicked", "inapp");
                        FlyyHelper.handleAction(context, "deeplink", action, dialog);
                        // performAction already dismissed the dialog for 'deeplink', so this
                        // second dismiss has no further effect.
                        dialog.dismiss();
                    }
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Reporting on show, not on build, means only popups that actually appear are
                    // counted.
                    refreshAppInfo(context, promoId, popupType);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to performAction.
     */
    public static void handleAction(Context context, String action, String val, AlertDialog dialog) {
        performAction(context, action, val, dialog);
    }


    /**
     * Sends a reminder under a loading dialog: a true success flag toasts the server message, a
     * false flag shares that message as text through shareText with an empty package, and an error
     * response or failure shows a generic toast.
     */
    public static void remindUser(Context context, int refId, int streakNo, int mediaType) {
        FlyyHelper.showLoading(context, "Please Wait");
        FlyyRemindUser user = new FlyyRemindUser(refId, streakNo, mediaType);
        Retrofit retrofit = RetrofitFactory.createDefaultRetrofit(context);
        ApiService apiService = retrofit.create(ApiService.class);
        Call<FlyyRemindUser> call = apiService.remindUser(user);
        call.enqueue(new Callback<FlyyRemindUser>() {
            @Override
            public void onResponse(Call<FlyyRemindUser> call, Response<FlyyRemindUser> response) {
                FlyyHelper.dismissProgress();
                if (response.isSuccessful()) {
                    String message = response.body().getMessage();
                    if (response.body().isSuccess()) {
                        FlyyHelper.showToast(context, message);
                    } else {
                        FlyyHelper.share(context, "", message);
                    }
                } else {
                    FlyyHelper.showToast(context, "Something went Wrong!!");
                }
            }

            @Override
            public void onFailure(Call<FlyyRemindUser> call, Throwable t) {
                FlyyHelper.dismissProgress();
                t.printStackTrace();
                FlyyHelper.showToast(context, "Something went Wrong");
            }
        });
    }

    /**
     * Walks back from the end past whitespace and keeps the rest with its spans: 'ab' followed by
     * a space and newline becomes 'ab', and all-whitespace input becomes empty.
     */
    public static Spanned trimTrailingWhitespace(Spanned source) {

        if (source == null) return SpannedString.valueOf("");

        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return SpannedString.valueOf(source.subSequence(0, i + 1));
    }

    /**
     * Downloads the video with Glide into a cached file, copies it to a new timestamped file in a
     * 'videos' folder under the public Movies directory, and shares it through a FileProvider URI.
     */
    public static void downloadAndShareVideo(Context context, String videoUrl, String text) {
        showLoading(context, "Downloading Video");

        Glide.with(context)
                .asFile()
                .load(videoUrl)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onLoadCleared(Drawable errorDrawable) {
                        Log.i("On Load Cleared", String.valueOf(errorDrawable));
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        dismissProgress();
                        FlyyHelper.showToast(context, "Something went wrong");
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        dismissProgress();
                        File videoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "videos");
                        if (!videoDir.exists()) {
                            // mkdir creates only the 'videos' folder itself, relying on the Movies
                            // directory already existing.
                            videoDir.mkdir();
                        }
                        File videoFile = new File(videoDir.getPath(), File.separator + "VID_" + System.currentTimeMillis() + ".mp4");
                        try {
                            try (InputStream is = new FileInputStream(resource);
                                 OutputStream os = new FileOutputStream(videoFile)) {
                                byte[] buffer = new byte[1024];
                                int length;
                                // Copies in 1 KB chunks until read returns no more bytes, then
                                // flushes before both streams close.
                                while ((length = is.read(buffer)) > 0) {
                                    os.write(buffer, 0, length);
                                }
                                os.flush();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        System.out.println("File = " + videoFile.getPath() + " , " + videoFile.getAbsolutePath());
                        // The share runs only when the destination file exists.
                        if (videoFile.exists()) {
                            // The authority is the host package name plus '.fileprovider' and must
                            // match a provider declared by the app; the read grant lets the
                            // receiving app open the file.
                            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", videoFile);
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.putExtra(Intent.EXTRA_TEXT, text);
                            share.setType("video/*");
                            context.startActivity(Intent.createChooser(share, "Share Video.."));
                        }
                    }

                });
    }

    public static double getScratchProgress() {
        return scratchProgress;
    }

    /**
     * Stores and returns the new value so it can be used inline.
     */
    public static double setScratchProgress(double scratchProgress) {
        FlyyHelper.scratchProgress = scratchProgress;
        return FlyyHelper.scratchProgress;
    }

    /**
     * Shows a small popup above a tapped milestone with its reward range, moving the arrow so it
     * stays under the tap when the popup is pushed past an edge.
     */
    public static void showCheckinInfo(Context context, int x, int y, int[] location, FlyyOffers flyyOffer, FlyyOfferMilestones flyyOfferMilestone) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_checkin_info_flyy, null);
        int width = dpToPxInt(100), height = dpToPxInt(85);
        int arrowSize = (int) context.getResources().getDimension(R.dimen.reward_detail_popup_arrow_size_flyy);
        PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setElevation(5);
        TextView reward = view.findViewById(R.id.tv_reward);
        CardView card = view.findViewById(R.id.scratch_card);
        ImageView arrow = view.findViewById(R.id.arrow_down);
        reward.setTypeface(FlyyHelper.titleFont);
        TextView winLabel = view.findViewById(R.id.tv_win_label);
        winLabel.setTypeface(FlyyHelper.headingFont);
        card.setCardBackgroundColor(Color.parseColor(FlyyHelper.getScThemeColor(context)));
        // Equal min and max show one price; a positive min shows 'min to max', with the min
        // unlabelled unless the label is cash; otherwise 'Upto' and the max.
        if (flyyOfferMilestone.getMinPrice() == flyyOfferMilestone.getMaxPrice()) {
            if (flyyOffer.getCurrencyLabel().equalsIgnoreCase("cash")) {
                reward.setText(FlyyHelper.formatPrice(flyyOfferMilestone.getMaxPrice(), flyyOffer.getCurrencyLabel()));
            } else {
                reward.setText(FlyyHelper.formatPrice(flyyOfferMilestone.getMaxPrice(), flyyOffer.getCurrencyLabel()));
            }

        } else if (flyyOfferMilestone.getMinPrice() > 0) {
            if (flyyOffer.getCurrencyLabel().equalsIgnoreCase("cash")) {
                reward.setText(FlyyHelper.formatPrice(flyyOfferMilestone.getMinPrice(), flyyOffer.getCurrencyLabel())
                        + " to " + FlyyHelper.formatPrice(flyyOfferMilestone.getMaxPrice(), flyyOffer.getCurrencyLabel()));
            } else {
                reward.setText(FlyyHelper.formatPrice(flyyOfferMilestone.getMinPrice(), null)
                        + " to " + FlyyHelper.formatPrice(flyyOfferMilestone.getMaxPrice(), flyyOffer.getCurrencyLabel()));
            }

        } else {
            reward.setText("Upto " + FlyyHelper.formatPrice(flyyOfferMilestone.getMaxPrice(), flyyOffer.getCurrencyLabel()));
        }

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow.setOutsideTouchable(true);
        // x1 centres the 100 dp popup on the tap in screen coordinates and y1 places its bottom at
        // the tap; at density 2 the width is 200 px, so a tap at x 50 with location[0] 0 gives x1
        // = -50 and the left-edge branch runs.
        int x1 = x - width / 2 + location[0], y1 = y + location[1] - height;

        int screenWidth = getScreenWidth(context);

        if (x1 < 0) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
            p.addRule(RelativeLayout.ALIGN_PARENT_START);
            // With a 24 px arrow size, that example gives a start margin of |50 - 50 + 6| = 6 px.
            int arrowStart = Math.abs(x + x1 + arrowSize / 4);
            p.setMarginStart(arrowStart);
            arrow.setLayoutParams(p);
        } else if (x + width / 2 > screenWidth) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
            p.addRule(RelativeLayout.ALIGN_PARENT_END);
            int arrowEnd = Math.abs(screenWidth - x1 - width / 2 - arrowSize / 4);
            p.setMarginEnd(arrowEnd);
            arrow.setLayoutParams(p);
        }

        Activity activity = (Activity) context;
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x1, y1);
    }

    /**
     * Width in pixels of the activity's default display; the context must be an Activity.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Lists each wallet's type, balance and icon in a dialog; a row tap opens the full
     * transactions screen for that wallet, and the dialog is kept in transactionDialog so the tap
     * can close it.
     */
    public static void showTransactionsPopup(Context context, List<FlyyWalletData> wallets) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popup_transactions_flyy, null, false);
        builder.setView(view);
        RecyclerView transactionsList = view.findViewById(R.id.rv_wallet_type);

        transactionsList.addItemDecoration(new SpacingDecoration(dpToPxInt(10)));
        transactionsList.setAdapter(new RecyclerView.Adapter<WalletViewHolder>() {
            @Override
            public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_transactions_popup_flyy, parent, false);

                return new WalletViewHolder(view);
            }

            @Override
            public void onBindViewHolder(WalletViewHolder holder, int position) {
                FlyyWalletData wallet = wallets.get(position);
                String type = wallet.getRewardType();
                String icon = wallet.getRewardIcon();
                int amount = wallet.getBalance();

                holder.currencyLabel.setText(type);
                holder.amountText.setText(String.valueOf(amount));
                if (icon != null && icon.length() > 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    FlyyHelper.loadImage(context, icon, holder.iconView);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }

                // The wallet is tagged on the row so the holder's click listener, set once at
                // creation, reads whichever item is bound now.
                holder.itemView.setTag(wallet);
            }

            @Override
            public int getItemCount() {
                return wallets.size();
            }
        });

        transactionDialog = builder.create();
        transactionDialog.show();
    }

    /**
     * Delegates to markOfferScratched.
     */
    public static void onOfferScratched(Context context, FlyyUserOffer offer, KonfettiView konfettiView) {
        markOfferScratched(context, offer, konfettiView);
    }

    /**
     * Holder for one wallet row; fonts and the click listener are set once when the row view is
     * created.
     */
    public static class WalletViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView amountText;
        public TextView currencyLabel;

        public WalletViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            amountText = itemView.findViewById(R.id.amount);
            currencyLabel = itemView.findViewById(R.id.currency_label);

            amountText.setTypeface(FlyyHelper.headingFont);
            currencyLabel.setTypeface(FlyyHelper.headingFont);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), FlyyAllTransactionActivity.class);
                    FlyyWalletData data = (FlyyWalletData) v.getTag();
                    // The wallet goes in as an intent extra, so the type must be Parcelable or
                    // Serializable.
                    intent.putExtra("flyy_specific_wallet_data", data);
                    v.getContext().startActivity(intent);
                    if (transactionDialog != null) {
                        transactionDialog.dismiss();
                    }
                }
            });

        }
    }

    public static String getBasePackage() {
        return FlySdkState.basePackage;
    }

    /**
     * Uses the context's own display metrics, unlike dpToPx, and truncates: 10.5 px becomes 10; a
     * null context returns 10.
     */
    public static int dipToPixels(Context c, float dipValue) {
        if (c != null) {
            DisplayMetrics metrics = c.getResources().getDisplayMetrics();
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
        }

        return 10;
    }

    /**
     * Stored JSON read back by getAppInfoData; commit writes synchronously.
     */
    public static void saveAppInfo(Context context, FlyyAppInfoData appInfo) {
        if (appInfo != null && context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            String jsonData = gson.toJson(appInfo);
            editor.putString("_flyy_app_info_data", jsonData);
            editor.commit();
        }
    }

    /**
     * Stored as JSON under 'gift_card'; null arguments write nothing.
     */
    public static void saveGiftCard(Context context, FlyyGiftCard giftCard) {
        if (giftCard != null && context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("gift_card", new Gson().toJson(giftCard));
            editor.commit();
        }
    }

    /**
     * Stored as JSON for getQuizAnswers; null arguments write nothing.
     */
    public static void saveQuizAnswers(Context context, FlyyAnswerData answerData) {
        if (answerData != null && context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("flyy_quiz_answers", new Gson().toJson(answerData));
            editor.commit();
        }
    }

    /**
     * Null before saveQuizAnswers has stored answers.
     */
    public static FlyyAnswerData getQuizAnswers(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        String answersJson = spf.getString("flyy_quiz_answers", null);
        java.lang.reflect.Type type = new TypeToken<FlyyAnswerData>() {
        }.getType();
        return new Gson().fromJson(answersJson, type);
    }

    /**
     * Writes 'transaction_data', the same key saveTransactionResponse uses, so whichever ran last
     * is what is stored.
     */
    public static void saveReferralHistory(Context context, FlyyReferralHistory history) {
        if (history != null && context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("transaction_data", new Gson().toJson(history));
            editor.commit();
        }
    }

    /**
     * Stored as JSON under 'reward_data'; null arguments write nothing.
     */
    public static void saveRewards(Context context, FlyyRewards rewards) {
        if (rewards != null && context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("reward_data", new Gson().toJson(rewards));
            editor.commit();
        }
    }

    public static void saveTransactionResponse(Context context, FlyyTransactionResponse transactionResponse) {
        if (transactionResponse != null && context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("transaction_data", new Gson().toJson(transactionResponse));
            editor.commit();
        }
    }

    /**
     * Uses the current gridSpanCount, read at call time.
     */
    public static GridLayoutManager buildGridLayoutManager(Context context) {
        return new GridLayoutManager(context, gridSpanCount);
    }

    /**
     * Upper-cases the first letter at the start and after any whitespace, leaving other characters
     * as they are: 'hello world' gives 'Hello World', and '1abc' gives '1Abc' because the digit
     * does not use up the capital. Null or empty input is returned as it is.
     */
    public static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str))
            return str;

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }


    /**
     * Marks a card as scratched locally, refreshes the list adapters and queues a server update.
     */
    public static void markOfferScratched(Context context, FlyyUserOffer offer, KonfettiView konfettiView) {
        // Confetti streams rather than bursts, and only for cards that allow it and either have
        // value or are stamps or vouchers.
        if (offer.isShowConfetti() && (offer.getOfferValue() > 0 || offer.getRewardType().equalsIgnoreCase("stamps") || offer.getRewardType().equalsIgnoreCase("vouchers"))) {
            playConfetti(konfettiView, false);
        }
        if (offer.getOfferValue() != 0) {
            if (processingLayout != null) processingLayout.setVisibility(View.VISIBLE);
        }
        // Both flags are set before the handler messages so the adapters redraw the card in its
        // new state.
        offer.setProcessing(true);
        offer.setScratched(true);
        // Message 1242 goes to each adapter's static handler that is set.
        if (RewardsAdapter.handler != null) {
            RewardsAdapter.handler.sendEmptyMessage(1242);
        }
        if (ScratchCardAdapter.handler != null) {
            ScratchCardAdapter.handler.sendEmptyMessage(1242);
        }

        // The worker receives the ref and tag 'update_reward' and, through the CONNECTED
        // constraint, waits for a network before running.
        Data sendEvents = new Data.Builder()
                .putString("ref_num", offer.getRef())
                .putString("tag", "update_reward")
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest sendEventsWork = new OneTimeWorkRequest.Builder(FlyyUserRewardsWorker.class)
                .setConstraints(constraints)
                .setInputData(sendEvents).build();
        FlyyHelper.getWorkManager(context).enqueue(sendEventsWork);
    }

    /**
     * Checks the user in to a check-in offer, showing 'Checking in...' on the button until the
     * reply, then updates button, offer and screens.
     */
    public static void checkIn(Context context, TextView checkInButton, FlyyOffers offer, FlyyHorizontalStepView stepView, Drawable milestoneIcon, boolean flag) {
        checkInButton.setText("Checking in...");
        Retrofit retrofit = RetrofitFactory.createDefaultRetrofit(context);
        ApiService apiService = retrofit.create(ApiService.class);
        apiService.getCheckin(offer.getId()).enqueue(new Callback<FlyyCheckInDataGetResponse>() {
            @Override
            public void onResponse(Call<FlyyCheckInDataGetResponse> call, Response<FlyyCheckInDataGetResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body() != null) {
                            // On success the offer is updated in place and sent as message 19089
                            // to the offers and check-in screens, so both redraw from the same
                            // object.
                            if (response.body().isSuccess()) {
                                checkInButton.setText("Checked In");
                                checkInButton.setEnabled(false);
                                offer.setStreak(response.body().getStreak());
                                offer.setCheckedIn(true);
                                offer.setButtonText("Checked In");
                                checkInButton.setTag(offer);
                                if (FlyyOffersActivity.uiHandler != null) {
                                    Message message = Message.obtain();
                                    message.what = 19089;
                                    message.obj = offer;
                                    FlyyOffersActivity.uiHandler.sendMessage(message);
                                }
                                if (FlyyCheckinActivity.uiHandler != null) {
                                    Message message = Message.obtain();
                                    message.what = 19089;
                                    message.obj = offer;
                                    FlyyCheckinActivity.uiHandler.sendMessage(message);
                                }
                            } else {
                                checkInButton.setText("Check In");
                                checkInButton.setEnabled(true);
                            }
                            // The server message is toasted whether the check-in succeeded or not.
                            FlyyHelper.showToast(context, response.body().getMessage());
                        }
                    } catch (Exception e) {
                        // Any exception while applying the reply is only printed, so the button
                        // may keep its 'Checking in...' text.
                        e.printStackTrace();
                    }
                } else {
                    checkInButton.setText("Check In");
                    checkInButton.setEnabled(true);
                    FlyyHelper.showToast(context, "Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<FlyyCheckInDataGetResponse> call, Throwable t) {
                t.printStackTrace();
                checkInButton.setText("Check In");
                checkInButton.setEnabled(true);
                // On failure the step view is rebuilt from the offer's unchanged streak.
                stepView.setSteps(FlyyHelper.buildStepBeans(context, offer, milestoneIcon), offer.getStreak()).refresh();
                FlyyHelper.showToast(context, "No Connection. Please try again later.");
            }
        });
    }

    // Removes the given key once; a flag remembers that it was cleared
    public static void clearDataOnce(Context context, String key) {
        // Example: key 'abc' uses the flag key 'clear_data_once_forabc'; the flag defaults to
        // true, so the first call removes 'abc' and stores false, and later calls change nothing.
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        if (spf.getBoolean(clearDataOncePrefix + key, true)) {
            SharedPreferences.Editor editor = spf.edit();
            editor.remove(key);
            editor.putBoolean(clearDataOncePrefix + key, false);
            editor.commit();
        }
    }

    /**
     * Keeps a channel in 0..255: 300 gives 255 and -4 gives 0.
     */
    public static int clampColor(int color) {
        return Math.min(Math.max(color, 0), 255);
    }

    /**
     * Multiplies each channel by factor and clamps it: '#804020' with 0.5 gives '#402010'; a
     * factor above 1 lightens, capped at 255 per channel, and the alpha byte is dropped by the
     * six-digit format.
     */
    public static String darkenColor(String hexColor, float factor) {
        int colorValue = Color.parseColor(hexColor);

        int red = (colorValue >> 16) & 0xFF;
        int green = (colorValue >> 8) & 0xFF;
        int blue = colorValue & 0xFF;

        red = clampColor((int) (red * factor));
        green = clampColor((int) (green * factor));
        blue = clampColor((int) (blue * factor));

        int darkenedColor = (colorValue & 0xFF000000) | (red << 16) | (green << 8) | blue;

        return String.format("#%06X", (0xFFFFFF & darkenedColor));
    }

    /**
     * Off by default; showRewardWon reads it to choose the scratch variant.
     */
    public static boolean isScratchPopupEnabled(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getBoolean("_flyy_sp_show_scratchable_reward_won_popup", false);
    }

    public static void setShowScratchPopup(Context context, boolean val) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("_flyy_sp_show_scratchable_reward_won_popup", val);
        editor.apply();
    }

    /**
     * Each setter and getter pair below shares one boolean key; every getter among them defaults
     * to true.
     */
    public static void setShowButtonInRewards(Context context, boolean val) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("_flyy_sp_show_button_in_rewards_screen", val);
        editor.apply();
    }

    public static boolean isShowButtonInRewards(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getBoolean("_flyy_sp_show_button_in_rewards_screen", true);
    }

    public static void setShowCurrencyNameOffers(Context context, boolean val) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("_flyy_sp_show_currency_name_offers", val);
        editor.apply();
    }

    public static boolean isShowCurrencyNameOffers(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getBoolean("_flyy_sp_show_currency_name_offers", true);
    }

    public static void setShowCurrencyNameRewards(Context context, boolean val) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("_flyy_sp_show_currency_name_rewards", val);
        editor.apply();
    }

    public static boolean isShowCurrencyNameRewards(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getBoolean("_flyy_sp_show_currency_name_rewards", true);
    }

    public static void setShowCurrencyListOffers(Context context, boolean val) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("_flyy_sp_show_currency_list_offers", val);
        editor.apply();
    }

    public static boolean isShowCurrencyListOffers(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getBoolean("_flyy_sp_show_currency_list_offers", true);
    }

    public static void setShowCurrencyListRewards(Context context, boolean val) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("_flyy_sp_show_currency_list_rewards", val);
        editor.apply();
    }

    public static void setShowWallet(Context context, boolean val) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("_flyy_sp_show_wallet", val);
        editor.apply();
    }

    public static boolean isShowCurrencyListRewards(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getBoolean("_flyy_sp_show_currency_list_rewards", true);
    }

    public static void saveCampaignId(Context context, int campaignId) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt("sp_live_campaign_id", campaignId);
        editor.apply();
    }

    /**
     * Puts the content on the clipboard as plain text with a fixed label, then confirms with msg
     * in a toast.
     */
    public static void copyToClipboard(Context context, String msg, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Flyy text to copy", content);
        clipboard.setPrimaryClip(clip);
        showToast(context, msg);
    }

    /**
     * Only a GradientDrawable gets a stroke, width in pixels, in the current theme color; a
     * ShapeDrawable's paint or a ColorDrawable is filled with that color instead, and other
     * drawable types are left alone.
     */
    public static void applyThemeStroke(int width, View view) {
        if (view != null) {
            try {
                // Get the background drawable
                Drawable background = view.getBackground();

                // Check if it's a ShapeDrawable, GradientDrawable or ColorDrawable
                if (background instanceof ShapeDrawable) {
                    ShapeDrawable shapeDrawable = (ShapeDrawable) background;
                    shapeDrawable.getPaint().setColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(view.getContext())));
                } else if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    gradientDrawable.setStroke(width, Color.parseColor(FlyyHelper.getCurrentThemeColor(view.getContext())));
                } else if (background instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) background;
                    colorDrawable.setColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(view.getContext())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as applyThemeStroke but with a color key and a fixed 2 px stroke; it does not check
     * dark mode.
     */
    public static void applyThemedStroke(View view, String colorName) {
        if (view != null) {
            try {
                Drawable background = view.getBackground();

                if (background instanceof ShapeDrawable) {
                    ShapeDrawable shapeDrawable = (ShapeDrawable) background;
                    shapeDrawable.getPaint().setColor(Color.parseColor(FlyyHelper.getThemeColor(view.getContext(), colorName)));
                } else if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    gradientDrawable.setStroke(2, Color.parseColor(FlyyHelper.getThemeColor(view.getContext(), colorName)));
                } else if (background instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) background;
                    colorDrawable.setColor(Color.parseColor(FlyyHelper.getThemeColor(view.getContext(), colorName)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fills the view's background drawable with a color chosen by key and mode; null views are
     * skipped.
     */
    public static void applyThemedFill(View view, String colorName) {
        if (view != null) {
            // Dark mode fills shape, gradient or plain color backgrounds with the stored color for
            // the key, and a malformed color is caught.
            if (FlyyHelper.isDarkMode(view.getContext())) {
                try {
                    // Get the background drawable
                    Drawable background = view.getBackground();

                    // Check if it's a ShapeDrawable, GradientDrawable or ColorDrawable
                    if (background instanceof ShapeDrawable) {
                        ShapeDrawable shapeDrawable = (ShapeDrawable) background;
                        shapeDrawable.getPaint().setColor(Color.parseColor(FlyyHelper.getThemeColor(view.getContext(), colorName)));
                    } else if (background instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) background;
                        gradientDrawable.setColor(Color.parseColor(FlyyHelper.getThemeColor(view.getContext(), colorName)));
                    } else if (background instanceof ColorDrawable) {
                        ColorDrawable colorDrawable = (ColorDrawable) background;
                        colorDrawable.setColor(Color.parseColor(FlyyHelper.getThemeColor(view.getContext(), colorName)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Light mode changes only GradientDrawables: the shadow and offers-card keys
                // become white, the button key becomes the current theme color, and any other key
                // leaves the drawable unchanged.
                Drawable background = view.getBackground();

                if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    if (Objects.equals(colorName, "_flyy_sp_current_dark_theme_shadow_bg_color") || Objects.equals(colorName, "_flyy_sp_current_dark_theme_offers_card_bg_color")) {
                        gradientDrawable.setColor(Color.parseColor("#ffffff"));
                    } else if (Objects.equals(colorName, "_flyy_sp_current_dark_theme_button_bg_color")) {
                        gradientDrawable.setColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(view.getContext())));
                    }

                }
            }

        }
    }

    /**
     * Here colorName is a color string for parseColor, not a preference key; with isGrey the
     * scratch secondary color is used at alpha 50 of 255, about 20 percent opacity.
     */
    public static void applyFillColor(View view, String colorName, boolean isGrey) {
        if (view != null) {
            try {
                int color;
                if (isGrey) {
                    color = FlyyHelper.withAlpha(FlyyHelper.getScSecondaryColor(view.getContext()), 50);
                } else {
                    color = Color.parseColor(colorName);
                }
                // Get the background drawable
                Drawable background = view.getBackground();

                // Check if it's a ShapeDrawable, GradientDrawable or ColorDrawable
                if (background instanceof ShapeDrawable) {
                    ShapeDrawable shapeDrawable = (ShapeDrawable) background;
                    shapeDrawable.getPaint().setColor(color);
                } else if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    gradientDrawable.setColor(color);
                } else if (background instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) background;
                    colorDrawable.setColor(color);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fills with the scratch secondary color, the same source as the grey case of applyFillColor;
     * a malformed color is caught.
     */
    public static void applyPrimaryFill(View view) {
        if (view != null) {
            try {
                // Get the background drawable
                Drawable background = view.getBackground();

                // Check if it's a ShapeDrawable, GradientDrawable or ColorDrawable
                if (background instanceof ShapeDrawable) {
                    ShapeDrawable shapeDrawable = (ShapeDrawable) background;
                    shapeDrawable.getPaint().setColor(Color.parseColor(FlyyHelper.getScSecondaryColor(view.getContext())));
                } else if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    gradientDrawable.setColor(Color.parseColor(FlyyHelper.getScSecondaryColor(view.getContext())));
                } else if (background instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) background;
                    colorDrawable.setColor(Color.parseColor(FlyyHelper.getScSecondaryColor(view.getContext())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills with the main theme color, as the leaderboard share button and the pressed style use
     * it.
     */
    public static void applyCurrentThemeFill(View view) {
        if (view != null) {
            try {
                // Get the background drawable
                Drawable background = view.getBackground();

                // Check if it's a ShapeDrawable, GradientDrawable or ColorDrawable
                if (background instanceof ShapeDrawable) {
                    ShapeDrawable shapeDrawable = (ShapeDrawable) background;
                    shapeDrawable.getPaint().setColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(view.getContext())));
                } else if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    gradientDrawable.setColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(view.getContext())));
                } else if (background instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) background;
                    colorDrawable.setColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(view.getContext())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests both storage permissions with request code 1; the context must be an Activity, and
     * the result arrives in that activity's permission callback.
     */
    public static void requestStoragePermission(Context context) {
        if (!FlyyHelper.hasStoragePermission()) {
            String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            ActivityCompat.requestPermissions((Activity) context, permissions, 1);
        }
    }

    /**
     * Builds the spinner-and-message row for showLoading in code, with 30 px padding and 16 sp
     * text in the primary text color.
     */
    public static LinearLayout buildProgressLayout(Context context, String msg) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(30, 30, 30, 30);
        linearLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        linearLayout.setLayoutParams(params);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setPadding(0, 0, 30, 0);
        // The progress bar reuses the container's params object, so both share one centred
        // wrap-content set.
        progressBar.setLayoutParams(params);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;

        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryTextFlyy));
        textView.setTextSize(16);
        textView.setLayoutParams(textParams);

        linearLayout.addView(progressBar);
        linearLayout.addView(textView);

        return linearLayout;
    }

    /**
     * Scratch-card theme color, with the same fixed default as the other theme getters.
     */
    public static String getScThemeColor(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("_flyy_sp_current_sc_theme_color", "#F26E38");
    }

    /**
     * Scratch secondary color, read by applyPrimaryFill and the grey case of applyFillColor.
     */
    public static String getScSecondaryColor(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getString("_flyy_sp_current_sc_secondary_theme_color", "#F26E38");

    }

    /**
     * Replaces the alpha byte of the parsed color: '#FF0000' with 128 gives a half-transparent
     * red.
     */
    public static int withAlpha(String hexColor, int alpha) {
        int color = Color.parseColor(hexColor);
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    // Set when a live raffle's countdown has run out.
    public static boolean raffleStatusChanged = false;

    // Points read as the short number, e.g. 12000 -> "12k".
    public static String formatPoints(int points) {
        return formatShortNumber(points);
    }
}
