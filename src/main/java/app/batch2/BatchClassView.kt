/*
 * Presenter callbacks reporting loaded lists, saved classes and load failures.
 */
package app.batch2

import app.injection.PaymentFlowView

interface BatchClassView : PaymentFlowView {
    fun onFacultiesLoaded()
    fun onSubjectsLoaded()
    fun onClassAdded()
    fun onClassUpdated()
    fun onLoadError()
}
