/*
 * Holds the filter and paging state of an enquiry list and turns it into paged requests through
 * the data manager. fetchEnquiries builds a request from the current fields, subscribes on the io
 * scheduler, delivers on the ui scheduler, and adds the subscription to the shared composite
 * disposable. A success goes to onEnquiriesLoaded, which sets hasMore and moves the offset forward
 * only after a full page. A failure goes to onEnquiriesError, which stores the tutor id in a
 * Bundle so that onRetry can repeat the same call. fetchTutors follows the same path with its own
 * handlers. Callers set filters before fetching and call reset to restart paging.
 */
package enquiry;

import android.os.Bundle;
import android.text.TextUtils;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.caretaker.GetTutorsModel;
import co.valmera.app.data.model.enquiry.EnquiryDate;
import co.valmera.app.data.model.enquiry.EnquiryFollowup;
import co.valmera.app.data.model.enquiry.EnquiryListModel;
import co.valmera.app.data.model.enquiry.EnquiryStatus;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import app.support.CardTypes;
import app.support.DateUtils2;
import app.support.DateUtils3;
import app.support.ErrorLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;
import scheduler.SchedulerProvider;

public class EnquiryPresenterImpl<V extends EnquiryView> extends BasePresenter<V> implements EnquiryPresenter<V> {
    /**
     * Tags passed to handleError and matched in onRetry to pick which request to repeat; the
     * tutor-id key names the Bundle entry that holds a failed fetch's argument.
     */
    private static final String API_GET_CARETAKER_TUTORS = "API_GET_CARETAKER_TUTORS";
    private static final String ENQUIRY_CARETAKER_TUTOR_ID = "ENQUIRY_CARETAKER_TUTOR_ID";
    private static final String Get_Enquiries_API = "Get_Enquiries_API";
    /**
     * When null, getFilterTypeValue sends null for the filter.
     */
    public CardTypes.Filter filterType;
    /**
     * Full option lists whose entries carry selection flags; only the values of selected entries
     * reach the request.
     */
    public ArrayList<EnquiryFollowup> followups;
    public ArrayList<EnquiryStatus> statuses;
    /**
     * True only when the last response held at least pageSize entries.
     */
    public boolean hasMore;
    public ArrayList<EnquiryDate> dates;
    /**
     * getDatesValue reads this list; dates is only stored and returned.
     */
    public ArrayList<EnquiryDate> selectedDates;
    public String searchText;
    public String sourceFilter;
    public String nameFilter;
    public ArrayList<NameId> selectedAssignees;
    public ArrayList<NameId> selectedCaretakers;
    public ArrayList<NameId> selectedCounsellors;
    /**
     * Offset sent with each request; it grows only after a full page.
     */
    public int loadedCount = 0;
    /**
     * Used both as the request limit and as the full-page threshold for hasMore; reset restores it
     * to 30.
     */
    public int pageSize = 30;
    /**
     * The result handlers and reset clear this flag; nothing here sets it to true, so callers do
     * that.
     */
    public boolean loading = false;

    @Inject
    public EnquiryPresenterImpl(DataManager dataManager,
                                SchedulerProvider mSchedulerProvider,
                                CompositeDisposable compositeDisposable) {
        super(dataManager, mSchedulerProvider, compositeDisposable);
    }

    /**
     * Example with pageSize 30 and loadedCount 0: a 30-entry response sets hasMore true and
     * loadedCount to 30, so the next fetch asks for offset 30. A 12-entry response then sets
     * hasMore false and leaves loadedCount at 30. If the view is detached, the method returns
     * before the loading flag is cleared.
     */
    private void onEnquiriesLoaded(EnquiryListModel enquiryListModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        setLoading(false);
        if (enquiryListModel.getEnquiryModel().getEnquiries().size() < this.pageSize) {
            this.hasMore = false;
        } else {
            this.hasMore = true;
            int size = this.loadedCount;
            this.loadedCount = size + enquiryListModel.getEnquiryModel().getEnquiries().size();
        }
        ((EnquiryView) getView()).onNetworkError();
        ((EnquiryView) getView()).showEnquiries(enquiryListModel);
    }

    /**
     * The Bundle records the tutor id so that onRetry can call fetchEnquiries again with the same
     * argument.
     */
    private void onEnquiriesError(int i, Throwable th) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        setLoading(false);
        ((EnquiryView) getView()).onNetworkError();
        Bundle bundle = new Bundle();
        bundle.putInt(ENQUIRY_CARETAKER_TUTOR_ID, i);
        // Any throwable other than RetrofitException reaches handleError as an unexpected one.
        handleError(th instanceof RetrofitException ? (RetrofitException) th : RetrofitException.unexpectedError(th), bundle, Get_Enquiries_API);
    }

    private void onTutorsLoaded(GetTutorsModel getTutorsModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((EnquiryView) getView()).onNetworkError();
        ((EnquiryView) getView()).showTutors(getTutorsModel);
    }

    /**
     * It passes a null Bundle because the tutors branch of onRetry needs no arguments.
     */
    private void onTutorsError(Throwable th) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((EnquiryView) getView()).onNetworkError();
        handleError(th instanceof RetrofitException ? (RetrofitException) th : RetrofitException.unexpectedError(th), null, API_GET_CARETAKER_TUTORS);
    }

    @Override
    public ArrayList<NameId> getSelectedCaretakers() {
        return this.selectedCaretakers;
    }

    /**
     * Expects an attached view, since it calls getView() without a check. It sends pageSize as the
     * limit and loadedCount as the offset. Unset filters go as null, the counsellors are joined by
     * id (mode 2), and the two literal nulls after the tutor id are sent unchanged.
     */
    @Override
    public void fetchEnquiries(final int i) {
        ((EnquiryView) getView()).onSuccess();
        // -1 means no tutor filter
        getCompositeDisposable().add(getDataManager().getEnquiries(getDataManager().getAccessToken(), Integer.valueOf(this.pageSize), Integer.valueOf(this.loadedCount), getFilterTypeValue(), this.searchText, getFollowupsValue(), getStatusesValue(), i == -1 ? null : Integer.valueOf(i), null, null, getSourceFilter(), getDatesValue(), joinNames(this.selectedCounsellors, 2), getNameFilter()).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(
                enquiryListModel -> onEnquiriesLoaded(enquiryListModel),
                throwable -> onEnquiriesError(i, throwable)));
    }

    @Override
    public void setSearchText(String str) {
        this.searchText = str;
    }

    @Override
    public void setFollowups(ArrayList<EnquiryFollowup> arrayList) {
        this.followups = arrayList;
    }

    @Override
    public ArrayList<NameId> getSelectedAssignees() {
        return this.selectedAssignees;
    }

    // Joins the selected entries with commas: names when i == 1, ids otherwise
    @Override
    public String joinNames(ArrayList<NameId> arrayList, int i) {
        // A null or empty list gives null without iterating.
        if (arrayList == null || arrayList.size() <= 0) {
            return null;
        }
        // The comma goes before every selected entry except the first appended one. For example,
        // (4,"A",selected), (7,"B",not), (9,"C",selected) gives "4,9" in mode 2 and "A,C" in mode
        // 1.
        StringBuilder sb = new StringBuilder("");
        Iterator<NameId> it = arrayList.iterator();
        while (it.hasNext()) {
            NameId next = it.next();
            if (next.isSelected()) {
                if (TextUtils.isEmpty(sb)) {
                    if (i == 1) {
                        sb.append(next.getName());
                    } else {
                        sb.append(next.getId());
                    }
                } else if (i == 1) {
                    sb.append(",");
                    sb.append(next.getName());
                } else {
                    sb.append(",");
                    sb.append(next.getId());
                }
            }
        }
        // When nothing is selected the result is null, not an empty string, the same as for an
        // empty list.
        if (TextUtils.isEmpty(sb.toString())) {
            return null;
        }
        return sb.toString();
    }

    @Override
    public void setSelectedCounsellors(ArrayList<NameId> arrayList) {
        this.selectedCounsellors = arrayList;
    }

    @Override
    public void setNameFilter(String str) {
        this.nameFilter = str;
    }

    @Override
    public void setSelectedAssignees(ArrayList<NameId> arrayList) {
        this.selectedAssignees = arrayList;
    }

    @Override
    public void setCounsellor(int i) {
        // Stored in the data manager rather than in this presenter's fields.
        getDataManager().setCounsellorId(i);
    }

    /**
     * Expects an attached view for the same reason as fetchEnquiries; failures are tagged so
     * onRetry calls fetchTutors again.
     */
    @Override
    public void fetchTutors() {
        ((EnquiryView) getView()).onSuccess();
        getCompositeDisposable().add(getDataManager().getCaretakerTutors(getDataManager().getAccessToken()).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(
                getTutorsModel -> onTutorsLoaded(getTutorsModel),
                throwable -> onTutorsError(throwable)));
    }

    @Override
    public CardTypes.Filter getFilterType() {
        return this.filterType;
    }

    @Override
    public boolean isBefore(String str, String str2) {
        // Parses both str and the value ErrorLogger.getTodayDate returns for the pattern str2,
        // both with pattern str2, and returns true only when str is strictly earlier.
        Date date = DateUtils2.parseDate(ErrorLogger.getTodayDate(str2), str2);
        return DateUtils2.parseDate(str, str2).before(date);
    }

    @Override
    public void setFilterType(CardTypes.Filter filter) {
        this.filterType = filter;
    }

    @Override
    public String formatRange(String s, String s2) {
        return DateUtils3.INSTANCE.format(s, s2);
    }

    @Override
    public String getDatesValue() {
        // Joins the getValue of each selected date with commas, as joinNames does. A null list, an
        // empty list or no selected entry all give null.
        ArrayList<EnquiryDate> arrayList = this.selectedDates;
        if (arrayList == null || arrayList.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder("");
        Iterator<EnquiryDate> it = this.selectedDates.iterator();
        while (it.hasNext()) {
            EnquiryDate next = it.next();
            if (next.isSelected()) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append(next.getValue());
                } else {
                    sb.append(",");
                    sb.append(next.getValue());
                }
            }
        }
        if (TextUtils.isEmpty(sb.toString())) {
            return null;
        }
        return sb.toString();
    }

    @Override
    public boolean isHasMore() {
        return this.hasMore;
    }

    @Override
    public void setStatuses(ArrayList<EnquiryStatus> arrayList) {
        this.statuses = arrayList;
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }

    @Override
    public ArrayList<NameId> getSelectedCounsellors() {
        return this.selectedCounsellors;
    }

    @Override
    public void setLoading(boolean z) {
        this.loading = z;
    }

    @Override
    public String getNameFilter() {
        return this.nameFilter;
    }

    @Override
    public String getSourceFilter() {
        return this.sourceFilter;
    }

    @Override
    public ArrayList<EnquiryDate> getSelectedDates() {
        return this.selectedDates;
    }

    @Override
    public int getTutorId() {
        // Returns the current user id only for the tutor user type and -1 otherwise, which
        // fetchEnquiries turns into a null tutor filter.
        return getDataManager().getCurrentUserType() == CardTypes.UserType.TUTOR.getValue() ? getDataManager().getCurrentUserId() : -1;
    }

    @Override
    public ArrayList<EnquiryStatus> getSelectedStatuses() {
        // Returns the whole statuses list, not only the selected entries; the selection flags are
        // applied in getStatusesValue.
        return this.statuses;
    }

    @Override
    public void setSourceFilter(String str) {
        this.sourceFilter = str;
    }

    @Override
    public ArrayList<EnquiryFollowup> getFollowups() {
        return this.followups;
    }

    public final String getFilterTypeValue() {
        CardTypes.Filter filter = this.filterType;
        if (filter != null) {
            return filter.getValue();
        }
        return null;
    }

    @Override
    public void setSelectedCaretakers(ArrayList<NameId> arrayList) {
        this.selectedCaretakers = arrayList;
    }

    @Override
    public ArrayList<EnquiryDate> getDates() {
        return this.dates;
    }

    @Override
    public String getStatusesValue() {
        // Same joining rule as getDatesValue, applied to the statuses' values.
        ArrayList<EnquiryStatus> arrayList = this.statuses;
        if (arrayList == null || arrayList.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder("");
        Iterator<EnquiryStatus> it = this.statuses.iterator();
        while (it.hasNext()) {
            EnquiryStatus next = it.next();
            if (next.isSelected()) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append(next.getValue());
                } else {
                    sb.append(",");
                    sb.append(next.getValue());
                }
            }
        }
        if (TextUtils.isEmpty(sb.toString())) {
            return null;
        }
        return sb.toString();
    }

    @Override
    public void onRetry(Bundle bundle, String str) {
        // str must be non-null because equals is called on it; an unknown tag does nothing. The
        // enquiry branch reads the tutor id that onEnquiriesError stored.
        if (str.equals(Get_Enquiries_API)) {
            fetchEnquiries(bundle.getInt(ENQUIRY_CARETAKER_TUTOR_ID));
        } else if (str.equals(API_GET_CARETAKER_TUTORS)) {
            fetchTutors();
        }
    }

    @Override
    public void setSelectedDates(ArrayList<EnquiryDate> arrayList) {
        this.selectedDates = arrayList;
    }

    @Override
    public void reset() {
        // Resets only the paging state; the filter fields and option lists keep their values for
        // the next fetch.
        this.loadedCount = 0;
        this.pageSize = 30;
        this.hasMore = false;
        this.loading = false;
    }

    @Override
    public String getFollowupsValue() {
        // Same joining rule as getDatesValue, applied to the followups' values.
        ArrayList<EnquiryFollowup> arrayList = this.followups;
        if (arrayList == null || arrayList.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder("");
        Iterator<EnquiryFollowup> it = this.followups.iterator();
        while (it.hasNext()) {
            EnquiryFollowup next = it.next();
            if (next.isSelected()) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append(next.getValue());
                } else {
                    sb.append(",");
                    sb.append(next.getValue());
                }
            }
        }
        if (TextUtils.isEmpty(sb.toString())) {
            return null;
        }
        return sb.toString();
    }

    @Override
    public void setDates(ArrayList<EnquiryDate> arrayList) {
        this.dates = arrayList;
    }
}
