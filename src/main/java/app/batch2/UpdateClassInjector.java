package app.batch2;

import co.valmera.app.ui.tutor.createclass.UpdateClassActivity;

import dagger.MembersInjector;

public final class UpdateClassInjector implements MembersInjector<UpdateClassActivity> {
    /**
     * Assigns the presenter with no null check, and a later call replaces it.
     */
    public static void injectPresenter(UpdateClassActivity updateClassActivity, BatchClassContract<BatchClassView> presenter) {
        updateClassActivity.presenter = presenter;
    }
}
