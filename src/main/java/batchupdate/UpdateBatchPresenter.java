/*
 * Sends an edited batch to the server and reports the outcome to an UpdateBatchMvpView.
 * updateBatch builds the JSON body with buildUpdateRequest, sends it with the stored access token
 * on the io scheduler, and handles the answer on the ui scheduler. On success the view gets back
 * the batch object that was sent. On failure the batch id and batch are saved in a bundle, so
 * retryApi can repeat the same call under the Update_Info_Batch_API tag.
 */
package batchupdate;

import android.os.Bundle;

import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.support.DateUtils3;

import data.DataManager;
import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Inject;

public class UpdateBatchPresenter <V extends UpdateBatchMvpView> extends BasePresenter<V> implements UpdateBatchMvpPresenter<V>{

    @Inject
    public UpdateBatchPresenter(DataManager dataManager, SchedulerProvider appSchedulers, CompositeDisposable compositeDisposable) {
        super(dataManager, appSchedulers, compositeDisposable);
    }

    /**
     * The response model is not read; the view is handed the local batch object passed to
     * updateBatch.
     */
    private void onBatchUpdateSuccess(final BatchBaseModel batch, BaseResponseModel baseResponseModel) throws Exception {
        if(!isViewAttached())  return;
        ((UpdateBatchMvpView)getView()).onNetworkError();
        ((UpdateBatchMvpView)getView()).onBatchUpdated(batch);

    }

    private void onBatchUpdateError(String batchCode, final BatchBaseModel batch, Throwable throwable) throws Exception{
        if(!isViewAttached())  return;
        final Bundle bundle = new Bundle();
        // The batch id passed to updateBatch is stored under the param_batch_code key, which
        // retryApi reads back as the id.
        bundle.putString("param_batch_code", batchCode);
        bundle.putParcelable("param_batch", batch);
        // Any other error goes through the retry handler as an unexpected one.
        handleError(throwable instanceof RetrofitException ? (RetrofitException) throwable : RetrofitException.unexpectedError(throwable), bundle, "Update_Info_Batch_API");
        ((UpdateBatchMvpView) getView()).onNetworkError();
    }

    /**
     * Name and code are always written, and Gson writes a null value as JSON null. Subject ids are
     * added only when the subject list is non-null: two subjects give a subjectIds array of their
     * two ids in list order, and an empty list gives an empty array.
     */
    public final JsonObject buildUpdateRequest(BatchBaseModel batch){
        JsonObject jsonRequestBody = new JsonObject();

        jsonRequestBody.addProperty("batchName", batch.getName());

        jsonRequestBody.addProperty("batchCode", batch.getBatchCode());

        if(batch.getSubjects() != null){
            JsonArray subjectIDList = new JsonArray();

            for(NameId sub : batch.getSubjects()){
                subjectIDList.add(sub.getId());
            }
            jsonRequestBody.add("subjectIds", subjectIDList);

        }
        // the created date is sent as a plain yyyy-MM-dd start date
        String formattedDate = DateUtils3.INSTANCE.changeDate(batch.getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd");

        // batchStartTS and batchStartDate carry the same yyyy-MM-dd string.
        jsonRequestBody.addProperty("batchStartTS", formattedDate);
        jsonRequestBody.addProperty("batchStartDate", formattedDate);

        return jsonRequestBody;
    }


    @Override
    public void updateBatch(String batchId, final BatchBaseModel batch) {
        ((UpdateBatchMvpView)getView()).onSuccess();

        // The view gets onSuccess before the request, and the request body is built at once on the
        // calling thread, before subscription.
        getCompositeDisposable().add(getDataManager()
                .updateBatchInfo(getDataManager().getAccessToken(), batchId, buildUpdateRequest(batch))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        (response) -> {
                            onBatchUpdateSuccess(batch, response);
                        },
                        (throwable) -> {
                            onBatchUpdateError(batchId, batch, throwable);
                        }

                )
        );
    }

    @Override
    public void retryApi(final Bundle bundle, String apiTag) {
        // Only this presenter's tag is handled; any other tag is ignored.
        if(apiTag.equals("Update_Info_Batch_API")){
            updateBatch(bundle.getString("param_batch_code"), bundle.getParcelable("param_batch"));
        }
    }
}
