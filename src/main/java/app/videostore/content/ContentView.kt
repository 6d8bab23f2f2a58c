/*
 * View for paged batch content that shows the list, a plain message, or a purchase confirmation.
 */
package app.videostore.content

import app.injection.PaymentFlowView
import co.valmera.app.data.model.videostore.content.GetBatchContentModel

interface ContentView : PaymentFlowView {
    fun showContentList(files: GetBatchContentModel.BatchContentModel?)
    fun showMessage2(message: String?)
    fun showPurchaseSuccess()
}
