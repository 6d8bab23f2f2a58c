/*
 * Screen contract for the older batch list: beyond PaymentFlowView it receives a batch totals
 * model and a list of student models.
 */
package app.ui.batchlist

import app.injection.PaymentFlowView
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel

interface BatchListView : PaymentFlowView {
    fun showBatches(totalBatches: TotalBatchesModel)
    fun showStudents(studentNodes: ArrayList<StudentBaseModel>)
}
