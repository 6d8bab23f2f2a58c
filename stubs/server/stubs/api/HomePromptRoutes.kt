package stubs.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.api.ApiStandIn.Failure

/** The home screen's prompts and actions: roadblocks, active surveys, feedback questions, trial live class, batch by code or id, batch actions. */
object HomePromptRoutes {

    fun register(api: ApiStandIn) = with(api) {
        // The roadblocks for the caller's user type and region.
        route("GET", "rs/v1/roadblocks") { call ->
            val type = call.query["userType"]?.toIntOrNull() ?: throw Failure(400, "userType is required")
            val intl = call.query["isIntl"]?.toBoolean() ?: false
            JsonObject().apply {
                add("data", JsonArray().apply {
                    objects(state, "roadblocks").filter { r -> r.getAsJsonArray("userTypes").any { it.asInt == type } && r.get("international").asBoolean == intl }
                        .forEach { add(it) }
                })
            }
        }
        // The active surveys for the caller.
        route("GET", "survey/active") { call ->
            val type = user(call).get("type").asInt
            JsonObject().apply {
                add("data", JsonObject().apply {
                    add("surveys", JsonArray().apply {
                        objects(state, "surveys").filter { s -> s.get("active").asBoolean && s.getAsJsonArray("userTypes").any { it.asInt == type } }
                            .forEach { add(it) }
                    })
                })
            }
        }
        // A feedback question and its options; without an id, the first one.
        route("GET", "v3/customerFeedback/question") { call -> feedback(state, call, null) }
        route("GET", "v3/customerFeedback/question/{childQuestionId}") { call -> feedback(state, call, call.params[0]) }
        // A batch's code, looked up by its code (the caller must be in it or teach it).
        route("GET", "v2/batch/code/{batchCode}") { call ->
            val id = user(call).get("id").asInt
            val batch = objects(state, "batches").firstOrNull { it.get("batchCode").asString.equals(call.params[0], ignoreCase = true) }
                ?: throw Failure(404, "no batch ${call.params[0]}")
            member(batch, id)
            JsonObject().apply { add("code", batch.get("batchCode")) }
        }
        // A batch's code, looked up by its id.
        route("GET", "v2/batch/{batchId}") { call ->
            val id = user(call).get("id").asInt
            val batch = objects(state, "batches").firstOrNull { it.get("id").asString == call.params[0] } ?: throw Failure(404, "no batch ${call.params[0]}")
            member(batch, id)
            JsonObject().apply { add("code", batch.get("batchCode")) }
        }
        // A batch action from a screen or a deeplink's URL (which carries no token, but names the user), kept; the message names the batch if one is given.
        route("POST", "v2/batch/action") { call ->
            val id = call.user?.getAsJsonObject("user")?.get("id") ?: call.query["userId"]?.let { com.google.gson.JsonPrimitive(it.toInt()) }
            val from = call.query["from"] ?: throw Failure(400, "from is required")
            val batch = call.query["batchId"]?.let { b -> objects(state, "batches").firstOrNull { it.get("id").asString == b } ?: throw Failure(404, "no batch $b") }
            state.getAsJsonArray("batchActions").add(JsonObject().apply { add("userId", id); addProperty("from", from); add("batchId", batch?.get("id")) })
            JsonObject().apply {
                addProperty("message", if (batch == null) "Request from $from sent" else "Request from $from sent for ${batch.get("name").asString}")
                addProperty("status", "success")
            }
        }
    }

    private fun feedback(state: JsonObject, call: ApiStandIn.Call, questionId: String?): JsonObject {
        user(call)
        val list = objects(state, "feedbackQuestions")
        val question = if (questionId.isNullOrEmpty()) list.first() else list.firstOrNull { it.get("id").asString == questionId } ?: throw Failure(404, "no question $questionId")
        return JsonObject().apply { add("customerFeedbackModel", question) }
    }

    private fun member(batch: JsonObject, userId: Int) {
        if (listOf("tutorIds", "studentIds").none { key -> batch.getAsJsonArray(key)?.any { it.asInt == userId } == true }) throw Failure(403, "not in this batch")
    }

    private fun user(call: ApiStandIn.Call): JsonObject = (call.user ?: throw Failure(401, "login required")).getAsJsonObject("user")

    private fun objects(state: JsonObject, key: String) = state.getAsJsonArray(key).map { it.asJsonObject }
}
