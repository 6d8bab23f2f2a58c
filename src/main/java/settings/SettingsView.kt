/*
 * Callbacks for failed settings updates and for device removal.
 */
package settings

import app.injection.PaymentFlowView

interface SettingsView : PaymentFlowView {

    fun onEmailUpdateFailed()

    fun onSmsUpdateFailed()

    fun onGroupStudyUpdateFailed()

    fun onDeviceRemoved()
}
