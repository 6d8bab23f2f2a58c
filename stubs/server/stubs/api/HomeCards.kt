/*
 * Serves backend routes and home-card payloads from one shared Gson state object: the checkout,
 * subject and device-check routes read and append to its arrays, and data builds each card's JSON
 * from that state, the card and the user, giving null where a card has nothing to show. Routes and
 * cards depend on each other: the buyNow card's checkout deeplink names the gateway and cart
 * routes registered here, the deviceCheck card stores the nonce that verifyDevice must later find,
 * and the schedule card emits one query per session, which scheduleItem parses back by its id.
 * Prices take the discount percent with integer division, so 999 at 10% off becomes 899. Schedule
 * times are counted from the current clock on each query, so a session's before, live and ended
 * states move with real time.
 */
package stubs.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The data of the home cards beyond the first three, each computed from the stored institute and user, or stored with the card. */
object HomeCards {

    /** Checkout from a buy-now card: the institute's payment methods, and the cart, whose payment the stand-in never completes; the device check's report. */
    fun register(api: ApiStandIn) = with(api) {
        route("GET", "v2/course/payment/gateways/{courseId}") { call ->
            call.user ?: throw ApiStandIn.Failure(401, "login required")
            course(state, call.params[0])
            JsonObject().apply {
                add("data", JsonObject().apply { add("gatewayMethods", state.getAsJsonArray("paymentGateways")) })
            }
        }
        route("POST", "v2/course/cart/{courseId}") { call ->
            val user = call.user ?: throw ApiStandIn.Failure(401, "login required")
            val course = course(state, call.params[0])
            val gateway = call.body.asJsonObject.get("gatewayCode")?.asString
            if (state.getAsJsonArray("paymentGateways").none { it.asJsonObject.get("code").asString == gateway }) throw ApiStandIn.Failure(400, "unknown gateway $gateway")
            val orders = state.getAsJsonArray("orders") ?: JsonArray().also { state.add("orders", it) }
            val order = JsonObject().apply {
                addProperty("orderId", "ORD-${orders.size() + 1}")
                addProperty("userId", user.getAsJsonObject("user").get("id").asInt)
                add("courseId", course.get("id"))
                addProperty("gatewayCode", gateway)
                addProperty("amount", course.get("price").asInt * (100 - (course.get("discount")?.asInt ?: 0)) / 100)
                addProperty("paymentStatus", "UNPAID")
            }
            orders.add(order)
            JsonObject().apply { add("data", order) }
        }
        // The store's subjects (its course categories), the user's chosen ones marked; a new choice (one category or several) replaces them.
        route("GET", "v2/user/subjects") { call ->
            val chosen = state.getAsJsonObject("userSubjects").getAsJsonArray(userId(call))?.map { it.asInt }.orEmpty()
            JsonObject().apply {
                add("categories", JsonArray().apply {
                    state.getAsJsonArray("subjects").forEach { s ->
                        add(JsonObject().apply { add("id", s.asJsonObject.get("id")); add("name", s.asJsonObject.get("name")); addProperty("isSelected", if (s.asJsonObject.get("id").asInt in chosen) 1 else 0) })
                    }
                })
            }
        }
        route("PUT", "v2/user/subjects") { call ->
            val ids = call.body.asJsonObject.run { getAsJsonArray("subCategoryIds") ?: get("categoryId")?.let { JsonArray().apply { add(it) } } } ?: throw ApiStandIn.Failure(400, "subCategoryIds or categoryId is required")
            state.getAsJsonObject("userSubjects").add(userId(call), ids)
            JsonObject().apply { addProperty("message", "${ids.size()} subjects saved") }
        }
        // The device check: a report on a nonce this stand-in issued is kept; with no token to vouch for it, the device stays unverified.
        route("POST", "v3/verifyDevice") { call ->
            val user = call.user ?: throw ApiStandIn.Failure(401, "login required")
            val report = call.body.asJsonObject
            val check = state.getAsJsonArray("deviceChecks").map { it.asJsonObject }
                .firstOrNull { it.get("nonce").asString == report.get("nonce")?.asString && it.get("userId").asInt == user.getAsJsonObject("user").get("id").asInt }
                ?: throw ApiStandIn.Failure(400, "unknown nonce")
            check.add("error", report.get("error"))
            check.addProperty("verified", report.get("data")?.isJsonNull == false && report.get("error") == null)
            JsonObject().apply { add("data", check) }
        }
    }

    private fun userId(call: ApiStandIn.Call) = (call.user ?: throw ApiStandIn.Failure(401, "login required")).getAsJsonObject("user").get("id").asString

    private fun course(state: JsonObject, id: String): JsonObject =
        state.getAsJsonArray("courses").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id && it.has("price") }
            ?: throw ApiStandIn.Failure(404, "no course $id for sale")

    fun data(state: JsonObject, card: JsonObject, user: JsonObject?, orgName: String): JsonObject? {
        val userId = user?.get("id")?.asInt ?: -1
        val courses = state.getAsJsonArray("courses").map { it.asJsonObject }
        fun enrolled(c: JsonObject) = c.getAsJsonArray("studentIds")?.any { it.asInt == userId } == true
        return when (card.get("id").asString) {
            // Priced courses the user hasn't bought, as buy-now pages.
            "courseOffers", "storeCourses" -> JsonObject().apply {
                addProperty("title", if (card.get("id").asString == "storeCourses") "All courses" else "Courses for you")
                addProperty("heading", "Start learning today")
                add("cards", JsonArray().apply {
                    courses.filter { it.has("price") && !enrolled(it) }.forEach { add(courseCard(it)) }
                })
            }
            // The batches the user isn't in, to accept or decline.
            "batchInvites" -> JsonObject().apply {
                addProperty("title", "Batch invitations")
                addProperty("heading", "Join a batch")
                addProperty("description", "Tutors of $orgName invite you")
                add("cards", JsonArray().apply {
                    state.getAsJsonArray("batches").map { it.asJsonObject }
                        .filter { b -> b.getAsJsonArray("studentIds")?.none { it.asInt == userId } != false }
                        .forEach { b ->
                            add(JsonObject().apply {
                                add("heading", b.get("name"))
                                addProperty("subHeading", "Code ${b.get("batchCode").asString}")
                                add("cta", emblem("Join", "BATCH_JOIN", b.get("batchCode").asString))
                            })
                        }
                })
            }
            "myStats" -> {
                val results = state.getAsJsonArray("testResults").map { it.asJsonObject }.filter { it.get("userId").asInt == userId }
                val percent = if (results.isEmpty()) 0 else results.sumOf { it.get("marks").asInt } * 100 / results.sumOf { it.get("maxMarks").asInt }
                val downloads = state.getAsJsonArray("downloads").count { it.asJsonObject.get("userId").asInt == userId }
                JsonObject().apply {
                    addProperty("heading", "Your progress")
                    add("statsTilesItem", JsonArray().apply {
                        add(tile("${courses.count { enrolled(it) }}", "Courses", "SCREEN_MY_COURSES"))
                        add(tile("${results.size}", "Tests taken", "SCREEN_TEST_RESULTS"))
                        add(tile("$percent%", "Average score", "SCREEN_TEST_RESULTS"))
                        add(tile("$downloads", "Downloads", "SCREEN_DOWNLOADS"))
                    })
                }
            }
            // Pay the dearest course in three monthly parts.
            "ezcred" -> {
                val course = courses.filter { it.has("price") }.maxByOrNull { it.get("price").asInt } ?: return null
                val price = course.get("price").asInt * (100 - course.get("discount").asInt) / 100
                JsonObject().apply {
                    addProperty("title", "Easy payments")
                    addProperty("heading", "Pay for ${course.get("title").asString} in 3 parts")
                    addProperty("subHeading", "₹${(price + 2) / 3} a month")
                    add("emblem", emblem("Check eligibility", "COURSE_DETAILS", course.get("id").asString))
                }
            }
            "shareApp" -> JsonObject().apply {
                addProperty("title", "Share $orgName")
                addProperty("heading", "Learning is better with friends")
                addProperty("subHeading", "Invite them to $orgName")
                add("emblem1", emblem("WhatsApp", "SHARE_APP", "whatsapp"))
                add("emblem2", emblem("Copy link", "SHARE_APP", "link"))
            }
            // Rate the user's last test.
            "feedback" -> {
                val last = state.getAsJsonArray("testResults").map { it.asJsonObject }.lastOrNull { it.get("userId").asInt == userId } ?: return null
                JsonObject().apply {
                    addProperty("title", "Your feedback")
                    addProperty("heading", "How was ${last.get("testName").asString}?")
                    addProperty("subHeading", "You scored ${last.get("marks").asInt}/${last.get("maxMarks").asInt}")
                    add("cta", emblem("Helpful", "FEEDBACK", last.get("testName").asString))
                }
            }
            "freeTests" -> {
                val tests = state.getAsJsonArray("freeTests").count { it.asJsonObject.get("isFolder").asInt == 0 }
                JsonObject().apply {
                    addProperty("title", "Free tests")
                    addProperty("heading", if (tests == 0) "No free tests yet" else "$tests free tests to try")
                    addProperty("subHeading", "Practice at your own pace")
                    add("cta", emblem("Start", "FREE_RESOURCES", null))
                    add("emblem", emblem("See all", "FREE_RESOURCES", null))
                }
            }
            // The videos of the user's courses.
            "videos" -> JsonObject().apply {
                addProperty("title", "Continue watching")
                add("contents", JsonArray().apply {
                    courses.filter { enrolled(it) }.forEach { c ->
                        c.getAsJsonArray("folders")?.flatMap { it.asJsonObject.getAsJsonArray("content") }?.map { it.asJsonObject }
                            ?.filter { it.get("type").asInt == 2 }?.forEach { v ->
                                add(JsonObject().apply {
                                    add("title", v.get("name"))
                                    add("deeplink", emblem("", "COURSE_DETAILS", c.get("id").asString).get("deeplink"))
                                })
                            }
                    }
                })
            }
            "games" -> JsonObject().apply {
                addProperty("title", "Brain games")
                addProperty("heading", "Take a break")
                add("contents", JsonArray().apply {
                    state.getAsJsonArray("games").forEach { g ->
                        val game = g.asJsonObject
                        add(JsonObject().apply {
                            add("title", game.get("name"))
                            add("description", game.get("description"))
                            add("cta", emblem("Play", "GAME", game.get("id").asString))
                        })
                    }
                })
            }
            "noticeBoard" -> JsonObject().apply {
                addProperty("title", "Notice board")
                addProperty("url", "https://${config.AppConfig.getOrgCode()}.example/notice-board")
                addProperty("height", 160.5)
            }
            // Priced courses the user hasn't bought, each with a checkout deeplink.
            "buyNow" -> JsonObject().apply {
                addProperty("title", "Complete your purchase")
                add("cards", JsonArray().apply {
                    courses.filter { it.has("price") && !enrolled(it) }.forEach { c ->
                        val id = c.get("id").asInt
                        val price = c.get("price").asInt
                        val discount = c.get("discount")?.asInt ?: 0
                        val amount = price * (100 - discount) / 100
                        add(JsonObject().apply {
                            add("heading", c.get("title"))
                            add("emblem3", JsonObject().apply { addProperty("text", "₹$amount") })
                            add("cta", emblem("View", "COURSE_DETAILS", "$id"))
                            add("cta2", JsonObject().apply {
                                addProperty("text", "Buy now")
                                add("deeplink", JsonObject().apply {
                                    addProperty("screen", "PAYMENT_CHECKOUT")
                                    addProperty("paramOne", "v2/course/payment/gateways/$id")
                                    addProperty("paramTwo", "v2/course/cart/$id")
                                    addProperty("paramFour", JsonObject().apply {
                                        add("courseList", JsonArray().apply { add(id) })
                                        add("courseName", c.get("title"))
                                        addProperty("currentAmount", amount)
                                    }.toString())
                                })
                            })
                        })
                    }
                })
            }
            // The subjects row of the store: one entry opening the subject picker.
            "subjects" -> JsonObject().apply {
                addProperty("title", "Your subjects")
                add("cards", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("heading", "Choose your subjects")
                        add("deeplink", JsonObject().apply { addProperty("screen", "SUB_CATEGORIES"); addProperty("paramOne", "v2/user/subjects") })
                    })
                })
            }
            // Help for tutors: the call-help sheet, to call the institute or ask for a call back.
            "help" -> JsonObject().apply {
                addProperty("title", "Help")
                addProperty("heading", "Need help with $orgName?")
                add("emblem", emblem("Get help", "CALL_HELP", null).apply {
                    getAsJsonObject("deeplink").addProperty("paramFour", JsonObject().apply {
                        addProperty("title", "Talk to $orgName")
                        addProperty("subtitle", "We are here 9 am to 6 pm")
                        add("cta1", emblem("Call us", "DIAL", "+91 90000 00000"))
                        add("cta2", emblem("Request a call back", "CALL_BACK_REQUEST", null))
                    }.toString())
                })
            }
            // A fresh nonce for the app's device check, by Play Integrity.
            "deviceCheck" -> {
                val checks = state.getAsJsonArray("deviceChecks")
                val nonce = "nonce-$userId-${checks.size() + 1}"
                checks.add(JsonObject().apply { addProperty("userId", userId); addProperty("nonce", nonce) })
                JsonObject().apply {
                    addProperty("nonce", nonce)
                    addProperty("isPlayIntegrityOn", 1)
                    addProperty("projectId", "424242")
                }
            }
            // The user's batches' sessions, each with its own query for its details.
            "schedule" -> JsonObject().apply {
                add("yourScheduleCards", JsonArray().apply {
                    sessions(state, userId).forEach { add(JsonObject().apply { addProperty("cardQuery", scheduleQuery(it.get("id").asInt)) }) }
                })
            }
            // The tutor's batches, opening the batch list.
            "myBatches" -> JsonObject().apply {
                addProperty("title", "Batches")
                addProperty("heading", "${state.getAsJsonArray("batches").map { it.asJsonObject }.count { it.get("ownerId").asInt == userId && it.get("isArchive").asInt == 0 }} running batches")
                add("emblem", emblem("Manage batches", "BATCH_LIST", null))
            }
            // The tutor's tools, each tile opening its screen.
            "tutorTools" -> JsonObject().apply {
                fun mine(key: String, owner: String) = state.getAsJsonArray(key).map { it.asJsonObject }.filter { it.get(owner).asInt == userId }
                addProperty("heading", "Your tools")
                add("statsTilesItem", JsonArray().apply {
                    add(tile("₹${mine("walletTransactions", "userId").sumOf { it.get("amount").asInt }}", "Wallet", "WALLET_TRANSACTIONS"))
                    add(tile("₹${mine("feeTransactions", "tutorId").filter { it.get("type").asString == "paid" }.sumOf { it.get("amount").asInt }}", "Fees paid", "FEE_MANAGEMENT"))
                    add(tile("${mine("enquiries", "tutorId").size}", "Enquiries", "ENQUIRIES"))
                })
            }
            // A running batch the user isn't in: its button's deeplink is the join request, a POST of the batch action naming the user.
            "joinBatch" -> {
                val batch = state.getAsJsonArray("batches").map { it.asJsonObject }
                    .firstOrNull { b -> b.get("isArchive").asInt == 0 && b.getAsJsonArray("studentIds").none { it.asInt == userId } } ?: return null
                JsonObject().apply {
                    addProperty("title", "Join a batch")
                    add("heading", batch.get("name"))
                    addProperty("subHeading", "Code ${batch.get("batchCode").asString}")
                    add("emblem", emblem("Ask to join", "BATCH_JOIN", "POST").apply {
                        getAsJsonObject("deeplink").addProperty("paramTwo", "v2/batch/action?from=home&batchId=${batch.get("id").asInt}&userId=$userId")
                    })
                }
            }
            // Any other card: the data stored with it.
            else -> card.getAsJsonObject("data")
        }
    }

    private fun sessions(state: JsonObject, userId: Int): List<JsonObject> {
        val batches = state.getAsJsonArray("batches").map { it.asJsonObject }
            .filter { b -> b.getAsJsonArray("studentIds")?.any { it.asInt == userId } == true }.map { it.get("id").asInt }
        return state.getAsJsonArray("schedule").map { it.asJsonObject }.filter { it.get("batchId").asInt in batches }
    }

    private fun scheduleQuery(id: Int) = "query (\$token: String!) { withAuth(token: \$token) { scheduleItem(id: $id) { timeStamp1 timeStamp2 } } }"

    private val scheduleItem = Regex("scheduleItem\\(id: (\\d+)\\)")

    /** One schedule item's three states, its times counted from now by the stored offsets; null for another query. */
    fun scheduleItem(state: JsonObject, query: String, user: JsonObject?): JsonObject? {
        val id = scheduleItem.find(query)?.groupValues?.get(1)?.toInt() ?: return null
        val session = sessions(state, user?.get("id")?.asInt ?: -1).firstOrNull { it.get("id").asInt == id }
            ?: throw ApiStandIn.Failure(404, "no session $id")
        val start = System.currentTimeMillis() + session.get("startsInMinutes").asLong * 60_000
        val end = start + session.get("durationMinutes").asLong * 60_000
        val title = session.get("title").asString
        fun state(subHeading: String, cta: JsonObject?) = JsonObject().apply {
            addProperty("heading", title)
            addProperty("subHeading", subHeading)
            add("footer", JsonObject().apply { addProperty("text1", "At "); addProperty("epoch1", start); addProperty("epoch2", end) })
            cta?.let { add("cta", it) }
            add("deeplink", emblem("", "AGORA_LIVE", session.get("sessionId").asString).get("deeplink"))
        }
        return JsonObject().apply {
            add("data", JsonObject().apply {
                addProperty("timeStamp1", start)
                addProperty("timeStamp2", end)
                add("beforeTimeStamp1", state("Starts soon", emblem("Remind me", "LIVE_REMINDER", "$id")))
                add("afterTimeStamp1", state("Live now", emblem("Join", "AGORA_LIVE", session.get("sessionId").asString)))
                add("afterTimeStamp2", state("Ended", null))
            })
        }
    }

    private fun courseCard(c: JsonObject): JsonObject {
        val price = c.get("price").asInt
        val discount = c.get("discount")?.asInt ?: 0
        return JsonObject().apply {
            add("heading", c.get("title"))
            addProperty("subHeading", "${c.getAsJsonArray("folders")?.sumOf { it.asJsonObject.getAsJsonArray("content").size() } ?: 0} lessons")
            add("emblem", emblem("Buy now", "COURSE_DETAILS", c.get("id").asString))
            add("emblem1", JsonObject().apply { addProperty("text", "₹${price * (100 - discount) / 100}") })
            if (discount > 0) {
                add("emblem2", JsonObject().apply { addProperty("text", "₹$price") })
                add("emblem3", JsonObject().apply { addProperty("text", "$discount% off") })
            }
        }
    }

    private fun tile(value: String, label: String, screen: String) = JsonObject().apply {
        addProperty("heading", value)
        addProperty("subHeading", label)
        add("deeplink", JsonObject().apply { addProperty("screen", screen) })
    }

    private fun emblem(text: String, screen: String, paramOne: String?) = JsonObject().apply {
        addProperty("text", text)
        add("deeplink", JsonObject().apply {
            addProperty("screen", screen)
            addProperty("paramOne", paramOne)
        })
    }
}
