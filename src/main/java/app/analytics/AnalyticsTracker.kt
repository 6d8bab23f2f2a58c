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

    /** Reports one app event with its parameters to the analytics API; failures are dropped. */
    fun logEvent(name: String, params: Map<String, Any>?, context: android.content.Context?) {
        if (!::dataManager.isInitialized) return
        val body = com.google.gson.JsonObject().apply {
            addProperty("eventName", name)
            add("params", com.google.gson.Gson().toJsonTree(params ?: HashMap<String, Any>()))
        }
        dataManager.captureMobileEvent(dataManager.getAccessToken(), body)
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.subscribe({ }, { })
    }

    /** A tap on a home card (or an item of it): which card, where, and the deeplink it opens. */
    fun trackCardClick(
        context: android.content.Context?, position: Int, parentPosition: Int, cardName: String, cta: Any?,
        deeplink: co.valmera.app.data.model.common.deeplink.DeeplinkModel?, extra: Any?, title: String?, source: String?,
        params: HashMap<String, Any>?
    ) {
        val event = HashMap<String, Any>(params ?: HashMap())
        event["card_name"] = cardName
        event["position"] = position
        event["parent_position"] = parentPosition
        title?.let { event["title"] = it }
        source?.let { event["source"] = it }
        deeplink?.screen?.let { event["screen"] = it }
        logEvent("card_click", event, context)
    }

    fun trackEvent(name: String, params: Map<String, Any>?, context: android.content.Context?) = logEvent(name, params, context)
}
