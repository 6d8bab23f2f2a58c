package stubs.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.api.ApiStandIn.Failure

/** The course screen's endpoints: a course's overview, its likes, live classes and coupons. */
object CourseRoutes {

    fun register(api: ApiStandIn) = with(api) {
        // A course's overview for the caller: prices, resources, like and purchase state.
        route("GET", "v2/course/{courseId}") { call ->
            val course = course(state, call.params[0].toInt())
            JsonObject().apply { add("data", JsonObject().apply { add("overViewCourseModel", overview(state, course, call.user)) }) }
        }
        // Likes (1) or unlikes (0) a course for the caller.
        route("POST", "v2/course/like/update") { call ->
            val userId = userId(call)
            val body = call.body.asJsonObject
            val course = course(state, body.get("courseId").asInt)
            val likes = course.getAsJsonArray("likedBy") ?: JsonArray().also { course.add("likedBy", it) }
            likes.remove(likes.firstOrNull { it.asInt == userId })
            val liked = body.get("isLiked").asInt
            if (liked == 1) likes.add(userId)
            JsonObject().apply { add("data", JsonObject().apply { addProperty("isLiked", liked) }) }
        }
        // Publishes (1) or unpublishes (0) a course, for its owner only.
        route("PUT", "v2/course/status") { call ->
            val body = call.body.asJsonObject
            val course = course(state, body.get("courseId").asInt)
            if (course.get("ownerId")?.asInt != call.user?.getAsJsonObject("user")?.get("id")?.asInt) throw Failure(403, "only the owner publishes a course")
            course.add("isPublished", body.get("status"))
            JsonObject().apply { add("data", JsonObject().apply { add("isPublished", body.get("status")) }) }
        }
        // The caller's delivery addresses, for a course that ships a kit; adding or changing one needs every field.
        route("GET", "v2/course/student/address") { call ->
            JsonObject().apply { add("data", JsonArray().apply { addresses(state, userId(call)).forEach { add(it) } }) }
        }
        route("POST", "v2/course/student/address") { call ->
            val list = state.getAsJsonArray("shipmentAddresses") ?: JsonArray().also { state.add("shipmentAddresses", it) }
            val address = address(call, (list.maxOfOrNull { it.asJsonObject.get("deliveryAddressId").asInt } ?: 0) + 1)
            list.add(address)
            JsonObject().apply { addProperty("message", "Address saved"); add("data", address) }
        }
        route("PUT", "v2/course/student/address/{id}") { call ->
            val old = addresses(state, userId(call)).firstOrNull { it.get("deliveryAddressId").asString == call.params[0] } ?: throw Failure(404, "no address ${call.params[0]}")
            val address = address(call, old.get("deliveryAddressId").asInt)
            state.getAsJsonArray("shipmentAddresses").apply { set(indexOf(old), address) }
            JsonObject().apply { addProperty("message", "Address updated"); add("data", address) }
        }
        route("DELETE", "v2/course/student/address/{id}") { call ->
            val old = addresses(state, userId(call)).firstOrNull { it.get("deliveryAddressId").asString == call.params[0] } ?: throw Failure(404, "no address ${call.params[0]}")
            state.getAsJsonArray("shipmentAddresses").remove(old)
            JsonObject().apply { addProperty("message", "Address deleted") }
        }
        // Imports a shared (resold) course into the caller's library.
        route("POST", "v2/course/shared/addCourseToLibrary") { call ->
            val userId = userId(call)
            val course = course(state, call.body.asJsonObject.get("courseId").asInt)
            if (!course.has("resale")) throw Failure(400, "course ${course.get("id")} is not shared")
            val imported = course.getAsJsonArray("importedBy") ?: JsonArray().also { course.add("importedBy", it) }
            if (imported.none { it.asInt == userId }) imported.add(userId)
            JsonObject().apply { addProperty("message", "Course added to your library") }
        }
        // The live classes of a course (type 2) still to come.
        route("GET", "v2/live/classes/before") { call ->
            val course = course(state, call.query["entityId"]?.toInt() ?: throw Failure(400, "entityId is required"))
            JsonObject().apply { add("cysaNixList", liveClasses(course, call.user)) }
        }
        // A course order; the payment gateway's stand-in never takes the money, so it stays unpaid.
        route("POST", "v2/course/order/create") { call ->
            val userId = userId(call)
            val body = call.body.asJsonObject
            val course = course(state, body.get("courseId").asInt)
            val orders = state.getAsJsonArray("orders") ?: JsonArray().also { state.add("orders", it) }
            val order = JsonObject().apply {
                addProperty("orderId", orders.size() + 1)
                addProperty("userId", userId)
                add("courseId", course.get("id"))
                add("amount", body.get("amount"))
                add("addressId", body.get("addressId"))
                add("redeemId", body.get("redeemId"))
                addProperty("status", "unpaid")
            }
            orders.add(order)
            JsonObject().apply { add("data", order) }
        }
        // Deletes a live class, for tutors only: from the courses' upcoming classes and the recordings.
        route("DELETE", "v2/live/classes/{id}") { call ->
            val type = call.user?.getAsJsonObject("user")?.get("type")?.asInt
            if (type != 2) throw Failure(403, "only tutors delete live classes")
            val id = call.params[0].toInt()
            val lists = state.getAsJsonArray("courses").mapNotNull { it.asJsonObject.getAsJsonArray("liveClasses") }.plusElement(state.getAsJsonArray("liveClasses"))
            val removed = lists.count { list -> list.firstOrNull { it.asJsonObject.get("id").asInt == id }?.let { list.remove(it) } == true }
            if (removed == 0) throw Failure(404, "no live class $id")
            JsonObject().apply { addProperty("message", "Live class deleted") }
        }
    }

    /** The course queries of the graph api, or null for another query. */
    fun graph(state: JsonObject, body: JsonObject): JsonObject? {
        val query = body.get("query")?.asString ?: return null
        val variables = body.getAsJsonObject("variables") ?: JsonObject()
        return when {
            query.contains("courseCoupons(") -> coupons(state, variables)
            query.contains("applyCoupon(") -> applyCoupon(state, variables, apply = true)
            query.contains("removeCoupon(") -> applyCoupon(state, variables, apply = false)
            else -> null
        }
    }

    private fun course(state: JsonObject, id: Int): JsonObject =
        state.getAsJsonArray("courses").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }
            ?: throw Failure(404, "no course $id")

    private fun user(state: JsonObject, token: String?): JsonObject? =
        token?.takeIf { it.isNotEmpty() }?.let { t -> state.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.get("accessToken").asString == t } }

    private fun userId(call: ApiStandIn.Call) = call.user?.getAsJsonObject("user")?.get("id")?.asInt ?: throw Failure(401, "login required")

    private fun addresses(state: JsonObject, userId: Int?) =
        state.getAsJsonArray("shipmentAddresses")?.map { it.asJsonObject }?.filter { it.get("userId").asInt == userId }.orEmpty()

    /** The caller's address [id] from the request's body; an empty field is refused. */
    private fun address(call: ApiStandIn.Call, id: Int) = JsonObject().apply {
        addProperty("deliveryAddressId", id)
        addProperty("userId", userId(call))
        listOf("phoneNumber" to "phone number", "address" to "address", "state" to "state").forEach { (key, label) ->
            val value = call.body.asJsonObject.get(key)?.takeIf { !it.isJsonNull }?.asString?.trim()
            if (value.isNullOrEmpty()) throw Failure(400, "Enter the $label")
            addProperty(key, value)
        }
    }

    private fun owner(course: JsonObject, userId: Int?) = userId != null && course.get("ownerId")?.asInt == userId

    private fun purchased(course: JsonObject, userId: Int?) = course.getAsJsonArray("studentIds")?.any { it.asInt == userId } == true

    private fun num(course: JsonObject, key: String) = course.get(key)?.asFloat ?: 0f

    /** The coupon the user applied to a course, if any. */
    private fun applied(course: JsonObject, userId: Int?): JsonObject? =
        userId?.let { id -> course.getAsJsonObject("appliedCoupons")?.get(id.toString())?.asString }
            ?.let { code -> JsonObject().apply { addProperty("code", code) } }

    /** [price] less the user's applied coupon, in paise. */
    private fun payable(state: JsonObject, course: JsonObject, userId: Int?, price: Float): Long {
        val code = applied(course, userId)?.get("code")?.asString
        val percent = state.getAsJsonArray("coupons").map { it.asJsonObject }.firstOrNull { it.get("code").asString == code }?.get("discountPercent")?.asFloat ?: 0f
        return Math.round((price - price * percent / 100) * 100.0)
    }

    /** A course's upcoming live classes; a tutor's each carry the menu that edits, duplicates or deletes it. */
    private fun liveClasses(course: JsonObject, user: JsonObject?): JsonArray = JsonArray().apply {
        course.getAsJsonArray("liveClasses")?.forEach { live ->
            add(live.deepCopy().apply {
                if (user?.getAsJsonObject("user")?.get("type")?.asInt == ApiRoutes.TUTOR)
                    asJsonObject.add("upcomingDotMenu", JsonObject().apply { addProperty("canEdit", 1); addProperty("canDuplicate", 1); addProperty("canDelete", 1) })
            })
        }
    }

    private fun overview(state: JsonObject, course: JsonObject, user: JsonObject?): JsonObject {
        val userId = user?.getAsJsonObject("user")?.get("id")?.asInt
        val price = num(course, "price")
        val discount = num(course, "discount")
        val folders = course.getAsJsonArray("folders")?.flatMap { it.asJsonObject.getAsJsonArray("content").map { c -> c.asJsonObject } }.orEmpty()
        val purchased = purchased(course, userId)
        val couponIds = state.getAsJsonArray("coupons").filter { c -> c.asJsonObject.getAsJsonArray("courseIds").any { it.asInt == course.get("id").asInt } }
        val owner = owner(course, userId)
        val resale = course.getAsJsonObject("resale")
        val imported = course.getAsJsonArray("importedBy")?.any { it.asInt == userId } == true
        return JsonObject().apply {
            course.get("cardData")?.let { add("cardData", it) }
            add("details", JsonObject().apply {
                add("name", course.get("title"))
                add("description", course.get("description"))
                addProperty("shareUrl", "https://valmera.example/course/${course.get("id").asInt}")
                course.get("tncUrl")?.let { add("tncUrl", it) }
            })
            add("metadata", JsonObject().apply {
                add("id", course.get("id"))
                addProperty("isLiked", if (course.getAsJsonArray("likedBy")?.any { it.asInt == userId } == true) 1 else 0)
                addProperty("hasCoupon", if (couponIds.isEmpty()) 0 else 1)
                addProperty("showSignUp", if (user == null) 1 else 0)
                addProperty("isPurchased", if (purchased) 1 else 0)
                addProperty("isPublished", course.get("isPublished")?.asInt ?: 1)
                addProperty("isResellerUpdated", if (imported) 0 else 1)
                addProperty("canPublishCourse", if (owner) 1 else 0)
                addProperty("canEditPermissions", if (owner) 1 else 0)
                addProperty("price", price)
            })
            add("priceDetails", JsonObject().apply {
                addProperty("coursePrice", price)
                addProperty("discount", discount)
                addProperty("handlingCharges", 0)
                // The course's owner and its buyers have nothing to pay, so they are offered no buy.
                if (!owner && !purchased) addProperty("totalPayableAmount", payable(state, course, userId, price - discount))
                addProperty("isPriceDetails", 1)
                addProperty("isPreview", if (resale != null && !imported) 1 else 0)
                // A shared course: what a reseller may charge, and once imported, how a sale at that price splits.
                resale?.let { r ->
                    course.get("tncUrl")?.let { add("tncUrl", it) }
                    val selling = r.get("minPrice").asFloat
                    val share = selling * r.get("share").asFloat / 100
                    add("resalePricing", JsonObject().apply {
                        add("minPrice", r.get("minPrice")); add("resellerMinimumPrice", r.get("minPrice"))
                        add("priceShare", r.get("share")); add("resellerShare", r.get("share")); add("description", r.get("description"))
                    })
                    if (imported) add("priceBreakup", JsonObject().apply {
                        addProperty("sellingPrice", selling.toString()); addProperty("yourShare", share.toString())
                        addProperty("ownerShare", (selling - share).toString()); addProperty("handlingCharges", "0")
                    })
                }
            })
            add("resources", JsonObject().apply {
                addProperty("videos", folders.count { it.get("type").asInt == 2 })
                addProperty("files", folders.count { it.get("type").asInt == 3 })
                addProperty("tests", folders.count { it.get("type").asInt == 4 })
            })
            add("createdBy", course.get("createdBy"))
            folders.filter { it.get("isFree")?.asInt == 1 }.takeIf { it.isNotEmpty() }?.let { free -> add("freeContent", JsonArray().apply { free.forEach { add(it) } }) }
            listOf("chatUser", "certificateDetail", "videoRestrictionModel", "videoDisclaimerModel").forEach { key -> course.get(key)?.let { add(key, it) } }
            // The receipt of the caller's paid order of the course (only a test marks an order paid).
            state.getAsJsonArray("orders")?.map { it.asJsonObject }?.lastOrNull { it.get("userId").asInt == userId && it.get("courseId") == course.get("id") && it.get("status").asString == "paid" }
                ?.let { o -> add("paymentSummary", JsonObject().apply { addProperty("amount", (o.get("amount").asLong / 100.0).toString()); addProperty("receiptUrl", "https://files.valmera.example/receipts/${o.get("orderId").asInt}.pdf") }) }
            // A course that ships a kit: its delivery, the states it ships to and the address the caller saved last.
            listOf("physicalShipment", "states").forEach { key -> course.get(key)?.let { add(key, it) } }
            if (course.has("physicalShipment")) addresses(state, userId).lastOrNull()?.let { add("userShipmentAddress", it) }
            add("multipleValidity", course.get("validities"))
            add("installments", JsonObject().apply { addProperty("purchasedViaInstallment", 0); course.get("installmentData")?.let { add("installmentData", it) } })
            addProperty("multipleValiditySelected", if (course.has("validities")) 1 else 0)
            if (course.has("liveClasses")) add("cysaNixClasses", JsonObject().apply { addProperty("text", "Up next"); add("cysaNixClasses", liveClasses(course, user)) })
        }
    }

    /** A course's coupons with the price rows each gives, for the chosen validity (-1: the course's price). */
    private fun coupons(state: JsonObject, variables: JsonObject): JsonObject {
        val course = course(state, variables.get("courseId").asInt)
        val userId = user(state, variables.get("token")?.takeIf { !it.isJsonNull }?.asString)?.getAsJsonObject("user")?.get("id")?.asInt
        val position = variables.get("validityPosition")?.takeIf { !it.isJsonNull }?.asInt ?: -1
        val validity = course.getAsJsonArray("validities")?.elementAtOrNull(position)?.asJsonObject
        val price = validity?.get("price")?.asFloat ?: num(course, "price")
        val offset = variables.get("offset")?.asInt ?: 0
        val limit = variables.get("limit")?.asInt ?: 10
        val list = state.getAsJsonArray("coupons").map { it.asJsonObject }.filter { c -> c.getAsJsonArray("courseIds").any { it.asInt == course.get("id").asInt } }
        val applied = applied(course, userId)?.get("code")?.asString
        val owns = owner(course, userId) || purchased(course, userId)
        return JsonObject().apply {
            add("data", JsonObject().apply {
                add("label", JsonObject().apply {
                    addProperty("text", if (applied != null) "Coupon $applied applied" else "${list.size} coupons available")
                    addProperty("code", applied)
                    addProperty("redeemId", applied?.let { "$it-${course.get("id").asInt}" })
                    addProperty("linkText", if (applied != null) "REMOVE" else "APPLY")
                    // What the user pays for the chosen validity (or the course, less its discount) after the applied coupon.
                    val total = payable(state, course, userId, if (validity != null) price else price - num(course, "discount"))
                    if (!owns) add("submitButton", JsonObject().apply { addProperty("text", "Buy now for " + rupees(total / 100f)); addProperty("value", total) })
                })
                add("couponsList", JsonArray().apply {
                    list.drop(offset).take(limit).forEach { c ->
                        val off = price * (c.get("discountPercent")?.asFloat ?: 0f) / 100
                        add(JsonObject().apply {
                            add("coupon", JsonObject().apply { add("code", c.get("code")); add("name", c.get("name")) })
                            add("priceDetails", JsonArray().apply {
                                add(row("Course price", price))
                                add(row("Coupon discount", -off))
                                add(row("Total", price - off))
                            })
                        })
                    }
                })
                addProperty("inVisibleCouponCount", 0)
            })
        }
    }

    private fun row(label: String, value: Float) = JsonObject().apply {
        addProperty("label", label)
        addProperty("value", rupees(value))
    }

    private fun rupees(value: Float) = "₹" + (if (value % 1f == 0f) value.toLong().toString() else String.format(java.util.Locale.ENGLISH, "%.2f", value))

    /** Applies or removes a coupon for the caller; an unknown code or a guest gets the errors. */
    private fun applyCoupon(state: JsonObject, variables: JsonObject, apply: Boolean): JsonObject {
        // A removal names the redeem it undoes ("code-courseId"); the overview's strip sends its label's text as the code.
        val redeemed = variables.get("redeemId")?.takeIf { !apply && !it.isJsonNull }?.asString?.substringBeforeLast('-')
        val code = redeemed ?: variables.get("code").asString
        val user = user(state, variables.get("token")?.takeIf { !it.isJsonNull }?.asString)
            ?: return errors("Log in to apply a coupon")
        val course = course(state, variables.get("courseId").asInt)
        val coupon = state.getAsJsonArray("coupons").map { it.asJsonObject }.firstOrNull { it.get("code").asString.equals(code, true) }
        if (coupon == null || coupon.getAsJsonArray("courseIds").none { it.asInt == course.get("id").asInt })
            return errors("$code is not a valid coupon for this course")
        val appliedCoupons = course.getAsJsonObject("appliedCoupons") ?: JsonObject().also { course.add("appliedCoupons", it) }
        val userId = user.getAsJsonObject("user").get("id").asInt.toString()
        if (apply) appliedCoupons.addProperty(userId, coupon.get("code").asString) else appliedCoupons.remove(userId)
        return JsonObject().apply {
            add("data", JsonObject().apply {
                add("code", coupon.get("code"))
                addProperty("redeemId", "${coupon.get("code").asString}-${course.get("id").asInt}")
                addProperty("message", if (apply) "Coupon ${coupon.get("code").asString} applied" else "Coupon removed")
            })
        }
    }

    private fun errors(message: String) = JsonObject().apply {
        add("errors", JsonArray().apply { add(JsonObject().apply { addProperty("message", message) }) })
        add("data", null)
    }

    /**
     * The live-class scheduler's endpoints. A live class is listed by each of its courses
     * (`liveClasses`, one object shared by those lists) and keeps its folder as `folderId`.
     */
    fun registerLiveSchedule(api: ApiStandIn) = with(api) {
        // A live class to edit or duplicate: its fields, its courses and its folder's name.
        route("GET", "v2/live/get/existing/{sessionId}") { call ->
            val live = liveClass(state, call.params[0].toInt())
            JsonObject().apply {
                add("data", live.deepCopy().apply {
                    add("courses", JsonArray().apply { coursesOf(state, live).forEach { c -> add(JsonObject().apply { add("id", c.get("id")); add("title", c.get("title")) }) } })
                    state.getAsJsonArray("liveFolders").map { it.asJsonObject }.firstOrNull { it.get("id") == live.get("folderId") }?.let { add("folderName", it.get("name")) }
                })
            }
        }
        // Saves a live class: PATCH changes the one of `sessionId`, POST adds a new one. It needs a title and a course.
        listOf("PATCH", "POST").forEach { method ->
            route(method, "v2/live/classes/createSession") { call ->
                val body = call.body.asJsonObject
                fun value(key: String) = body.get(key)?.takeIf { !it.isJsonNull }
                val title = value("title")?.asString?.trim().orEmpty()
                if (title.isEmpty()) throw Failure(400, "Give the live class a title")
                val courses = value("courseIds")?.asJsonArray?.map { course(state, it.asInt) }.orEmpty()
                if (courses.isEmpty()) throw Failure(400, "Choose at least one course for the live class")
                val live = if (method == "PATCH") liveClass(state, value("sessionId")?.asInt ?: throw Failure(400, "sessionId is required")) else {
                    // A new id past those of the upcoming classes and the recordings, which share one delete route.
                    val taken = upcoming(state) + (state.getAsJsonArray("liveClasses")?.map { it.asJsonObject } ?: emptyList())
                    JsonObject().apply { addProperty("id", (taken.maxOfOrNull { it.get("id").asInt } ?: 0) + 1); addProperty("isTrial", 0); addProperty("isAssignee", 1) }
                }
                live.addProperty("title", title)
                value("startTime")?.let { live.addProperty("scheduleTime", it.asLong.toString()) }
                listOf("duration", "folderId").forEach { key -> value(key)?.let { live.add(key, it) } ?: live.remove(key) }
                state.getAsJsonArray("courses").map { it.asJsonObject }.forEach { c ->
                    val list = c.getAsJsonArray("liveClasses")
                    val listed = list?.indexOfFirst { it === live } ?: -1
                    if (c in courses && listed < 0) (list ?: JsonArray().also { c.add("liveClasses", it) }).add(live)
                    if (c !in courses && listed >= 0) list!!.remove(listed)
                }
                JsonObject().apply { add("data", JsonObject().apply { add("id", live.get("id")) }); addProperty("message", "Live class saved") }
            }
        }
    }

    /** The courses' upcoming live classes. */
    private fun upcoming(state: JsonObject) =
        state.getAsJsonArray("courses").flatMap { it.asJsonObject.getAsJsonArray("liveClasses") ?: JsonArray() }.map { it.asJsonObject }

    /** The upcoming live class [id], as its courses list it. */
    private fun liveClass(state: JsonObject, id: Int): JsonObject =
        upcoming(state).firstOrNull { it.get("id").asInt == id } ?: throw Failure(404, "no live class $id")

    private fun coursesOf(state: JsonObject, live: JsonObject) =
        state.getAsJsonArray("courses").map { it.asJsonObject }.filter { c -> c.getAsJsonArray("liveClasses")?.any { it === live } == true }
}
