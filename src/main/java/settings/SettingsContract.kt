/*
 * Declares what a settings presenter offers its SettingsView: sending email, SMS and group study
 * switches to the server, reading and writing stored flags, and removing the device.
 */
package settings

import app.injection.BasePresenter2

interface SettingsContract<V : SettingsView> : BasePresenter2<V> {

    fun updateEmailSettings(emailOn: Boolean)

    fun updateGroupStudySettings(emailOn: Boolean)

    fun getSettingsStatus(): Int

    fun setPushEnabled(pushEnabled: Boolean)

    fun isPushEnabled(): Boolean

    fun isEmailEnabled(): Boolean

    fun setEmailOn(emailOn: Boolean)

    fun updateSmsSettings(smsOn: Boolean)

    fun isGroupStudyEnabled(): Boolean

    fun isSmsEnabled(): Boolean

    fun removeDevice()
}
