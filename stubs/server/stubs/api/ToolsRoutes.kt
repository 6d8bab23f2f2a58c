/*
 * Registers test-sharing, free-video, call-back and wallet routes on an ApiStandIn, each answering
 * from and writing into its state JSON. The private helpers are shared by the routes. tutor
 * requires a logged-in user whose type equals ApiRoutes.TUTOR. objects reads a state array as
 * objects and gives an empty list when the array is absent, while list creates the array on its
 * first write. search filters by name and ignores blank text. page applies the offset and limit
 * query values, defaulting to 0 and 20, so offset 20 with limit 10 gives items 21 to 30.
 */
package stubs.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.api.ApiStandIn.Failure
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** The stand-in's free-test import and settings, call-back and wallet endpoints. */
object ToolsRoutes {

    fun register(api: ApiStandIn) = with(api) {
        // A tutor's tests that can be shared as free tests and aren't yet: searched by name, paged, with the total.
        route("GET", "tutor/api/v2/diy/shared-test/shareable-list/{parentFolderId}") { call ->
            tutor(call)
            val shared = objects(state, "freeTests").map { it.get("id").asString }.toSet()
            tests(search(objects(state, "shareableTests").filter { it.get("id").asString !in shared }, call.query["search"]), call.query)
        }
        // A batch's tests (the batch of the batchId query), searched by name, paged, with the total.
        route("GET", "tutor/api/v2/diy/batchtest-mapping/{folderId}") { call ->
            tutor(call)
            val batchId = call.query["batchId"]?.toIntOrNull()
            tests(search(objects(state, "shareableTests").filter { test -> test.getAsJsonArray("batchIds")?.any { it.asInt == batchId } == true }, call.query["search"]), call.query)
        }
        // A free test's settings (attempts, start, end) changed, or it is removed (isRemoved); a shareable test is shared in the top folder.
        // -1 attempts is unlimited; a time of -1 (or none) is unset.
        route("PATCH", "tutor/api/v2/diy/shared-test/update/{testId}") { call ->
            tutor(call)
            val body = call.body.asJsonObject
            val freeTests = state.getAsJsonArray("freeTests")
            var test = objects(state, "freeTests").firstOrNull { it.get("id").asString == call.params[0] }
            if (body.get("isRemoved")?.asBoolean == true) {
                freeTests.remove(test ?: throw Failure(404, "no free test ${call.params[0]}"))
                return@route message("Test removed")
            }
            if (test == null) {
                test = objects(state, "shareableTests").firstOrNull { it.get("id").asString == call.params[0] }?.deepCopy()
                    ?: throw Failure(404, "no test ${call.params[0]}")
                test.remove("batchIds")
                test.addProperty("folderId", "0")
                test.addProperty("isFolder", 0)
                test.addProperty("createdAt", Instant.now().toString())
                freeTests.add(test)
            }
            listOf("noOfAttempts", "epochStartTime", "epochEndTime").forEach { key ->
                if (body.has(key)) if (body.get(key).isJsonNull || key != "noOfAttempts" && body.get(key).asLong <= 0) test.remove(key) else test.add(key, body.get(key))
            }
            message("Test saved")
        }
        // A student of the batch starts one of its tests: the link of the test's page.
        route("GET", "students/tests/{batchTestId}/appear") { call ->
            val user = call.user?.getAsJsonObject("user") ?: throw Failure(401, "login required")
            val batch = objects(state, "batches").firstOrNull { batch -> batch.getAsJsonArray("tests")?.any { it.asJsonObject.get("batchTestId")?.asString == call.params[0] } == true }
                ?: throw Failure(404, "no test ${call.params[0]}")
            if (batch.getAsJsonArray("studentIds").none { it.asInt == user.get("id").asInt }) throw Failure(403, "not in the test's batch")
            JsonObject().apply { add("testLink", JsonObject().apply { addProperty("url", "${url}batch-test-page/${call.params[0]}") }) }
        }
        route("GET", "batch-test-page/{batchTestId}") { call ->
            val test = objects(state, "batches").flatMap { batch -> batch.getAsJsonArray("tests")?.map { it.asJsonObject }.orEmpty() }
                .firstOrNull { it.get("batchTestId")?.asString == call.params[0] } ?: throw Failure(404, "no test ${call.params[0]}")
            com.google.gson.JsonPrimitive("<html><body><h1>${test.get("testName").asString}</h1></body></html>")
        }
        // The free video resources of a folder: its sub-folders then its videos, searched, paged over the two together.
        route("POST", "v2/videos/folder/{parentFolderId}") { call ->
            call.user ?: throw Failure(401, "login required")
            val id = call.params[0].toInt()
            val body = if (call.body.isJsonObject) call.body.asJsonObject else JsonObject()
            val text = body.get("search")?.asString
            val folders = objects(state, "freeVideoFolders").filter { it.get("parentId").asInt == id }
                .filter { text == null || it.get("name").asString.contains(text, ignoreCase = true) }
                .map { folder -> folder.deepCopy().apply { remove("videos"); remove("parentId") } }
            val videos = objects(state, "freeVideoFolders").firstOrNull { it.get("id").asInt == id }?.getAsJsonArray("videos")
                ?.map { it.asJsonObject }.orEmpty().filter { text == null || it.get("title").asString.contains(text, ignoreCase = true) }
            val shown = (folders + videos).drop(body.get("offset")?.asInt ?: 0).take(body.get("limit")?.asInt ?: 20)
            JsonObject().apply {
                add("data", JsonObject().apply {
                    add("folders", JsonArray().apply { shown.filter { it in folders }.forEach { add(it) } })
                    add("videos", JsonArray().apply { shown.filter { it in videos }.forEach { add(it) } })
                })
            }
        }
        // The numbers of the premium tutors who take call-back requests.
        route("GET", "wl/v1/premiumTutors") { call ->
            call.user ?: throw Failure(401, "login required")
            JsonObject().apply { add("tutorsList", state.getAsJsonArray("premiumTutors")) }
        }
        // A call-back request to the body's number, recorded; the answer names the number that calls.
        route("POST", "v3/receiveCallBack") { call ->
            val user = call.user?.getAsJsonObject("user") ?: throw Failure(401, "login required")
            val mobile = call.body.asJsonObject.get("mobile")?.takeIf { !it.isJsonNull }?.asString ?: throw Failure(400, "mobile is required")
            list(state, "callbackRequests").add(JsonObject().apply { add("userId", user.get("id")); addProperty("mobile", mobile) })
            JsonObject().apply {
                add("data", JsonObject().apply {
                    addProperty("headingText", "Request received")
                    addProperty("subHeadingText", "You will get a call from $mobile within 30 minutes.")
                })
            }
        }
        // The caller's wallet transactions between startDate and endDate (days, inclusive), newest first, paged.
        route("GET", "wallet/v1/transactions") { call ->
            val id = tutor(call).getAsJsonObject("user").get("id").asInt
            val start = call.query["startDate"]?.let { LocalDate.parse(it) }
            val end = call.query["endDate"]?.let { LocalDate.parse(it) }
            val items = objects(state, "walletTransactions").filter { it.get("userId").asInt == id }.filter {
                val day = Instant.parse(it.get("createdAt").asString).atZone(ZoneId.systemDefault()).toLocalDate()
                (start == null || !day.isBefore(start)) && (end == null || !day.isAfter(end))
            }.sortedByDescending { it.get("createdAt").asString }
            JsonObject().apply {
                add("data", JsonObject().apply {
                    add("transactions", page(items, call.query))
                    addProperty("total", items.size)
                })
            }
        }
        // A wallet top-up order; the payment gateway's stand-in never pays it, so it stays pending.
        route("POST", "wallet/v1/recharge/create/order") { call ->
            val id = tutor(call).getAsJsonObject("user").get("id").asInt
            val amount = call.body.asJsonObject.get("amount")?.asInt ?: throw Failure(400, "amount is required")
            val orders = list(state, "walletOrders")
            val order = JsonObject().apply {
                addProperty("orderId", "order_${orders.size() + 1}")
                addProperty("userId", id)
                addProperty("amount", amount)
                addProperty("status", "PENDING")
            }
            orders.add(order)
            JsonObject().apply { add("data", JsonObject().apply { add("orderId", order.get("orderId")) }) }
        }
        // A top-up order's status.
        route("GET", "wallet/v1/status/order") { call ->
            val id = tutor(call).getAsJsonObject("user").get("id").asInt
            val order = objects(state, "walletOrders").firstOrNull { it.get("orderId").asString == call.query["orderId"] && it.get("userId").asInt == id }
                ?: throw Failure(404, "no order ${call.query["orderId"]}")
            JsonObject().apply { add("orderId", order.get("orderId")); add("status", order.get("status")) }
        }
    }

    private fun tests(items: List<JsonObject>, query: Map<String, String>) = JsonObject().apply {
        add("responseData", JsonObject().apply {
            add("testFolderList", page(items.map { it.deepCopy().apply { remove("batchIds"); addProperty("type", "test") } }, query))
            addProperty("total", items.size)
        })
    }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun list(state: JsonObject, key: String): JsonArray {
        if (!state.has(key)) state.add(key, JsonArray())
        return state.getAsJsonArray(key)
    }

    private fun objects(state: JsonObject, key: String) = (state.getAsJsonArray(key) ?: JsonArray()).map { it.asJsonObject }

    private fun tutor(call: ApiStandIn.Call): JsonObject {
        val user = call.user ?: throw Failure(401, "login required")
        if (user.getAsJsonObject("user").get("type").asInt != ApiRoutes.TUTOR) throw Failure(403, "for tutors only")
        return user
    }

    private fun search(items: List<JsonObject>, text: String?) =
        if (text.isNullOrBlank()) items else items.filter { it.get("name").asString.contains(text, ignoreCase = true) }

    private fun page(items: List<JsonObject>, query: Map<String, String>) = JsonArray().apply {
        items.drop(query["offset"]?.toIntOrNull() ?: 0).take(query["limit"]?.toIntOrNull() ?: 20).forEach { add(it) }
    }
}
