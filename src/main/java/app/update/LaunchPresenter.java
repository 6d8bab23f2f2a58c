/*
 * Presenter for a HomeView that starts three network requests (a force-update check, bottom tabs
 * and user details) and passes their results to the view. Each request runs on the io scheduler,
 * delivers on the ui scheduler and is held in the shared CompositeDisposable. Every result handler
 * first returns early when no view is attached. Failures go to base-class error handlers along
 * with an API tag. retryApi and retryApiFallback take that same tag and map it back to the
 * matching fetch, or to the view for org details. Successful tab and user-detail loads reset the
 * app-wide retry counter.
 */
package app.update;

import android.os.Bundle;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.base.ForceUpdateModel;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.login_signup_otp.UserDetailsAPIResponse;
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails;
import co.valmera.app.data.model.tabs.BottomTabsResponse;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Inject;

import data.DataManager;
import scheduler.SchedulerProvider;

public class LaunchPresenter<V extends HomeView> extends BasePresenter<V> implements LaunchMvpPresenter<V> {
    /**
     * Only a non-null value lets the org-details branch of retryApiFallback run; the code here
     * only reads this field.
     */
    public UserLoginDetails loginDetails = null;
    public boolean firstLoad = true;

    @Inject
    public LaunchPresenter(DataManager dataManager, SchedulerProvider appSchedulers, CompositeDisposable compositeDisposable) {
        super(dataManager, appSchedulers, compositeDisposable);
    }


    /**
     * Declared to throw Exception because it is called from an RxJava Consumer, whose accept may
     * throw; the other result handlers follow the same rule.
     */
    private void onForceUpdateSuccess(ForceUpdateModel response) throws Exception {
        if (!isViewAttached())  return;
        try {
            ((HomeView) getView()).showForceUpdate(response.getForceUpdate());
        } catch (Exception e) {
            // An exception thrown inside showForceUpdate is printed here instead of escaping the
            // success consumer.
            e.printStackTrace();
        }
    }

    /**
     * Packs the request arguments into a bundle so retryApi can replay the same check under the
     * API_FORCE_UPDATE tag.
     */
    private void onForceUpdateError(String orgCode, String versionName, Throwable throwable) throws Exception {
        if (!isViewAttached())  return;

        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ORG_CODE", orgCode);
        bundle.putString("PARAM_VERSION_NAME", versionName);

        // Non-Retrofit throwables are wrapped by RetrofitException.unexpectedError, so the base
        // handler always receives a RetrofitException.
        handleApiError(throwable instanceof RetrofitException ? (RetrofitException) throwable : RetrofitException.unexpectedError(throwable), bundle, "API_FORCE_UPDATE");
    }

    /**
     * The view's onNetworkError is called on success and on failure alike, pairing with the
     * onSuccess call made in fetchBottomTabs before the request.
     */
    private void onBottomTabsSuccess(BottomTabsResponse bottomTabsResponse) throws Exception {
        if (!isViewAttached())  return;
        ((HomeView) getView()).onNetworkError();
        ((HomeView) getView()).showTabs(bottomTabsResponse.getData().getTabs(), bottomTabsResponse.getData().getSubscription());
        // A positive app-wide retry counter is cleared once this call succeeds, so 2 becomes 0; a
        // counter already at 0 is left as is.
        if (ValmeraApplication.apiRetryCount > 0)
            ValmeraApplication.apiRetryCount = 0;
    }

    private void onBottomTabsError(Throwable throwable) throws Exception {
        if (!isViewAttached())  return;
        ((HomeView) getView()).onNetworkError();
        throwable.printStackTrace();

        // The bundle is null because retryApi calls fetchBottomTabs for this tag without reading
        // any arguments.
        handleRetryableError(throwable instanceof RetrofitException ? (RetrofitException) throwable : RetrofitException.unexpectedError(throwable), null, "FETCH_BOTTOM_TABS");
    }

    /**
     * The response body is not read; only the view call and the retry-counter reset happen.
     */
    private void onUserDetailsSuccess(UserDetailsAPIResponse detailsResponse) throws Exception {
        if (!isViewAttached())  return;
        ((HomeView) getView()).onNetworkError();
        if (ValmeraApplication.apiRetryCount > 0)
            ValmeraApplication.apiRetryCount = 0;
    }

    private void onUserDetailsError(Throwable throwable) throws Exception {
        if (!isViewAttached())  return;
        ((HomeView) getView()).onNetworkError();
        // As with the tabs, no bundle is needed, since retryApi calls fetchUserDetails without
        // arguments.
        handleRetryableError(throwable instanceof RetrofitException ? (RetrofitException) throwable : RetrofitException.unexpectedError(throwable), null, "API_USER_DETAILS");
    }

    @Override
    public UserBaseModel buildUserBaseModel() {
        UserBaseModel userBaseModel = new UserBaseModel();
        userBaseModel.setBio(getDataManager().getCurrentUserBio());
        userBaseModel.setDob(getDataManager().getCurrentUserDob());
        userBaseModel.setEmail(getDataManager().getCurrentUserEmail());
        userBaseModel.setId(getDataManager().getCurrentUserId());
        userBaseModel.setImageUrl(getDataManager().getCurrentUserImgUrl());
        userBaseModel.setMobile(getDataManager().getCurrentUserMobile());
        userBaseModel.setName(getDataManager().getCurrentUserName());
        userBaseModel.setType(getDataManager().getCurrentUserType());
        return userBaseModel;
    }

    /**
     * Unlike the other two fetches, this one makes no onSuccess call on the view before the
     * request.
     */
    public void fetchForceUpdate(String orgCode, String versionName) {
        // subscribeOn puts the request on the io scheduler and observeOn delivers both callbacks
        // on the ui scheduler; the disposable goes into the shared CompositeDisposable.
        getCompositeDisposable().add(getDataManager()
                .checkForceUpdate(orgCode, versionName)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        (response) -> {
                            onForceUpdateSuccess(response);
                        },
                        (throwable) -> {
                            onForceUpdateError(orgCode, versionName, throwable);
                        }
                )
        );
    }

    /**
     * Calls the view's onSuccess first, then requests the tabs with the access token read from the
     * DataManager at call time.
     */
    public void fetchBottomTabs() {
        ((HomeView) getView()).onSuccess();
        getCompositeDisposable().add(this.getDataManager()
                .getBottomTabs(getDataManager().getAccessToken())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        (BottomTabsResponse bottomTabsResponse) -> {
                            onBottomTabsSuccess(bottomTabsResponse);
                        },
                        (Throwable throwable) -> {
                            onBottomTabsError(throwable);
                        }
                )
        );
    }

    /**
     * Follows the same order as fetchBottomTabs: onSuccess on the view, then the request with the
     * current access token.
     */
    public void fetchUserDetails() {
        ((HomeView) getView()).onSuccess();
        getCompositeDisposable().add(this.getDataManager()
                .getUserDetails(getDataManager().getAccessToken())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        (UserDetailsAPIResponse detailsResponse) -> {
                            onUserDetailsSuccess(detailsResponse);
                        },
                        (Throwable throwable) -> {
                            onUserDetailsError(throwable);
                        }
                )
        );
    }

    @Override
    public void retryApi(final Bundle bundle, String apiTag) {
        // The force-update case rebuilds its arguments from the bundle written in
        // onForceUpdateError, and the other cases ignore the bundle. Unknown tags do nothing, and
        // a null tag throws NullPointerException from the string switch.
        switch (apiTag) {
            case "FETCH_BOTTOM_TABS":
                fetchBottomTabs();
                break;
            case "API_USER_DETAILS":
                fetchUserDetails();
                break;
            case "API_FORCE_UPDATE":
                fetchForceUpdate(bundle.getString("PARAM_ORG_CODE"), bundle.getString("PARAM_VERSION_NAME"));
                break;
            case "API_ORG_DETAILS":
                // Retries of org details always pass refresh as false.
                fetchOrgDetails(false);
                break;
        }
    }

    @Override
    public void retryApiFallback(final Bundle bundle, String apiTag) {
        // The fallback covers tabs, user details and org details but not force update.
        switch (apiTag) {
            case "FETCH_BOTTOM_TABS":
                fetchBottomTabs();
                break;
            case "API_USER_DETAILS":
                fetchUserDetails();
                break;
            case "API_ORG_DETAILS":
                // Org details are retried here only once loginDetails has been set.
                if (loginDetails != null) {
                    fetchOrgDetails(false);
                }
                break;
        }
        // Runs after the switch for every tag, including the ones matched above.
        super.retryApiFallback(bundle, apiTag);
    }

    /** Org details belong to the home view model: the view hands the call on to it. */
    private void fetchOrgDetails(boolean refresh) {
        // Does nothing when no view is attached.
        if (isViewAttached()) ((HomeView) getView()).fetchOrgDetails(refresh);
    }
}
