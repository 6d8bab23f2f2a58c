package stubs.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.api.ApiStandIn.Failure

/** Batch and institute management: enquiry counsellors and history, test links, events, batch archiving, devices, UTM and token refresh. */
object BatchRoutes {

    fun register(api: ApiStandIn) = with(api) {
        // The counsellors (caretaker tutors) who look after the caller's enquiries.
        route("GET", "v2/enquiry/caretaker/tutors") { call ->
            val id = user(call).get("id").asInt
            JsonObject().apply {
                add("tutors", JsonArray().apply {
                    objects(state, "caretakerTutors").filter { it.get("tutorId").asInt == id }
                        .forEach { t -> add(t.deepCopy().apply { remove("tutorId") }) }
                })
            }
        }
        // What happened to one of the caller's enquiries, newest first, paged.
        route("GET", "enquiries/{enquiryId}/history") { call ->
            user(call)
            val id = call.params[0].toInt()
            if (objects(state, "enquiries").none { it.get("id").asInt == id }) throw Failure(404, "no enquiry $id")
            val list = objects(state, "enquiryHistory").filter { it.get("enquiryId").asInt == id }.sortedByDescending { it.get("createdAt").asString }
            val offset = call.query["offset"]?.toInt() ?: 0
            JsonObject().apply {
                add("enquiryHistoryList", JsonArray().apply { list.drop(offset).take(call.query["limit"]?.toInt() ?: list.size).forEach { add(it) } })
            }
        }
        // The page a student attempts one of a batch's tests on.
        route("GET", "students/tests/{batchTestId}/appear") { call ->
            user(call)
            val id = call.params[0].toInt()
            val batch = objects(state, "batches").firstOrNull { b -> b.getAsJsonArray("tests")?.any { it.asJsonObject.get("batchTestId").asInt == id } == true }
                ?: throw Failure(404, "no test $id")
            JsonObject().apply { add("testLink", JsonObject().apply { addProperty("url", "${api.url}diy/test-page/$id?batch=${batch.get("batchCode").asString}") }) }
        }
        // A timetable event, deleted by its tutor.
        route("DELETE", "tutors/events/{id}") { call ->
            user(call)
            val events = state.getAsJsonArray("events")
            val event = events.firstOrNull { it.asJsonObject.get("id").asInt == call.params[0].toInt() } ?: throw Failure(404, "no event ${call.params[0]}")
            events.remove(event)
            JsonObject().apply { addProperty("message", "Event deleted") }
        }
        // A device of the caller (by its FCM id) that stops getting notifications.
        route("DELETE", "users/devices") { call ->
            val caller = call.user ?: throw Failure(401, "login required")
            val fcmId = call.body.asJsonObject.get("fcmId")?.asString ?: throw Failure(400, "fcmId is required")
            val devices = caller.getAsJsonArray("devices") ?: JsonArray().also { caller.add("devices", it) }
            devices.remove(devices.firstOrNull { it.asJsonObject.get("fcmId").asString == fcmId })
            devices.add(JsonObject().apply { addProperty("fcmId", fcmId); addProperty("isActive", call.body.asJsonObject.get("isActive")?.asInt ?: 0) })
            JsonObject().apply { addProperty("message", "Device removed") }
        }
        // Where the caller came from (referrer and UTM fields), kept per user.
        route("POST", "v2/users/utm") { call ->
            val id = user(call).get("id").asInt
            state.getAsJsonArray("utm").add(call.body.asJsonObject.deepCopy().apply { addProperty("userId", id) })
            JsonObject().apply { addProperty("message", "UTM saved") }
        }
        // A batch of the calling tutor archived (isArchive 1) or brought back (0).
        route("PATCH", "v2/batches/archive") { call ->
            val id = user(call).get("id").asInt
            val body = call.body.asJsonObject
            val code = body.get("batchCode")?.asString ?: throw Failure(400, "batchCode is required")
            val batch = objects(state, "batches").firstOrNull { it.get("batchCode").asString == code } ?: throw Failure(404, "no batch $code")
            if (batch.getAsJsonArray("tutorIds").none { it.asInt == id }) throw Failure(403, "not a tutor of $code")
            batch.addProperty("isArchive", body.get("isArchive")?.asInt ?: throw Failure(400, "isArchive is required"))
            JsonObject().apply { addProperty("message", if (batch.get("isArchive").asInt == 1) "Batch archived" else "Batch restored") }
        }
        // A new access token for a stored refresh token.
        route("POST", "users/refreshAccessToken") { call ->
            val token = call.body.asJsonObject.get("refreshToken")?.takeUnless { it.isJsonNull }?.asString ?: throw Failure(401, "refresh token required")
            val owner = objects(state, "users").firstOrNull { it.get("refreshToken")?.asString == token } ?: throw Failure(401, "unknown refresh token")
            owner.addProperty("accessToken", java.util.UUID.randomUUID().toString())
            owner.addProperty("refreshToken", java.util.UUID.randomUUID().toString())
            JsonObject().apply { add("accessToken", owner.get("accessToken")); add("refreshToken", owner.get("refreshToken")) }
        }
        // A batch's homeworks for its tutors, latest submission date first, searched by topic and paged; each
        // is upcoming before its assigned day, completed after its submission day, ongoing between.
        route("GET", "v3/{batchId}/homeworks") { call ->
            val id = user(call).get("id").asInt
            val batch = objects(state, "batches").firstOrNull { it.get("id").asString == call.params[0] } ?: throw Failure(404, "no batch ${call.params[0]}")
            if (batch.getAsJsonArray("tutorIds").none { it.asInt == id }) throw Failure(403, "not your batch")
            val today = java.time.LocalDate.now().toString()
            val list = objects(state, "homeworks").filter { it.get("batchId") == batch.get("id") }
                .filter { it.get("topic").asString.contains(call.query["search"].orEmpty(), ignoreCase = true) }
                .sortedByDescending { it.get("submissionDate").asString }
            JsonObject().apply {
                add("homeworks", JsonArray().apply {
                    list.drop(call.query["offset"]?.toInt() ?: 0).take(call.query["limit"]?.toInt() ?: list.size).forEach { h ->
                        val tutor = objects(state, "users").map { it.getAsJsonObject("user") }.first { it.get("id") == h.get("tutorId") }
                        add(JsonObject().apply {
                            listOf("id", "topic", "submissionDate", "status").forEach { add(it, h.get(it)) }
                            add("tutorName", tutor.get("name"))
                            addProperty("categoryType", when {
                                h.get("assignedDate").asString.take(10) > today -> "upcoming"
                                h.get("submissionDate").asString.take(10) < today -> "completed"
                                else -> "ongoing"
                            })
                        })
                    }
                })
            }
        }
    }

    private fun user(call: ApiStandIn.Call): JsonObject = (call.user ?: throw Failure(401, "login required")).getAsJsonObject("user")

    private fun objects(state: JsonObject, key: String) = state.getAsJsonArray(key).map { it.asJsonObject }
}
