/*
 * Sets an UpdateClassActivity's presenter field. injectMembers takes one presenter from the stored
 * provider per call and hands it to the static injectPresenter, which assigns it directly.
 */
package app.batch2;

import co.valmera.app.ui.tutor.createclass.UpdateClassActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateClassInjector implements MembersInjector<UpdateClassActivity> {
    private final Provider<BatchClassContract<BatchClassView>> presenterProvider;

    public UpdateClassInjector(Provider<BatchClassContract<BatchClassView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(UpdateClassActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(UpdateClassActivity updateClassActivity, BatchClassContract<BatchClassView> presenter) {
        // This plain field write needs the activity's field to be public across packages, and a
        // second injection replaces the first presenter.
        updateClassActivity.presenter = presenter;
    }
}
