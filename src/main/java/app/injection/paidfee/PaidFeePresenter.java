/*
 * Drives a paid-fee screen. It fetches the batch list, a paid summary and pages of paid
 * transactions from DataManager on the io scheduler, and delivers each result on the ui scheduler
 * to the attached PaidFeeView. Summary and transaction requests each raise a pending flag, and the
 * shared loader is hidden only once both flags are clear. A failed summary or transaction call
 * packs its arguments into a Bundle with an API tag, which retryRequest unpacks to repeat that
 * call. Every subscription goes into the base class's CompositeDisposable.
 */
package app.injection.paidfee;

import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;

import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.batch.list.TotalBatchesModel;
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel;
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import app.support.CardTypes;
import app.support.DateUtils2;

import java.util.Collections;
import java.util.HashSet;

import javax.inject.Inject;

import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.Observable;

public class PaidFeePresenter<V extends PaidFeeView> extends BasePresenter<V> implements PaidFeePresenterContract<V> {

    /**
     * Sent unchanged with both summary and transaction requests; it is null until setFilterType is
     * called.
     */
    public String filterType;
    
    /**
     * Starts true; each transaction response sets it from the page size, and it stays true only
     * for a full page of 20.
     */
    public boolean hasMoreTransactions;
    
    /**
     * True from fetchTransactions until its success or error callback; summary requests never
     * touch it.
     */
    public boolean loading;
    
    /**
     * Offset of the next transaction page. It grows only after a full page and returns to 0 only
     * through resetOffset.
     */
    public int transactionOffset;
    
    /**
     * Set by fetchTransactions and cleared by either transaction callback; summaryPending plays
     * the same role for the summary request.
     */
    public boolean transactionsPending;
    
    public boolean summaryPending;

    @Inject
    public PaidFeePresenter(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
        this.transactionOffset = 0;
        this.hasMoreTransactions = true;
        this.loading = false;
    }

    /**
     * Example: if the summary returns while transactions are still pending, the loader stays up;
     * it goes once the transaction callback clears its flag. Callers check isViewAttached first,
     * because this method calls getView().
     */
    public final void hideLoaderIfIdle() {
        if (!this.transactionsPending && !this.summaryPending) {
            ((PaidFeeView) getView()).hideLoading();
        }
    }

    
    private void onSummaryLoaded(PaidSummaryModel paidSummaryModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((PaidFeeView) getView()).showPaidSummary(paidSummaryModel);
        this.summaryPending = false;
        hideLoaderIfIdle();
    }

    
    private void onSummaryError(String startDate, String endDate, int caretakerTutorId, HashSet<Integer> batchIds, Throwable throwable) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        this.summaryPending = false;
        hideLoaderIfIdle();
        // These keys must match the ones retryRequest reads back; the batch id set is stored as a
        // Serializable HashSet.
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_START_DATE", startDate);
        bundle.putString("PARAM_END_DATE", endDate);
        bundle.putInt("CARETAKER_TUTOR_ID", caretakerTutorId);
        bundle.putSerializable("SELECTED_BATCH_IDS", batchIds);
        // Non-Retrofit throwables are wrapped by unexpectedError, so handleError always receives a
        // RetrofitException; the API_SUMMARY tag routes a retry to fetchPaidSummary.
        handleError(throwable instanceof RetrofitException ? (RetrofitException) throwable : RetrofitException.unexpectedError(throwable), bundle, "API_SUMMARY");
    }

    
    private void onTransactionsLoaded(FeeTransactionModel feeTransactionModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        // A full page of 20 means more transactions may follow
        if (feeTransactionModel.getTransactionList().size() < 20) {
            setHasMoreTransactions(false);
        } else {
            setHasMoreTransactions(true);
            // Example: offset 0 and a page of 20 gives offset 20 with more pages expected; a
            // following page of 7 clears hasMoreTransactions and leaves the offset at 20.
            this.transactionOffset += 20;
        }
        this.transactionsPending = false;
        hideLoaderIfIdle();
        setLoading(false);
        ((PaidFeeView) getView()).showTransactions(feeTransactionModel.getTransactionList());
    }

    
    private void onTransactionsError(String startDate, String endDate, int caretakerTutorId, HashSet<Integer> batchIds, Throwable throwable) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        this.transactionsPending = false;
        hideLoaderIfIdle();
        setLoading(false);
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_START_DATE", startDate);
        bundle.putString("PARAM_END_DATE", endDate);
        bundle.putInt("CARETAKER_TUTOR_ID", caretakerTutorId);
        bundle.putSerializable("SELECTED_BATCH_IDS", batchIds);
        // The API_TRANSACTIONS tag routes a retry to fetchTransactions; the offset is not advanced
        // on error, so a retry requests the same page.
        handleError(throwable instanceof RetrofitException ? (RetrofitException) throwable : RetrofitException.unexpectedError(throwable), bundle, "API_TRANSACTIONS");
    }

    
    /**
     * Hides the loader directly rather than through the pending flags. If the model, its total
     * batches or the list is null, nothing is shown.
     */
    private void onBatchesLoaded(TotalBatchesModel totalBatchesModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((PaidFeeView) getView()).hideLoading();
        if (totalBatchesModel != null && totalBatchesModel.getTotalBatches() != null && totalBatchesModel.getTotalBatches().getBatchesList() != null) {
            Collections.sort(totalBatchesModel.getTotalBatches().getBatchesList(), (first, second) -> compareByName(first, second));
            ((PaidFeeView) getView()).showBatches(totalBatchesModel.getTotalBatches().getBatchesList());
        }
    }

    /**
     * Case-insensitive because both names are lowercased: for example "algebra" sorts before
     * "Biology", whereas plain compareTo would put "Biology" first.
     */
    public static int compareByName(BatchList batchList, BatchList batchList2) {
        return batchList.getName().toLowerCase().compareTo(batchList2.getName().toLowerCase());
    }

    
    /**
     * An error on the batch list only hides the loader; no retry bundle is built.
     */
    private void onBatchesError(Throwable throwable) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((PaidFeeView) getView()).hideLoading();
    }

    @Override
    public void fetchBatches(int caretakerTutorId) {
        ((PaidFeeView) getView()).showLoading();
        // A caretakerTutorId of -1 is sent as null and any other value as its decimal string, so
        // 42 becomes "42"; the third argument is always null.
        getCompositeDisposable().add(getDataManager().getBatches(getDataManager().getAccessToken(), caretakerTutorId == -1 ? null : String.valueOf(caretakerTutorId), null).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(model -> onBatchesLoaded(model), throwable -> onBatchesError(throwable)));
    }

    @Override
    public boolean isHasMoreTransactions() {
        return this.hasMoreTransactions;
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void resetOffset() {
        // Only the offset is reset; hasMoreTransactions keeps its value until the next response
        // sets it.
        this.transactionOffset = 0;
    }

    public void setHasMoreTransactions(boolean hasMoreTransactions) {
        this.hasMoreTransactions = hasMoreTransactions;
    }

    @Override
    public void fetchTransactions(String startDate, String endDate, int caretakerTutorId, HashSet<Integer> batchIds) {
        // The flag is raised before the request so that a summary finishing first will not hide
        // the loader.
        this.transactionsPending = true;
        ((PaidFeeView) getView()).showLoading();
        setLoading(true);
        Observable<FeeTransactionModel> observable;
        // Tutors send the given caretakerTutorId and batch ids. Other users ignore both arguments
        // and filter by the caretaker id stored in DataManager, with no batch filter. Both ask for
        // 20 paid transactions starting at the current offset.
        if (isTutorLogin()) {
            observable = getDataManager().getTransactionsWithBatches(getDataManager().getAccessToken(), CardTypes.TransactionType.PAID.getValue(), this.filterType, 20, this.transactionOffset, startDate, endDate, caretakerTutorId == -1 ? null : Integer.valueOf(caretakerTutorId), DateUtils2.setToString(batchIds));
        } else {
            observable = getDataManager().getTransactions(getDataManager().getAccessToken(), CardTypes.TransactionType.PAID.getValue(), this.filterType, 20, this.transactionOffset, startDate, endDate, getDataManager().getCaretakerTutorId() == -1 ? null : Integer.valueOf(getDataManager().getCaretakerTutorId()));
        }
        // The error lambda captures the original arguments so a retry repeats the same request.
        getCompositeDisposable().add(observable.subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(model -> onTransactionsLoaded(model), throwable -> onTransactionsError(startDate, endDate, caretakerTutorId, batchIds, throwable)));
    }

    @Override
    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    @Override
    public void fetchPaidSummary(String startDate, String endDate, int caretakerTutorId, HashSet<Integer> batchIds) {
        // Unlike the transaction request, the summary does not set loading, so isLoading reflects
        // transaction paging only.
        this.summaryPending = true;
        ((PaidFeeView) getView()).showLoading();
        Observable<PaidSummaryModel> observable;
        if (isTutorLogin()) {
            observable = getDataManager().getPaidSummaryWithBatches(getDataManager().getAccessToken(), this.filterType, startDate, endDate, caretakerTutorId == -1 ? null : Integer.valueOf(caretakerTutorId), DateUtils2.setToString(batchIds));
        } else {
            observable = getDataManager().getPaidSummary(getDataManager().getAccessToken(), this.filterType, startDate, endDate, getDataManager().getCaretakerTutorId() == -1 ? null : Integer.valueOf(getDataManager().getCaretakerTutorId()));
        }
        getCompositeDisposable().add(observable.subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(model -> onSummaryLoaded(model), throwable -> onSummaryError(startDate, endDate, caretakerTutorId, batchIds, throwable)));
    }

    @Override
    public void retryRequest(Bundle bundle, String apiTag) {
        if (apiTag.equals("API_SUMMARY")) {
            fetchPaidSummary(bundle.getString("PARAM_START_DATE"), bundle.getString("PARAM_END_DATE"), bundle.getInt("CARETAKER_TUTOR_ID"), (HashSet) bundle.getSerializable("SELECTED_BATCH_IDS"));
        } else if (apiTag.equals("API_TRANSACTIONS")) {
            fetchTransactions(bundle.getString("PARAM_START_DATE"), bundle.getString("PARAM_END_DATE"), bundle.getInt("CARETAKER_TUTOR_ID"), (HashSet) bundle.getSerializable("SELECTED_BATCH_IDS"));
        }
    }

    /** Whether the signed-in user is a tutor. */
    public boolean isTutorLogin() {
        // The result chooses between the batch-filtered endpoints and the plain ones in both fetch
        // methods.
        return getDataManager().getCurrentUserType() == CardTypes.UserType.TUTOR.getValue();
    }
}
