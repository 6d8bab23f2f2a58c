/*
 * Adds tab display with fixed content, force-update display and organisation-details fetching,
 * with a refresh option, to PaymentFlowView.
 */
package app.update

import app.injection.PaymentFlowView
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.wellenia.Fixed.FixedModel
import co.valmera.app.data.model.tabs.BottomTabs

interface HomeView : PaymentFlowView {
    fun showTabs(defaultTabId: ArrayList<BottomTabs>?, fixedModel: FixedModel?)
    fun showForceUpdate(forceUpdate: ForceUpdateModel.ForceUpdate?)
    fun fetchOrgDetails(refresh: Boolean)
}
