/*
 * View contract receiving a page of batch totals, possibly null, and whether the list is being
 * cleared.
 */
package app.ui.batchv2

import app.injection.PaymentFlowView
import co.valmera.app.data.model.batchV2.BatchesListingModel

interface BatchListView : PaymentFlowView {
    fun showTotalBatches(totalBatches: BatchesListingModel.TotalBatchesNew?, isToClear: Boolean)
}
