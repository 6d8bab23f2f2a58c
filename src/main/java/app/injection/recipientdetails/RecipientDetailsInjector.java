package app.injection.recipientdetails;

import co.valmera.app.ui.common.notifications.create.notificationRecipients.notificationRecipientsDetails.RecipientDetailsActivity;

import dagger.MembersInjector;

public final class RecipientDetailsInjector implements MembersInjector<RecipientDetailsActivity> {
    /**
     * Assigns the presenter straight to the activity field with no null check, so a later call
     * replaces it.
     */
    public static void injectPresenter(RecipientDetailsActivity recipientDetailsActivity, RecipientPresenter<RecipientView> recipientPresenter) {
        recipientDetailsActivity.presenter = recipientPresenter;
    }
}
