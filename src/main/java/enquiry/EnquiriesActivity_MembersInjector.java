/*
 * Sets the presenter field of an EnquiriesActivity. injectMembers takes a new value from the
 * provider on each call and passes it to the static injectField, which assigns it directly.
 */
package enquiry;

import co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnquiriesActivity_MembersInjector implements MembersInjector<EnquiriesActivity> {
    private final Provider<EnquiryPresenter<EnquiryView>> presenterProvider;

    public EnquiriesActivity_MembersInjector(Provider<EnquiryPresenter<EnquiryView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(EnquiriesActivity instance) {
        injectField(instance, presenterProvider.get());
    }

    public static void injectField(EnquiriesActivity instance, EnquiryPresenter<EnquiryView> presenter) {
        instance.presenter = presenter;
    }
}
