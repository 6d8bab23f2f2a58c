/*
 * Sets the presenter field of a CMSWebviewActivity. injectMembers takes a new value from the
 * presenter provider and passes it to the static injectField, which assigns it directly to the
 * activity.
 */
package di;

import co.valmera.app.ui.student.cms.web.CMSWebviewActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CMSWebviewActivity_MembersInjector implements MembersInjector<CMSWebviewActivity> {
    private final Provider<ModuleMvpPresenter<Object>> presenterProvider;

    public CMSWebviewActivity_MembersInjector(Provider<ModuleMvpPresenter<Object>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(CMSWebviewActivity instance) {
        injectField(instance, presenterProvider.get());
    }

    /**
     * Assigns whatever value it is given, null included, and replaces any presenter already set.
     */
    public static void injectField(CMSWebviewActivity instance, ModuleMvpPresenter<Object> injector) {
        instance.presenter = injector;
    }
}
