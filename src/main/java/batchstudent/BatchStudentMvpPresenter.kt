/*
 * Presenter contract for batch students, adding nothing to BasePresenter2.
 */
package batchstudent

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface BatchStudentMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
