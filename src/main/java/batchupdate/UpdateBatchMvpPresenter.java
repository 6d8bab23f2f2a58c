/*
 * Contract for presenters that send a batch update for a given batch id.
 */
package batchupdate;

import co.valmera.app.data.model.base.BatchBaseModel;

import app.injection.BasePresenter2;

public interface UpdateBatchMvpPresenter<V extends UpdateBatchMvpView> extends BasePresenter2<V> {
    void updateBatch(String batchId, BatchBaseModel body);
}
