/*
 * Declares what the paid-fee screen can ask of its presenter: fetching batches, the summary and
 * paged transactions, reading paging and loading state, resetting the page offset and setting the
 * filter sent with requests.
 */
package app.injection.paidfee;

import java.util.HashSet;

import app.injection.BasePresenter2;

public interface PaidFeePresenterContract<V extends PaidFeeView> extends BasePresenter2<V> {
    void fetchBatches(int caretakerTutorId);

    void fetchPaidSummary(String startDate, String endDate, int caretakerTutorId, HashSet<Integer> batchIds);

    void fetchTransactions(String startDate, String endDate, int caretakerTutorId, HashSet<Integer> batchIds);

    boolean isHasMoreTransactions();

    boolean isLoading();

    void resetOffset();

    void setFilterType(String filterType);
}
