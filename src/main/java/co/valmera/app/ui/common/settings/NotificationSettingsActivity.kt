/*
 * Builds the settings screen in code: a status line, three switches seeded from the presenter's
 * stored values, and a remove-device button. Every user change to a switch goes straight to the
 * matching presenter update. When an update fails, the presenter calls back and the matching
 * switch is reverted. The presenter is attached once the views exist and detached in onDestroy.
 */
package co.valmera.app.ui.common.settings

import android.os.Bundle
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject
import settings.SettingsContract
import settings.SettingsView

/** E-mail, SMS and group-study notification settings, and removing this device from notifications. */
class NotificationSettingsActivity : BaseActivity(), SettingsView {

    @Inject
    lateinit var presenter: SettingsContract<SettingsView>

    lateinit var status: TextView
    lateinit var email: Switch
    lateinit var sms: Switch
    lateinit var groupStudy: Switch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        title = getString(R.string.notification_settings)
        val screen = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        status = TextView(this).also { screen.addView(it) }
        email = toggle(screen, R.string.email_notifications, presenter.isEmailEnabled()) { presenter.updateEmailSettings(it) }
        sms = toggle(screen, R.string.sms_notifications, presenter.isSmsEnabled()) { presenter.updateSmsSettings(it) }
        groupStudy = toggle(screen, R.string.group_study, presenter.isGroupStudyEnabled()) { presenter.updateGroupStudySettings(it) }
        Button(this).apply { setText(R.string.remove_device); setOnClickListener { presenter.removeDevice() } }.also { screen.addView(it) }
        setContentView(screen)
        // Attached only after every view exists, since its callbacks write to these lateinit
        // views.
        presenter.attachView(this)
    }

    /**
     * Builds a switch, adds it to the screen and returns it; isChecked is set before the listener
     * so the initial value isn't sent as a change.
     */
    private fun toggle(screen: LinearLayout, label: Int, on: Boolean, changed: (Boolean) -> Unit) = Switch(this).apply {
        setText(label)
        isChecked = on
        setOnCheckedChangeListener { _, checked -> changed(checked) }
    }.also { screen.addView(it) }

    /** Puts a switch back without sending it again. */
    private fun revert(switch: Switch, listener: (Boolean) -> Unit) {
        // Without detaching first, flipping the switch back would fire the listener and send the
        // reverted value to the presenter again.
        switch.setOnCheckedChangeListener(null)
        // Inverts the current state, so it relies on the switch still showing the value whose
        // update failed.
        switch.isChecked = !switch.isChecked
        switch.setOnCheckedChangeListener { _: CompoundButton, checked -> listener(checked) }
    }

    override fun onStatusChanged(percentage: Int) {
        status.setText(percentage)
    }

    override fun onEmailUpdateFailed() = revert(email) { presenter.updateEmailSettings(it) }

    override fun onSmsUpdateFailed() = revert(sms) { presenter.updateSmsSettings(it) }

    override fun onGroupStudyUpdateFailed() = revert(groupStudy) { presenter.updateGroupStudySettings(it) }

    override fun onDeviceRemoved() {
        status.setText(R.string.device_removed)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
