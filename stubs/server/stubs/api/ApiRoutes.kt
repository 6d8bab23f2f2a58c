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
        // Timetable events from a date on, of the listed types ("[1, 2]"), matching a search, paged.
        route("GET", "v2/events") { call ->
            call.user ?: throw Failure(401, "login required")
            val from = call.query["date"].orEmpty()
            val types = call.query["filter"]?.trim('[', ']')?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.isNotEmpty() }
            val list = state.getAsJsonArray("events").map { it.asJsonObject }
                .filter { it.get("date").asString >= from }
                .filter { e -> types?.contains(e.get("type").asInt) ?: true }
                .filter { e -> call.query["search"]?.let { e.get("title").asString.contains(it, ignoreCase = true) } ?: true }
                .sortedBy { it.get("date").asString + it.get("startTime").asString }
            val offset = call.query["offset"]?.toInt() ?: 0
            val limit = call.query["limit"]?.toInt() ?: list.size
            JsonObject().apply {
                add("events", JsonObject().apply { add("timetableEvents", JsonArray().apply { list.drop(offset).take(limit).forEach { add(it) } }) })
            }
        }
        // Graph queries: a tab's cards by the tab's query, or one card's data by the card's query.
        route("POST", "cams/graph-api") { call -> graph(state, call) }
        // A tutor's free tests and folders in one folder: searched, sorted, paged, with the total.
        route("GET", "tutor/api/v2/diy/shared-test/list/{folderId}") { call ->
            tutor(call)
            val items = search(objects(state, "freeTests").filter { it.get("folderId").asString == call.params[0] }, call.query["search"], "name")
                .sortedWith(if (call.query["sortBy"] == "name") compareBy<JsonObject> { it.get("name").asString }
                            else compareByDescending<JsonObject> { it.get("createdAt").asString })
            JsonObject().apply {
                add("responseData", JsonObject().apply {
                    add("testFolderList", page(items, call.query))
                    addProperty("total", items.size)
                })
            }
        }
        // Live-class folders of the chosen courses under one parent (0: the top level).
        route("GET", "v3/course/globalFolder/live/folder/list") { call ->
            tutor(call)
            val courseIds = call.query["courseIds"].orEmpty().trim('[', ']').split(',').mapNotNull { it.trim().toIntOrNull() }
            val parent = call.query["parentFolderId"]?.toIntOrNull() ?: 0
            val folders = search(objects(state, "liveFolders").filter {
                (courseIds.isEmpty() || it.get("courseId").asInt in courseIds) && it.get("parentFolderId").asInt == parent
            }, call.query["search"], "name")
            data(JsonObject().apply {
                add("folderDetailsResult", page(folders, call.query))
                addProperty("folderCount", folders.size)
            })
        }
        // The institute's courses for the live-class course picker; the caller's choice is marked.
        route("GET", "v2/courses/list") { call ->
            tutor(call)
            val selected = call.query["selectedCourses"].orEmpty().trim('[', ']').split(',').mapNotNull { it.trim().toIntOrNull() }
            val courses = search(objects(state, "courses"), call.query["search"], "title")
                .sortedWith(if (call.query["sortOrder"] == "1") compareBy<JsonObject> { it.get("title").asString }
                            else compareByDescending<JsonObject> { it.get("createdAt").asString })
                .map { course -> course.deepCopy().apply { addProperty("isSelected", if (get("id").asInt in selected) 1 else 0) } }
            JsonObject().apply { add("courseListModel", JsonObject().apply { add("liveCourseListModel", page(courses, call.query)) }) }
        }
        // A batch's overview, for its tutors and its students (or a parent naming one).
        route("GET", "v2/batches/{batchCode}/overview") { call ->
            val batch = batchOf(state, call)
            data(batch.deepCopy().apply {
                remove("tests")
                remove("tutorIds")
                addProperty("studentCount", getAsJsonArray("studentIds").size())
                remove("studentIds")
            })
        }
        // A folder's sub-folders then its files, searched and sorted, paged over the two together.
        route("POST", "v2/folder/{folderId}") { call ->
            call.user ?: throw Failure(401, "login required")
            val id = call.params[0].toInt()
            val body = if (call.body.isJsonObject) call.body.asJsonObject else JsonObject()
            val text = body.get("search")?.asString
            val byName = body.get("sortBy")?.asString == "name"
            val folders = search(objects(state, "studyFolders").filter { it.get("parentId").asInt == id }, text, "name")
                .let { list -> if (byName) list.sortedBy { it.get("name").asString } else list }
                .map { folder -> folder.deepCopy().apply { remove("attachments"); remove("parentId") } }
            val files = search((objects(state, "studyFolders").firstOrNull { it.get("id").asInt == id }
                ?: throw Failure(404, "no folder $id")).getAsJsonArray("attachments").map { it.asJsonObject }, text, "fileName")
                .let { list -> if (byName) list.sortedBy { it.get("fileName").asString } else list }
            val offset = body.get("offset")?.asInt ?: 0
            val limit = body.get("limit")?.asInt ?: 20
            val shown = (folders + files).drop(offset).take(limit)
            JsonObject().apply {
                add("multilevelFolder", JsonObject().apply {
                    add("folders", JsonArray().apply { shown.filter { it in folders }.forEach { add(it) } })
                    add("attachments", JsonArray().apply { shown.filter { it in files }.forEach { add(it) } })
                })
            }
        }
        // A batch's tests, going on now first, then upcoming, then done; each with its date type.
        route("GET", "v3/batch/tests/{batchCode}") { call ->
            val batch = batchOf(state, call)
            val now = java.time.Instant.now()
            val tests = search(batch.getAsJsonArray("tests").map { it.asJsonObject }, call.query["search"], "testName")
                .map { test ->
                    val start = java.time.Instant.parse(test.get("startTime").asString)
                    val end = java.time.Instant.parse(test.get("endTime").asString)
                    val type = when {
                        end.isBefore(now) -> TEST_COMPLETED
                        start.isAfter(now) -> TEST_UPCOMING
                        else -> TEST_ONGOING
                    }
                    test.deepCopy().apply { addProperty("testDateType", type) }
                }
                .sortedWith(compareBy<JsonObject>({ DATE_TYPE_ORDER.indexOf(it.get("testDateType").asInt) }, { it.get("startTime").asString }))
            JsonObject().apply {
                add("batchTests", JsonObject().apply {
                    add("tests", page(tests, call.query))
                    addProperty("studentCount", batch.getAsJsonArray("studentIds").size())
                })
            }
        }
    }

    const val GUEST = 0

    const val TUTOR = 2
    const val TEST_COMPLETED = 0
    const val TEST_UPCOMING = 1
    const val TEST_ONGOING = 2
    private val DATE_TYPE_ORDER = listOf(TEST_ONGOING, TEST_UPCOMING, TEST_COMPLETED)

    private fun objects(state: JsonObject, key: String) = state.getAsJsonArray(key).map { it.asJsonObject }

    private fun tutor(call: ApiStandIn.Call): JsonObject {
        val user = call.user ?: throw Failure(401, "login required")
        if (user.getAsJsonObject("user").get("type").asInt != TUTOR) throw Failure(403, "for tutors only")
        return user
    }

    /** The items whose [field] holds the search text, any case; all of them for no search. */
    private fun search(items: List<JsonObject>, text: String?, field: String) =
        if (text.isNullOrBlank()) items else items.filter { it.get(field).asString.contains(text, ignoreCase = true) }

    /** The items from the query's offset, at most its limit (20 when not given). */
    private fun page(items: List<JsonObject>, query: Map<String, String>) = JsonArray().apply {
        items.drop(query["offset"]?.toIntOrNull() ?: 0).take(query["limit"]?.toIntOrNull() ?: 20).forEach { add(it) }
    }

    /** The batch of the path, if the caller teaches it or studies in it (a parent names the student). */
    private fun batchOf(state: JsonObject, call: ApiStandIn.Call): JsonObject {
        val user = call.user?.getAsJsonObject("user") ?: throw Failure(401, "login required")
        val batch = objects(state, "batches").firstOrNull { it.get("batchCode").asString == call.params[0] }
            ?: throw Failure(404, "no batch ${call.params[0]}")
        val id = user.get("id").asInt
        val member = if (user.get("type").asInt == TUTOR) batch.getAsJsonArray("tutorIds").any { it.asInt == id }
            else batch.getAsJsonArray("studentIds").any { it.asInt == (call.query["studentId"]?.toIntOrNull() ?: id) }
        if (!member) throw Failure(403, "not in batch ${call.params[0]}")
        return batch
    }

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

    /** The caller of a graph request, by the token in its variables: none for a guest. */
    private fun graphUser(state: JsonObject, body: JsonObject): JsonObject? {
        val token = body.getAsJsonObject("variables")?.get("token")?.takeIf { !it.isJsonNull }?.asString
        if (token.isNullOrEmpty()) return null
        return state.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.get("accessToken").asString == token }
            ?: throw Failure(401, "unknown access token")
    }

    private fun graph(state: JsonObject, call: ApiStandIn.Call): JsonObject {
        val body = call.body.asJsonObject
        val query = body.get("query")?.asString ?: throw Failure(400, "query is required")
        val user = graphUser(state, body)?.getAsJsonObject("user")
        val type = user?.get("type")?.asInt ?: GUEST
        val cards = state.getAsJsonArray("cards").map { it.asJsonObject }
        val tab = state.getAsJsonArray("tabs").map { it.asJsonObject }.firstOrNull { it.get("query").asString == query }
        if (tab != null) {
            val list = cards.filter { card -> card.get("tab").asString == tab.get("tag").asString && card.getAsJsonArray("userTypes").any { it.asInt == type } }
            return data(JsonObject().apply {
                add("withAuth", JsonObject().apply {
                    add("cards", JsonArray().apply {
                        list.forEach { card ->
                            add(JsonObject().apply {
                                add("type", JsonObject().apply { add("name", card.get("type")) })
                                add("query", card.get("query"))
                                add("cacheKey", card.get("cacheKey"))
                                add("refreshFlag", card.get("refreshFlag"))
                            })
                        }
                    })
                })
                addProperty("isFromRenderedData", 0)
            })
        }
        val card = cards.firstOrNull { it.get("query").asString == query } ?: throw Failure(404, "unknown query")
        if (call.query["cacheKey"] != card.get("cacheKey").asString) throw Failure(400, "stale cacheKey")
        if (card.getAsJsonArray("userTypes").none { it.asInt == type }) throw Failure(if (user == null) 401 else 403, "card not available")
        val orgName = org(state, config.AppConfig.getOrgCode()).getAsJsonObject("details").get("orgName").asString
        return data(when (card.get("id").asString) {
            "welcome" -> JsonObject().apply {
                addProperty("title", tabName(state, card))
                addProperty("heading", if (user == null) "Welcome to $orgName" else "Welcome back, ${user.get("name").asString}")
                addProperty("subHeading", orgName)
                add("emblem", emblem("Explore courses", "SCREEN_STORE_LISTING", null))
            }
            "invite" -> {
                val code = user!!.get("name").asString.substringBefore(' ').uppercase() + user.get("id").asInt
                JsonObject().apply {
                    addProperty("heading", "Invite your friends to $orgName")
                    addProperty("subHeading", "Share your code $code")
                    add("emblem1", emblem("Share", "SCREEN_REFERRAL", code))
                }
            }
            "downloads" -> {
                val count = state.getAsJsonArray("downloads").count { it.asJsonObject.get("userId").asInt == user!!.get("id").asInt }
                JsonObject().apply {
                    addProperty("title", "My downloads")
                    addProperty("description", if (count == 0) "Nothing saved yet" else "$count videos saved for offline viewing")
                    add("cta", emblem("Open", "SCREEN_DOWNLOADS", null))
                }
            }
            else -> throw Failure(404, "no data for card ${card.get("id").asString}")
        })
    }

    private fun tabName(state: JsonObject, card: JsonObject): String =
        state.getAsJsonArray("tabs").map { it.asJsonObject }.first { it.get("tag").asString == card.get("tab").asString }.get("name").asString

    private fun emblem(text: String, screen: String, paramOne: String?) = JsonObject().apply {
        addProperty("text", text)
        add("deeplink", JsonObject().apply {
            addProperty("screen", screen)
            addProperty("paramOne", paramOne)
        })
    }
}
