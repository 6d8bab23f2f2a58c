/*
 * Payment-flow view that is handed the batch after a successful update.
 */
package batchupdate;

import co.valmera.app.data.model.base.BatchBaseModel;

import app.injection.PaymentFlowView;

public interface UpdateBatchMvpView extends PaymentFlowView {
    void onBatchUpdated(BatchBaseModel fullBatchObj);
}
