/*
 * Registers in-memory handlers on the ApiStandIn that read the shared JSON `state` arrays and
 * change them in place, so a later call sees what an earlier one added, edited or removed. Every
 * route here first needs a logged-in caller and throws a 401 Failure without one. Bad ids, missing
 * records and already-paid instalments end the call with a Failure carrying a status code. The
 * public helpers shape stored records into the app's rows: tabData builds a profile tab's payload
 * from the tab's type and throws 404 for an unknown type. profiledUser resolves the `userId`
 * query, and batch looks up a batch code ignoring case.
 */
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
        // A student's attendance in a batch: classes attended of the total, and each class, paged.
        route("GET", "v2/attendance/tab/student/{batchId}") { call ->
            call.user ?: throw Failure(401, "login required")
            val studentId = call.query["studentId"]?.toInt() ?: throw Failure(400, "studentId is required")
            val classes = state.getAsJsonArray("attendance").map { it.asJsonObject }
                .filter { it.get("batchId").asInt == call.params[0].toInt() && it.get("studentId").asInt == studentId }
            val page = classes.drop(call.query["offset"]?.toInt() ?: 0).take(call.query["limit"]?.toInt() ?: classes.size)
            JsonObject().apply {
                add("data", JsonObject().apply {
                    addProperty("classesAttended", classes.count { it.get("present").asInt == 1 })
                    addProperty("totalClasses", classes.size)
                    add("attendance", JsonArray().apply { page.forEach { c -> add(JsonObject().apply { add("date", c.get("date")); add("present", c.get("present")) }) } })
                })
            }
        }
    }

    /** A stored fee transaction as the app's fee row: student, amount, instalment and due date. */
    fun feeRow(t: JsonObject) = t.deepCopy().apply {
        add("student", JsonObject().apply { add("name", t.get("studentName")) })
        add("discountedAmount", t.get("amount"))
        addProperty("transactionName", "Fee")
        addProperty("instalmentNumber", 1)
        addProperty("isActive", 1)
        addProperty("dueDate", t.get("date").asString + "T00:00:00.000Z")
    }

    /** The fee summary of the tutor (or the caretaker tutor asked for): total and count of one type. */
    fun registerFees(api: ApiStandIn) = with(api) {
        route("GET", "fees/summary") { call ->
            val user = call.user ?: throw Failure(401, "login required")
            val tutorId = call.query["tutorId"]?.toInt() ?: user.getAsJsonObject("user").get("id").asInt
            val batchIds = call.query["batchIds"]?.takeIf { it.isNotEmpty() }?.split(',')?.map { it.toInt() }
            val list = state.getAsJsonArray("feeTransactions").map { it.asJsonObject }
                .filter { it.get("tutorId").asInt == tutorId && it.get("type").asString == call.query["type"] }
                .filter { t -> batchIds?.contains(t.get("batchId").asInt) ?: true }
            JsonObject().apply {
                addProperty("totalAmount", list.sumOf { it.get("amount").asDouble })
                addProperty("transactionCount", list.size)
            }
        }
        // The tutors who look after the caller's fees.
        route("GET", "v2/fees/caretakers") { call ->
            val id = (call.user ?: throw Failure(401, "login required")).getAsJsonObject("user").get("id").asInt
            val caretakers = state.getAsJsonArray("feeCaretakers").map { it.asJsonObject }.filter { it.get("tutorId").asInt == id }
            JsonObject().apply { add("caretakers", JsonArray().apply { caretakers.forEach { add(it.deepCopy().apply { remove("tutorId") }) } }) }
        }
    }

    /** A reminder of an unpaid instalment to its student; an EzCred loan lead (EzCred isn't reachable here: no link). */
    fun registerPayments(api: ApiStandIn) = with(api) {
        route("GET", "fees/record/{recordId}/instalment/{instalmentId}/reminder") { call ->
            call.user ?: throw Failure(401, "login required")
            val instalment = state.getAsJsonArray("feeInstalments").map { it.asJsonObject }
                .firstOrNull { it.get("userFeeId").asInt == call.params[0].toInt() && it.get("id").asInt == call.params[1].toInt() }
                ?: throw Failure(404, "no such instalment")
            if (instalment.get("isPaid").asInt == 1) throw Failure(400, "instalment already paid")
            val student = state.getAsJsonArray("users").map { it.asJsonObject.getAsJsonObject("user") }.first { it.get("id").asInt == instalment.get("studentId").asInt }
            instalment.addProperty("reminders", (instalment.get("reminders")?.asInt ?: 0) + 1)
            message("Reminder sent to ${student.get("name").asString}")
        }
        route("POST", "v2/fees/ezCred/lead/create") { call ->
            call.user ?: throw Failure(401, "login required")
            JsonObject().apply { add("data", JsonObject().apply { addProperty("lead_link", "") }) }
        }
    }

    /** A tutor removes a student's parent. */
    fun registerParents(api: ApiStandIn) = with(api) {
        route("DELETE", "v2/tutors/remove/parent/{studentId}/{parentId}") { call ->
            call.user ?: throw Failure(401, "login required")
            val parents = state.getAsJsonArray("parents")
            val parent = parents.firstOrNull { it.asJsonObject.get("studentId").asInt == call.params[0].toInt() && it.asJsonObject.get("id").asInt == call.params[1].toInt() }
                ?: throw Failure(404, "no such parent")
            parents.remove(parent)
            message("Parent removed")
        }
        // A tutor adds a student's parents, or edits one named by its id.
        route("POST", "tutors/students/{studentId}/parents") { call ->
            call.user ?: throw Failure(401, "login required")
            val studentId = call.params[0].toInt()
            val parents = state.getAsJsonArray("parents")
            call.body.asJsonObject.getAsJsonArray("parents").map { it.asJsonObject }.forEach { p ->
                val stored = p.get("id")?.let { id -> parents.map { it.asJsonObject }.firstOrNull { it.get("studentId").asInt == studentId && it.get("id").asInt == id.asInt } ?: throw Failure(404, "no such parent") }
                    ?: JsonObject().apply { addProperty("id", (parents.maxOfOrNull { it.asJsonObject.get("id").asInt } ?: 300) + 1); addProperty("studentId", studentId) }.also { parents.add(it) }
                listOf("name", "mobile", "email").forEach { stored.add(it, p.get(it)) }
            }
            message("Parent saved")
        }
    }

    /** The batch actions of the profile's batch progress tab. */
    fun registerBatchActions(api: ApiStandIn) = with(api) {
        // A student asks to join a batch by its code: the student is added to it.
        route("POST", "students/batches/{batchCode}/requests") { call ->
            val user = (call.user ?: throw Failure(401, "login required")).getAsJsonObject("user")
            val id = call.query["studentId"]?.toInt() ?: user.get("id").asInt
            val ids = batch(this, call.params[0]).getAsJsonArray("studentIds")
            if (ids.none { it.asInt == id }) ids.add(id)
            message("Request sent")
        }
        // A tutor removes a student from a batch.
        route("DELETE", "students/batches/{batchCode}/{studentId}") { call ->
            call.user ?: throw Failure(401, "login required")
            val ids = batch(this, call.params[0]).getAsJsonArray("studentIds")
            ids.firstOrNull { it.asInt == call.params[1].toInt() }?.let { ids.remove(it) }
            message("Student removed from batch")
        }
        // A tutor makes a student active (1) or inactive (0) in the tutor's batches.
        route("GET", "v2/tutors/student/makeInactive") { call ->
            val tutorId = (call.user ?: throw Failure(401, "login required")).getAsJsonObject("user").get("id").asInt
            val studentId = call.query["studentId"]!!.toInt()
            val active = call.query["isActive"]!!.toInt() == 1
            state.getAsJsonArray("batches").map { it.asJsonObject }.filter { it.get("ownerId").asInt == tutorId }.forEach { b ->
                val inactive = b.getAsJsonArray("inactiveStudentIds") ?: JsonArray().also { b.add("inactiveStudentIds", it) }
                inactive.firstOrNull { it.asInt == studentId }?.let { inactive.remove(it) }
                if (!active) inactive.add(studentId)
            }
            message(if (active) "Student is active" else "Student is inactive")
        }
        // A tutor adds students (by mobile or e-mail of a stored user) to batches.
        route("POST", "batches/students/multiple") { call ->
            call.user ?: throw Failure(401, "login required")
            val body = call.body.asJsonObject
            val users = state.getAsJsonArray("users").map { it.asJsonObject.getAsJsonObject("user") }
            body.getAsJsonArray("students").map { it.asJsonObject }.forEach { s ->
                val user = users.firstOrNull { u -> u.get("mobile").asString == s.get("mobile")?.asString || u.get("email").asString == s.get("email")?.asString }
                    ?: throw Failure(404, "no such student")
                body.getAsJsonArray("batchCodes").forEach { code ->
                    val ids = batch(this, code.asString).getAsJsonArray("studentIds")
                    if (ids.none { it.asInt == user.get("id").asInt }) ids.add(user.get("id").asInt)
                }
            }
            message("Students added")
        }
    }

    /** A tab's data for the profiled user, in the shape of the tab's type. */
    fun tabData(api: ApiStandIn, userId: Int, tab: JsonObject?, query: Map<String, String> = emptyMap()): JsonObject = when (tab?.get("type")?.asString) {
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
        "info" -> {
            val user = api.state.getAsJsonArray("users").map { it.asJsonObject.getAsJsonObject("user") }.first { it.get("id").asInt == userId }
            fun row(id: Int, key: String, name: String, value: String?, type: String, editable: Int = 1) = JsonObject().apply {
                addProperty("id", id); addProperty("key", key); addProperty("subSectionName", name); addProperty("value", value)
                addProperty("type", type); addProperty("isValueEditable", editable)
            }
            val personal = JsonObject().apply {
                addProperty("sectionId", 1); addProperty("sectionName", "Personal Details"); addProperty("isEditable", 1)
                add("subSections", JsonArray().apply {
                    add(row(1, "name", "Name", user.get("name").asString, "text"))
                    add(row(2, "email", "Email", user.get("email").asString, "email"))
                    add(row(3, "mobile", "Mobile", user.get("mobile").asString, "mobile"))
                })
            }
            val parents = api.state.getAsJsonArray("parents")?.map { it.asJsonObject }.orEmpty().filter { it.get("studentId").asInt == userId }
            val family = JsonObject().apply {
                addProperty("sectionId", 2); addProperty("sectionName", "Parent Details"); addProperty("isEditable", 1)
                add("subSections", JsonArray().apply {
                    parents.forEach { p ->
                        add(row(p.get("id").asInt, "parent", p.get("name").asString, p.get("mobile").asString, "parent").apply {
                            add("value2", p.get("email")); add("parentId", p.get("id")); addProperty("signedUp", 1)
                        })
                    }
                    // Two parent slots: an empty one offers adding a parent.
                    repeat(2 - parents.size) { add(row(0, "parent", "Parent", null, "parent")) }
                })
            }
            // A tutor's bank account for payouts, as last verified by e-mail (none at first).
            val bank = user.getAsJsonObject("bankDetails") ?: JsonObject()
            val payout = JsonObject().apply {
                addProperty("sectionId", 3); addProperty("sectionName", "Bank Details"); addProperty("isEditable", 1)
                add("subSections", JsonArray().apply {
                    add(row(1, "ifsc_code", "IFSC code", bank.get("ifscCode")?.asString, "text"))
                    add(row(2, "beneficiary_name", "Beneficiary name", bank.get("beneficiaryName")?.asString, "text"))
                    add(row(3, "account_number", "Account number", bank.get("accountNumber")?.asString, "text"))
                })
            }
            listData(if (user.get("type").asInt == 1) listOf(personal, family) else listOf(personal, payout))
        }
        "assignments" -> {
            val batchIds = query["batchIdColl"]?.split(',')?.map { it.toInt() }
            val start = isoDay(query["startDate"].orEmpty())
            // A preset range ("last 7 days") has no end: it runs up to today.
            val end = query["endDate"]?.let { isoDay(it) } ?: if (start.isNotEmpty()) java.time.LocalDate.now().toString() else ""
            val rows = api.state.getAsJsonArray("batches").map { it.asJsonObject }
                .filter { b -> b.getAsJsonArray("studentIds").any { it.asInt == userId } }
                .filter { b -> batchIds?.contains(b.get("id").asInt) ?: true }
                .flatMap { b -> b.getAsJsonArray("tests").map { t -> b to t.asJsonObject } }
                .filter { (_, t) -> val day = t.get("startTime").asString.take(10); (start.isEmpty() || day >= start) && (end.isEmpty() || day <= end) }
                .map { (b, t) ->
                    JsonObject().apply {
                        add("id", t.get("batchTestId")); add("name", t.get("testName")); add("batchName", b.get("name"))
                        addProperty("status", if (t.get("endTime").asString < "2025") "Submitted" else "Assigned")
                        add("date", t.get("startTime"))
                        add("deeplink", JsonObject().apply { addProperty("screen", "TEST_DETAILS"); addProperty("paramOne", t.get("batchTestId").asString) })
                    }
                }
            listData(rows)
        }
        "payments" -> {
            val today = java.time.LocalDate.now().toString()
            val student = api.state.getAsJsonArray("users").map { it.asJsonObject.getAsJsonObject("user") }.first { it.get("id").asInt == userId }
            val rows = api.state.getAsJsonArray("feeInstalments")?.map { it.asJsonObject }.orEmpty()
                .filter { it.get("studentId").asInt == userId }
                .map { i -> i.deepCopy().apply { add("student", JsonObject().apply { add("name", student.get("name")) }); add("discountedAmount", i.get("amount")) } }
            fun list(rows: List<JsonObject>) = JsonArray().apply { rows.forEach { add(it) } }
            val paid = rows.filter { it.get("isPaid").asInt == 1 }
            val unpaid = rows.filter { it.get("isPaid").asInt != 1 }
            JsonObject().apply {
                add("data", JsonObject().apply {
                    add("responseData", JsonObject().apply {
                        add("summary", JsonObject().apply {
                            addProperty("totalAmount", rows.sumOf { it.get("amount").asDouble })
                            addProperty("paidAmount", paid.sumOf { it.get("amount").asDouble })
                            addProperty("dueAmount", unpaid.sumOf { it.get("amount").asDouble })
                        })
                        add("instalmentData", JsonObject().apply {
                            add("dueInstalments", list(unpaid.filter { it.get("dueDate").asString.take(10) < today }))
                            add("upcomingInstalments", list(unpaid.filter { it.get("dueDate").asString.take(10) >= today }))
                            add("paidInstalments", list(paid))
                        })
                    })
                })
            }
        }
        "batchProgress" -> {
            val batches = api.state.getAsJsonArray("batches").map { it.asJsonObject }
                .filter { b -> b.getAsJsonArray("studentIds").any { it.asInt == userId } }
                .map { b ->
                    val classes = api.state.getAsJsonArray("attendance")?.map { it.asJsonObject }.orEmpty()
                        .filter { it.get("batchId").asInt == b.get("id").asInt && it.get("studentId").asInt == userId }
                    JsonObject().apply {
                        add("name", b.get("name"))
                        add("batchId", b.get("id"))
                        add("batchCode", b.get("batchCode"))
                        addProperty("hasPermission", 1)
                        addProperty("isActive", if (b.getAsJsonArray("inactiveStudentIds")?.any { it.asInt == userId } == true) 0 else 1)
                        b.get("createdAt")?.let { add("createdDate", it) }
                        add("attendace", JsonObject().apply {
                            addProperty("classesAttended", classes.count { it.get("present").asInt == 1 })
                            addProperty("totalClasses", classes.size)
                        })
                    }
                }
            listData(batches)
        }
        else -> throw Failure(404, "no data for tab ${tab?.get("tabCategoryId")}")
    }

    /** A tab's list answer: `data.responseData` holds the rows. */
    fun listData(rows: List<JsonObject>) = JsonObject().apply {
        add("data", JsonObject().apply { add("responseData", JsonArray().apply { rows.forEach { add(it) } }) })
    }

    /** The stored batch with [code]. */
    fun batch(api: ApiStandIn, code: String): JsonObject = api.state.getAsJsonArray("batches").map { it.asJsonObject }
        .firstOrNull { it.get("batchCode").asString.equals(code, ignoreCase = true) } ?: throw Failure(404, "no batch $code")

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    /** A stored test result as a performance row: its test, batch, marks and solution page. */
    fun performanceRow(api: ApiStandIn, result: JsonObject) = result.deepCopy().apply {
        val batch = api.state.getAsJsonArray("batches").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == result.get("batchId").asInt }
        addProperty("batchName", batch?.get("name")?.asString)
        add("scoredMarks", result.get("marks"))
        addProperty("testType", result.get("testType")?.asInt ?: 1)
        addProperty("solutionUrl", "${api.url}files/solutions/${result.get("testName").asString.lowercase().replace(' ', '-')}.html")
    }

    /** The stored user whose profile is asked for (`userId`). */
    fun profiledUser(state: JsonObject, call: ApiStandIn.Call): JsonObject {
        val userId = call.query["userId"]?.toInt() ?: throw Failure(400, "userId is required")
        return state.getAsJsonArray("users").map { it.asJsonObject.getAsJsonObject("user") }
            .firstOrNull { it.get("id").asInt == userId } ?: throw Failure(404, "no user $userId")
    }

    /** A filter date as the app writes it (DateUtils3.DATE_FORMAT, e.g. "09 Dec 2026"), or already ISO, as "2026-12-09". */
    private fun isoDay(text: String): String = if (text.isEmpty() || text[4] == '-') text
        else java.time.LocalDate.parse(text, java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.ENGLISH)).toString()
}
