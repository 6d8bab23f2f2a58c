/*
 * Sets the presenter field of an UpdateBatchActivity. injectMembers takes a value from the
 * provider on each call and hands it to the static injectPresenter, which writes it straight into
 * the field.
 */
package batchupdate;

import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateBatchActivityMembersInjector implements MembersInjector<UpdateBatchActivity> {
    private final Provider<UpdateBatchMvpPresenter<UpdateBatchMvpView>> presenterProvider;

    public UpdateBatchActivityMembersInjector(
            Provider<UpdateBatchMvpPresenter<UpdateBatchMvpView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(UpdateBatchActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(
            UpdateBatchActivity instance,
            UpdateBatchMvpPresenter<UpdateBatchMvpView> presenter) {
        // Replaces any presenter already set on the activity.
        instance.presenter = presenter;
    }
}
