package app.prefs

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Requests, held while the app runs, that the home screen load the institute's or the user's
 * details again; the home view model clears each once its load succeeds.
 */
object UserPrefs {

    private val refreshOrgDetails = MutableStateFlow(false)
    private val refreshUserDetails = MutableStateFlow(false)

    @JvmStatic
    fun getRefreshOrgDetails(): MutableStateFlow<Boolean> = refreshOrgDetails

    @JvmStatic
    fun getRefreshUserDetails(): MutableStateFlow<Boolean> = refreshUserDetails
}
