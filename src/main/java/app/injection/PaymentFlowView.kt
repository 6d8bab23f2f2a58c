package app.injection

import android.content.Context
import android.os.Bundle
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse
import co.valmera.app.data.model.payments.settings.FeeSettingsModel

/**
 * Screen callbacks that a presenter drives: progress, messages, dialogs, errors and payment
 * results.
 */
interface PaymentFlowView {
    fun onLeadCreated(response: CreateLeadResponse)
    fun isProcessing(): Boolean
    fun getContext2(): Context
    fun showProgress()
    fun hideProgress()
    fun onDataEmpty()
    fun onRetry()
    fun showToast(message: String)
    fun onTabSelected(checked: Int)
    fun onFeeSettingsLoaded(settings: FeeSettingsModel)
    fun onSuccess()
    fun onPaymentSuccess()
    fun openScreen(bundle: Bundle, screenName: String, deeplink: String)
    fun onLoadFinished()
    fun showMessage(message: String)
    fun onNetworkError()
    fun showDialog(message: String)
    fun onStatusChanged(percentage: Int)
    /**
     * The return type is nullable, so callers must handle a missing user id. (Named so that it
     * doesn't clash with the platform's hidden int Context.getUserId() in activities.)
     */
    fun getCurrentUserId(): Int?

    fun onCountUpdated(count: Int)

    fun onError(message: String)
}
