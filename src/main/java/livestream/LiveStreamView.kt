/*
 * Callbacks that the live-recordings presenter drives: a list page or a class's details arrive
 * with their refresh flag, loading is shown and hidden around list requests, and a deletion ends
 * in a reload.
 */
package livestream

import app.injection.PaymentFlowView
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import co.valmera.app.data.model.renleRel.LiveClassInfoDataModel
import co.valmera.app.data.model.renleRel.LiveClassListingResponse

/** A course's live recordings list. */
interface LiveStreamView : PaymentFlowView {
    fun onListLoaded(response: LiveClassListingResponse, isRefresh: Boolean)
    fun onLiveInfoLoaded(response: LiveClassInfoDataModel, isRefresh: Boolean)
    fun showLoading()
    fun hideLoading()
    fun onRefreshRequested()
    fun reloadContent()
    fun showCreditsMessage(message: CreditsExhaustedMessage)
}
