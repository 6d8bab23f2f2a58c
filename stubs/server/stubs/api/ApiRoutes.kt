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
            // Without versionName the call fails with 400 before any version is compared.
            val version = call.query["versionName"] ?: throw Failure(400, "versionName is required")
            // Both checks use compareVersions. With minVersion 2.0 and latestVersion 2.5, a caller
            // on 1.9 gets isForceUpdate 1, isFlexibleUpdate 0 and the message; one on 2.3 gets 0
            // and 1 with a JSON null message; one on 2.5 or newer gets 0 and 0.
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
            // Only tabs whose userTypes contain the caller's type are returned. Each is copied
            // before userTypes is removed, so the stored tab keeps the list that later calls and
            // graph read.
            val tabs = state.getAsJsonArray("tabs").map { it.asJsonObject }
                .filter { tab -> tab.getAsJsonArray("userTypes").any { it.asInt == type } }
                .map { tab -> tab.deepCopy().apply { remove("userTypes") } }
            data(JsonObject().apply {
                add("tabs", JsonArray().apply { tabs.forEach { add(it) } })
                add("subscription", state.getAsJsonObject("subscription"))
                // isReviewer is read from the caller's top-level record, not its nested user
                // object, and is 0 for guests or when absent.
                addProperty("isReviewer", call.user?.get("isReviewer")?.asInt ?: 0)
            })
        }
        route("GET", "v2/org/details") { _ ->
            JsonObject().apply {
                add("orgDetailsData", JsonObject().apply {
                    // The institute is the one set in AppConfig, not one named by the call; an
                    // unknown code gives 404 from org.
                    add("organizationDetails", org(state, config.AppConfig.getOrgCode()).getAsJsonObject("details"))
                })
            }
        }
        route("GET", "v2/users/details") { call ->
            val user = call.user ?: throw Failure(401, "login required")
            // A caller is required. The reply nests the caller's user object and the first stored
            // rewards partner under responseData.
            data(JsonObject().apply { add("responseData", JsonObject().apply { add("user", user.getAsJsonObject("user"))
                add("flyyKeys", api.state.getAsJsonObject("rewards").getAsJsonArray("partners")[0]) }) })
        }
        // A tutor's enquiries: by assigned tutor, status list, name, source, subject and assigned lead, newest or oldest first, paged.
        route("GET", "v2/enquiries") { call ->
            call.user ?: throw Failure(401, "login required")
            // status is a comma list of integers such as "1, 3"; each part is trimmed before
            // parsing, and without status no status filter applies.
            val statuses = call.query["status"]?.split(',')?.map { it.trim().toInt() }
            // Each filter passes every record when its query key is missing. source, subject and
            // assignedLead take comma lists, and a record without subject or assignedLead never
            // matches a list given for that key. createdAt is compared as text, so records sort by
            // date only when their dates share one fixed format such as ISO-8601.
            var list = state.getAsJsonArray("enquiries").map { it.asJsonObject }
                .filter { e -> call.query["tutorId"]?.let { e.get("tutorId").asInt == it.toInt() } ?: true }
                .filter { e -> statuses?.contains(e.get("status").asInt) ?: true }
                .filter { e -> call.query["search"]?.let { e.get("name").asString.contains(it, ignoreCase = true) } ?: true }
                .filter { e -> call.query["source"]?.split(',')?.contains(e.get("source").asString) ?: true }
                .filter { e -> call.query["subject"]?.split(',')?.contains(e.get("subject")?.asString) ?: true }
                .filter { e -> call.query["assignedLead"]?.split(',')?.map { it.toInt() }?.contains(e.get("assignedLead")?.asInt) ?: true }
                .sortedBy { it.get("createdAt").asString }
            // The ascending list is reversed for every sort value except "oldest", so newest first
            // is the default.
            if (call.query["sort"] != "oldest") list = list.reversed()
            // offset defaults to 0 and limit to the whole list, so a call without them gets every
            // match; an offset past the end gives an empty page.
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
            // A tutorId in the query replaces the caller's own id, which is how a caretaker reads
            // another tutor's transactions.
            val tutorId = call.query["tutorId"]?.toInt() ?: user.getAsJsonObject("user").get("id").asInt
            // An empty batchIds is treated like a missing one and does not filter.
            val batchIds = call.query["batchIds"]?.takeIf { it.isNotEmpty() }?.split(',')?.map { it.toInt() }
            // Dates are compared as text and both bounds are inclusive; an empty or missing bound
            // leaves that side open.
            val start = call.query["startDate"].orEmpty()
            val end = call.query["endDate"].orEmpty()
            // type must equal the query's type exactly; with no type in the query it is compared
            // with null, so nothing matches. Each row is shaped by ProfileRoutes.feeRow before it
            // is added.
            val list = state.getAsJsonArray("feeTransactions").map { it.asJsonObject }
                .filter { it.get("tutorId").asInt == tutorId && it.get("type").asString == call.query["type"] }
                .filter { t -> batchIds?.contains(t.get("batchId").asInt) ?: true }
                .filter { t -> (start.isEmpty() || t.get("date").asString >= start) && (end.isEmpty() || t.get("date").asString <= end) }
            // Paged like enquiries: offset 0 and the whole list when not given.
            val offset = call.query["offset"]?.toInt() ?: 0
            val limit = call.query["limit"]?.toInt() ?: list.size
            JsonObject().apply { add("transactionList", JsonArray().apply { list.drop(offset).take(limit).forEach { add(ProfileRoutes.feeRow(it)) } }) }
        }
        // The tutors whose fees the caller looks after.
        route("GET", "v2/fees/caretaker/tutors") { call ->
            val id = (call.user ?: throw Failure(401, "login required")).getAsJsonObject("user").get("id").asInt
            // Rows whose tutorId is the caller's id are returned; each is copied so that tutorId
            // leaves the reply but not the stored row.
            val tutors = state.getAsJsonArray("caretakerTutors").map { it.asJsonObject }.filter { it.get("tutorId").asInt == id }
                .map { t -> t.deepCopy().apply { remove("tutorId") } }
            JsonObject().apply { add("tutors", JsonArray().apply { tutors.forEach { add(it) } }) }
        }
        // A user's profile tab data; the performance tab lists the user's tests of a sub tab, optionally of some batches.
        route("GET", "v2/profiles/users/data") { call ->
            call.user ?: throw Failure(401, "login required")
            // userId is required and may name any user; the caller only has to be logged in.
            val userId = call.query["userId"]?.toInt() ?: throw Failure(400, "userId is required")
            val tabId = call.query["tabCategoryId"]?.toInt()
            // An unknown or missing tabCategoryId leaves tab null, which is not a performance tab,
            // so ProfileRoutes.tabData receives a null tab.
            val tab = state.getAsJsonArray("profileTabs").map { it.asJsonObject }.firstOrNull { it.get("tabCategoryId").asInt == tabId }
            // Every tab type other than "performance" is answered by ProfileRoutes.tabData with
            // the same query.
            if (tab?.get("type")?.asString != "performance") return@route ProfileRoutes.tabData(this, userId, tab, call.query)
            // Without subTabId the test filter below compares with null and no test matches, so
            // the performance list is empty.
            val subTabId = call.query["subTabId"]?.toInt()
            // batchIdColl is a plain comma list such as "4,7"; without it tests of every batch are
            // listed.
            val batchIds = call.query["batchIdColl"]?.split(',')?.map { it.toInt() }
            val tests = state.getAsJsonArray("testResults").map { it.asJsonObject }
                .filter { it.get("userId").asInt == userId && it.get("subTabId").asInt == subTabId }
                .filter { t -> batchIds?.contains(t.get("batchId").asInt) ?: true }
            data(JsonObject().apply { add("performanceData", JsonArray().apply { tests.forEach { add(ProfileRoutes.performanceRow(this@with, it)) } }) })
        }
        // The caller's notification settings (email, sms, isGroupStudyEnabled as 1 or 0), changed by the given keys.
        route("PATCH", "users/settings") { call ->
            val user = call.user ?: throw Failure(401, "login required")
            // A caller without settings first gets an empty object attached to the stored user, so
            // the changes below persist.
            val settings = user.getAsJsonObject("settings") ?: JsonObject().also { user.add("settings", it) }
            // Keys other than the three listed are ignored, and any value other than 1 is stored
            // as 0: a body {"sms": 2, "push": 1} sets sms to 0 and changes nothing else.
            call.body.asJsonObject.entrySet().filter { it.key in listOf("email", "sms", "isGroupStudyEnabled") }
                .forEach { (key, value) -> settings.addProperty(key, if (value.asInt == 1) 1 else 0) }
            // The reply holds the whole settings object after the change, not only the changed
            // keys.
            JsonObject().apply { addProperty("message", "Settings updated"); add("settings", settings) }
        }
        // Timetable events from a date on, of the listed types ("[1, 2]"), matching a search, paged.
        route("GET", "v2/events") { call ->
            call.user ?: throw Failure(401, "login required")
            // Without a date every event passes, since any text is at least the empty string;
            // dates are compared as text, so they need one format.
            val from = call.query["date"].orEmpty()
            // "[1, 2]" loses its brackets, is split and parsed to [1, 2]; parts that are not
            // integers are dropped, and "[]" or a missing filter means every type.
            val types = call.query["filter"]?.trim('[', ']')?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.isNotEmpty() }
            // Events sort by date and then start time by joining the two texts, which orders
            // correctly only when both have a fixed width.
            val list = state.getAsJsonArray("events").map { it.asJsonObject }
                .filter { it.get("date").asString >= from }
                .filter { e -> types?.contains(e.get("type").asInt) ?: true }
                .filter { e -> call.query["search"]?.let { e.get("title").asString.contains(it, ignoreCase = true) } ?: true }
                .sortedBy { it.get("date").asString + it.get("startTime").asString }
            // offset 0 and the whole list when not given.
            val offset = call.query["offset"]?.toInt() ?: 0
            val limit = call.query["limit"]?.toInt() ?: list.size
            JsonObject().apply {
                add("events", JsonObject().apply { add("timetableEvents", JsonArray().apply { list.drop(offset).take(limit).forEach { add(it) } }) })
            }
        }
        // Marketing videos: template types, templates of a type, and the tutor's own videos.
        route("GET", "v3/marketingVideoCollateral/templateCategories") { call ->
            val id = tutorId(call)
            // Each type appears once, in the order of its first template.
            val types = state.getAsJsonArray("videoTemplates").map { it.asJsonObject.get("type").asString }.distinct()
            // userVideoCount and the emblem's subHeading both come from this count of the caller's
            // own videos.
            val made = state.getAsJsonArray("myVideos").count { it.asJsonObject.get("userId").asInt == id }
            JsonObject().apply {
                add("videoFilters", JsonObject().apply {
                    add("templateCategories", JsonArray().apply { types.forEach { t -> add(JsonObject().apply { addProperty("category", t) }) } })
                    addProperty("userVideoCount", made)
                    add("emblem", JsonObject().apply {
                        addProperty("header", "Your videos")
                        addProperty("subHeader", "$made videos made")
                        addProperty("color", "#FFFFFF")
                        addProperty("bgColor", "#7E57C2")
                    })
                })
            }
        }
        route("GET", "v3/marketingVideoCollateral/templates") { call ->
            tutorId(call)
            // A missing or empty type lists every template.
            val type = call.query["type"]
            val templates = state.getAsJsonArray("videoTemplates").map { it.asJsonObject }
                .filter { type.isNullOrEmpty() || it.get("type").asString == type }
            // page with the call returns every template when no limit is sent, unlike the
            // query-map page, which stops at 20.
            JsonObject().apply { addProperty("status", "success"); add("garteVia", page(templates, call)) }
        }
        route("GET", "v3/marketingVideoCollateral/video/list") { call ->
            val id = tutorId(call)
            // Only the caller's own videos, paged the same way as templates.
            val videos = state.getAsJsonArray("myVideos").map { it.asJsonObject }.filter { it.get("userId").asInt == id }
            JsonObject().apply {
                addProperty("status", "success")
                add("list", JsonObject().apply { add("myVideosList", page(videos, call)) })
            }
        }
        route("POST", "v3/marketingVideoCollateral/video/create") { call ->
            val id = tutorId(call)
            val body = call.body.asJsonObject
            // A missing or JSON-null templateId matches no template, so the call ends in 404 and
            // no video is added.
            val templateId = body.get("templateId")?.takeIf { !it.isJsonNull }?.asString
            state.getAsJsonArray("videoTemplates").map { it.asJsonObject }.firstOrNull { it.get("templateId").asString == templateId }
                ?: throw Failure(404, "no template $templateId")
            val videos = state.getAsJsonArray("myVideos")
            // The new id is one more than the largest number after "v" among stored ids, ids
            // without a number counting as 0: with v1 and v3 stored the new video is v4, with none
            // it is v1.
            val next = (videos.map { it.asJsonObject.get("videoId").asString.removePrefix("v").toIntOrNull() ?: 0 }.maxOrNull() ?: 0) + 1
            val video = JsonObject().apply {
                addProperty("videoId", "v$next")
                addProperty("userId", id)
                addProperty("templateId", templateId)
                // A new video starts at status 1; title and templateVariables are stored as sent,
                // JSON null when missing.
                addProperty("status", 1)
                addProperty("videoUrl", "videos/v$next.mp4")
                add("videoTitle", body.get("title"))
                add("templateVariables", body.get("templateVariables"))
            }
            // Added to the stored array, so later list calls include it.
            videos.add(video)
            JsonObject().apply { addProperty("status", "success"); add("data", video) }
        }
        route("DELETE", "v3/marketingVideoCollateral/video/delete/{videoId}") { call ->
            val id = tutorId(call)
            val videos = state.getAsJsonArray("myVideos")
            // The video must be the caller's own; another tutor's video gives the same 404 as an
            // unknown id.
            val video = videos.firstOrNull { it.asJsonObject.get("videoId").asString == call.params[0] && it.asJsonObject.get("userId").asInt == id }
                ?: throw Failure(404, "no video ${call.params[0]}")
            videos.remove(video)
            JsonObject().apply { addProperty("status", "success"); addProperty("message", "Video deleted") }
        }
        // Marketing posters: the categories, a category's posters a page at a time, and an action on one.
        route("GET", "v3/posterTemplateCategories") { call ->
            tutorId(call)
            // The stored categories are returned as they are, whatever the caller.
            JsonObject().apply { add("marketingFilterTags", state.getAsJsonArray("posterCategories")) }
        }
        route("GET", "v3/marketingCollateral") { call ->
            tutorId(call)
            // categoryId is compared as text; without it no poster matches and the page is empty.
            val posters = state.getAsJsonArray("posters").map { it.asJsonObject }.filter { it.get("categoryId").asString == call.query["categoryId"] }
            JsonObject().apply { add("data", page(posters, call)) }
        }
        route("POST", "v3/marketingCollateral/action") { call ->
            tutorId(call)
            // A missing posterId matches no poster and gives 404.
            val posterId = call.body.asJsonObject.get("posterId")?.asInt
            val poster = state.getAsJsonArray("posters").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == posterId }
                ?: throw Failure(404, "no poster $posterId")
            // The stored poster is changed in place, so each action raises its count by one for
            // later reads.
            poster.addProperty("actions", poster.get("actions").asInt + 1)
            JsonObject().apply { addProperty("status", "success"); addProperty("message", "Poster action recorded") }
        }
        // Notices of a batch (type 1) or a course (type 2), newest first; a tutor accepts or rejects one.
        route("GET", "v1/announcement/get") { call ->
            call.user ?: throw Failure(401, "login required")
            // An empty search keeps every notice, since every text contains the empty string.
            val search = call.query["search"].orEmpty()
            // entityId and type are compared as text with the query values, so both must be sent;
            // time is sorted as text, latest first.
            val notices = state.getAsJsonArray("announcements").map { it.asJsonObject }
                .filter { it.get("entityId").asString == call.query["entityId"] && it.get("type").asString == call.query["type"] }
                .filter { it.get("description").asString.contains(search, ignoreCase = true) }
                .sortedByDescending { it.get("time").asString }
            // Paged with the call, so every matching notice comes back when no limit is sent.
            data(JsonObject().apply { add("announcementData", page(notices, call)) })
        }
        route("POST", "v1/announcement/update") { call ->
            tutorId(call)
            val body = call.body.asJsonObject
            val notices = state.getAsJsonArray("announcements")
            // announcementId is matched as an integer against the stored ids.
            val notice = notices.map { it.asJsonObject }.firstOrNull { it.get("id").asInt == body.get("announcementId").asInt }
                ?: throw Failure(404, "no notice ${body.get("announcementId")}")
            // toDelete 1 removes the notice from the stored array and wins over accept; otherwise
            // accept becomes the notice's status.
            if (body.get("toDelete")?.asInt == 1) notices.remove(notice) else notice.addProperty("status", body.get("accept").asInt)
            JsonObject().apply { addProperty("status", "success"); addProperty("message", "Notice updated") }
        }
        // OTPs: a code per phone or e-mail, "sent" to the stand-in's outbox; verification compares it.
        route("POST", "v2/otp/generate") { call -> openOtp(state, call.body.asJsonObject, resend = false) }
        // A retry gives the latest session for the same address a fresh code, so the sessionId the
        // app holds stays valid; with no earlier session it opens one as generate does.
        route("POST", "v2/otp/retry") { call -> openOtp(state, call.body.asJsonObject, resend = true) }
        // Sent with no token, a verified OTP logs in the user of that phone or e-mail: the answer carries their token.
        route("POST", "v3/users/identityVerify") { call ->
            val body = call.body.asJsonObject
            // The OTP session must have been opened for exactly this mobile text.
            val mobile = body.get("mobile").asString
            // checkOtp throws on a wrong or unknown code, so nothing below runs unless the code
            // matched.
            checkOtp(state, body, mobile)
            // With a token the verified number is set on the caller; without one the caller is the
            // stored user with this mobile, any case, or the call fails with 404.
            val caller = call.user ?: userWith(state, "mobile", mobile)
            caller.getAsJsonObject("user").addProperty("mobile", mobile)
            // The reply carries that user's stored access token, so a caller without a token is
            // logged in by the OTP alone.
            session(caller).apply { addProperty("message", "Mobile number verified") }
        }
        route("POST", "v3/users/verifyemail/update") { call ->
            val body = call.body.asJsonObject
            // The OTP session must match the e-mail exactly as typed, while userWith below ignores
            // case when finding the user.
            val email = body.get("email").asString
            checkOtp(state, body, email)
            val caller = call.user ?: userWith(state, "email", email)
            caller.getAsJsonObject("user").addProperty("email", email)
            session(caller)
            // Bank details sent with the verification are the user's from now on.
            body.getAsJsonObject("bankDetails")?.let { caller.getAsJsonObject("user").add("bankDetails", it) }
            // Same shape as session, with the user object now holding any bank details added
            // above.
            JsonObject().apply {
                addProperty("status", "success")
                add("data", JsonObject().apply {
                    add("user", caller.getAsJsonObject("user"))
                    addProperty("token", caller.get("accessToken").asString)
                    // The expiry is 30 days from this call and is only reported; nothing stores it
                    // on the user.
                    addProperty("tokenExpiryTime", java.time.Instant.now().plus(java.time.Duration.ofDays(30)).toString())
                })
            }
        }
        route("GET", "v3/users/verify/{emailID}") { call ->
            val exists = state.getAsJsonArray("users").any { it.asJsonObject.getAsJsonObject("user").get("email")?.asString.equals(call.params[0], ignoreCase = true) }
            // Users are compared ignoring case, and users without an e-mail never match; exists is
            // 1 when the address is taken and 0 when free.
            JsonObject().apply {
                addProperty("message", if (exists) "This e-mail is already registered" else "This e-mail is free")
                add("data", JsonObject().apply { addProperty("exists", if (exists) 1 else 0) })
            }
        }
        // A guest of the institute: the guest of the body's guestId again, or a new one; each login a new token.
        route("POST", "v3/guest/login") { call ->
            val body = call.body.asJsonObject
            // orgCode is required and must name a stored institute; unless its allowGuests is 1
            // the call fails with 403 naming the institute.
            val org = org(state, body.get("orgCode")?.asString ?: throw Failure(400, "orgCode is required"))
            if (org.get("allowGuests")?.asInt != 1) throw Failure(403, "${org.getAsJsonObject("details").get("orgName").asString} doesn't allow guests")
            val users = state.getAsJsonArray("users")
            val guestId = body.get("guestId")?.asInt
            // A guestId naming a user who is not a guest, or no user, falls through to a new
            // guest.
            val guest = users.map { it.asJsonObject }.firstOrNull { u -> u.getAsJsonObject("user").let { it.get("type").asInt == GUEST && it.get("id").asInt == guestId } }
                ?: JsonObject().apply {
                    // The new id is one above the highest id of any user, guest or not: with users
                    // 1 to 7 the guest gets 8, with no users 1.
                    val id = (users.maxOfOrNull { it.asJsonObject.getAsJsonObject("user").get("id").asInt } ?: 0) + 1
                    add("user", JsonObject().apply { addProperty("id", id); addProperty("name", "Guest"); addProperty("type", GUEST) })
                    users.add(this)
                }
            // Every login replaces the guest's token, so a token from an earlier login no longer
            // matches this record.
            guest.addProperty("accessToken", "guest-" + java.util.UUID.randomUUID())
            data(JsonObject().apply {
                add("token", guest.get("accessToken"))
                add("guestId", guest.getAsJsonObject("user").get("id"))
            })
        }
        route("GET", "v3/users/bank/tnc") { call ->
            call.user ?: throw Failure(401, "login required")
            // bankTerms is passed on as stored, whatever its JSON type.
            data(JsonObject().apply { add("terms", state.get("bankTerms")) })
        }
        // A tutor's batches, searched by name, archived or not, newest first (or by name); folder counts.
        // Graph queries: a tab's cards by the tab's query, or one card's data by the card's query.
        route("POST", "cams/graph-api") { call -> graph(state, call) }
        // A tutor's batches: a page of those matching the search, newest first or by name.
        route("GET", "v2/batches/details") { call ->
            val tutor = tutor(call).getAsJsonObject("user")
            // Both the search and the names are lowercased, so matching ignores case; an empty
            // search keeps every batch.
            val search = call.query["search"].orEmpty().lowercase()
            // Only the caller's own batches, archived ones only when isArchive is 1 (0 when
            // missing or not a number). sortBy=name orders by name; any other value orders by
            // startDate as text, latest first.
            val all = state.getAsJsonArray("batches").map { it.asJsonObject }
                .filter { it.get("ownerId").asInt == tutor.get("id").asInt && it.get("isArchive").asInt == (call.query["isArchive"]?.toIntOrNull() ?: 0) }
                .filter { it.get("name").asString.lowercase().contains(search) }
                .let { list -> if (call.query["sortBy"] == "name") list.sortedBy { it.get("name").asString } else list.sortedByDescending { it.get("startDate").asString } }
            // count below covers all matches, while batchList holds only this page.
            val page = all.drop(call.query["offset"]?.toInt() ?: 0).take(call.query["limit"]?.toInt() ?: all.size)
            JsonObject().apply {
                add("totalBatches", JsonObject().apply {
                    addProperty("count", all.size)
                    add("batchList", JsonArray().apply {
                        page.forEach { b -> add(JsonObject().apply { add("id", b.get("id")); add("batchCode", b.get("batchCode")); add("name", b.get("name"))
                            // Students are looked up among users by id; an id with no user is left
                            // out of students but still counted in currentStudentsCount.
                            val ids = b.getAsJsonArray("studentIds").map { it.asInt }
                            add("students", JsonArray().apply { state.getAsJsonArray("users").map { it.asJsonObject.getAsJsonObject("user") }.filter { it.get("id").asInt in ids }.forEach { add(it) } })
                            // requestedStudentsCount is the stored joinRequests value.
                            addProperty("currentStudentsCount", ids.size); add("requestedStudentsCount", b.get("joinRequests")) }) }
                    })
                })
            }
        }
        // A batch's name, code, subjects and start date, edited by its tutor.
        route("PATCH", "v2/batches/{batchCode}/edit") { call ->
            val batch = batch(state, call.params[0])
            // Only the batch's owner may edit; tutor has already refused callers who are not
            // tutors.
            if (batch.get("ownerId").asInt != tutor(call).getAsJsonObject("user").get("id").asInt) throw Failure(403, "not your batch")
            val body = call.body.asJsonObject
            // Name and code take batchName and batchCode as sent; subjectIds and startDate change
            // only when given, and a JSON-null start date keeps the old one.
            batch.add("name", body.get("batchName"))
            batch.add("batchCode", body.get("batchCode"))
            body.getAsJsonArray("subjectIds")?.let { batch.add("subjectIds", it) }
            body.get("batchStartDate")?.takeUnless { it.isJsonNull }?.let { batch.add("startDate", it) }
            JsonObject().apply { addProperty("message", "Batch updated") }
        }
        route("GET", "v2/batch/faculties") { call ->
            tutor(call)
            // batchId may be an id or a code; a missing one is looked up as the empty text.
            val ids = batch(state, call.query["batchId"].orEmpty()).getAsJsonArray("tutorIds").map { it.asInt }
            // nameIds cuts each user down to id and name inside data.list.
            nameIds(state.getAsJsonArray("users").map { it.asJsonObject.getAsJsonObject("user") }.filter { it.get("id").asInt in ids })
        }
        route("GET", "v2/batch/subjects") { call ->
            tutor(call)
            val ids = batch(state, call.query["batchId"].orEmpty()).getAsJsonArray("subjectIds").map { it.asInt }
            // The same id-and-name list for the batch's subjects.
            nameIds(state.getAsJsonArray("subjects").map { it.asJsonObject }.filter { it.get("id").asInt in ids })
        }
        // A class of a batch: weekly times, or one class on a date. Added, or edited by its id.
        route("POST", "v2/batch/class") { call ->
            tutor(call)
            val body = call.body.asJsonObject
            // Called only so that an unknown batchId fails with 404 before anything is stored.
            batch(state, body.get("batchId").asString)
            val classes = state.getAsJsonArray("batchClasses")
            // A copy of the body is stored with classId one more than the number of stored
            // classes: with 4 classes the new one gets 5.
            classes.add(body.deepCopy().apply { addProperty("classId", classes.size() + 1) })
            JsonObject().apply { addProperty("message", "Class added") }
        }
        route("PATCH", "v2/batch/class") { call ->
            tutor(call)
            val body = call.body.asJsonObject
            val stored = state.getAsJsonArray("batchClasses").map { it.asJsonObject }.firstOrNull { it.get("classId").asInt == body.get("classId").asInt }
                ?: throw Failure(404, "no class ${body.get("classId")}")
            // Every body key overwrites the stored one, including day, startTime and endTime,
            // which are also folded into timings below.
            body.entrySet().forEach { (key, value) -> stored.add(key, value) }
            // timings is replaced by one day with one start and end, so after an edit the class
            // has a single time slot.
            stored.add("timings", JsonArray().apply { add(JsonObject().apply {
                add("day", body.get("day"))
                add("classTimings", JsonArray().apply { add(JsonObject().apply { add("start", body.get("startTime")); add("end", body.get("endTime")) }) })
            }) })
            JsonObject().apply { addProperty("message", "Class updated") }
        }
        // A batch's classes on one day of the week (1 Monday ... 7 Sunday): each of their times on that day.
        route("GET", "v2/batch/class") { call ->
            tutor(call)
            // batchId may be an id or a code; classes are then matched by the batch's numeric id.
            val batchId = batch(state, call.query["batchId"].orEmpty()).get("id").asInt
            data(JsonObject().apply { add("list", JsonArray().apply {
                // Each time range of each matching timing becomes one row. The stored day is
                // compared in its JSON text form, so a numeric day 3 matches day=3, while a day
                // stored as the text "3" reads with its quotes and does not.
                objects(state, "batchClasses").filter { it.get("batchId").asInt == batchId }.forEach { batchClass ->
                    batchClass.getAsJsonArray("timings").map { it.asJsonObject }.filter { it.get("day").toString() == call.query["day"] }.forEach { timing ->
                        timing.getAsJsonArray("classTimings").map { it.asJsonObject }.forEach { time -> add(JsonObject().apply {
                            // Class fields are copied only when present, so a weekly class row
                            // simply lacks classDate.
                            listOf("classId", "className", "classDate", "isOneTimeClass", "facultyId", "subjectId").forEach { key -> batchClass.get(key)?.let { add(key, it) } }
                            add("startTime", time.get("start")); add("endTime", time.get("end"))
                        }) }
                    }
                }
            }) })
        }
        // A broadcast from a tutor to the chosen students, batches, courses and user types.
        route("POST", "v2/chats/conversations/add") { call ->
            val tutor = tutor(call).getAsJsonObject("user")
            val conversations = state.getAsJsonArray("conversations")
            // The id is one more than the count before adding, and the conversationId read after
            // adding equals it: with 4 stored, both are 5.
            conversations.add(call.body.asJsonObject.deepCopy().apply { addProperty("id", conversations.size() + 1); add("senderId", tutor.get("id")) })
            data(JsonObject().apply { addProperty("conversationId", conversations.size()) })
        }
        // A page of a course folder's content, for the course's students; anyone else sees a course with free content locked
        // save the free items, and gets 406 for any other course.
        route("GET", "v2/course/content/get") { call ->
            val userId = call.user?.getAsJsonObject("user")?.get("id")?.asInt
            // The first stored course that has the courseId, or owns the folder folderId, is used.
            val folderId = call.query["folderId"]?.toInt()
            val course = state.getAsJsonArray("courses").map { it.asJsonObject }.firstOrNull { course ->
                course.get("id").asInt == call.query["courseId"]?.toInt() || course.getAsJsonArray("folders")?.any { it.asJsonObject.get("id").asInt == folderId } == true
            } ?: throw Failure(404, "no course")
            // A guest has no id and never counts as a buyer.
            val bought = course.getAsJsonArray("studentIds")?.any { it.asInt == userId } == true
            // One free item anywhere in the course opens it to non-buyers, who then see every
            // item, each with a lock flag.
            val free = course.getAsJsonArray("folders")?.any { f -> f.asJsonObject.getAsJsonArray("content").any { it.asJsonObject.get("isFree")?.asInt == 1 } } == true
            if (!bought && !free) throw Failure(406, "Buy ${course.get("title").asString} to see its content")
            val search = call.query["search"].orEmpty().lowercase()
            // Without folderId the items of every folder are listed; the search ignores case and
            // an empty one keeps all.
            val items = course.getAsJsonArray("folders").map { it.asJsonObject }.filter { folderId == null || it.get("id").asInt == folderId }
                .flatMap { it.getAsJsonArray("content").map { item -> item.asJsonObject } }
                .filter { it.get("name").asString.lowercase().contains(search) }
            // offset 0 and all items when not given.
            val page = items.drop(call.query["offset"]?.toInt() ?: 0).take(call.query["limit"]?.toInt() ?: items.size)
            JsonObject().apply {
                add("batchContentModel", JsonObject().apply {
                    add("contentList", JsonArray().apply {
                        page.forEach { add(it.deepCopy().apply {
                            addProperty("courseName", course.get("title").asString); add("originalCourseId", course.get("id"))
                            // Only non-buyers get locked, 0 for free items and 1 for the rest;
                            // buyers get no locked key. Items are copies, so stored content is
                            // unchanged.
                            if (!bought) addProperty("locked", if (it.get("isFree")?.asInt == 1) 0 else 1)
                        }) }
                    })
                })
            }
        }
        route("POST", "v2/course/content/play") { call ->
            val user = call.user ?: throw Failure(401, "login required")
            // A copy of the body is stored with the caller's user id added.
            state.getAsJsonArray("contentPlays").add(call.body.asJsonObject.deepCopy().apply { add("userId", user.getAsJsonObject("user").get("id")) })
            JsonObject().apply { addProperty("message", "Play recorded") }
        }
        // A tutor's free tests and folders in one folder: searched, sorted, paged, with the total.
        route("GET", "tutor/api/v2/diy/shared-test/list/{folderId}") { call ->
            tutor(call)
            // folderId is matched as text and the search is on name; sortBy=name orders by name,
            // anything else by createdAt as text, latest first.
            val items = search(objects(state, "freeTests").filter { it.get("folderId").asString == call.params[0] }, call.query["search"], "name")
                .sortedWith(if (call.query["sortBy"] == "name") compareBy<JsonObject> { it.get("name").asString }
                            else compareByDescending<JsonObject> { it.get("createdAt").asString })
            JsonObject().apply {
                add("responseData", JsonObject().apply {
                    // page with the query map stops at 20 items by default, while total counts
                    // every match.
                    add("testFolderList", page(items.map { freeTest(it, url) }, call.query))
                    addProperty("total", items.size)
                })
            }
        }
        // A student's free tests and folders in one folder, each test with its category (upcoming, on going, completed).
        route("GET", "student/api/v2/diy/sharedTest/listwithfolder/{folderId}") { call ->
            call.user ?: throw Failure(401, "login required")
            // The same listing as the tutor's, open to any logged-in user.
            val items = search(objects(state, "freeTests").filter { it.get("folderId").asString == call.params[0] }, call.query["search"], "name")
                .sortedWith(if (call.query["sortBy"] == "name") compareBy<JsonObject> { it.get("name").asString }
                            else compareByDescending<JsonObject> { it.get("createdAt").asString })
            JsonObject().apply {
                add("responseData", JsonObject().apply {
                    add("testFolderList", page(items.map { freeTest(it, url) }, call.query))
                    addProperty("total", items.size)
                })
            }
        }
        // A student starts a free test: an open one with attempts left gives the link of its page, and counts the attempt.
        route("GET", "student/api/v2/diy/shared-test/appear/{sharedTestid}") { call ->
            val user = call.user?.getAsJsonObject("user") ?: throw Failure(401, "login required")
            // Only tests, not folders, can be started; any other id gives 404.
            val test = objects(state, "freeTests").firstOrNull { it.get("id").asString == call.params[0] && it.get("isFolder").asInt == 0 }
                ?: throw Failure(404, "no test ${call.params[0]}")
            // epochStartTime is in milliseconds; a test without it counts as started.
            if ((test.get("epochStartTime")?.asLong ?: 0L) > System.currentTimeMillis()) throw Failure(400, "the test has not started")
            // The attempts array is created on first use so the count below works on an empty
            // store.
            if (!state.has("freeTestAttempts")) state.add("freeTestAttempts", JsonArray())
            val attempts = state.getAsJsonArray("freeTestAttempts")
            val done = attempts.count { it.asJsonObject.get("testId").asString == test.get("id").asString && it.asJsonObject.get("userId").asInt == user.get("id").asInt }
            // A missing noOfAttempts reads as -1 and, like 0, sets no limit. With noOfAttempts 2:
            // 2 attempts done fails with 400; 1 done records the second and links attempt=2.
            val allowed = test.get("noOfAttempts")?.asInt ?: -1
            if (allowed > 0 && done >= allowed) throw Failure(400, "no attempts left")
            // The attempt is recorded before the link is built, so it counts even if the page is
            // never opened.
            attempts.add(JsonObject().apply { add("testId", test.get("id")); add("userId", user.get("id")) })
            JsonObject().apply {
                // url is placed directly before the path, and the attempt number is one more than
                // the attempts counted before this one.
                add("testLink", JsonObject().apply { addProperty("url", "${url}diy/test-page/${test.get("id").asString}?attempt=${done + 1}") })
            }
        }
        // The page of a free test, as the appear link opens it.
        route("GET", "diy/test-page/{testId}") { call ->
            val test = objects(state, "freeTests").firstOrNull { it.get("id").asString == call.params[0] } ?: throw Failure(404, "no test ${call.params[0]}")
            // The page is HTML text inside a JSON string, showing the test's name and the attempt,
            // 1 when none is given.
            com.google.gson.JsonPrimitive("<html><body><h1>${test.get("name").asString}</h1><p>Attempt ${call.query["attempt"] ?: 1}</p></body></html>")
        }
        // Live-class folders of the chosen courses under one parent (0: the top level).
        route("GET", "v3/course/globalFolder/live/folder/list") { call ->
            tutor(call)
            // courseIds may come as "[1, 2]"; parts that are not integers are dropped, and an
            // empty list keeps folders of every course.
            val courseIds = call.query["courseIds"].orEmpty().trim('[', ']').split(',').mapNotNull { it.trim().toIntOrNull() }
            // A missing or non-numeric parentFolderId gives 0, the top level.
            val parent = call.query["parentFolderId"]?.toIntOrNull() ?: 0
            val folders = search(objects(state, "liveFolders").filter {
                (courseIds.isEmpty() || it.get("courseId").asInt in courseIds) && it.get("parentFolderId").asInt == parent
            }, call.query["search"], "name")
            data(JsonObject().apply {
                // Paged at 20 by default; folderCount counts every match.
                add("folderDetailsResult", page(folders, call.query))
                addProperty("folderCount", folders.size)
            })
        }
        // The institute's courses for the live-class course picker; the caller's choice is marked.
        route("GET", "v2/courses/list") { call ->
            tutor(call)
            // selectedCourses is parsed the same way as courseIds.
            val selected = call.query["selectedCourses"].orEmpty().trim('[', ']').split(',').mapNotNull { it.trim().toIntOrNull() }
            // sortOrder 1 orders by title, anything else by createdAt as text, latest first; the
            // copies get isSelected 1 for chosen courses and 0 otherwise.
            val courses = search(objects(state, "courses"), call.query["search"], "title")
                .sortedWith(if (call.query["sortOrder"] == "1") compareBy<JsonObject> { it.get("title").asString }
                            else compareByDescending<JsonObject> { it.get("createdAt").asString })
                .map { course -> course.deepCopy().apply { addProperty("isSelected", if (get("id").asInt in selected) 1 else 0) } }
            // Paged at 20 by default.
            JsonObject().apply { add("courseListModel", JsonObject().apply { add("liveCourseListModel", page(courses, call.query)) }) }
        }
        // A batch's overview, for its tutors and its students (or a parent naming one).
        route("GET", "v2/batches/{batchCode}/overview") { call ->
            val batch = batchOf(state, call)
            data(batch.deepCopy().apply {
                remove("tests")
                remove("tutorIds")
                // The student count is taken before studentIds is removed; all removals work on
                // the copy, so the stored batch stays whole.
                addProperty("studentCount", getAsJsonArray("studentIds").size())
                remove("studentIds")
            })
        }
        // A folder's sub-folders then its files (those of the body's tags, when it names any), searched and sorted, paged over the two together, with their counts.
        route("POST", "v2/folder/{folderId}") { call ->
            call.user ?: throw Failure(401, "login required")
            val id = call.params[0].toInt()
            // A body that is not an object is read as empty, so every option takes its default.
            val body = if (call.body.isJsonObject) call.body.asJsonObject else JsonObject()
            val text = body.get("search")?.asString
            val byName = body.get("sortBy")?.asString == "name"
            // Folders keep their stored order unless sortBy is name; copies drop attachments and
            // parentId.
            val folders = search(objects(state, "studyFolders").filter { it.get("parentId").asInt == id }, text, "name")
                .let { list -> if (byName) list.sortedBy { it.get("name").asString } else list }
                .map { folder -> folder.deepCopy().apply { remove("attachments"); remove("parentId") } }
            val folder = objects(state, "studyFolders").firstOrNull { it.get("id").asInt == id }
            // Id 0 needs no folder record: it lists top-level folders and, having no folder, no
            // files.
            if (folder == null && id != 0) throw Failure(404, "no folder $id")
            // tags is a comma list such as "2,5"; a file matches when any of its tagIds is listed,
            // and with no tags every file passes.
            val tags = body.get("tags")?.asString.orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
            val files = search(folder?.getAsJsonArray("attachments")?.map { it.asJsonObject }.orEmpty(), text, "fileName")
                .filter { file -> tags.isEmpty() || file.getAsJsonArray("tagIds")?.any { it.asInt in tags } == true }
                .let { list -> if (byName) list.sortedBy { it.get("fileName").asString } else list }
            val offset = body.get("offset")?.asInt ?: 0
            val limit = body.get("limit")?.asInt ?: 20
            // Paging runs over folders followed by files, 20 by default: with 3 folders, 10 files,
            // offset 2 and limit 5, the page holds the third folder and the first four files.
            val shown = (folders + files).drop(offset).take(limit)
            JsonObject().apply {
                add("multilevelFolder", JsonObject().apply {
                    // The page is split back into its two kinds by membership, while both counts
                    // cover every match.
                    add("folders", JsonArray().apply { shown.filter { it in folders }.forEach { add(it) } })
                    add("attachments", JsonArray().apply { shown.filter { it in files }.forEach { add(it) } })
                    addProperty("foldersCount", folders.size)
                    addProperty("attachmentsCount", files.size)
                })
            }
        }
        // A batch's tests, going on now first, then upcoming, then done; each with its date type.
        route("GET", "v3/batch/tests/{batchCode}") { call ->
            val batch = batchOf(state, call)
            // One instant serves for every test, so all are classed against the same moment.
            val now = java.time.Instant.now()
            val tests = search(batch.getAsJsonArray("tests").map { it.asJsonObject }, call.query["search"], "testName")
                .map { test ->
                    val start = java.time.Instant.parse(test.get("startTime").asString)
                    val end = java.time.Instant.parse(test.get("endTime").asString)
                    // startTime and endTime must parse as ISO-8601 instants. A test that ended
                    // before now is completed, one that starts after now is upcoming, and the
                    // rest, bounds included, are ongoing.
                    val type = when {
                        end.isBefore(now) -> TEST_COMPLETED
                        start.isAfter(now) -> TEST_UPCOMING
                        else -> TEST_ONGOING
                    }
                    // Copies keep testDateType out of the stored tests; the list then sorts by the
                    // type's place in DATE_TYPE_ORDER and by startTime as text.
                    test.deepCopy().apply { addProperty("testDateType", type) }
                }
                .sortedWith(compareBy<JsonObject>({ DATE_TYPE_ORDER.indexOf(it.get("testDateType").asInt) }, { it.get("startTime").asString }))
            JsonObject().apply {
                add("batchTests", JsonObject().apply {
                    add("tests", page(tests, call.query))
                    // studentCount is the batch's whole count, while tests is a page of at most 20
                    // by default.
                    addProperty("studentCount", batch.getAsJsonArray("studentIds").size())
                })
            }
        }
        ProfileRoutes.register(this)
        ProfileRoutes.registerBatchActions(this)
        ProfileRoutes.registerFees(this)
        ProfileRoutes.registerParents(this)
        ProfileRoutes.registerPayments(this)
    }

    /**
     * User type codes, compared with each user's type field.
     */
    const val GUEST = 0
    const val TUTOR = 2
    const val PARENT = 3

    /** The caller's user id; only a tutor may use the tutor tools. */
    private fun tutorId(call: ApiStandIn.Call): Int {
        // 401 without a caller and 403 for a caller who is not a tutor; only the id is returned.
        val user = call.user?.getAsJsonObject("user") ?: throw Failure(401, "login required")
        if (user.get("type").asInt != TUTOR) throw Failure(403, "tutors only")
        return user.get("id").asInt
    }

    /** Opens an OTP session for the body's phone (viaSms) or e-mail, or on resend gives its open session a new code. */
    private fun openOtp(state: JsonObject, body: JsonObject, resend: Boolean): JsonObject {
        // viaSms 1 sends to the mobile, anything else to the email; a missing or JSON-null address
        // gives 400.
        val to = (if (body.get("viaSms")?.asInt == 1) body.get("mobile") else body.get("email"))?.takeIf { !it.isJsonNull }?.asString
            ?: throw Failure(400, "mobile or email is required")
        // Both arrays are created on first use.
        if (!state.has("otpSessions")) state.add("otpSessions", JsonArray())
        if (!state.has("otpOutbox")) state.add("otpOutbox", JsonArray())
        val sessions = state.getAsJsonArray("otpSessions")
        // Codes are random four-digit numbers from 1000 to 9999.
        val code = (1000..9999).random().toString()
        // Only a resend reuses a session, the latest one for the same address; generate always
        // opens a new one, so one address can hold several sessions.
        val open = if (resend) sessions.map { it.asJsonObject }.lastOrNull { it.get("to").asString == to } else null
        val session = open ?: JsonObject().apply {
            // sessionId is one more than the number of stored sessions.
            addProperty("sessionId", sessions.size() + 1L)
            addProperty("to", to)
            sessions.add(this)
        }
        // The new code replaces any earlier one, so only the latest code of a session verifies.
        session.addProperty("code", code)
        // The outbox keeps each address and code sent; the reply holds only the sessionId, never
        // the code.
        state.getAsJsonArray("otpOutbox").add(JsonObject().apply { addProperty("to", to); addProperty("code", code) })
        return JsonObject().apply { add("data", JsonObject().apply { add("sessionId", session.get("sessionId")) }) }
    }

    /** The stored user whose [field] is [value]: a 404 when there is none. */
    private fun userWith(state: JsonObject, field: String, value: String) = state.getAsJsonArray("users").map { it.asJsonObject }
        .firstOrNull { it.getAsJsonObject("user").get(field)?.asString.equals(value, ignoreCase = true) } ?: throw Failure(404, "no user with this $field")

    /** A verified user's session: the user, the token to keep and its expiry. */
    private fun session(user: JsonObject) = JsonObject().apply {
        addProperty("status", "success")
        add("data", JsonObject().apply {
            add("user", user.getAsJsonObject("user"))
            // The token is the user's stored accessToken, unchanged; the expiry is 30 days from
            // now and is only reported.
            addProperty("token", user.get("accessToken").asString)
            addProperty("tokenExpiryTime", java.time.Instant.now().plus(java.time.Duration.ofDays(30)).toString())
        })
    }

    /**
     * The number of wrong codes that ends a session.
     */
    const val MAX_WRONG_OTPS = 3

    /** A 400 unless the body's OTP is the code of its session for [to]; a matched session is used up, and a 406 once it has had [MAX_WRONG_OTPS] wrong ones. */
    private fun checkOtp(state: JsonObject, body: JsonObject, to: String) {
        // With no session ever opened the call fails with 400.
        val sessions = state.getAsJsonArray("otpSessions") ?: throw Failure(400, "no OTP was sent")
        // The session must match both the body's sessionId and the address, so a code sent to
        // another address never verifies here.
        val session = sessions.map { it.asJsonObject }
            .firstOrNull { it.get("sessionId").asLong == body.get("sessionId").asLong && it.get("to").asString == to }
            ?: throw Failure(400, "no OTP was sent to $to")
        // Codes are compared as text; a missing otp never matches.
        if (session.get("code").asString != body.get("otp")?.asString) {
            val wrong = (session.get("wrongAttempts")?.asInt ?: 0) + 1
            session.addProperty("wrongAttempts", wrong)
            // The first and second wrong codes give 400 and keep the session; the third removes it
            // and gives 406, so a new code must be requested.
            if (wrong < MAX_WRONG_OTPS) throw Failure(400, "Incorrect OTP")
            sessions.remove(session)
            throw Failure(406, "Too many wrong OTPs, request a new one")
        }
        // A matched session is removed, so each code verifies once.
        sessions.remove(session)
    }

    /** The records of one page, from the query's offset and limit. */
    private fun page(records: List<JsonObject>, call: ApiStandIn.Call): JsonArray {
        // Non-numeric offset or limit fall back to 0 and the whole list.
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: records.size
        return JsonArray().apply { records.drop(offset).take(limit).forEach { add(it) } }
    }

    const val TEST_COMPLETED = 0
    const val TEST_UPCOMING = 1
    const val TEST_ONGOING = 2
    /**
     * indexOf in this list gives ongoing 0, upcoming 1 and completed 2, the order batch tests are
     * sorted in.
     */
    private val DATE_TYPE_ORDER = listOf(TEST_ONGOING, TEST_UPCOMING, TEST_COMPLETED)

    /** A free test or folder as the lists show it: its type, and for a test its shared id, public link and the deeplinks of its preview, stats and WhatsApp share. */
    private fun freeTest(item: JsonObject, url: String) = item.deepCopy().apply {
        // Works on a copy, so the stored test keeps none of the added fields.
        val folder = get("isFolder").asInt == 1
        addProperty("type", if (folder) "folder" else "test")
        if (!folder) {
            addProperty("sharedTestid", get("id").asString)
            addProperty("testURL", "${url}diy/test-page/${get("id").asString}")
            // testCategory depends only on the start time: UpComing before epochStartTime, OnGoing
            // from then on.
            addProperty("testCategory", if ((get("epochStartTime")?.asLong ?: 0L) > System.currentTimeMillis()) "UpComing" else "OnGoing")
            // link builds a deeplink with a screen and one parameter; preview and stats pass the
            // test id, the WhatsApp share the name followed by the test page address.
            val link = { screen: String, param: String -> JsonObject().apply { add("deeplink", JsonObject().apply { addProperty("screen", screen); addProperty("paramOne", param) }) } }
            add("testPreview", link("TEST_PREVIEW", get("id").asString))
            add("testStats", link("TEST_STATS", get("id").asString))
            add("whatsappShare", link("WHATSAPP_SHARE", "${get("name").asString}: ${url}diy/test-page/${get("id").asString}"))
        }
    }

    /**
     * Returns the stored objects themselves, so edits to them persist.
     */
    private fun objects(state: JsonObject, key: String) = state.getAsJsonArray(key).map { it.asJsonObject }

    /**
     * Like tutorId, but returns the caller's whole record, accessToken included, rather than just
     * the id.
     */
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
        // Page size defaults to 20 here; non-numeric values fall back to the defaults.
        items.drop(query["offset"]?.toIntOrNull() ?: 0).take(query["limit"]?.toIntOrNull() ?: 20).forEach { add(it) }
    }

    /** The batch of the path, if the caller teaches it or studies in it (a parent names their child). */
    private fun batchOf(state: JsonObject, call: ApiStandIn.Call): JsonObject {
        val user = call.user?.getAsJsonObject("user") ?: throw Failure(401, "login required")
        // The batch is found by code only, unlike batch, which also takes an id.
        val batch = objects(state, "batches").firstOrNull { it.get("batchCode").asString == call.params[0] }
            ?: throw Failure(404, "no batch ${call.params[0]}")
        val id = user.get("id").asInt
        // Tutors must be in tutorIds. Anyone else is checked in studentIds with their own id or,
        // for a parent sending a studentId linked to them in parents, that child's id; an unlinked
        // studentId is ignored. Parent 20 linked to student 9 passes with studentId=9 for a batch
        // holding 9.
        val member = if (user.get("type").asInt == TUTOR) batch.getAsJsonArray("tutorIds").any { it.asInt == id }
            else batch.getAsJsonArray("studentIds").any { it.asInt == (call.query["studentId"]?.toIntOrNull()?.takeIf { child -> user.get("type").asInt == PARENT && objects(state, "parents").any { it.get("id").asInt == id && it.get("studentId").asInt == child } } ?: id) }
        if (!member) throw Failure(403, "not in batch ${call.params[0]}")
        return batch
    }

    /**
     * Wraps a reply under "data".
     */
    private fun data(value: JsonObject) = JsonObject().apply { add("data", value) }

    /**
     * The code must match exactly, case included.
     */
    private fun org(state: JsonObject, code: String): JsonObject =
        state.getAsJsonArray("orgs").map { it.asJsonObject }.firstOrNull { it.get("orgCode").asString == code }
            ?: throw Failure(404, "no institute $code")

    /** Dotted versions compared part by part as numbers: "2.10" is newer than "2.9". */
    fun compareVersions(a: String, b: String): Int {
        // Each part is read as a number, non-numeric parts and missing parts as 0, so "1.0" equals
        // "1" and "1.2-beta" reads as 1.0.
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            // The first differing part decides; equal parts move on to the next.
            if (d != 0) return d
        }
        return 0
    }

    /** The caller of a graph request, by the token in its variables: none for a guest. */
    private fun graphUser(state: JsonObject, body: JsonObject): JsonObject? {
        // The caller is found by the token in variables, not by the call's own user.
        val token = body.getAsJsonObject("variables")?.get("token")?.takeIf { !it.isJsonNull }?.asString
        // A missing, JSON-null or empty token means a guest, while a token that matches no user
        // gives 401.
        if (token.isNullOrEmpty()) return null
        return state.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.get("accessToken").asString == token }
            ?: throw Failure(401, "unknown access token")
    }

    private fun graph(state: JsonObject, call: ApiStandIn.Call): JsonObject {
        val body = call.body.asJsonObject
        val query = body.get("query")?.asString ?: throw Failure(400, "query is required")
        // Coupon queries are recognised by the text "coupon(code:" and answered before anything
        // else.
        if (query.contains("coupon(code:")) return couponCourses(state, body)
        // CourseRoutes.graph comes next; any non-null answer it gives is returned as is.
        CourseRoutes.graph(state, body)?.let { return it }
        val user = graphUser(state, body)?.getAsJsonObject("user")
        val type = user?.get("type")?.asInt ?: GUEST
        val cards = state.getAsJsonArray("cards").map { it.asJsonObject }
        // A query equal to a tab's query asks for that tab's card list: only its cards open to the
        // caller's type, each as type name, query, cacheKey and refreshFlag, for the app to
        // request one by one.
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
        // Otherwise HomeCards.scheduleItem may answer before the query is looked up as a card.
        HomeCards.scheduleItem(state, query, user)?.let { return it }
        val card = cards.firstOrNull { it.get("query").asString == query } ?: throw Failure(404, "unknown query")
        // cacheKey comes from the URL query and must equal the card's, else 400.
        if (call.query["cacheKey"] != card.get("cacheKey").asString) throw Failure(400, "stale cacheKey")
        // A card closed to the caller's type gives 401 to a guest and 403 to a user.
        if (card.getAsJsonArray("userTypes").none { it.asInt == type }) throw Failure(if (user == null) 401 else 403, "card not available")
        // orgName comes from the institute set in AppConfig.
        val orgName = org(state, config.AppConfig.getOrgCode()).getAsJsonObject("details").get("orgName").asString
        return data(when (card.get("id").asString) {
            "welcome" -> JsonObject().apply {
                addProperty("title", tabName(state, card))
                addProperty("heading", if (user == null) "Welcome to $orgName" else "Welcome back, ${user.get("name").asString}")
                addProperty("subHeading", orgName)
                add("emblem", emblem("Explore courses", "SCREEN_STORE_LISTING", null))
            }
            "invite" -> {
                // The code is the first word of the name in upper case followed by the id: "ann
                // lee" with id 12 gives "ANN12". The !! relies on the card's userTypes having kept
                // guests out.
                val code = user!!.get("name").asString.substringBefore(' ').uppercase() + user.get("id").asInt
                JsonObject().apply {
                    addProperty("heading", "Invite your friends to $orgName")
                    addProperty("subHeading", "Share your code $code")
                    add("emblem1", emblem("Share", "SCREEN_REFERRAL", code))
                }
            }
            "downloads" -> {
                // Counts the caller's stored downloads; 0 gives the "Nothing saved yet" text.
                val count = state.getAsJsonArray("downloads").count { it.asJsonObject.get("userId").asInt == user!!.get("id").asInt }
                JsonObject().apply {
                    addProperty("title", "My downloads")
                    addProperty("description", if (count == 0) "Nothing saved yet" else "$count videos saved for offline viewing")
                    add("cta", emblem("Open", "SCREEN_DOWNLOADS", null))
                }
            }
            else -> HomeCards.data(state, card, user, orgName) ?: throw Failure(404, "no data for card ${card.get("id").asString}")
        })
    }

    /**
     * Every card's tab must exist in tabs, since first throws when no tab has that tag.
     */
    private fun tabName(state: JsonObject, card: JsonObject): String =
        state.getAsJsonArray("tabs").map { it.asJsonObject }.first { it.get("tag").asString == card.get("tab").asString }.get("name").asString

    private fun emblem(text: String, screen: String, paramOne: String?) = JsonObject().apply {
        addProperty("text", text)
        add("deeplink", JsonObject().apply {
            addProperty("screen", screen)
            // A null paramOne becomes JSON null in the deeplink.
            addProperty("paramOne", paramOne)
        })
    }

    /** A batch by its id or its code. */
    private fun batch(state: JsonObject, idOrCode: String): JsonObject =
        state.getAsJsonArray("batches").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == idOrCode || it.get("batchCode").asString == idOrCode }
            ?: throw Failure(404, "no batch $idOrCode")

    /**
     * Cuts each item down to id and name inside data.list.
     */
    private fun nameIds(items: List<JsonObject>) = data(JsonObject().apply {
        add("list", JsonArray().apply { items.forEach { item -> add(JsonObject().apply { add("id", item.get("id")); add("name", item.get("name")) }) } })
    })

    /** A coupon's courses, a page at a time, for a logged-in caller; errors for an unknown code. */
    private fun couponCourses(state: JsonObject, body: JsonObject): JsonObject {
        // Needs a logged-in caller, found by the token in variables.
        graphUser(state, body) ?: throw Failure(401, "login required")
        val variables = body.getAsJsonObject("variables")
        // variables must carry code, offset and limit; the code is matched ignoring case.
        val code = variables.get("code").asString
        val coupon = state.getAsJsonArray("coupons").map { it.asJsonObject }.firstOrNull { it.get("code").asString.equals(code, true) }
            ?: return JsonObject().apply {
                add("errors", JsonArray().apply { add(JsonObject().apply { addProperty("message", "There is no coupon $code") }) })
                add("data", JsonObject().apply { add("coupon", null) })
            }
        val ids = coupon.getAsJsonArray("courseIds").map { it.asInt }
        // Courses come in stored order, paged by the variables; courseCount counts every id,
        // including ids with no stored course.
        val courses = state.getAsJsonArray("courses").map { it.asJsonObject }.filter { it.get("id").asInt in ids }
            .drop(variables.get("offset").asInt).take(variables.get("limit").asInt)
        return data(JsonObject().apply {
            add("coupon", JsonObject().apply {
                listOf("name", "couponType", "minimumCartValueAllowed").forEach { add(it, coupon.get(it)) }
                addProperty("courseCount", ids.size)
                add("courses", JsonArray().apply {
                    // Each course's title is sent as its name, beside its id, price and discount.
                    courses.forEach { c -> add(JsonObject().apply { listOf("id", "price", "discount").forEach { add(it, c.get(it)) }; add("name", c.get("title")) }) }
                })
            })
        })
    }
}
