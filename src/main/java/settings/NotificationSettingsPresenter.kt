/*
 * Sends the user's email, SMS and group study notification switches and the device removal to the
 * server, and keeps local copies of these flags in DataManager. Each update method calls the
 * view's onSuccess and posts a small m_2 body with the access token through
 * dataManager.updateISettingWithAmTag. When a reply comes back, it writes the new flag locally and
 * shows a status string. On failure it calls the matching view failure callback, and for a
 * RetrofitException it passes handleThrowable a Bundle with the requested flag and an action name.
 * handleApiResult maps the same action names back to the update methods, so a request can run
 * again with its original value.
 */
package settings

import android.os.Bundle
import android.text.TextUtils
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import co.valmera.app.R
import com.google.gson.JsonObject as m_2
import app.support.CardTypes.YesNo
import data.DataManager
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Generic in V so one presenter can serve any SettingsView; the injected dependencies go straight
 * to BasePresenter.
 */
class NotificationSettingsPresenter<V : SettingsView>
@Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SettingsContract<V> {

    override fun updateEmailSettings(emailOn: Boolean) {
        getView().onSuccess()

        // The request runs on the io scheduler and its result is delivered on the ui scheduler;
        // the Disposable is added to compositeDisposable so it is disposed together with the
        // others.
        compositeDisposable.add(dataManager.updateISettingWithAmTag(dataManager.accessToken, buildEmailPayload(emailOn))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ baseResponseModel ->
                    run {
                        // The view may have detached while the request was in flight, so both
                        // callbacks check isViewAttached first; the stored email flag is written
                        // only here, after the server has accepted the change.
                        if (isViewAttached) {
                        getView().onNetworkError()
                        saveEmailSetting(emailOn)
                        getView().onStatusChanged(R.string.email_settings_updated)}
                    }
                }, { throwable: Throwable? ->
                    kotlin.run {
                        if (isViewAttached) {
                        getView().onNetworkError()
                        getView().onEmailUpdateFailed()
                        // The requested value, not the stored one, goes into the Bundle under
                        // PARAM_EMAIL_ON, which is the key handleApiResult reads for
                        // API_EMAIL_SETTING.
                        val bundle = Bundle().apply {
                            putBoolean(PARAM_EMAIL_ON, emailOn)
                        }
                        // Errors of other types still reach the view callbacks but are not passed
                        // to handleThrowable, so no action is recorded for them.
                        if (throwable is RetrofitException) {
                            handleThrowable(throwable, bundle, API_EMAIL_SETTING)
                        }}
                    }
                }))
    }

    /**
     * Same flow as updateEmailSettings, using the isGroupStudyEnabled field, PARAM_GROUP_STUDY and
     * API_GROUP_STUDY_SETTING; success shows the generic settings_updated string.
     */
    override fun updateGroupStudySettings(groupStudyOn: Boolean) {
        getView().onSuccess()

        compositeDisposable.add(dataManager.updateISettingWithAmTag(dataManager.accessToken, buildGroupStudyPayload(groupStudyOn))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ baseResponseModel ->
                    run {
                        if (isViewAttached) {
                        getView().onNetworkError()
                        saveGroupStudySetting(groupStudyOn)
                        getView().onStatusChanged(R.string.settings_updated)}
                    }
                }, { throwable: Throwable? ->
                    kotlin.run {
                        if (isViewAttached) {
                        getView().onNetworkError()
                        getView().onGroupStudyUpdateFailed()
                        val bundle = Bundle().apply {
                            putBoolean(PARAM_GROUP_STUDY, groupStudyOn)
                        }
                        if (throwable is RetrofitException) {
                            handleThrowable(throwable, bundle, API_GROUP_STUDY_SETTING)
                        }}
                    }
                }))
    }

    /**
     * Returns mServiceStatus as DataManager holds it, without a request.
     */
    override fun getSettingsStatus(): Int {
        return dataManager.mServiceStatus
    }

    override fun setPushEnabled(pushEnabled: Boolean) {
        dataManager.pushEnabled = pushEnabled
    }

    override fun isPushEnabled(): Boolean {
        return dataManager.pushEnabled
    }

    /**
     * The flag is stored as a YesNo value, so any stored value other than YES reads as false.
     */
    override fun isEmailEnabled(): Boolean {
        return dataManager.isEmailOn == YesNo.YES.value
    }

    /**
     * Writes only the local flag through setEmail; unlike updateEmailSettings, it sends nothing to
     * the server.
     */
    override fun setEmailOn(emailOn: Boolean) {
        dataManager.setEmail(emailOn)
    }

    /**
     * Same flow as updateEmailSettings, using the sms field, PARAM_SMS_ON and API_SMS_SETTING.
     */
    override fun updateSmsSettings(smsOn: Boolean) {
        getView().onSuccess()

        compositeDisposable.add(dataManager.updateISettingWithAmTag(dataManager.accessToken, buildSmsPayload(smsOn))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ baseResponseModel ->
                    run {
                        if (isViewAttached) {
                        getView().onNetworkError()
                        saveSmsSetting(smsOn)
                        getView().onStatusChanged(R.string.sms_settings_updated)}
                    }
                }, { throwable: Throwable? ->
                    kotlin.run {
                        if (isViewAttached) {
                        getView().onNetworkError()
                        getView().onSmsUpdateFailed()
                        val bundle = Bundle().apply {
                            putBoolean(PARAM_SMS_ON, smsOn)
                        }
                        if (throwable is RetrofitException) {
                            handleThrowable(throwable, bundle, API_SMS_SETTING)
                        }}
                    }
                }))
    }

    /**
     * Reads straight from DataManager.isGroupStudyEnabled instead of comparing a stored YesNo
     * value here.
     */
    override fun isGroupStudyEnabled(): Boolean {
        return dataManager.isGroupStudyEnabled()
    }

    override fun isSmsEnabled(): Boolean {
        return dataManager.isSmsOn == YesNo.YES.value
    }

    override fun removeDevice() {
        getView().onSuccess()

        // A null or empty FCM token makes no request and the view gets onNetworkError at once;
        // otherwise the token is sent marked inactive.
        dataManager.fcmToken?.takeUnless { TextUtils.isEmpty(it) }?.let {
            compositeDisposable.add(dataManager.removeDevice(dataManager.accessToken, buildTokenRequest(it, false))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ model ->
                        run {
                            if (isViewAttached) {
                            getView().onNetworkError()
                            getView().onDeviceRemoved()}
                        }
                    }, { throwable ->
                        run {
                            if (isViewAttached) {
                            getView().onNetworkError()
                            if (throwable is RetrofitException) {
                                // No Bundle is passed because removeDevice takes no argument, and
                                // handleApiResult calls it again as is.
                                handleThrowable(throwable, null, API_REMOVE_DEVICE)
                            }}
                        }
                    }))
        } ?: getView().onNetworkError()
    }

    /**
     * Stores YES or NO rather than the Boolean, matching the comparison in isEmailEnabled.
     */
    private fun saveEmailSetting(emailOn: Boolean) {
        if (emailOn) {
            dataManager.isEmailOn = YesNo.YES.value
        } else {
            dataManager.isEmailOn = YesNo.NO.value
        }
    }

    private fun saveGroupStudySetting(groupStudyOn: Boolean) {
        if (groupStudyOn) {
            dataManager.setGroupStudyEnabled(YesNo.YES.value)
        } else {
            dataManager.setGroupStudyEnabled(YesNo.NO.value)
        }
    }

    private fun saveSmsSetting(smsOn: Boolean) {
        if (smsOn) {
            dataManager.setSmsEmail(YesNo.YES.value)
        } else {
            dataManager.setSmsEmail(YesNo.NO.value)
        }
    }

    /**
     * The server takes the switch as a number: true gives {"email":1} and false gives {"email":0}.
     */
    private fun buildEmailPayload(emailOn: Boolean): m_2 {
        return m_2().also {
            it.addProperty(PARAM_EMAIL, if (emailOn) 1 else 0)
        }
    }

    /**
     * Same 1 or 0 encoding under isGroupStudyEnabled; the parameter named emailOn carries the
     * group study switch.
     */
    private fun buildGroupStudyPayload(emailOn: Boolean): m_2 {
        return m_2().also {
            it.addProperty(PARAM_IS_GROUP_STUDY_ENABLED, if (emailOn) 1 else 0)
        }
    }

    private fun buildSmsPayload(smsOn: Boolean): m_2 {
        return m_2().also {
            it.addProperty(PARAM_SMS, if (smsOn) 1 else 0)
        }
    }

    /**
     * Sends a saved action name back to its update method; a null or unknown action does nothing.
     */
    override fun handleApiResult(extras: Bundle?, action: String?) {
        action?.let {
            when (action) {
                // extras must be non-null for the three settings actions because of the !!
                // dereference, and a missing key reads as false.
                API_EMAIL_SETTING -> updateEmailSettings(extras!!.getBoolean(PARAM_EMAIL_ON))
                API_SMS_SETTING -> updateSmsSettings(extras!!.getBoolean(PARAM_SMS_ON))
                API_REMOVE_DEVICE -> removeDevice()
                API_GROUP_STUDY_SETTING -> updateGroupStudySettings(extras!!.getBoolean(PARAM_GROUP_STUDY))
            }
        }
    }

    /**
     * The API_ names tag a failed request, and the PARAM_ keys ending in _ON or STUDY hold its
     * flag in that request's Bundle.
     */
    companion object {
        private const val API_EMAIL_SETTING = "API_EMAIL_SETTING"
        private const val API_SMS_SETTING = "API_SMS_SETTING"
        private const val API_REMOVE_DEVICE = "API_REMOVE_DEVICE"
        private const val API_GROUP_STUDY_SETTING = "API_GROUP_STUDY_SETTING"

        private const val PARAM_EMAIL_ON = "PARAM_EMAIL_ON"
        private const val PARAM_SMS_ON = "PARAM_SMS_ON"
        private const val PARAM_GROUP_STUDY = "PARAM_GROUP_STUDY"

        /**
         * JSON field names the server receives in each settings body.
         */
        private const val PARAM_EMAIL = "email"
        private const val PARAM_SMS = "sms"
        private const val PARAM_IS_GROUP_STUDY_ENABLED = "isGroupStudyEnabled"
    }

    /** The body that names this device's FCM token to the server, [active] or not. */
    private fun buildTokenRequest(token: String, active: Boolean): m_2 {
        // For example, token abc with active false gives {"fcmId":"abc","isActive":0};
        // removeDevice always passes false.
        return m_2().also {
            it.addProperty("fcmId", token)
            it.addProperty("isActive", if (active) 1 else 0)
        }
    }
}
