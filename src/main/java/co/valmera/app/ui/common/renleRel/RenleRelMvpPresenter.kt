/*
 * Presenter contract for a live session: fetching an existing one by id and flag, and creating or
 * updating one from a JSON body.
 */
package co.valmera.app.ui.common.renleRel

import app.injection.BasePresenter2
import app.injection.PaymentFlowView
import com.google.gson.JsonObject

interface RenleRelMvpPresenter<V : PaymentFlowView> : BasePresenter2<V> {
    fun getExistingSession(sessionId: Int?, isAgora: Int?)
    fun createLiveSession(body: JsonObject)
    fun updateLiveSession(body: JsonObject)
}
