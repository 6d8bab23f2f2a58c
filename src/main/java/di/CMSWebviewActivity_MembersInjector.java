package di;

import co.valmera.app.ui.student.cms.web.CMSWebviewActivity;

import dagger.MembersInjector;

public final class CMSWebviewActivity_MembersInjector implements MembersInjector<CMSWebviewActivity> {

    /**
     * Writes the given AppModule straight into the activity's presenter field, replacing any
     * earlier value.
     */
    public static void injectField(CMSWebviewActivity instance, AppModule<Object> injector) {
        instance.presenter = injector;
    }
}
