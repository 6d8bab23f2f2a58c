/*
 * Presenter contract for the batch progress tab: role checks, loading a user's batches and the
 * batches available to add to, and joining, adding, activating and removing students.
 */
package batchprogress

import app.injection.BasePresenter2
import app.injection.PaymentFlowView
import co.valmera.app.data.model.base.BatchBaseModel

interface BatchProgressMvpPresenter<V : PaymentFlowView> : BasePresenter2<V> {
    fun isParent(): Boolean
    fun canAddStudentToBatch(): Boolean
    fun fetchBatchesToAdd()
    fun fetchBatchProgress(userId: Int, tabCategory: Int)
    fun addStudentToBatches(name: String, mobile: String, batches: ArrayList<BatchBaseModel>, email: String)
    fun joinBatch(batchCode: String, studentId: Int?)
    fun updateStudentActiveStatus(studentId: Int?, batchCode: String, isActive: Int)
    fun removeStudentFromBatch(studentId: Int?, batchCode: String)
}
