/*
 * Sets a CreateClassActivity's presenter field. injectMembers takes one presenter from the stored
 * provider and passes it to the static injectPresenter, which assigns it directly.
 */
package app.batch2;

import co.valmera.app.ui.tutor.createclass.CreateClassActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateClassInjector implements MembersInjector<CreateClassActivity> {
    private final Provider<BatchClassContract<BatchClassView>> presenterProvider;

    public CreateClassInjector(Provider<BatchClassContract<BatchClassView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(CreateClassActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(CreateClassActivity createClassActivity, BatchClassContract<BatchClassView> presenter) {
        // Assigning from this package needs the activity's field to be public, since the activity
        // lives in another package; any presenter already there is overwritten.
        createClassActivity.presenter = presenter;
    }
}
