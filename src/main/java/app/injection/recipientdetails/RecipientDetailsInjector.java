/*
 * Supplies a RecipientDetailsActivity with its presenter. injectMembers obtains one presenter from
 * the stored provider and writes it into the activity through the static injectPresenter.
 */
package app.injection.recipientdetails;

import co.valmera.app.ui.common.notifications.create.notificationRecipients.notificationRecipientsDetails.RecipientDetailsActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import recipientdetails.RecipientDetailsMvpPresenter;
import recipientdetails.RecipientDetailsView;

public final class RecipientDetailsInjector implements MembersInjector<RecipientDetailsActivity> {
    private final Provider<RecipientDetailsMvpPresenter<RecipientDetailsView>> presenterProvider;

    public RecipientDetailsInjector(Provider<RecipientDetailsMvpPresenter<RecipientDetailsView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(RecipientDetailsActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(RecipientDetailsActivity recipientDetailsActivity, RecipientDetailsMvpPresenter<RecipientDetailsView> recipientPresenter) {
        // The activity's presenter field must be public for this assignment from another package;
        // each injection replaces the previous presenter.
        recipientDetailsActivity.presenter = recipientPresenter;
    }
}
