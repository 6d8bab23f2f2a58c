package app.analytics

import data.DataManager

/** The app's analytics: the session it reports for (access token and institute). */
object AnalyticsTracker {

    private lateinit var dataManager: DataManager
    var token: String? = null
        private set
    var orgId: Int = 0
        private set

    fun getDataManager(): DataManager = dataManager

    fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
    }

    fun initialize(token: String?, orgId: Int) {
        this.token = token
        this.orgId = orgId
    }

    fun reset() {
        token = null
        orgId = 0
    }

    fun logEvent(name: String, params: Map<String, Any>, context: android.content.Context) =
        app.support.Logger.log("AnalyticsTracker", "$name $params")
}
