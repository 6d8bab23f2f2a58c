/*
 * Maps a raw event name to an AppEventType by exact match; any other string, including "CUSTOM",
 * gives OTHER.
 */
package app.analytics

enum class AppEventType {

    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;

    companion object {
        fun fromRawValue(rawValue: String): AppEventType {
            return when {
                rawValue == "MOBILE_APP_INSTALL" -> MOBILE_APP_INSTALL
                rawValue == "CUSTOM_APP_EVENTS" -> CUSTOM
                else -> AppEventType.OTHER
            }
        }
    }
}
