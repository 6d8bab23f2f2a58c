package enquiry;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.enquiry.EnquiryDate;
import co.valmera.app.data.model.enquiry.EnquiryFollowup;
import co.valmera.app.data.model.enquiry.EnquiryStatus;

import app.support.CardTypes;

import java.util.ArrayList;

import app.injection.BasePresenter2;

/**
 * The operations an enquiry list screen uses. They cover paging (fetch, has-more, loading flag and
 * reset), filter state, and helpers that turn that state into request values. Multi-choice filters
 * are kept as lists whose entries carry selection flags. The value helpers join only the selected
 * entries with commas, and they return null when nothing is selected.
 */
public interface EnquiryPresenter<V extends EnquiryView> extends BasePresenter2<V> {
    ArrayList<NameId> getSelectedCaretakers();

    /**
     * The argument is a tutor id; the implementation treats -1 as no tutor filter and reuses the
     * same id on retry.
     */
    void fetchEnquiries(int i);

    void setSearchText(String str);

    void setFollowups(ArrayList<EnquiryFollowup> arrayList);

    ArrayList<NameId> getSelectedAssignees();

    /**
     * Mode 1 joins names and any other mode joins ids; the result is null for a null list, an
     * empty list, or no selected entries.
     */
    String joinNames(ArrayList<NameId> arrayList, int i);

    void setSelectedCounsellors(ArrayList<NameId> arrayList);

    void setNameFilter(String str);

    void setSelectedAssignees(ArrayList<NameId> arrayList);

    void setCounsellor(int i);

    void fetchTutors();

    CardTypes.Filter getFilterType();

    boolean isBefore(String str, String str2);

    void setFilterType(CardTypes.Filter filter);

    String formatRange(String startDate, String endDate);

    String getDatesValue();

    boolean isHasMore();

    void setStatuses(ArrayList<EnquiryStatus> arrayList);

    boolean isLoading();

    ArrayList<NameId> getSelectedCounsellors();

    void setLoading(boolean z);

    String getNameFilter();

    String getSourceFilter();

    ArrayList<EnquiryDate> getSelectedDates();

    int getTutorId();

    ArrayList<EnquiryStatus> getSelectedStatuses();

    void setSourceFilter(String str);

    ArrayList<EnquiryFollowup> getFollowups();

    void setSelectedCaretakers(ArrayList<NameId> arrayList);

    ArrayList<EnquiryDate> getDates();

    String getStatusesValue();

    void setSelectedDates(ArrayList<EnquiryDate> arrayList);

    void reset();

    String getFollowupsValue();

    void setDates(ArrayList<EnquiryDate> arrayList);
}
