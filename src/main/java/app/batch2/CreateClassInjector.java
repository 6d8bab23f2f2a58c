package app.batch2;

import co.valmera.app.ui.tutor.createclass.CreateClassActivity;

import dagger.MembersInjector;

public final class CreateClassInjector implements MembersInjector<CreateClassActivity> {
    /**
     * Assigns the presenter with no null check, and a later call replaces it.
     */
    public static void injectPresenter(CreateClassActivity createClassActivity, BatchClassContract<BatchClassView> presenter) {
        createClassActivity.presenter = presenter;
    }
}
