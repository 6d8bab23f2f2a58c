/*
 * Implements PreferencesStore as a key–value store split across two private SharedPreferences
 * files, with each getter reading one fixed key and falling back to a fixed default. userPrefs
 * holds values tied to the signed-in user and is wiped by clear2. appPrefs holds values that
 * survive that wipe, such as formats, org branding and the previous offline-download user.
 * Structured values (org settings, cards, poll results, UTM data, maps and sets) are stored as
 * JSON text through one lazily built Gson and parsed back on read. Setters write through apply(),
 * which updates memory at once and disk later; setContactUsDeeplinkCommit alone uses commit().
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.support.CardTypes
import app.support.ErrorLogger
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.support.ViewUtils
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class AppPreferences @Inject constructor(
    context: Context, @Named("sharedPreferencesName") prefs: String?, @Named("preferenceName") prefs1: String?
) : PreferencesStore {
    
    /**
     * Each constant is the literal key stored on disk, and its getter and setter must use the same
     * string. Renaming a value, even to correct its spelling, orphans whatever older installs
     * already saved under the old text.
     */
    companion object {
        private const val PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED = "PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED"
        private const val CACHED_ORG_DETAILS = "CACHED_ORG_DETAILS"
        private const val PREF_KEY_DEFAULT_SELECTED_STATE = "PREF_KEY_DEFAULT_SELECTED_STATE"
        private const val PREF_KEY_OFFLINE_DELETION_DAYS = "PREF_KEY_OFFLINE_DELETION_DAYS"
        private const val PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST = "PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST"
        private const val PREF_CACHED_HOME_CARDS = "PREF_CACHED_HOME_CARDS"
        private const val PREF_KEY_USER_PERMISSION_ACCEPTED = "PREF_KEY_USER_PERMISSION_ACCEPTED"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS = "PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS"
        private const val PREF_KEY_CONTACT_US_DEEPLINK = "PREF_KEY_CONTACT_US_DEEPLINK"
        private const val PREF_KEY_APP_ICON = "PREF_KEY_APP_ICON"
        private const val PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED = "PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED"
        private const val PREF_KEY_IS_DIY_SUB_ADMIN = "PREF_KEY_IS_DIY_SUB_ADMIN"
        private const val PREF_KEY_IS_NEW_STORE_UI = "PREF_KEY_IS_NEW_STORE_UI"
        private const val PREF_KEY_CURRENT_PARENT_ID = "PREF_KEY_CURRENT_PARENT_ID"
        private const val PREF_KEY_IS_USER_SIGNUP = "PREF_KEY_IS_USER_SIGNUP"
        private const val PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION = "PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION"
        private const val PREF_KEY_ORG_NAME = "PREF_KEY_ORG_NAME"
        private const val PREF_KEY_ROADBLOCK_DATA_MAP = "PREF_KEY_ROADBLOCK_DATA_MAP"
        private const val PREF_KEY_VIEW_TUTOR_NAME = "PREF_KEY_VIEW_TUTOR_NAME"
        private const val PREF_KEY_GUEST_ID = "PREF_KEY_GUEST_ID"
        private const val PREF_KEY_CURRENT_FACEBOOK_CLIENT_TOKEN = "PREF_KEY_CURRENT_FACEBOOK_CLIENT_TOKEN"
        private const val PREF_KEY_CURRENCY_SYMBOL = "PREF_KEY_CURRENCY_SYMBOL"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE"
        private const val PREF_KEY_RESTRICT_SCREEN_CAST = "PREF_KEY_RESTRICT_SCREEN_CAST"
        private const val PREF_KEY_AMS_SESSION_ID = "PREF_KEY_AMS_SESSION_ID"
        private const val PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID = "PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID"
        private const val PREF_KEY_APP_DATE_FORMAT = "PREF_KEY_APP_DATE_FORMAT"
        private const val PREF_KEY_CURRENT_USER_EMAIL = "PREF_KEY_CURRENT_USER_EMAIL"
        private const val PREF_KEY_IS_POSTFIX = "PREF_KEY_IS_POSTFIX"
        private const val PREF_KEY_APK_INSTALLED_APP_VERSION = "PREF_KEY_APK_INSTALLED_APP_VERSION"
        private const val PREF_KEY_NOTIFICATION_FLAG = "PREF_KEY_NOTIFICATION_FLAG"
        private const val PREF_KEY_CURRENT_USER_RENEWAL_STATUS = "PREF_KEY_CURRENT_USER_RENEWAL_STATUS"
        private const val PREF_KEY_STATE_KEY = "PREF_KEY_STATE_KEY"
        private const val PREF_KEY_STATE_NAME = "PREF_KEY_STATE_NAME"
        private const val PREF_KEY_REMOVED_GUEST_TOKEN = "PREF_KEY_REMOVED_GUEST_TOKEN"
        private const val PREF_KEY_CURRENT_USER_NAME = "PREF_KEY_CURRENT_USER_NAME"
        private const val PREF_KEY_CURRENT_STUDENT_ID = "PREF_KEY_CURRENT_STUDENT_ID"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY = "PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY"
        private const val PREF_KEY_TUTOR_TAX_AMOUNT = "PREF_KEY_TUTOR_TAX_AMOUNT"
        private const val PREF_KEY_APP_TIME_FORMAT = "PREF_KEY_APP_TIME_FORMAT"
        private const val PREF_KEY_IS_SUB_ADMIN = "PREF_KEY_IS_SUB_ADMIN"
        private const val PREF_KEY_COUNTRY_CODE = "PREF_KEY_COUNTRY_CODE"
        private const val PREF_KEY_CURRENT_USER_BIO = "PREF_KEY_CURRENT_USER_BIO"
        private const val PREF_KEY_IS_NEW_LOADER = "PREF_KEY_IS_NEW_LOADER"
        private const val PREF_KEY_CAN_ASSIGN_LIVE_CLASS = "PREF_KEY_CAN_ASSIGN_LIVE_CLASS"
        private const val PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO = "PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO"
        /**
         * The lowercase l is part of the stored key text. Both getDefaultLanguage and
         * setDefaultLanguage rely on this exact spelling.
         */
        private const val PREF_KEY_DEFAULT_lANGUAGE = "PREF_KEY_DEFAULT_lANGUAGE"
        private const val PREF_KEY_IS_WEB_STORE_ENABLED = "PREF_KEY_IS_WEB_STORE_ENABLED"
        private const val PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME = "PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME"
        private const val PREF_LAST_SELECTED_QUALITY = "PREF_LAST_SELECTED_QUALITY"
        private const val PREF_KEY_UTM_DATA_SYNC = "PREF_KEY_UTM_DATA_SYNC"
        private const val PREF_KEY_IS_COURSE_FULL_PERMISSION = "PREF_KEY_IS_COURSE_FULL_PERMISSION"
        private const val PREF_KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN"
        private const val PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL = "PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL"
        private const val PREF_KEY_ORG_COLOR = "PREF_KEY_ORG_COLOR"
        private const val PREF_KEY_YOUTUBE_HTML_SCRIPT = "PREF_KEY_YOUTUBE_HTML_SCRIPT"
        private const val PREF_KEY_CURRENT_USER_MOBILE = "PREF_KEY_CURRENT_USER_MOBILE"
        private const val PREF_KEY_OFFLINE_DELETION_START_TIME = "PREF_KEY_OFFLINE_DELETION_START_TIME"
        private const val PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED = "PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED"
        private const val PREF_KEY_CURRENT_USER_DOB = "PREF_KEY_CURRENT_USER_DOB"
        private const val PREF_KEY_IS_CARETAKER = "PREF_KEY_IS_CARETAKER"
        private const val PREF_KEY_IS_GROUP_STUDY_ENABLED = "PREF_KEY_IS_GROUP_STUDY_ENABLED"
        private const val PREF_KEY_CURRENT_USER_IMG_URL = "PREF_KEY_CURRENT_USER_IMG_URL"
        private const val PREF_KEY_NEW_LIVE_SERVICE_ENABLED = "PREF_KEY_NEW_LIVE_SERVICE_ENABLED"
        private const val PREF_KEY_FCM_DEVICE_ID = "PREF_KEY_FCM_DEVICE_ID"
        private const val PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE = "PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE"
        private const val PREF_KEY_APP_PERMISSIONS_STATUS = "PREF_KEY_APP_PERMISSIONS_STATUS"
        private const val PREF_KEY_IS_DIY_ORG = "PREF_KEY_IS_DIY_ORG"
        private const val PREF_KEY_HAND_RAISE_NOTIFICATION = "PREF_KEY_HAND_RAISE_NOTIFICATION"
        private const val PREF_KEY_TOKEN_EXPIRY_TIME = "PREF_KEY_TOKEN_EXPIRY_TIME"
        private const val PREF_KEY_HAND_RAISE = "PREF_KEY_HAND_RAISE"
        private const val PREF_KEY_STUDENT_POLL_RESULTS = "PREF_KEY_STUDENT_POLL_RESULTS"
        private const val PREF_KEY_USER_LOGGED_IN_MODE = "PREF_KEY_USER_LOGGED_IN_MODE"
        private const val PREF_KEY_IS_BATCHES_ENABLED = "PREF_KEY_IS_BATCHES_ENABLED"
        private const val PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING = "PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING"
        private const val PREF_KEY_REFRESH_TOKEN = "PREF_KEY_REFRESH_TOKEN"
        private const val PREF_KEY_CURRENT_TUTOR_ID = "PREF_KEY_CURRENT_TUTOR_ID"
        private const val CARETAKER_TUTOR_ID = "CARETAKER_TUTOR_ID"
        private const val PREF_KEY_OFFLINE_DELETION_ON_LOGOUT = "PREF_KEY_OFFLINE_DELETION_ON_LOGOUT"
        private const val PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS = "PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS"
        private const val PREF_KEY_UTM_DATA = "PREF_KEY_UTM_DATA"
        private const val PREF_KEY_GUEST_TOTAL_ORG_STUDENTS = "PREF_KEY_GUEST_TOTAL_ORG_STUDENTS"
        private const val PREF_KEY_LAST_USED_EMAIL_ADDRESS = "PREF_KEY_LAST_USED_EMAIL_ADDRESS"
        private const val PREF_KEY_WEB_SOCKET_ENABLE = "PREF_KEY_WEB_SOCKET_ENABLE"
        private const val PREF_KEY_PURCHASE_CANCELED_COURSE_ID = "PREF_KEY_PURCHASE_CANCELED_COURSE_ID"
        private const val PREF_KEY_GOOGLE_API = "PREF_KEY_GOOGLE_API"
        private const val PREF_KEY_USER_SETTINGS_EMAIL = "PREF_KEY_USER_SETTINGS_EMAIL"
        private const val PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED = "PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE = "PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE"
        private const val PREF_KEY_BACKUP_CURRENT_USER_NAME = "PREF_KEY_BACKUP_CURRENT_USER_NAME"
        private const val PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER = "PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER"
        private const val PREF_KEY_TOOLTIP_COUNT = "PREF_KEY_TOOLTIP_COUNT"
        private const val PREF_KEY_USER_SETTINGS_SMS = "PREF_KEY_USER_SETTINGS_SMS"
        private const val PREF_KEY_IS_DIY = "PREF_KEY_IS_DIY"
        private const val PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED = "PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED"
        private const val PREF_KEY_TOOLTIP_DATE = "PREF_KEY_TOOLTIP_DATE"
        private const val PREF_KEY_SUBSCRIBER_DATA = "PREF_KEY_SUBSCRIBER_DATA"
        private const val PREF_KEY_IS_SUBSCRIBER_DATA = "PREF_KEY_IS_SUBSCRIBER_DATA"
        private const val PREF_KEY_SIGNED_UP_COUNT = "PREF_KEY_SIGNED_UP_COUNT"
        private const val PREF_KEY_VOICE_NOTE_FLAG = "PREF_KEY_VOICE_NOTE_FLAG"
        private const val PREF_KEY_IS_ACTIVE_SUBSCRIBER = "PREF_KEY_IS_ACTIVE_SUBSCRIBER"
        private const val PREF_KEY_SEND_SMS_ENABLED_STATUS = "PREF_KEY_SEND_SMS_ENABLED_STATUS"
        private const val PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING = "PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING"
        private const val PREF_KEY_COURSE_MAX_COUPON = "PREF_KEY_COURSE_MAX_COUPON"
        private const val PREF_KEY_IMG_MARKETING = "PREF_KEY_IMG_MARKETING"
        private const val PREF_KEY_TO_SHOW_INFO_HINT = "PREF_KEY_TO_SHOW_INFO_HINT"
        private const val ATTESTATION_DATA = "ATTESTATION_DATA"
        private const val PREF_VISITED_LIVE_CLASS_CHATS = "PREF_VISITED_LIVE_CLASS_CHATS"
        private const val PREF_KEY_VIEW_IMAGE_URL = "PREF_KEY_VIEW_IMAGE_URL"
        private const val PREF_KEY_IS_GENERIC_SHARE = "PREF_KEY_IS_GENERIC_SHARE"
        private const val PREF_KEY_HELP_VIDEOS = "PREF_KEY_HELP_VIDEOS"
        private const val PREF_KEY_APK_URL = "PREF_KEY_APK_URL"
        private const val PREF_KEY_VIEW_USER_ID = "PREF_KEY_VIEW_USER_ID"
        private const val PREF_KEY_FREE_STUDY_MATERIAL_COUNT = "PREF_KEY_FREE_STUDY_MATERIAL_COUNT"
        private const val PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP = "PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP"
        private const val PREF_KEY_NEW_NOTI_COUNT = "PREF_KEY_NEW_NOTI_COUNT"
        private const val PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO = "PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO"
        private const val PREF_KEY_IS_ENQUIRY_ENABLED = "PREF_KEY_IS_ENQUIRY_ENABLED"
        private const val PREF_CACHED_STORE_CARDS = "PREF_CACHED_STORE_CARDS"
        private const val PREF_KEY_CURRENT_USER_TYPE = "PREF_KEY_CURRENT_USER_TYPE"
        private const val PREF_KEY_INTERNATIONAL_FORMAT = "PREF_KEY_INTERNATIONAL_FORMAT"
        private const val PREF_KEY_UTM_STR = "PREF_KEY_UTM_STR"
        private const val PREF_KEY_WEB_STORE_URL = "PREF_KEY_WEB_STORE_URL"
        private const val PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP = "PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP"
        private const val ENQUIRY_CARETAKER_TUTOR_ID = "ENQUIRY_CARETAKER_TUTOR_ID"
        private const val PREF_KEY_IS_APP_REVIEWER = "PREF_KEY_IS_APP_REVIEWER"
        private const val PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID = "PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID"
        private const val PREF_KEY_CURRENT_USER_ID = "PREF_KEY_CURRENT_USER_ID"
        private const val PREF_KEY_VIEW_TUTOR_ID = "PREF_KEY_VIEW_TUTOR_ID"
        private const val PREF_KEY_ORG_DRAWER_DATA_V2 = "PREF_KEY_ORG_DRAWER_DATA_V2"
        private const val PREF_KEY_GUEST_NOTIF_ENABLED = "PREF_KEY_GUEST_NOTIF_ENABLED"
        private const val PREF_KEY_CARETAKER_CHAT_PERMISSION = "PREF_KEY_CARETAKER_CHAT_PERMISSION"
        private const val PREF_KEY_LAST_USED_MOBILE_NUMBER = "PREF_KEY_LAST_USED_MOBILE_NUMBER"
        private const val PREF_KEY_LATEST_APK_VERSION = "PREF_KEY_LATEST_APK_VERSION"
        private const val PREF_KEY_SESSION_TOKEN = "PREF_KEY_SESSION_TOKEN"
        private const val PREF_KEY_PIP = "PREF_KEY_PIP"
        private const val PREF_KEY_IS_BATCH_FULL_PERMISSION = "PREF_KEY_IS_BATCH_FULL_PERMISSION"
        private const val PREF_KEY_CURRENT_FACEBOOK_APP_ID = "PREF_KEY_CURRENT_FACEBOOK_APP_ID"
        private const val PREF_KEY_IS_STORE_ENABLED = "PREF_KEY_IS_STORE_ENABLED"
        private const val PREF_KEY_CURRENT_STUDENT_PARENTS = "PREF_KEY_CURRENT_STUDENT_PARENTS"
        private const val PREF_KEY_CURRENT_PARENT_CHILDREN = "PREF_KEY_CURRENT_PARENT_CHILDREN"
        private const val PREF_KEY_ORG_CREATED_DATE_V2 = "PREF_KEY_ORG_CREATED_DATE_V2"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND"
        private const val PREF_KEY_APP_USAGE_START_DATE = "PREF_KEY_APP_USAGE_START_DATE"
        private const val PREF_KEY_USER_CREATED_DATE = "PREF_KEY_USER_CREATED_DATE"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS"
    }
    /**
     * The per-user file. clear2 empties only this one, so every key written here is gone after
     * that call, and its getters return their defaults again.
     */
    private val userPrefs: SharedPreferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE)
    /**
     * The app-wide file, which clear2 leaves untouched. Values such as the session token, last
     * used email and offline-download previous user id therefore outlive a user wipe.
     */
    private val appPrefs: SharedPreferences = context.getSharedPreferences(prefs1, Context.MODE_PRIVATE)
    /**
     * Kotlin's lazy is synchronized by default, so the Gson is built once, on the first getGson
     * call, even if threads race to it.
     */
    private val gsonLazy: Lazy<Gson> = lazy { Gson() }

    /**
     * Integer flags across this class compare against CardTypes.YesNo values rather than Boolean.
     * An absent key reads as NO here.
     */
    override fun getForceUpdateApkEnabled(): Int =
        userPrefs.getInt(PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED, CardTypes.YesNo.NO.value)

    /**
     * Gson turns a null argument into the four-character text "null" rather than removing the key.
     * The cached text is read back by getCachedOrgDetails.
     */
    override fun setCachedOrgDetails(await: OrgSettingsResponse?) =
        userPrefs.edit().putString(CACHED_ORG_DETAILS, this.getGson().toJson(await)).apply()

    /**
     * Single access point to the shared Gson. All JSON readers and writers below go through it
     * except getCachedStoreCards, which builds its own instance.
     */
    fun getGson(): Gson = gsonLazy.value

    /**
     * An absent key yields "" rather than null. Callers can test for emptiness without a null
     * check.
     */
    override fun getDefaultSelectedState(): String?
    = userPrefs.getString(PREF_KEY_DEFAULT_SELECTED_STATE, "")


    /**
     * The default is 24 × 60 × 60 × 1000 = 86,400,000, which is one day in milliseconds. It is
     * computed in Int, which fits below 2,147,483,647, and then widened to Long. Despite the name,
     * the value is a duration in milliseconds unless a caller stores otherwise.
     */
    override fun getOfflineDeletionDays(): Long
    = userPrefs.getLong(PREF_KEY_OFFLINE_DELETION_DAYS, 24 * 60 * 60 * 1000)


    /**
     * Parses the JSON set written by setAlreadyShownDialogs. When nothing has been stored, the ""
     * default makes Gson return null, not an empty set, so callers must handle null.
     */
    override fun getAlreadyShownDialogs(): HashSet<String?>? {
        val type: Type = AlreadyShownDialogsTypeToken().type
        return getGson().fromJson(
            userPrefs.getString(
                PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST, ""
            ), type
        )
    }

    /**
     * Stored as JSON for getCachedHomeCards. A null model is saved as the text "null".
     */
    override fun setCachedHomeCards(m: FetchCardsResponseModel?)
    = userPrefs.edit().putString(PREF_CACHED_HOME_CARDS, this.getGson().toJson(m))
                .apply()

    override fun isUserPermissionAccepted(): Boolean
    = userPrefs.getBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, false)

    /**
     * -1 is the sentinel that many Int getters here use for "never written", distinct from any
     * YesNo value a setter may store.
     */
    override fun getCurrentTutorPremiumStatus(): Int
    = userPrefs.getInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS, -1)

    /**
     * Read from appPrefs, so the value survives clear2. It is written by
     * setContactUsDeeplinkCommit.
     */
    override fun getContactUsDeeplink(): String?
    = appPrefs.getString(PREF_KEY_CONTACT_US_DEEPLINK, null)

    override fun setAppIcon(value: String?)
    = appPrefs.edit().putString(PREF_KEY_APP_ICON, value).apply()


    override fun getSubAdminSettingsEnabled(): Int
    = userPrefs.getInt(PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED, CardTypes.YesNo.NO.value)

    override fun getDiySubAdmin(): Int
    = userPrefs.getInt(PREF_KEY_IS_DIY_SUB_ADMIN, CardTypes.YesNo.NO.value)

    override fun setNewStoreUi(value: Int) =
        appPrefs.edit().putInt(PREF_KEY_IS_NEW_STORE_UI, value).apply()

    override fun getCurrentParentId(): Int
    = userPrefs.getInt(PREF_KEY_CURRENT_PARENT_ID, -1)

    override fun isUserSignup(): Boolean
    = userPrefs.getBoolean(PREF_KEY_IS_USER_SIGNUP, false)

    override fun getFreeStudyMaterialPermission(): Int
    = userPrefs.getInt(PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION, CardTypes.YesNo.NO.value)

    override fun setDiySubAdmin(value: Int)
    = userPrefs.edit().putInt(PREF_KEY_IS_DIY_SUB_ADMIN, value).apply()

    override fun setOrgName(value: String?)
    = appPrefs.edit().putString(PREF_KEY_ORG_NAME, value).apply()

    /**
     * Gson writes Long map keys as JSON object names. For example, {5="a"} becomes {"5":"a"}, and
     * getRoadblockDataMap turns the names back into Long through its type token.
     */
    override fun setRoadblockDataMap(data: Map<Long, String>)
    = appPrefs.edit().putString(PREF_KEY_ROADBLOCK_DATA_MAP, this.getGson().toJson(data))
                .apply()

    override fun setViewTutorName(name: String?)
    = userPrefs.edit().putString(PREF_KEY_VIEW_TUTOR_NAME, name).apply()


    /**
     * Returns -1 until setGuestId runs, and again after clear2.
     */
    override fun getGuestId(): Int =
        userPrefs.getInt(PREF_KEY_GUEST_ID, -1)

    override fun setCurrentFacebookClientToken(value: String?) = userPrefs.edit().putString(PREF_KEY_CURRENT_FACEBOOK_CLIENT_TOKEN, value).apply()

    override fun setUserPermissionAccepted(userPermissionAccepted: Boolean)
    = userPrefs.edit().putBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, userPermissionAccepted)
                .apply()

    override fun setCurrencySymbol(value: String?) = appPrefs.edit().putString(PREF_KEY_CURRENCY_SYMBOL, value).apply()

    override fun setVibrateNotifications(vibrateNotifications: Boolean) = userPrefs.edit().putBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, vibrateNotifications).apply()

    override fun setRestrictScreenCast(value: Int) = appPrefs.edit().putInt(PREF_KEY_RESTRICT_SCREEN_CAST, value).apply()

    /**
     * Kept in appPrefs, so a session id written here is still readable after the per-user file is
     * cleared.
     */
    override fun getAmsSessionId(): String? =
        appPrefs.getString(PREF_KEY_AMS_SESSION_ID, null)

    /**
     * Stored in appPrefs on purpose of surviving clear2. After the user file is wiped, this still
     * reports the id saved before, or -1 if none was ever saved.
     */
    override fun getOfflineDownloadPrevUserId(): Int {
        val prevUserId = appPrefs.getInt(PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID, -1)
        return prevUserId
    }

    override fun getAppDateFormat(): String? {
        // The default is a date pattern in java.text.SimpleDateFormat style. It is returned
        // whenever setAppDateFormat has not stored one, or stored null.
        val value = appPrefs.getString(PREF_KEY_APP_DATE_FORMAT, "dd MMM yyyy")
        return value
    }

    override fun setCurrentUserEmail(value: String?) = userPrefs.edit().putString(PREF_KEY_CURRENT_USER_EMAIL, value).apply()

    /**
     * Unlike most Int flags here, an absent value reads as 0, not -1. Callers cannot tell "never
     * set" from a stored 0.
     */
    override fun getIsPostfix(): Int {
        val value = appPrefs.getInt(PREF_KEY_IS_POSTFIX, 0)
        return value
    }

    override fun setApkInstalledAppVersion(value: String?) = appPrefs.edit().putString(PREF_KEY_APK_INSTALLED_APP_VERSION, value).apply()

    /**
     * An absent flag reads as NO, the same default used by setNotificationFlag's counterpart
     * checks.
     */
    override fun getNotificationFlag(): Int =
        userPrefs.getInt(PREF_KEY_NOTIFICATION_FLAG, CardTypes.YesNo.NO.value)

    override fun getCurrentUserRenewalStatus(): Int {
        val status = userPrefs.getInt(PREF_KEY_CURRENT_USER_RENEWAL_STATUS, -1)
        return status
    }

    /**
     * Each value goes through its own edit and apply. They are two separate writes, not one batch
     * as in setUtmData. getStates reads both keys back into one object.
     */
    override fun setStateKeyAndName(key: String?, name: String?) {
        userPrefs.edit().putString(PREF_KEY_STATE_KEY, key).apply()
        userPrefs.edit().putString(PREF_KEY_STATE_NAME, name).apply()
    }

    /**
     * Returns null when no guest token has been recorded. Passing null to setRemovedGuestToken
     * also removes the key, since SharedPreferences treats putString with null as remove.
     */
    override fun getRemovedGuestToken(): String? {
        val previousGuestToken =  userPrefs.getString(PREF_KEY_REMOVED_GUEST_TOKEN, null)
        return previousGuestToken
    }

    override fun getCurrentUserName(): String? {
        val name = userPrefs.getString(PREF_KEY_CURRENT_USER_NAME, null)
        return name
    }


    override fun setCurrentStudentId(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_STUDENT_ID, value).apply()
    }

    /**
     * SharedPreferences.getLong throws ClassCastException when the key holds a String. So the
     * stored type is checked through the all map first, and a String entry is removed and reported
     * as 0. The Long? return type never carries null: an absent key also yields 0.
     */
    override fun getCurrentTutorPremiumExpiry(): Long? {
        // A value stored as String under this key is dropped and read as 0
        val long = if (userPrefs.all[PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY] is String) {
            userPrefs.edit().remove(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY).apply()
            0L
        } else {
            userPrefs.getLong(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, 0)
        }
        return long
    }

    /**
     * Float value. getTutorTaxAmount reports -1f when nothing is stored.
     */
    override fun setTutorTaxAmount(amount: Float) {
        userPrefs.edit().putFloat(PREF_KEY_TUTOR_TAX_AMOUNT, amount).apply()
    }


    /**
     * SimpleDateFormat pattern for a 12-hour clock with an AM/PM marker, used when
     * setAppTimeFormat has stored nothing.
     */
    override fun getAppTimeFormat(): String? {
        val value = appPrefs.getString(PREF_KEY_APP_TIME_FORMAT, "hh:mm aa")
        return value
    }

    override fun setSubAdmin(value: Int) = userPrefs.edit().putInt(PREF_KEY_IS_SUB_ADMIN, value).apply()

    override fun setCountryCode(value: String?) = appPrefs.edit().putString(PREF_KEY_COUNTRY_CODE, value).apply()

    override fun getCurrentUserBio(): String? {
        val bio = userPrefs.getString(PREF_KEY_CURRENT_USER_BIO, null)
        return bio
    }

    /**
     * -1 means never set, so callers can tell it apart from a stored 0 or YesNo value.
     */
    override fun getIsNewLoader(): Int {
        val value = appPrefs.getInt(PREF_KEY_IS_NEW_LOADER, -1)
        return value
    }


    /**
     * A null or empty set is ignored, not stored. Emptying the set therefore leaves the previously
     * saved set in place, and getAlreadyShownDialogs keeps returning it.
     */
    override fun setAlreadyShownDialogs(alreadyShownDialogs: HashSet<String?>?) {
        if (alreadyShownDialogs != null && !alreadyShownDialogs.isEmpty()) userPrefs.edit().putString(PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST, this.getGson().toJson(alreadyShownDialogs)).apply()
    }

    override fun setCanAssignLiveClass(canAssignLiveClass: Int) { userPrefs.edit().putInt(PREF_KEY_CAN_ASSIGN_LIVE_CLASS, canAssignLiveClass).apply() }

    override fun getCurrentTutorUpgradeToPro(): String? {
        val value = userPrefs.getString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, null)
        return value
    }

    /**
     * Falls back to "en" when no language has been saved or the user file is fresh. The key lives
     * in appPrefs and survives clear2.
     */
    override fun getDefaultLanguage(): String? {
        val value = appPrefs.getString(PREF_KEY_DEFAULT_lANGUAGE, "en")
        return value
    }

    override fun setWebStoreEnabled(value: Int) = appPrefs.edit().putInt(PREF_KEY_IS_WEB_STORE_ENABLED, value).apply()

    /**
     * The flag is stored as text, not Boolean. getShouldShowUpdateUiHome returns it unchanged, or
     * null when absent.
     */
    override fun setShouldShowUpdateUiHome(value: String?) {
        userPrefs.edit().putString(PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME, value).apply()
    }

    /**
     * Defaults to "" instead of null. A caller checking for a saved quality must test for
     * emptiness.
     */
    override fun getLastSelectedQuality(): String? {
        val lastSelectedQuality = userPrefs.getString(PREF_LAST_SELECTED_QUALITY, "")
        return lastSelectedQuality
    }

    override fun isUtmDataSynced(): Boolean {
        val value = userPrefs.getBoolean(PREF_KEY_UTM_DATA_SYNC, false)
        return value
    }

    override fun getCourseFullPermission(): Int {
        val value = userPrefs.getInt(PREF_KEY_IS_COURSE_FULL_PERMISSION, CardTypes.YesNo.NO.value)
        return value
    }

    /**
     * Kept in userPrefs beside the refresh token, so clear2 removes both. Returns null when
     * absent, which callers can use to detect no signed-in session.
     */
    override fun getAccessToken(): String? {
        val accessToken = userPrefs.getString(PREF_KEY_ACCESS_TOKEN, null)
        return accessToken
    }

    override fun setBackupLastUsedEmail(value: String?) {
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, value).apply()
    }

    /**
     * Reads from appPrefs with -1 when unset, letting callers separate "no decision stored" from a
     * stored value.
     */
    override fun getNewStoreUi(): Int {
        val value = appPrefs.getInt(PREF_KEY_IS_NEW_STORE_UI, -1)
        return value
    }

    override fun setDefaultLanguage(value: String?) = appPrefs.edit().putString(PREF_KEY_DEFAULT_lANGUAGE, value).apply()

    /**
     * Vibration defaults to on: true is returned until the user turns it off.
     */
    override fun isVibrateNotifications(): Boolean {
        val vibrateNotifications = userPrefs.getBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, true)
        return vibrateNotifications
    }

    override fun setOrgColor(value: String?) =  appPrefs.edit().putString(PREF_KEY_ORG_COLOR, value).apply()


    /**
     * Empty string when no script has been cached through setYoutubeHtmlScript.
     */
    override fun getYoutubeHtmlScript(): String? {
        val script = userPrefs.getString(PREF_KEY_YOUTUBE_HTML_SCRIPT, "")
        return script
    }

    override fun setCurrentUserMobile(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_MOBILE, value).apply()
    }

    /**
     * Counterpart of getForceUpdateApkEnabled. The Int is expected to hold a CardTypes.YesNo
     * value.
     */
    override fun setForceUpdateApkEnabled(isForceUpdateApkEnabled: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED, isForceUpdateApkEnabled).apply()
    }

    override fun setOfflineDeletionStartTime(offlineDeletionStartTime: Long) = userPrefs.edit().putLong(PREF_KEY_OFFLINE_DELETION_START_TIME, offlineDeletionStartTime).apply()

    /**
     * Auto-update defaults to true until setApkAutoUpdateEnabled stores false.
     */
    override fun isApkAutoUpdateEnabled(): Boolean {
        val apkAutoUpdate = userPrefs.getBoolean(PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED, true)
        return apkAutoUpdate
    }

    override fun setCurrentUserDob(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_DOB, value).apply()
    }

    override fun setCaretaker(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_CARETAKER, value).apply()
    }

    /**
     * Group study reads as NO until the setter stores a value.
     */
    override fun getGroupStudyEnabled(): Int
    {
        return userPrefs.getInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, CardTypes.YesNo.NO.value)
    }

    override fun getCurrentUserImgUrl(): String? {
        val imgUrl = userPrefs.getString(PREF_KEY_CURRENT_USER_IMG_URL, null)
        return imgUrl
    }

    override fun setCurrentUserBio(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_BIO, value).apply()
    }

    override fun setNewLiveServiceEnabled(isNewLiveServiceEnabled: Int) {
        appPrefs.edit().putInt(PREF_KEY_NEW_LIVE_SERVICE_ENABLED, isNewLiveServiceEnabled).apply()
    }

    override fun setFcmDeviceId(fcmDeviceId: String?) {
        userPrefs.edit().putString(PREF_KEY_FCM_DEVICE_ID, fcmDeviceId).apply()
    }

    override fun setCurrentTutorPremiumStatus(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS, value).apply()
    }

    override fun setCurrentUserWatermarkActive(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE, value).apply()
    }

    /**
     * Parses the JSON map saved by setAppPermissionsStatus. With nothing stored, the "" default
     * makes Gson return null rather than an empty map.
     */
    override fun getAppPermissionsStatus(): Map<String, Boolean>? {
        val type = object : TypeToken<Map<String, Boolean>>() {}.type
        return this.getGson().fromJson(appPrefs.getString(PREF_KEY_APP_PERMISSIONS_STATUS, ""), type)
    }

    /**
     * A Boolean flag, unlike most role flags here, which are YesNo Ints. It reads false when
     * unset.
     */
    override fun isDiyOrg(): Boolean {
        val value = userPrefs.getBoolean(PREF_KEY_IS_DIY_ORG, false)
        return value
    }

    override fun getFcmDeviceId(): String? {
        val value = userPrefs.getString(PREF_KEY_FCM_DEVICE_ID, null)
        return value
    }

    override fun setHandRaiseNotification(handRaiseNotification: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_HAND_RAISE_NOTIFICATION, handRaiseNotification).apply()
    }

    /**
     * The expiry time is kept as text. Any parsing into a time value is left to the caller.
     */
    override fun setTokenExpiryTime(value: String?) {
        userPrefs.edit().putString(PREF_KEY_TOKEN_EXPIRY_TIME, value).apply()
    }

    /**
     * commit() writes to disk synchronously before returning, unlike the apply() used everywhere
     * else. The value lands in appPrefs, so it survives clear2.
     */
    override fun setContactUsDeeplinkCommit(value: String?) {
        appPrefs.edit().putString(PREF_KEY_CONTACT_US_DEEPLINK, value).commit()
    }

    /**
     * The access token sits in userPrefs, so clear2 drops it, while the session token in appPrefs
     * stays.
     */
    override fun setAccessToken(value: String?) {
        userPrefs.edit().putString(PREF_KEY_ACCESS_TOKEN, value).apply() // Save
    }

    override fun setHandRaise(handRaise: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_HAND_RAISE, handRaise).apply()
    }

    /**
     * Stored as JSON and read back by getStudentPollResults, which returns null on empty or
     * unparsable text.
     */
    override fun setStudentPollResults(data: StudentPollResultsModel?) {
        userPrefs.edit().putString(PREF_KEY_STUDENT_POLL_RESULTS, this.getGson().toJson(data)).apply()
    }

    /**
     * Only the enum's Int type is stored, and getUserLoggedInMode hands back that Int, not the
     * enum.
     */
    override fun setUserLoggedInMode(mode: CardTypes.UserLoggedInMode) {
        userPrefs.edit().putInt(PREF_KEY_USER_LOGGED_IN_MODE, mode.type).apply()
    }

    override fun isHandRaiseNotification(): Boolean
    = userPrefs.getBoolean(PREF_KEY_HAND_RAISE_NOTIFICATION, false)


    /**
     * -1 marks that no start time has been stored.
     */
    override fun getOfflineDeletionStartTime(): Long = userPrefs.getLong(PREF_KEY_OFFLINE_DELETION_START_TIME, -1)


    /**
     * Unlike most permission flags here, batches default to YES when nothing is stored.
     */
    override fun getBatchesEnabled(): Int = userPrefs.getInt(PREF_KEY_IS_BATCHES_ENABLED, CardTypes.YesNo.YES.value)

    override fun setLastSelectedQuality(quality: String?) =  userPrefs.edit().putString(PREF_LAST_SELECTED_QUALITY, quality).apply()

    /**
     * 0 when no dismissal time has been recorded.
     */
    override fun getFlexibleUpdateDismissTiming(): Long = userPrefs.getLong(PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING, 0)

    override fun getCaretaker(): Int = userPrefs.getInt(PREF_KEY_IS_CARETAKER, -1)

    override fun setRefreshToken(value: String?) = userPrefs.edit().putString(PREF_KEY_REFRESH_TOKEN, value).apply()

    /**
     * Parses only when ViewUtils.isValidString accepts the stored text. Any Gson exception is
     * logged through ErrorLogger, and null is returned, so a corrupt cache reads as no cache.
     */
    override fun getCachedOrgDetails(): OrgSettingsResponse? {

        val value = userPrefs.getString(CACHED_ORG_DETAILS, "")
        try {
            if(ViewUtils.isValidString(value))
                return this.getGson().fromJson(value, OrgSettingsResponse::class.java)
        } catch (ex: Exception) {
            ErrorLogger.logException(ex)
        }
        return null
    }

    /**
     * The caller must pass a non-null value, because `!!` throws NullPointerException on null. The
     * remove clears any String-typed entry, and the put then leaves a Long, matching what
     * getCurrentTutorPremiumExpiry expects.
     */
    override fun setCurrentTutorPremiumExpiry(premiumExpiry: Long?) {
        userPrefs.edit().remove(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY).apply()
        userPrefs.edit().putLong(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, premiumExpiry!!).apply()
    }

    override fun setCurrentTutorId(value: Int) = userPrefs.edit().putInt(PREF_KEY_CURRENT_TUTOR_ID, value).apply()

    override fun getShouldShowUpdateUiHome(): String? {
        val shouldShowUpdateUiHome = userPrefs.getString(PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME, null)
        return shouldShowUpdateUiHome
    }

    /**
     * Separate from the enquiry caretaker id stored under ENQUIRY_CARETAKER_TUTOR_ID. Both read -1
     * when unset.
     */
    override fun setCaretakerTutorId(caretakerId: Int) = userPrefs.edit().putInt(CARETAKER_TUTOR_ID, caretakerId).apply()

    override fun setOfflineDeletionOnLogout(offlineDeletionOnLogoutEnabled: Int) { userPrefs.edit().putInt(PREF_KEY_OFFLINE_DELETION_ON_LOGOUT, offlineDeletionOnLogoutEnabled).apply() }

    override fun getDiySubAdminPremiumStatus(): Int {
        val status = userPrefs.getInt(PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS, CardTypes.YesNo.NO.value)
        return status
    }

    /**
     * Written to appPrefs, matching getAmsSessionId, so the id outlives clear2.
     */
    override fun setAmsSessionId(amsSessionId: String?)
    = appPrefs.edit().putString(PREF_KEY_AMS_SESSION_ID, amsSessionId).apply()

    /**
     * With nothing stored, the "" default makes Gson return null. If setUtmData was given a null
     * model, the stored "null" text also parses to null.
     */
    override fun getUtmData(): UtmModel?
    = this.getGson().fromJson(userPrefs.getString(PREF_KEY_UTM_DATA, ""), UtmModel::class.java)

    override fun setGuestTotalOrgStudents(value: String?)
    = userPrefs.edit().putString(PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, value).apply()


    override fun getApkInstalledAppVersion(): String? {
        val value = appPrefs.getString(PREF_KEY_APK_INSTALLED_APP_VERSION, null)
        return value
    }

    /**
     * Kept in appPrefs, so it survives clear2. The backup copy in setBackupLastUsedEmail lives in
     * userPrefs instead and does not.
     */
    override fun getLastUsedEmail(): String? {
        val lastUsedEmail = appPrefs.getString(PREF_KEY_LAST_USED_EMAIL_ADDRESS, "")
        return lastUsedEmail
    }

    override fun setWebSocketEnable(value: Int) = userPrefs.edit().putInt(PREF_KEY_WEB_SOCKET_ENABLE, value).apply()

    /**
     * Same guard as getCachedOrgDetails: parse only text that ViewUtils.isValidString accepts, and
     * log and return null on any parse exception.
     */
    override fun getCachedHomeCards(): FetchCardsResponseModel? {
        val value = userPrefs.getString(PREF_CACHED_HOME_CARDS, "")
        try {
            if(ViewUtils.isValidString(value))
                return this.getGson().fromJson(value, FetchCardsResponseModel::class.java)
        } catch (ex: Exception) {
            ErrorLogger.logException(ex)
        }
        return null
    }

    /**
     * -1 when no cancelled purchase has been recorded.
     */
    override fun getPurchaseCanceledCourseId(): Int
    = appPrefs.getInt(PREF_KEY_PURCHASE_CANCELED_COURSE_ID, -1)

    /**
     * A null or empty key is ignored, so an earlier key stays stored rather than being cleared.
     */
    override fun setGoogleApi(googleMapsApiKey: String?) {
        if(TextUtils.isEmpty(googleMapsApiKey)) return
        userPrefs.edit().putString(PREF_KEY_GOOGLE_API, googleMapsApiKey).apply()
    }

    override fun setDefaultSelectedState(value: String?)
    = userPrefs.edit().putString(PREF_KEY_DEFAULT_SELECTED_STATE, value).apply()

    /**
     * -1 when the user has no stored email setting.
     */
    override fun getUserSettingsEmail(): Int
    {
        val userSettingsEmail = userPrefs.getInt(PREF_KEY_USER_SETTINGS_EMAIL, -1)
        return userSettingsEmail
    }

    override fun getCourseMultipleValidityEnabled(): Int
    = userPrefs.getInt(PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED, -1)

    override fun setCurrentTutorPremiumType(value: String?) = userPrefs.edit().putString(PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, value).apply()

    /**
     * Three separate edits, each applied on its own, rather than one batched edit. The email and
     * number keys are the same ones used by setBackupLastUsedEmail and setBackupLastUsedNumber.
     */
    override fun setBackupUserDetails(name: String?, backupLastUsedEmail: String?, backupLastUsedMobileNumber: String?) {
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_NAME, name).apply()
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, backupLastUsedEmail).apply()
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, backupLastUsedMobileNumber).apply()
    }

    override fun setUserSignup(value: Boolean) = userPrefs.edit().putBoolean(PREF_KEY_IS_USER_SIGNUP, value).apply()

    override fun setTooltipCount(value: Int) = userPrefs.edit().putInt(PREF_KEY_TOOLTIP_COUNT, value).apply()

    override fun getUserSettingsSms(): Int
    {
        val userSettingsSms = userPrefs.getInt(PREF_KEY_USER_SETTINGS_SMS, -1)
        return userSettingsSms
    }

    /**
     * Returns null when absent. It is paired with getAccessToken, and both live in userPrefs.
     */
    override fun getRefreshToken(): String? {
        val accessToken = userPrefs.getString(PREF_KEY_REFRESH_TOKEN, null)
        return accessToken
    }

    override fun setDiy(value: Int) = userPrefs.edit().putInt(PREF_KEY_IS_DIY, value).apply()

    override fun setFlexibleUpdatePopupEnabled(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED, value).apply()
    }

    override fun getTooltipDate(): String? {
        val value = userPrefs.getString(PREF_KEY_TOOLTIP_DATE, null)
        return value
    }

    /**
     * The caller must pass non-null data, because `!!` throws on null. An empty string removes
     * both the data and its flag. After that, getSubscriberData returns "" and isSubscriberData
     * returns its default of true.
     */
    override fun setSubscriberData(data: String?, isNeedToUpdate: Boolean) {
        if (data!!.isNotEmpty()) {
            userPrefs.edit().putString(PREF_KEY_SUBSCRIBER_DATA, data).apply()
            userPrefs.edit().putBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, isNeedToUpdate).apply()
        } else {
            userPrefs.edit().remove(PREF_KEY_SUBSCRIBER_DATA).apply()
            userPrefs.edit().remove(PREF_KEY_IS_SUBSCRIBER_DATA).apply()

        }
    }

    override fun setSignedUpCount(signUpCount: Int) = userPrefs.edit().putInt(PREF_KEY_SIGNED_UP_COUNT, signUpCount).apply()

    override fun getCurrentUserMobile(): String? {
        val mobile = userPrefs.getString(PREF_KEY_CURRENT_USER_MOBILE, null)
        return mobile
    }

    override fun setVoiceNoteFlag(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_VOICE_NOTE_FLAG, value).apply()
    }

    override fun setActiveSubscriber(value: Int) = userPrefs.edit().putInt(PREF_KEY_IS_ACTIVE_SUBSCRIBER, value).apply()

    /**
     * -1 when no permission value is stored.
     */
    override fun getCanAssignLiveClass(): Int
    = userPrefs.getInt(PREF_KEY_CAN_ASSIGN_LIVE_CLASS, -1)

    override fun setSendSmsEnabledStatus(enabledStatus: Int) {
        appPrefs.edit().putInt(PREF_KEY_SEND_SMS_ENABLED_STATUS, enabledStatus).apply()

    }

    /**
     * A loading flag persisted as Boolean. It reads false until setUpdateSubscriberLoading stores
     * true.
     */
    override fun isUpdateSubscriberLoading(): Boolean {
        val value = userPrefs.getBoolean(PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING, false)
        return value
    }

    override fun getCurrentStudentId(): Int {
        val id = userPrefs.getInt(PREF_KEY_CURRENT_STUDENT_ID, -1)
        return id
    }

    override fun setCourseMaxCoupon(value: String?) = appPrefs.edit().putString(PREF_KEY_COURSE_MAX_COUPON, value).apply()

    override fun setImgMarketing(imgMarketingAddOn: String?) = appPrefs.edit().putString(PREF_KEY_IMG_MARKETING, imgMarketingAddOn).apply()

    override fun setDiyOrg(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_DIY_ORG, value).apply()
    }

    override fun setShowInfoHint(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_TO_SHOW_INFO_HINT, value).apply()
    }

    override fun getAttestationData(): String? {
        val value = userPrefs.getString(ATTESTATION_DATA, null)
        return value
    }

    override fun setVisitedLiveClassChats(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_VISITED_LIVE_CLASS_CHATS, value).apply()
    }

    override fun setNotificationFlag(value: Int) = userPrefs.edit().putInt(PREF_KEY_NOTIFICATION_FLAG, value).apply()

    override fun getViewImageUrl(): String? {
        val value = userPrefs.getString(PREF_KEY_VIEW_IMAGE_URL, null)
        return value
    }

    override fun getCurrentTutorId(): Int
    {
        val id = userPrefs.getInt(PREF_KEY_CURRENT_TUTOR_ID, -1)
        return id
    }

    override fun setGenericShare(value: Int) = appPrefs.edit().putInt(PREF_KEY_IS_GENERIC_SHARE, value).apply()


    /**
     * A null or empty list is skipped, so the last saved list is kept rather than cleared.
     */
    override fun setHelpVideos(helpVideos: java.util.ArrayList<HelpVideoData?>?) {
        if ((helpVideos != null) && !helpVideos.isEmpty()) {
            userPrefs.edit().putString(PREF_KEY_HELP_VIDEOS, this.getGson().toJson(helpVideos)).apply()
        }
    }

    override fun setApkUrl(value: String?) {
        userPrefs.edit().putString(PREF_KEY_APK_URL, value).apply()
    }

    override fun setYoutubeHtmlScript(value: String?) = userPrefs.edit().putString(PREF_KEY_YOUTUBE_HTML_SCRIPT, value).apply()

    /**
     * appPrefs copy of the last used email, the one read by getLastUsedEmail.
     */
    override fun setLastUsedEmail(value: String?) {
        appPrefs.edit().putString(PREF_KEY_LAST_USED_EMAIL_ADDRESS, value).apply()
    }
    override fun setViewUserId(value: Int) = userPrefs.edit().putInt(PREF_KEY_VIEW_USER_ID, value).apply()


    override fun setFreeStudyMaterialCount(value: Int) = userPrefs.edit().putInt(PREF_KEY_FREE_STUDY_MATERIAL_COUNT, value).apply()

    /**
     * The schedule map is kept as opaque text. Its format is up to the caller, and the default is
     * "".
     */
    override fun getYourScheduleHashMap(): String? {
        val value = appPrefs.getString(PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP, "")
        return value

    }

    override fun getCurrentUserWatermarkActive(): Int {
        val status = userPrefs.getInt(PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE, -1)
        return status

    }

    override fun setTooltipDate(value: String?) {
        userPrefs.edit().putString(PREF_KEY_TOOLTIP_DATE, value).apply()
    }

    override fun setOfflineDownloadPrevUserId(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID, value).apply()
    }

    override fun getNewNotiCount(): Int =
        userPrefs.getInt(PREF_KEY_NEW_NOTI_COUNT, 0)


    override fun setUserSettingsSms(smsSetting: Int) {
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_SMS, smsSetting).apply()
    }

    override fun getAllowExceedingCapabilitiesExo(): Int =
        appPrefs.getInt(PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO, -1)


    override fun setEnquiryEnabled(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_ENQUIRY_ENABLED, value).apply()
    }

    /**
     * Parses with a fresh Gson rather than the shared one. The anonymous TypeToken subclass keeps
     * the ArrayList element type that erasure would drop. Failures are logged and yield null.
     */
    override fun getCachedStoreCards(): ArrayList<DynamicStoreTabsModel?>? {
        val value = userPrefs.getString(PREF_CACHED_STORE_CARDS, "")
        try {
            if(ViewUtils.isValidString(value)){
                val type = object : TypeToken<ArrayList<DynamicStoreTabsModel?>?>() {}.type
                return Gson().fromJson(value, type)
            }
        } catch (ex: Exception) {
            ErrorLogger.logException(ex)
        }
        return null
    }

    override fun setCurrentUserType(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_TYPE, value).apply()
    }

    override fun setBackupLastUsedNumber(value: String?) {
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, value).apply()
    }

    override fun getOfflineDeletionOnLogout(): Int
    = userPrefs.getInt(PREF_KEY_OFFLINE_DELETION_ON_LOGOUT, -1)


    override fun setAttestationData(value: String?) {
        userPrefs.edit().putString(ATTESTATION_DATA, value).apply()
    }

    /**
     * A null map is ignored, so the previously saved permission map remains.
     */
    override fun setAppPermissionsStatus(appPermissionsStatus: Map<String, Boolean>?) {
        if (appPermissionsStatus != null) {
            appPrefs.edit().putString(PREF_KEY_APP_PERMISSIONS_STATUS, this.getGson().toJson(appPermissionsStatus)).apply()
        }
    }

    override fun setAllowExceedingCapabilitiesExo(isAllowExceedingCapabilitiesExo: Int) {
        appPrefs.edit().putInt(PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO, isAllowExceedingCapabilitiesExo).apply()
    }

    override fun getBackupLastUsedEmail(): String? {
        val lastUsedEmail = userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, null)
        return lastUsedEmail
    }

    override fun setInternationalFormat(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_INTERNATIONAL_FORMAT, value).apply()
    }

    override fun setCurrentUserRenewalStatus(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_RENEWAL_STATUS, value).apply()
    }

    /**
     * Raw UTM text saved together with the UTM model in setUtmData. It is "" when absent.
     */
    override fun getUtmStr(): String? = userPrefs.getString(PREF_KEY_UTM_STR, "")


    override fun getImgMarketing(): String? =
        appPrefs.getString(PREF_KEY_IMG_MARKETING, "")


    /**
     * Clears only userPrefs, and apply() makes the change visible in memory at once. Everything in
     * appPrefs, such as the session token and formats, remains. Keys built at runtime in
     * userPrefs, such as video progress, are wiped too.
     */
    override fun clear2() {
        userPrefs.edit().clear().apply()
    }


    /**
     * 0 when unset, so "not stored" and a stored 0 look the same.
     */
    override fun getRestrictScreenCast(): Int {
        val value = appPrefs.getInt(PREF_KEY_RESTRICT_SCREEN_CAST, 0)
        return value
    }
    override fun setWebStoreUrl(value: String?) = appPrefs.edit().putString(PREF_KEY_WEB_STORE_URL, value).apply()

    override fun setCurrentTutorUpgradeToPro(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, value).apply()
    }

    override fun setNewLoader(value: Int) = appPrefs.edit().putInt(PREF_KEY_IS_NEW_LOADER, value).apply()


    /**
     * false until setUtmParamsSentOnSignup stores true. It lives in userPrefs and resets after
     * clear2.
     */
    override fun isUtmParamsSentOnSignup(): Boolean {
        val value = userPrefs.getBoolean(PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP, false)
        return value
    }

    /**
     * -1 when no enquiry caretaker has been recorded.
     */
    override fun getEnquiryCaretakerTutorId(): Int {
        return userPrefs.getInt(ENQUIRY_CARETAKER_TUTOR_ID, -1)
    }

    override fun getCurrentUserEmail(): String? {
        val email = userPrefs.getString(PREF_KEY_CURRENT_USER_EMAIL, null)
        return email
    }

    override fun getCurrencySymbol(): String? {
        val currencySymbol = appPrefs.getString(PREF_KEY_CURRENCY_SYMBOL, "")
        return currencySymbol
    }

    /**
     * Read from appPrefs with -1 when unset, so the value persists across clear2.
     */
    override fun getIsAppReviewer(): Int{
        val value = appPrefs.getInt(PREF_KEY_IS_APP_REVIEWER, -1)
        return value
    }

    /**
     * Pairs with getOfflineDeletionDays, whose default is one day in milliseconds.
     */
    override fun setOfflineDeletionDays(offlineDeletionDays: Long) {
        userPrefs.edit().putLong(PREF_KEY_OFFLINE_DELETION_DAYS, offlineDeletionDays).apply()
    }

    override fun getCurrentParentViewingStudentId(): Int {
        val id = userPrefs.getInt(PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID, -1)
        return id
    }

    override fun getIsSubAdmin(): Int  {
        val value = userPrefs.getInt(PREF_KEY_IS_SUB_ADMIN, -1)
        return value
    }


    /**
     * The video id itself is the key, so it shares the key space of userPrefs. For example, an id
     * of "42" reads the same entry as getIntByKey(42). An unknown id yields 0.
     */
    override fun getVideoProgress(videoId: String) : Int {
        val id = userPrefs.getInt(videoId, 0)
        return id
    }

    /**
     * "" when no icon has been saved.
     */
    override fun getAppIcon(): String? {
        val appIcon = appPrefs.getString(PREF_KEY_APP_ICON, "")
        return appIcon
    }


    override fun setCurrentUserId(value: Int) = userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_ID, value).apply()


    override fun getTooltipCount(): Int {
        val tooltipCount = userPrefs.getInt(PREF_KEY_TOOLTIP_COUNT, 0)
        return tooltipCount
    }

    override fun getVoiceNoteFlag(): Int  {
        val value = userPrefs.getInt(PREF_KEY_VOICE_NOTE_FLAG, CardTypes.YesNo.NO.value)
        return value
    }

    override fun getViewTutorId(): Int {
        val id = userPrefs.getInt(PREF_KEY_VIEW_TUTOR_ID, -1)
        return id
    }


    override fun setNewNotiCount(newNotiCount: Int) {
        userPrefs.edit().putInt(PREF_KEY_NEW_NOTI_COUNT, newNotiCount).apply()
    }


    override fun setUserSettingsEmail(emailSetting: Int) {
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_EMAIL, emailSetting).apply()
    }

    override fun getCurrentUserDob(): String? {
        val dob = userPrefs.getString(PREF_KEY_CURRENT_USER_DOB, null)
        return dob
    }



    override fun setEnquiryCaretakerTutorId(caretakerId: Int) {
        userPrefs.edit().putInt(ENQUIRY_CARETAKER_TUTOR_ID, caretakerId).apply()
    }

    override fun setCurrentParentViewingStudentId(value: Int) = userPrefs.edit().putInt(PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID, value).apply()


    override fun getOrgDrawerDataV2(): String? {
        val orgDrawerDataVersion = userPrefs.getString(PREF_KEY_ORG_DRAWER_DATA_V2, null)
        return orgDrawerDataVersion
    }

    override fun isHandRaise(): Boolean = userPrefs.getBoolean(PREF_KEY_HAND_RAISE, false)



    override fun setViewImageUrl(value: String?) {
        userPrefs.edit().putString(PREF_KEY_VIEW_IMAGE_URL, value).apply()
    }

    override fun setIsPostfix(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_IS_POSTFIX, value).apply()
    }


    /**
     * Builds a new States object on each call from the two keys written by setStateKeyAndName. A
     * missing key gives "" for that field.
     */
    override fun getStates(): GetOverviewModel.States? {
        val states = GetOverviewModel.States()
        val key = userPrefs.getString(PREF_KEY_STATE_KEY, "")
        states.setKey(key!!)
        val name = userPrefs.getString(PREF_KEY_STATE_NAME, "")
        states.setName(name!!)
        return states
    }

    override fun getCurrentUserType(): Int {
        val type = userPrefs.getInt(PREF_KEY_CURRENT_USER_TYPE, -1)
        return type
    }

    override fun setAppReviewer(value: Int) = appPrefs.edit().putInt(PREF_KEY_IS_APP_REVIEWER, value).apply()

    /**
     * Absent mode, as on a fresh install or after clear2, reads as MODE_LOGGED_OUT's type.
     */
    override fun getUserLoggedInMode(): Int  {
        val modeLoggedIn = userPrefs.getInt(PREF_KEY_USER_LOGGED_IN_MODE, CardTypes.UserLoggedInMode.MODE_LOGGED_OUT.type)
        return modeLoggedIn
    }

    override fun setRemovedGuestToken(value: String?) {
        userPrefs.edit().putString(PREF_KEY_REMOVED_GUEST_TOKEN, value).apply()
    }

    override fun getGuestNotifEnabled(): Int
    = userPrefs.getInt(PREF_KEY_GUEST_NOTIF_ENABLED, -1)


    override fun setAppDateFormat(dateFormat: String?)
    = appPrefs.edit().putString(PREF_KEY_APP_DATE_FORMAT, dateFormat).apply()

    override fun getCaretakerTutorId(): Int = userPrefs.getInt(CARETAKER_TUTOR_ID, -1)

    /**
     * Subclassing TypeToken records HashSet<String?> in the class signature, which lets Gson
     * recover the element type at runtime. It is used by getAlreadyShownDialogs.
     */
    class AlreadyShownDialogsTypeToken: TypeToken<HashSet<String?>?>(){}

    /**
     * Empty or absent text yields a new empty HashMap rather than null. Otherwise the key is read
     * again and parsed, with the type token turning JSON names such as "5" back into Long keys.
     */
    override fun getRoadblockDataMap(): Map<Long, String>? {
        val type = object :  TypeToken<HashMap<Long, String>>() {}.type
        val map = appPrefs.getString(PREF_KEY_ROADBLOCK_DATA_MAP, "")
        val rMap: Map<Long, String> =
            if (map == null || map.isEmpty()) {
                HashMap()
            }
            else {
                this.getGson().fromJson(appPrefs.getString(PREF_KEY_ROADBLOCK_DATA_MAP, ""), type)
            }

        return rMap
    }

    override fun setViewTutorId(id: Int) {
        userPrefs.edit().putInt(PREF_KEY_VIEW_TUTOR_ID, id).apply()
    }

    override fun getGuestTotalOrgStudents(): String? {
        return userPrefs.getString(PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, null)
    }

    /**
     * Info hints default to shown: true until setShowInfoHint stores false.
     */
    override fun isShowInfoHint(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_TO_SHOW_INFO_HINT, true)
    }

    override fun getOrgColor(): String? {
       return appPrefs.getString(PREF_KEY_ORG_COLOR, "")
    }

    override fun getCaretakerChatPermission(): Int {
        val permission = userPrefs.getInt(PREF_KEY_CARETAKER_CHAT_PERMISSION, -1)
        return permission
    }

    override fun getCurrentUserId(): Int {
        val id = userPrefs.getInt(PREF_KEY_CURRENT_USER_ID, -1)
        return id
    }

    override fun setFlexibleUpdateDismissTiming(time: Long)
    = userPrefs.edit().putLong(PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING, time).apply()

    override fun getLastUsedMobileNumber(): String? {
       return appPrefs.getString(PREF_KEY_LAST_USED_MOBILE_NUMBER, "")
    }

    /**
     * -1 when the web store flag was never stored in appPrefs.
     */
    override fun getWebStoreEnabled(): Int = appPrefs.getInt(PREF_KEY_IS_WEB_STORE_ENABLED, -1)

    /**
     * Enquiry defaults to YES when nothing is stored, unlike most permission getters here.
     */
    override fun getEnquiryEnabled(): Int {
        return userPrefs.getInt(PREF_KEY_IS_ENQUIRY_ENABLED, CardTypes.YesNo.YES.value)
    }
    /**
     * With the "" default, getString returns non-null whenever the key is absent. `!!` turns the
     * platform String? into String.
     */
    override fun getSubscriberData(): String = userPrefs.getString(PREF_KEY_SUBSCRIBER_DATA, "")!!


    override fun setCurrentUserImgUrl(value: String?)
    = userPrefs.edit().putString(PREF_KEY_CURRENT_USER_IMG_URL, value).apply()

    override fun setCurrentUserName(name: String?)
    = userPrefs.edit().putString(PREF_KEY_CURRENT_USER_NAME, name).apply()

    override fun setBatchesEnabled(value: Int)
    = userPrefs.edit().putInt(PREF_KEY_IS_BATCHES_ENABLED, value).apply()

    override fun setUtmDataSynced(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_UTM_DATA_SYNC, value).apply()
    }

    override fun setAppTimeFormat(format: String?) {
        appPrefs.edit().putString(PREF_KEY_APP_TIME_FORMAT, format).apply()
    }

    override fun getCurrentTutorPremiumType(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, "")
    }

    override fun setLastUsedMobileNumber(value: String?) {
        appPrefs.edit().putString(PREF_KEY_LAST_USED_MOBILE_NUMBER, value).apply()
    }

    override fun setDiySubAdminPremiumStatus(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS, value).apply()
    }

    override fun getLatestApkVersion(): String? {
        return userPrefs.getString(PREF_KEY_LATEST_APK_VERSION, "")
    }

    /**
     * The session token is kept in appPrefs, so clear2 leaves it in place, unlike the access and
     * refresh tokens.
     */
    override fun getSessionToken(): String? {
        return appPrefs.getString(PREF_KEY_SESSION_TOKEN, null)
    }

    /**
     * Picture-in-picture defaults to true until setPip stores false.
     */
    override fun isPip() = userPrefs.getBoolean(PREF_KEY_PIP,true)

    override fun isVisitedLiveClassChats(): Boolean {
       return  userPrefs.getBoolean(PREF_VISITED_LIVE_CLASS_CHATS, false)
    }

    override fun setBatchFullPermission(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_BATCH_FULL_PERMISSION, value).apply()
    }

    override fun setFacebookAppId(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_FACEBOOK_APP_ID, value).apply()
    }

    /**
     * The web socket defaults to YES when nothing is stored.
     */
    override fun getWebSocketEnable(): Int  {
        val webSocketEnable = userPrefs.getInt(PREF_KEY_WEB_SOCKET_ENABLE, CardTypes.YesNo.YES.value)
        return webSocketEnable
    }

    override fun getStoreEnabled(): Int  {
        val isStoreEnabeld = userPrefs.getInt(PREF_KEY_IS_STORE_ENABLED, CardTypes.YesNo.NO.value)
        return isStoreEnabeld
    }

    override fun setUtmParamsSentOnSignup(value: Boolean)
    = userPrefs.edit().putBoolean(PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP, value).apply()

    override fun setCurrentStudentParents(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_STUDENT_PARENTS, value).apply()
    }

    /**
     * Parses the list saved by setHelpVideos. With nothing stored, the "" default makes Gson
     * return null.
     */
    override fun getHelpVideos(): java.util.ArrayList<HelpVideoData?>? {

        val type = object : TypeToken<java.util.ArrayList<HelpVideoData?>?>() {}.type

        return this.getGson().fromJson(
            userPrefs.getString(PREF_KEY_HELP_VIDEOS, ""),
            type
        )
    }

    override fun setCaretakerChatPermission(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CARETAKER_CHAT_PERMISSION, value).apply()
    }

    override fun getCurrentParentChildren(): String? {
       return userPrefs.getString(PREF_KEY_CURRENT_PARENT_CHILDREN, null)
    }

    override fun setCourseMultipleValidityEnabled(value: Int) = userPrefs.edit().putInt(PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED, value).apply()

    override fun getGenericShare(): Int
    {
        val genericShare = appPrefs.getInt(PREF_KEY_IS_GENERIC_SHARE, 0)
        return genericShare
    }

    override fun setUpdateSubscriberLoading(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING, value).apply()
    }

    /**
     * The Long? type never carries null here: an absent date reads as 0.
     */
    override fun getOrgCreatedDate(): Long? {
        val date = userPrefs.getLong(PREF_KEY_ORG_CREATED_DATE_V2, 0)
        return date
    }

    /**
     * The caller's id is used as the raw key, so it must not equal any other key in userPrefs. The
     * entry is wiped by clear2.
     */
    override fun setVideoProgress(videoId: String, currentPosition: Int) {
        userPrefs.edit().putInt(videoId, currentPosition).apply()
    }

    override fun getViewTutorName(): String? = userPrefs.getString(PREF_KEY_VIEW_TUTOR_NAME, null)

    override fun setSoundNotifications(soundNotifications: Boolean)
    = userPrefs.edit().putBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND, soundNotifications).apply()

    /**
     * Defaults to true, which is also what it reads after setSubscriberData removes the flag with
     * empty data.
     */
    override fun isSubscriberData(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, true)
    }

    override fun setPurchaseCanceledCourseId(value: Int) {
        appPrefs.edit().putInt(PREF_KEY_PURCHASE_CANCELED_COURSE_ID, value).apply()

    }

    override fun getApkUrl(): String? {
        return userPrefs.getString(PREF_KEY_APK_URL, "")
    }

    override fun setLatestApkVersion(value: String?) {
        userPrefs.edit().putString(PREF_KEY_LATEST_APK_VERSION, value).apply()
    }

    override fun setOrgDrawerDataV2(value: String?) {
        userPrefs.edit().putString(PREF_KEY_ORG_DRAWER_DATA_V2, value).apply()
    }

    override fun isSoundNotifications(): Boolean  {
        return userPrefs.getBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND, true)
    }

    /**
     * Both values go in one edit, so they are applied together. A null model is stored as the text
     * "null", which getUtmData parses back to null.
     */
    override fun setUtmData(utm: UtmModel?, utm_str: String?) {
        userPrefs.edit().putString(PREF_KEY_UTM_DATA, this.getGson().toJson(utm)).putString(PREF_KEY_UTM_STR, utm_str).apply()
    }

    override fun setSubscriberDataFlag(data: Boolean) = userPrefs.edit().putBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, data).apply()

    /**
     * The Int is turned into its decimal text, so key 7 reads entry "7" and -3 reads "-3".
     * setIntByKey builds the same text.
     */
    override fun getIntByKey(key: Int): Int = userPrefs.getInt("$key", 0)


    /**
     * Falls back to "IN" when no country code has been stored.
     */
    override fun getCountryCode(): String? = appPrefs.getString(PREF_KEY_COUNTRY_CODE, "IN")

    /**
     * Same guarded parse as the other cached models: invalid text or a parse exception gives null,
     * and exceptions are logged.
     */
    override fun getStudentPollResults(): StudentPollResultsModel?
    {
        val value = userPrefs.getString(PREF_KEY_STUDENT_POLL_RESULTS, "")
        try {
            if(ViewUtils.isValidString(value))
                return this.getGson().fromJson(value, StudentPollResultsModel::class.java)

        } catch (ex: Exception) {
            ErrorLogger.logException(ex)
        }
        return null
    }

    override fun setFreeStudyMaterialPermission(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION, value).apply()
    }

    override fun getDiy(): Int = userPrefs.getInt(PREF_KEY_IS_DIY, -1)

    override fun setPip(value: Boolean) = userPrefs.edit().putBoolean(PREF_KEY_PIP, value).apply()

    override fun setAppUsageStartDate(value: String?) = userPrefs.edit().putString(PREF_KEY_APP_USAGE_START_DATE, value).apply()

    override fun getViewUserId(): Int = userPrefs.getInt(PREF_KEY_VIEW_USER_ID, -1)

    override fun setCurrentParentChildren(value: String?) {
        userPrefs.edit().putString(PREF_KEY_CURRENT_PARENT_CHILDREN, value).apply()

    }


    override fun getCurrentStudentParents(): String? {
        return userPrefs.getString(PREF_KEY_CURRENT_STUDENT_PARENTS, null)
    }

    override fun getInternationalFormat(): Int  {
        val value = appPrefs.getInt(PREF_KEY_INTERNATIONAL_FORMAT, 0)
        return value
    }

    /**
     * "" + key gives the same decimal text as getIntByKey's "$key", so both address one entry.
     */
    override fun setIntByKey(key: Int, value: Int) = userPrefs.edit().putInt("" + key, value).apply()

    override fun getBackupUserName(): String? = userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_NAME, null)

    override fun setApkAutoUpdateEnabled(isApkAutoUpdateEnabled: Boolean) = userPrefs.edit().putBoolean(PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED, isApkAutoUpdateEnabled).apply()

    override fun setSessionToken(token: String?) = appPrefs.edit().putString(PREF_KEY_SESSION_TOKEN, token).apply()

    override fun getBatchFullPermission(): Int = userPrefs.getInt(PREF_KEY_IS_BATCH_FULL_PERMISSION, CardTypes.YesNo.NO.value)

    override fun setSubAdminSettingsEnabled(value: Int) = userPrefs.edit().putInt(PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED, value).apply()

    override fun setCourseFullPermission(value: Int) = userPrefs.edit().putInt(PREF_KEY_IS_COURSE_FULL_PERMISSION, value).apply()


    override fun setYourScheduleHashMap(value: String?) = appPrefs.edit().putString(PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP, value).apply()


    override fun setStoreEnabled(value: Int) = userPrefs.edit().putInt(PREF_KEY_IS_STORE_ENABLED, value).apply()


    override fun setGuestId(value: Int) = userPrefs.edit().putInt(PREF_KEY_GUEST_ID, value).apply()


    /**
     * A null date is skipped, leaving any earlier date stored. getOrgCreatedDate then keeps
     * returning it, or 0.
     */
    override fun setOrgCreatedDate(date: Long?) {
        if (date != null) {
            userPrefs.edit().putLong(PREF_KEY_ORG_CREATED_DATE_V2, date).apply()
        }
    }
    override fun getCourseMaxCoupon(): String? = appPrefs.getString(PREF_KEY_COURSE_MAX_COUPON, null)

    override fun getWebStoreUrl(): String? = appPrefs.getString(PREF_KEY_WEB_STORE_URL, null)

    override fun getSendSmsEnabledStatus(): Int =  appPrefs.getInt(PREF_KEY_SEND_SMS_ENABLED_STATUS, -1)


    /**
     * -1f when no tax amount has been stored.
     */
    override fun getTutorTaxAmount(): Float {
        val status = userPrefs.getFloat(PREF_KEY_TUTOR_TAX_AMOUNT, -1f)
        return status
    }


    override fun setUserCreatedDate(userCreatedDate: String?) {
        userPrefs.edit().putString(PREF_KEY_USER_CREATED_DATE, userCreatedDate).apply()
    }

    override fun setCurrentParentId(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_CURRENT_PARENT_ID, value).apply()
    }

    override fun getBackupLastUsedNumber(): String? {
        val lastUsedNumber = userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, null)
        return lastUsedNumber
    }
    override fun setGroupStudyEnabled(isGroupStudyEnabled: Int)
    {
        userPrefs.edit().putInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, isGroupStudyEnabled).apply()
    }

    override fun getNewLiveServiceEnabled(): Int {
        val isNewLiveServiceEnabled = appPrefs.getInt(PREF_KEY_NEW_LIVE_SERVICE_ENABLED, -1)
        return isNewLiveServiceEnabled
    }

    override fun setUserSettingsNotifications(notificationsSetting: Int)
    {
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_NOTIFICATIONS, notificationsSetting).apply()
    }


    /** How often the user has played each of their own videos, kept per video id. */
    override fun getVideoViewCount(videoId: String): Int = userPrefs.getInt("PREF_KEY_VIDEO_VIEW_COUNT_$videoId", 0)

    /**
     * The key is the prefix plus the video id. For example, id "abc" uses
     * "PREF_KEY_VIDEO_VIEW_COUNT_abc", so counts never share an entry with getVideoProgress, which
     * uses the bare id.
     */
    override fun setVideoViewCount(videoId: String, count: Int) =
        userPrefs.edit().putInt("PREF_KEY_VIDEO_VIEW_COUNT_$videoId", count).apply()
    /**
     * The key is an inline literal, not a companion constant. The getter and setter must keep the
     * same text.
     */
    override fun getSelectedCount(): Int = userPrefs.getInt("PREF_KEY_SELECTED_COUNT", 0)

    override fun setSelectedCount(value: Int) = userPrefs.edit().putInt("PREF_KEY_SELECTED_COUNT", value).apply()

    override fun getBatchId(): Int = userPrefs.getInt("PREF_KEY_BATCH_ID", -1)

    override fun setBatchId(value: Int) = userPrefs.edit().putInt("PREF_KEY_BATCH_ID", value).apply()

    /**
     * false until setSubscriberPending stores true. It resets with clear2.
     */
    override fun getSubscriberPending(): Boolean = userPrefs.getBoolean("PREF_KEY_SUBSCRIBER_PENDING", false)

    override fun setSubscriberPending(value: Boolean) = userPrefs.edit().putBoolean("PREF_KEY_SUBSCRIBER_PENDING", value).apply()

    /** Content activity recorded while offline, as a JSON array, until it is sent. */
    override fun getOfflineActivities(): String? = userPrefs.getString("PREF_KEY_OFFLINE_ACTIVITIES", null)

    /**
     * Passing null removes the key, because SharedPreferences treats putString with null as
     * remove. The getter then reports null.
     */
    override fun setOfflineActivities(value: String?) = userPrefs.edit().putString("PREF_KEY_OFFLINE_ACTIVITIES", value).apply()

    /** The downloads queued for offline viewing, as a JSON array. */
    override fun getDownloadQueue(): String? = userPrefs.getString("PREF_KEY_DOWNLOAD_QUEUE", null)

    /**
     * Same null rule as setOfflineActivities. The queue text is stored as given, without parsing.
     */
    override fun setDownloadQueue(value: String?) = userPrefs.edit().putString("PREF_KEY_DOWNLOAD_QUEUE", value).apply()
    /** The next coach mark (tooltip tour step) to show; 0 before the first. */
    override fun getCoachMarkIndex(): Int = appPrefs.getInt("PREF_KEY_COACH_MARK_INDEX", 0)

    /**
     * Lives in appPrefs, so the coach mark position survives clear2.
     */
    override fun setCoachMarkIndex(index: Int) = appPrefs.edit().putInt("PREF_KEY_COACH_MARK_INDEX", index).apply()

    /**
     * The test and resource access settings live in appPrefs and read NO until stored.
     */
    override fun getTestAccessSetting(): Int = appPrefs.getInt("PREF_KEY_TEST_ACCESS_SETTING", CardTypes.YesNo.NO.value)

    override fun setTestAccessSetting(value: Int) = appPrefs.edit().putInt("PREF_KEY_TEST_ACCESS_SETTING", value).apply()

    override fun getResourceAccessSetting(): Int = appPrefs.getInt("PREF_KEY_RESOURCE_ACCESS_SETTING", CardTypes.YesNo.NO.value)

    override fun setResourceAccessSetting(value: Int) = appPrefs.edit().putInt("PREF_KEY_RESOURCE_ACCESS_SETTING", value).apply()

    override fun getOrgAccessFlag(): Int = appPrefs.getInt("PREF_KEY_ORG_ACCESS_FLAG", CardTypes.YesNo.NO.value)

    override fun setOrgAccessFlag(value: Int) = appPrefs.edit().putInt("PREF_KEY_ORG_ACCESS_FLAG", value).apply()

    /**
     * Unlike the org access flag in appPrefs, this flag lives in userPrefs, so clear2 resets it to
     * NO.
     */
    override fun getUserAccessFlag(): Int = userPrefs.getInt("PREF_KEY_USER_ACCESS_FLAG", CardTypes.YesNo.NO.value)

    override fun setUserAccessFlag(value: Int) = userPrefs.edit().putInt("PREF_KEY_USER_ACCESS_FLAG", value).apply()

    /**
     * The manage and edit resource permissions are separate keys, and each reads NO when absent.
     */
    override fun getManageResourcesPermission(): Int = userPrefs.getInt("PREF_KEY_MANAGE_RESOURCES_PERMISSION", CardTypes.YesNo.NO.value)

    override fun setManageResourcesPermission(value: Int) = userPrefs.edit().putInt("PREF_KEY_MANAGE_RESOURCES_PERMISSION", value).apply()

    override fun getEditResourcesPermission(): Int = userPrefs.getInt("PREF_KEY_EDIT_RESOURCES_PERMISSION", CardTypes.YesNo.NO.value)

    override fun setEditResourcesPermission(value: Int) = userPrefs.edit().putInt("PREF_KEY_EDIT_RESOURCES_PERMISSION", value).apply()

    /**
     * -1 when no notification setting has been stored.
     */
    override fun getUserSettingsNotifications(): Int = userPrefs.getInt(PREF_KEY_USER_SETTINGS_NOTIFICATIONS, -1)

    /**
     * null when no org name has been saved. It is kept in appPrefs next to the other branding
     * values.
     */
    override fun getOrgName(): String? = appPrefs.getString(PREF_KEY_ORG_NAME, null)

    /**
     * Inline key in appPrefs. It returns null until setOrgLogoUrl stores a value.
     */
    override fun getOrgLogoUrl(): String? = appPrefs.getString("PREF_KEY_ORG_LOGO_URL", null)

    override fun setOrgLogoUrl(value: String?) = appPrefs.edit().putString("PREF_KEY_ORG_LOGO_URL", value).apply()
    /**
     * false until setLiveChatIntroShown stores true. It is kept per user in userPrefs.
     */
    override fun isLiveChatIntroShown(): Boolean = userPrefs.getBoolean("PREF_KEY_LIVE_CHAT_INTRO_SHOWN", false)

    override fun setLiveChatIntroShown(shown: Boolean) = userPrefs.edit().putBoolean("PREF_KEY_LIVE_CHAT_INTRO_SHOWN", shown).apply()
    /**
     * The Int? type never yields null: an absent key reads as CardTypes.YesNo.NO's value.
     */
    override fun getHomeTabIndex(): Int? = userPrefs.getInt("PREF_KEY_HOME_TAB_INDEX", CardTypes.YesNo.NO.value)

    /**
     * A null index is stored as NO's value, the same number getHomeTabIndex returns when nothing
     * is stored.
     */
    override fun setHomeTabIndex(value: Int?) = userPrefs.edit().putInt("PREF_KEY_HOME_TAB_INDEX", value ?: CardTypes.YesNo.NO.value).apply()

    /**
     * The Boolean? type never yields null: absent reads as false.
     */
    override fun getHomeTabFlag(): Boolean? = userPrefs.getBoolean("PREF_KEY_HOME_TAB_FLAG", false)

    /**
     * value == true maps null to false, so only an explicit true is stored as true.
     */
    override fun setHomeTabFlag(value: Boolean?) = userPrefs.edit().putBoolean("PREF_KEY_HOME_TAB_FLAG", value == true).apply()

    /**
     * Separate from the home tab index key. It reads -1 when unset.
     */
    override fun getHomeTabPosition(): Int = userPrefs.getInt("PREF_KEY_HOME_TAB_POSITION", -1)

    override fun setHomeTabPosition(value: Int) = userPrefs.edit().putInt("PREF_KEY_HOME_TAB_POSITION", value).apply()

    /**
     * appPrefs value, null when absent. setHelplineNumber with null removes it.
     */
    override fun getHelplineNumber(): String? = appPrefs.getString("PREF_KEY_HELPLINE_NUMBER", null)

    override fun setHelplineNumber(value: String?) = appPrefs.edit().putString("PREF_KEY_HELPLINE_NUMBER", value).apply()
}
