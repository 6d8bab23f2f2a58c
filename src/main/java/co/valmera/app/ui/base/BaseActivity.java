/*
 * Gives every activity a Dagger component built in onCreate, along with the injected data and
 * scheduling services. It also keeps one progress dialog and one other dialog that all its screens
 * share. Screens reach the user through it in two ways: by direct calls on the view interfaces it
 * implements, and through events from the shared BaseActivity2. observeBaseViewModel turns those
 * events into progress, toasts and retry dialogs. A subclass calls super.onCreate, injects itself
 * through mActivityComponent and then calls observeBaseViewModel, in that order, as
 * LiveSessionActivity does.
 */
package co.valmera.app.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;

import app.di.activity.ActivityModule;
import app.injection.PaymentFlowView;
import app.injection.ViewModelFactory;
import app.injection2.AppComponent;
import app.injection2.DaggerAppComponent;
import app.support.ErrorLogger;
import co.valmera.app.R;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.valmera.app.data.model.payments.settings.FeeSettingsModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * Base of the app's activities: keeps the activity's one component, hosts fragments and sheets
 * (which forward their view callbacks here), and shows what the screens' presenters and view
 * models hand it through {@link BaseActivity2}: progress, messages and the retry dialog of a
 * failed call.
 */
public abstract class BaseActivity extends AppCompatActivity implements PaymentFlowView, BasePresenter.RetryDialogHost {

    /**
     * Null until the subclass injects itself; getCurrentUserId checks for that.
     */
    @Inject
    public DataManager dataManager;
    @Inject
    public SchedulerProvider schedulerProvider;
    @Inject
    public ViewModelFactory viewModelFactory;

    /**
     * Built in onCreate, and subclasses inject themselves through it.
     */
    public AppComponent mActivityComponent;
    /**
     * Its map stays null until something sets it.
     */
    public final PermissionStore permissionStore = new PermissionStore();
    /**
     * Null until observeBaseViewModel runs; until then, a retry that has no listener is dropped.
     */
    public BaseActivity2 baseViewModel;
    /**
     * At most one progress dialog is kept, because showProgress hides the previous one before
     * making another.
     */
    private ProgressDialog progressDialog;
    /**
     * The retry dialog and showDialog share this slot, so opening a new dialog closes the one
     * showing.
     */
    private AlertDialog activityDialog;

    /** Which permissions were asked for and denied, by manifest name. */
    public static class PermissionStore {
        private Map<String, Boolean> permissionMap;

        public Map<String, Boolean> getPermissionMap() {
            return permissionMap;
        }

        public void setPermissionMap(Map<String, Boolean> permissionMap) {
            this.permissionMap = permissionMap;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component joins the application's component with an ActivityModule for this
        // activity.
        mActivityComponent = DaggerAppComponent.builder()
                .applicationComponent(((ValmeraApplication) getApplication()).getComponent())
                .activityModule(new ActivityModule(this))
                .build();
    }

    /** Observes the shared view model of this activity's screens; call after injecting. */
    protected void observeBaseViewModel() {
        // The activity owns the store, so every lookup with this activity gets the same
        // BaseActivity2, and that instance survives configuration changes.
        baseViewModel = new ViewModelProvider(this, viewModelFactory).get(BaseActivity2.class);
        baseViewModel.getEvents().observe(this, event -> {
            // Session events, such as UserSwitched, fall through every branch and are ignored
            // here.
            if (event instanceof BaseActivity2.BaseEvent.Loading) {
                if (((BaseActivity2.BaseEvent.Loading) event).getShow()) showProgress();
                else hideProgress();
            } else if (event instanceof BaseActivity2.BaseEvent.Message) {
                showToast(((BaseActivity2.BaseEvent.Message) event).getText());
            } else if (event instanceof BaseActivity2.BaseEvent.Error) {
                BaseActivity2.BaseEvent.Error error = (BaseActivity2.BaseEvent.Error) event;
                // No listener is passed, so Retry goes to the view models registered with
                // BaseActivity2.
                showRetryDialog(error.getError(), error.getBundle(), error.getTag(), null);
            }
        });
    }

    /**
     * Offers a failed call again. Retry hands it back to the listener, or with none to the view
     * models registered with this activity's {@link BaseActivity2}.
     */
    @Override
    public void showRetryDialog(RetrofitException error, Bundle bundle, String tag, ApiRetryListener listener) {
        // A failed call ends the progress, and any earlier dialog closes, so only the retry dialog
        // shows.
        hideProgress();
        dismissActivityDialog();
        // A NETWORK kind shows the no-connection text. A null error or any other kind, such as
        // HTTP, shows the generic text.
        String message = error != null && error.getKind() == RetrofitException.Kind.NETWORK
                ? getString(R.string.no_internet_connection) : getString(R.string.something_went_wrong);
        activityDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, (dialog, which) -> {
                    // A listener given by the caller takes precedence over the view-model route.
                    if (listener != null) listener.onRetry(bundle, tag);
                    else if (baseViewModel != null) baseViewModel.retry(bundle, tag);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void onFragmentAttached() {
    }

    public void runActivityAction() {
    }

    public void handleActivityUpdate(String action, boolean isReEnterNetwork) {
    }

    public void refreshView() {
    }

    public Context getViewContext() {
        return this;
    }

    /**
     * Null by default; a subclass with a screen type returns it.
     */
    public Integer getScreenType() {
        return null;
    }

    public void dismissActivityDialog() {
        if (activityDialog != null && activityDialog.isShowing()) activityDialog.dismiss();
    }

    @Override
    public void onLeadCreated(CreateLeadResponse response) {
    }

    @Override
    public boolean isProcessing() {
        // True while the progress dialog is on screen.
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void showProgress() {
        // A closing activity gets no new dialog.
        if (isFinishing()) return;
        hideProgress();
        progressDialog = ErrorLogger.showProgressDialog(this);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void showToast(String message) {
        // A null message is skipped. showMessage, onError, onStatusChanged and the view model's
        // message events all end in this toast.
        if (message != null) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTabSelected(int checked) {
    }

    @Override
    public void onFeeSettingsLoaded(FeeSettingsModel settings) {
    }

    /** A call starts: progress shows until {@link #onNetworkError()}. */
    @Override
    public void onSuccess() {
        showProgress();
    }

    @Override
    public void onPaymentSuccess() {
    }

    @Override
    public void openScreen(Bundle bundle, String screenName, String deeplink) {
        // Only the deeplink is used: it opens as an ACTION_VIEW of its URI, while the bundle and
        // screen name are ignored. A null deeplink does nothing.
        if (deeplink != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)));
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /** A call ended: the progress of {@link #onSuccess()} goes. */
    @Override
    public void onNetworkError() {
        hideProgress();
    }

    @Override
    public void showDialog(String message) {
        dismissActivityDialog();
        // Its OK button only closes it.
        activityDialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /** Screens and rows report a message by its string id; it is shown as a toast. */
    @Override
    public void onStatusChanged(int percentage) {
        showToast(getString(percentage));
    }

    @Override
    public Integer getCurrentUserId() {
        // Returns null before injection rather than failing.
        return dataManager != null ? dataManager.getCurrentUserId() : null;
    }

    @Override
    public void onCountUpdated(int count) {
    }

    @Override
    public void onError(String message) {
        showToast(message);
    }

    /** Hands the answer of a permission request made through this activity to its callback. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] requested, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requested, grantResults);
        permissions.PermissionManager.handlePermissionResult(this, requestCode, requested, grantResults);
    }
}
