package stubs.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.api.ApiStandIn.Failure

/** The endpoints the app calls, each answered from the stand-in's stored state. */
object ApiRoutes {

    fun register(api: ApiStandIn) = with(api) {
        // Update when the caller's version is older than the institute's minimum.
        route("GET", "orgs/{orgCode}/forceUpdate") { call ->
            val org = org(state, call.params[0])
            val version = call.query["versionName"] ?: throw Failure(400, "versionName is required")
            val old = compareVersions(version, org.get("minVersion").asString) < 0
            JsonObject().apply {
                add("forceUpdate", JsonObject().apply {
                    addProperty("isForceUpdate", if (old) 1 else 0)
                    addProperty("isFlexibleUpdate", if (!old && compareVersions(version, org.get("latestVersion").asString) < 0) 1 else 0)
                    addProperty("latestVersion", org.get("latestVersion").asString)
                    addProperty("message", if (old) "Version $version is no longer supported" else null)
                })
            }
        }
        route("GET", "v2/org/home/tabs") { call ->
            val type = call.user?.getAsJsonObject("user")?.get("type")?.asInt ?: GUEST
            val tabs = state.getAsJsonArray("tabs").map { it.asJsonObject }
                .filter { tab -> tab.getAsJsonArray("userTypes").any { it.asInt == type } }
                .map { tab -> tab.deepCopy().apply { remove("userTypes") } }
            data(JsonObject().apply {
                add("tabs", JsonArray().apply { tabs.forEach { add(it) } })
                add("subscription", state.getAsJsonObject("subscription"))
                addProperty("isReviewer", call.user?.get("isReviewer")?.asInt ?: 0)
            })
        }
        route("GET", "v2/org/details") { _ ->
            JsonObject().apply {
                add("orgDetailsData", JsonObject().apply {
                    add("organizationDetails", org(state, config.AppConfig.getOrgCode()).getAsJsonObject("details"))
                })
            }
        }
        route("GET", "v2/users/details") { call ->
            val user = call.user ?: throw Failure(401, "login required")
            data(JsonObject().apply { add("responseData", JsonObject().apply { add("user", user.getAsJsonObject("user")) }) })
        }
        // A tutor's enquiries: by assigned tutor, status list and name, newest or oldest first, paged.
        route("GET", "v2/enquiries") { call ->
            call.user ?: throw Failure(401, "login required")
            val statuses = call.query["status"]?.split(',')?.map { it.trim().toInt() }
            var list = state.getAsJsonArray("enquiries").map { it.asJsonObject }
                .filter { e -> call.query["tutorId"]?.let { e.get("tutorId").asInt == it.toInt() } ?: true }
                .filter { e -> statuses?.contains(e.get("status").asInt) ?: true }
                .filter { e -> call.query["search"]?.let { e.get("name").asString.contains(it, ignoreCase = true) } ?: true }
                .sortedBy { it.get("createdAt").asString }
            if (call.query["sort"] != "oldest") list = list.reversed()
            val offset = call.query["offset"]?.toInt() ?: 0
            val limit = call.query["limit"]?.toInt() ?: list.size
            JsonObject().apply {
                add("enquiryModel", JsonObject().apply {
                    add("enquiries", JsonArray().apply { list.drop(offset).take(limit).forEach { add(it) } })
                })
            }
        }
        // A tutor's fee transactions (or a caretaker tutor's): of one type, in the given batches and dates, paged.
        route("GET", "fees/transactions") { call ->
            val user = call.user ?: throw Failure(401, "login required")
            val tutorId = call.query["tutorId"]?.toInt() ?: user.getAsJsonObject("user").get("id").asInt
            val batchIds = call.query["batchIds"]?.takeIf { it.isNotEmpty() }?.split(',')?.map { it.toInt() }
            val start = call.query["startDate"].orEmpty()
            val end = call.query["endDate"].orEmpty()
            val list = state.getAsJsonArray("feeTransactions").map { it.asJsonObject }
                .filter { it.get("tutorId").asInt == tutorId && it.get("type").asString == call.query["type"] }
                .filter { t -> batchIds?.contains(t.get("batchId").asInt) ?: true }
                .filter { t -> (start.isEmpty() || t.get("date").asString >= start) && (end.isEmpty() || t.get("date").asString <= end) }
            val offset = call.query["offset"]?.toInt() ?: 0
            val limit = call.query["limit"]?.toInt() ?: list.size
            JsonObject().apply { add("transactionList", JsonArray().apply { list.drop(offset).take(limit).forEach { add(it) } }) }
        }
        // The tutors whose fees the caller looks after.
        route("GET", "v2/fees/caretaker/tutors") { call ->
            val id = (call.user ?: throw Failure(401, "login required")).getAsJsonObject("user").get("id").asInt
            val tutors = state.getAsJsonArray("caretakerTutors").map { it.asJsonObject }.filter { it.get("tutorId").asInt == id }
                .map { t -> t.deepCopy().apply { remove("tutorId") } }
            JsonObject().apply { add("tutors", JsonArray().apply { tutors.forEach { add(it) } }) }
        }
        // A user's profile tab data; the performance tab lists the user's tests of a sub tab, optionally of some batches.
        route("GET", "v2/profiles/users/data") { call ->
            call.user ?: throw Failure(401, "login required")
            val userId = call.query["userId"]?.toInt() ?: throw Failure(400, "userId is required")
            val tabId = call.query["tabCategoryId"]?.toInt()
            val tab = state.getAsJsonArray("profileTabs").map { it.asJsonObject }.firstOrNull { it.get("tabCategoryId").asInt == tabId }
            if (tab?.get("type")?.asString != "performance") throw Failure(404, "no data for tab $tabId")
            val subTabId = call.query["subTabId"]?.toInt()
            val batchIds = call.query["batchIdColl"]?.split(',')?.map { it.toInt() }
            val tests = state.getAsJsonArray("testResults").map { it.asJsonObject }
                .filter { it.get("userId").asInt == userId && it.get("subTabId").asInt == subTabId }
                .filter { t -> batchIds?.contains(t.get("batchId").asInt) ?: true }
            data(JsonObject().apply { add("performanceData", JsonArray().apply { tests.forEach { add(it) } }) })
        }
        // The caller's notification settings (email, sms, isGroupStudyEnabled as 1 or 0), changed by the given keys.
        route("PATCH", "users/settings") { call ->
            val user = call.user ?: throw Failure(401, "login required")
            val settings = user.getAsJsonObject("settings") ?: JsonObject().also { user.add("settings", it) }
            call.body.asJsonObject.entrySet().filter { it.key in listOf("email", "sms", "isGroupStudyEnabled") }
                .forEach { (key, value) -> settings.addProperty(key, if (value.asInt == 1) 1 else 0) }
            JsonObject().apply { addProperty("message", "Settings updated"); add("settings", settings) }
        }
    }

    const val GUEST = 0

    private fun data(value: JsonObject) = JsonObject().apply { add("data", value) }

    private fun org(state: JsonObject, code: String): JsonObject =
        state.getAsJsonArray("orgs").map { it.asJsonObject }.firstOrNull { it.get("orgCode").asString == code }
            ?: throw Failure(404, "no institute $code")

    /** Dotted versions compared part by part as numbers: "2.10" is newer than "2.9". */
    fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (d != 0) return d
        }
        return 0
    }
}
