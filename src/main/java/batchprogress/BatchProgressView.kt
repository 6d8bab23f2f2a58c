/*
 * Screen contract the batch progress presenter drives: the batch list or empty state, the
 * add-to-batch picker, reload and refresh hooks, and the loading flag.
 */
package batchprogress

import app.injection.PaymentFlowView
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel

interface BatchProgressView : PaymentFlowView {
    fun showBatches(batches: ArrayList<BatchProgressModel>)
    fun showEmptyState()
    fun showBatchSelector(batchesList: ArrayList<BatchBaseModel>)
    fun loadBatches()
    fun postRefreshEventsOnResume()
    fun postRefreshEventsOnStart()
    fun setLoading(loading: Boolean)
}
