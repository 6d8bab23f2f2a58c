/*
 * Contract for a HomeView presenter that builds the current-user model and starts force-update,
 * tab and user-detail requests.
 */
package app.update;

import app.injection.BasePresenter2;
import co.valmera.app.data.model.base.UserBaseModel;

public interface LaunchMvpPresenter<V extends HomeView> extends BasePresenter2<V> {
    UserBaseModel buildUserBaseModel();

    void fetchForceUpdate(String orgCode, String versionName);

    void fetchBottomTabs();

    void fetchUserDetails();
}
