/*
 * Declares the callbacks a profile screen supplies to InfoFieldAdapter, together with section,
 * loading and refresh hooks, and inherits PaymentFlowView.
 */
package studentprofile

import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import app.injection.PaymentFlowView

interface InfoFieldListener : PaymentFlowView {
    fun removeSection(position: Int)
    fun onEditItem(id : Int)
    /**
     * type is an InfoType value: the adapter passes MOBILE, SMS or the email row's own type,
     * together with the row's value.
     */
    fun onContactClick(type: String, value: String?)
    fun onChatClick(item: InfoItemModel)
    fun onDataRefresh()
    fun onDocumentClick(sectionId: Int, item: InfoItemModel)
    fun onInfoLoaded(infoResponse: InfoResponseModel)
    fun showSection(adapterModel: InfoAdapterModel, position: Int)
    fun onRemoveParent(item: InfoItemModel)
    fun onAddParent()
    fun setLoading2(loading: Boolean)
    fun setRefreshing(refresh: Boolean)
    fun setLoading(loading: Boolean)
}
