/*
 * Singleton-scoped DataManager that forwards API calls to apiHelper and preference calls to
 * preferences.
 */
package data

import api.ApiHelper
import app.prefs.PreferencesStore
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DataManagerImpl @Inject constructor(apiHelper: ApiHelper, preferences: PreferencesStore) :
    DataManager, ApiHelper by apiHelper, PreferencesStore by preferences
