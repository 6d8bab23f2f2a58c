/*
 * Builds a new map of analytics properties on each call. It combines organization values from
 * AppConfig and app resources, the current user's values stored in the "valmera_pref" preferences
 * file, and device and build details. Values keep their own types (Int, Boolean, String), so
 * consumers must not assume they are all strings.
 */
package app.analytics2

import android.content.Context
import co.valmera.app.R
import co.valmera.app.R as AppR
import config.AppConfig
import app.support.ViewUtils
import p7.DeviceInfo

object AnalyticsParams {
    
    fun buildParams(ctx: Context): HashMap<String, Any?> {
        val prefs = ctx.getSharedPreferences("valmera_pref", Context.MODE_PRIVATE)
        
        return hashMapOf<String, Any?>().apply {
            // Organization details
            put("org_id", AppConfig.getOrgId().toInt())
            put("org_code", AppConfig.getOrgCode())
            put("org_name", ctx.resources.getString(R.string.app_name))
            
            // User details
            put("user_type", prefs.getInt("PREF_KEY_CURRENT_USER_TYPE", -1))
            // ViewUtils.isTrue turns the stored int into the reported boolean, and a missing value
            // reads as 0.
            put("premium_status", ViewUtils.isTrue(prefs.getInt("PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS", 0)))
            // A missing name becomes an empty string rather than null.
            put("user_name", prefs.getString("PREF_KEY_CURRENT_USER_NAME", null) ?: "")
            
            // The user id is added only when isRestrictedUserType is false for the stored user
            // type, which defaults to -1 when absent.
            if (!ViewUtils.isRestrictedUserType(prefs.getInt("PREF_KEY_CURRENT_USER_TYPE", -1))) {
                put("cp_user_id", prefs.getInt("PREF_KEY_CURRENT_USER_ID", -1))
            }
            // This runs even when the id was left out above. A missing id defaults to -1, and -1 %
            // 2 is -1 in Kotlin, so the flag is false.
            put("is_user_id_even", prefs.getInt("PREF_KEY_CURRENT_USER_ID", -1) % 2 == 0)
            // A missing value reads as -1 here, not as 0 as it does for premium status.
            put("is_active_subscriber", ViewUtils.isTrue(prefs.getInt("PREF_KEY_IS_ACTIVE_SUBSCRIBER", -1)))
            
            // Source details
            put("cp_sdk_source", "android")
            put("android_version", DeviceInfo.getCurrentAndroidVersion())
            put("webview_version", DeviceInfo.getWebViewVersion(ctx))
            put("chrome_version", DeviceInfo.getChromeVersion(ctx))
            put("is_apk", ViewUtils.stringToBoolean(ctx.resources.getString(AppR.string.is_apk)))
            put("app_version", "1.4.91.1")
        }
    }
}
