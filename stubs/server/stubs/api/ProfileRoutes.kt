package stubs.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.api.ApiStandIn.Failure

/** The user profile's endpoints: its tabs and each tab's data, from the stored users. */
object ProfileRoutes {

    fun register(api: ApiStandIn) = with(api) {
        // The profiled user's details and the tabs of that user's type, in category order.
        route("GET", "v2/profiles/users/tabs") { call ->
            call.user ?: throw Failure(401, "login required")
            val user = profiledUser(state, call)
            val type = user.get("type").asInt
            val tabs = state.getAsJsonArray("profileTabs").map { it.asJsonObject }
                .filter { tab -> tab.getAsJsonArray("userTypes").any { it.asInt == type } }
                .sortedBy { it.get("tabCategoryId").asInt }
                .map { tab ->
                    tab.deepCopy().apply {
                        remove("userTypes")
                        add("tabCategory", remove("tabCategoryId"))
                    }
                }
            JsonObject().apply {
                add("data", JsonObject().apply {
                    add("metaData", JsonObject().apply {
                        addProperty("userId", user.get("id").asInt)
                        if (type == 1) addProperty("studentId", user.get("id").asInt)
                        addProperty("name", user.get("name").asString)
                        addProperty("email", user.get("email").asString)
                        addProperty("mobile", user.get("mobile").asString)
                        addProperty("type", type)
                    })
                    add("tabs", JsonArray().apply { tabs.forEach { add(it) } })
                })
            }
        }
    }

    /** A tab's data for the profiled user, in the shape of the tab's type. */
    fun tabData(api: ApiStandIn, userId: Int, tab: JsonObject?): JsonObject = when (tab?.get("type")?.asString) {
        "courses" -> {
            val courses = api.state.getAsJsonArray("courses").map { it.asJsonObject }
                .filter { c -> c.getAsJsonArray("studentIds")?.any { it.asInt == userId } == true }
                .map { c ->
                    JsonObject().apply {
                        addProperty("id", c.get("id").asInt)
                        addProperty("name", c.get("title").asString)
                        addProperty("receiptUrl", "${api.url}files/receipts/course-${c.get("id").asInt}-$userId.pdf")
                    }
                }
            JsonObject().apply {
                add("data", JsonObject().apply {
                    add("responseData", JsonObject().apply { add("courses", JsonArray().apply { courses.forEach { add(it) } }) })
                })
            }
        }
        else -> throw Failure(404, "no data for tab ${tab?.get("tabCategoryId")}")
    }

    /** The stored user whose profile is asked for (`userId`). */
    fun profiledUser(state: JsonObject, call: ApiStandIn.Call): JsonObject {
        val userId = call.query["userId"]?.toInt() ?: throw Failure(400, "userId is required")
        return state.getAsJsonArray("users").map { it.asJsonObject.getAsJsonObject("user") }
            .firstOrNull { it.get("id").asInt == userId } ?: throw Failure(404, "no user $userId")
    }
}
