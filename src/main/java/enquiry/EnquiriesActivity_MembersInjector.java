package enquiry;

import co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity;

import dagger.MembersInjector;

public final class EnquiriesActivity_MembersInjector implements MembersInjector<EnquiriesActivity> {
    /**
     * Sets the activity's presenter field directly, with no null check.
     */
    public static void injectField(EnquiriesActivity instance, EnquiryPresenter<EnquiryView> presenter) {
        instance.presenter = presenter;
    }
}
