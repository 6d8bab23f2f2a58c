/*
 * Presenter contract for sending UTM data and holding an UtmUpdateService.
 */
package app.utm

import app.injection.BasePresenter2
import app.injection.PaymentFlowView
import co.valmera.app.ui.common.splash.updateUtm.UtmUpdateService

interface UtmUpdateView : BasePresenter2<PaymentFlowView> {
    fun updateUtm()
    fun setUpdateService(updateService: UtmUpdateService?)
}
