package app.injection

import co.valmera.app.ui.base.ApiRetryListener
import data.DataManager

/**
 * Pairs attachView with detachView for a view of type V and adds API retry callbacks.
 */
interface BasePresenter2<V : PaymentFlowView> : ApiRetryListener {
    fun attachView(view: V)
    val dataManager: DataManager
    fun detachView()

    /** The tutor's fee tax rate, in percent. */
    fun getTaxValue(): Double = dataManager.getTutorTaxAmount().toDouble()
}
