package co.valmera.app.ui.base;

import android.content.Context;
import android.os.Bundle;

import javax.inject.Inject;

import app.injection.BasePresenter2;
import app.injection.PaymentFlowView;
import co.valmera.app.data.network.retrofit.RetrofitException;
import data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

/**
 * Base of the screens' presenters: holds the view while attached, the data layer, the schedulers
 * and the calls in flight, and offers a failed call again through the host activity's retry
 * dialog, whose retry comes back as {@link #onRetry(Bundle, String)}.
 */
public class BasePresenter<V extends PaymentFlowView> implements BasePresenter2<V> {

    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    private V view;

    @Inject
    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        compositeDisposable.dispose();
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public DataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    @Override
    public void handleError(RetrofitException error, Bundle bundle, String tag) {
        if (!isViewAttached()) return;
        Context context = view.getContext2();
        if (context instanceof RetryDialogHost) {
            ((RetryDialogHost) context).showRetryDialog(error, bundle, tag, this);
        }
    }

    /** The host activity, which offers a failed call again. */
    public interface RetryDialogHost {
        void showRetryDialog(RetrofitException error, Bundle bundle, String tag, ApiRetryListener listener);
    }

    /** A retry that the screen's own {@link #retryApi} did not take. */
    public void retryApiFallback(Bundle bundle, String tag) {
    }

    /**
     * Asks for a new access token with the stored refresh token, keeps both, then sends the failed
     * call again through {@link #onRetry(Bundle, String)}.
     */
    public void refreshTokenAndRetry(Bundle bundle, String tag) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("refreshToken", dataManager.getRefreshToken());
        compositeDisposable.add(dataManager.refreshAccessToken(body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(token -> {
                    dataManager.setAccessToken(token.getAccessToken());
                    dataManager.setRefreshToken(token.getRefreshToken());
                    onRetry(bundle, tag);
                }, error -> handleError(error instanceof RetrofitException ? (RetrofitException) error
                        : RetrofitException.unexpectedError(error), bundle, tag)));
    }

    /** Whether a user (not a guest) is signed in. */
    @Override
    public boolean isLoggedIn() {
        return dataManager.getUserLoggedInMode() == app.support.CardTypes.UserLoggedInMode.MODE_LOGGED_IN.getType();
    }
}
