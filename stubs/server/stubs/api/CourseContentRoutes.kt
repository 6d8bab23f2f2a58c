package stubs.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.api.ApiStandIn.Failure
import java.time.Instant

/** The course screen's content, updates and live tabs, and the live session's trial course card. */
object CourseContentRoutes {

    fun register(api: ApiStandIn) = with(api) {
        // A course's content updates, newest first, with its counts of videos, files and tests.
        route("GET", "v2/course/content/updates/get/{courseId}") { call ->
            val course = enrolled(state, call, call.params[0].toInt())
            val items = content(course).sortedByDescending { it.get("updatedAt")?.asString ?: course.get("createdAt").asString }
            val offset = call.query["offset"]?.toIntOrNull() ?: 0
            val limit = call.query["limit"]?.toIntOrNull() ?: 20
            JsonObject().apply {
                add("data", JsonObject().apply {
                    add("contentUpdates", JsonArray().apply {
                        items.drop(offset).take(limit).forEach { add(it.deepCopy().apply { addProperty("courseName", course.get("title").asString) }) }
                    })
                    add("metaData", JsonObject().apply {
                        addProperty("lastModified", items.firstOrNull()?.get("updatedAt")?.asString ?: course.get("createdAt").asString)
                        add("resources", JsonObject().apply {
                            addProperty("videos", items.count { it.get("type").asInt == VIDEO })
                            addProperty("files", items.count { it.get("type").asInt == DOCUMENT })
                            addProperty("tests", items.count { it.get("type").asInt == TEST })
                        })
                    })
                })
            }
        }
        // A content event of a course (opened, viewed): stored with the caller.
        route("POST", "v2/event/{courseId}") { call ->
            val user = call.user ?: throw Failure(401, "login required")
            val events = state.getAsJsonArray("courseEvents") ?: JsonArray().also { state.add("courseEvents", it) }
            events.add(call.body.asJsonObject.deepCopy().apply {
                addProperty("courseId", call.params[0].toInt())
                add("userId", user.getAsJsonObject("user").get("id"))
            })
            JsonObject().apply { addProperty("message", "Event recorded") }
        }
        // A course's live-class recordings, newest first: searched by name, paged, with the total.
        route("GET", "v2/course/live/list/videos") { call ->
            val user = call.user?.getAsJsonObject("user") ?: throw Failure(401, "login required")
            val courseId = call.query["entityId"]?.toIntOrNull() ?: throw Failure(400, "entityId required")
            val course = courses(state).firstOrNull { it.get("id").asInt == courseId } ?: throw Failure(404, "no course $courseId")
            val tutor = user.get("type").asInt == 2
            if (!tutor && course.getAsJsonArray("studentIds")?.none { it.asInt == user.get("id").asInt } != false) throw Failure(406, "Buy ${course.get("title").asString} to see its live classes")
            val search = call.query["search"].orEmpty()
            val items = objects(state, "liveClasses").filter { it.get("courseId").asInt == courseId && it.get("name").asString.contains(search, ignoreCase = true) }
                .sortedByDescending { it.get("createdAt").asString }
            val offset = call.query["offset"]?.toIntOrNull() ?: 0
            val limit = call.query["limit"]?.toIntOrNull() ?: 20
            JsonObject().apply {
                add("data", JsonObject().apply {
                    add("list", JsonArray().apply { items.drop(offset).take(limit).forEach { add(it.deepCopy().apply { addProperty("courseName", course.get("title").asString) }) } })
                    addProperty("totalCount", items.size)
                    addProperty("canGoLive", if (tutor) 1 else 0)
                    addProperty("noOfStudent", course.getAsJsonArray("studentIds")?.size() ?: 0)
                    addProperty("totalStudents", course.getAsJsonArray("studentIds")?.size() ?: 0)
                    // The tutor's go-live card: a new session of the course; with the course's live credits used up, the text that says so.
                    if (tutor) add("liveCard", JsonObject().apply {
                        addProperty("isLiveClassEligible", 1)
                        add("cta", JsonObject().apply {
                            addProperty("text", "Go live")
                            add("deeplink", JsonObject().apply { addProperty("screen", "AGORA_LIVE"); addProperty("paramOne", "${objects(state, "liveClasses").maxOf { it.get("sessionId").asInt } + 1}") })
                        })
                        if ((course.get("liveCredits")?.asInt ?: 0) <= 0) add("creditsExhaustedMessage", JsonObject().apply {
                            addProperty("text", "The live class credits of ${course.get("title").asString} are used up.")
                            add("rechargeCta", JsonObject().apply {
                                addProperty("text", "Recharge")
                                add("deeplink", JsonObject().apply { addProperty("screen", "WALLET_TRANSACTIONS") })
                            })
                        })
                    })
                })
            }
        }
        // A recording's details sheet (the app sends the recording's id as sessionId): its title,
        // date, the students of its course and its facts.
        route("GET", "v2/course/live/videos") { call ->
            call.user ?: throw Failure(401, "login required")
            val id = call.query["sessionId"]?.toIntOrNull() ?: throw Failure(400, "sessionId required")
            val live = objects(state, "liveClasses").firstOrNull { it.get("id").asInt == id } ?: throw Failure(404, "no live class $id")
            val course = courses(state).first { it.get("id").asInt == live.get("courseId").asInt }
            JsonObject().apply {
                add("data", JsonObject().apply {
                    add("classTitle", live.get("name"))
                    addProperty("date", Instant.parse(live.get("createdAt").asString).toEpochMilli())
                    addProperty("studentsEnrolledMessage", "${course.getAsJsonArray("studentIds")?.size() ?: 0} students enrolled in ${course.get("title").asString}")
                    add("liveInfo", JsonArray().apply {
                        add(JsonObject().apply { addProperty("title", "Duration"); add("value", live.get("duration")) })
                        add(JsonObject().apply { addProperty("title", "Course"); add("value", course.get("title")) })
                    })
                })
            }
        }
        // A student's trial live class: the course of an existing session.
        route("GET", "v2/live/student/existing/{sessionId}") { call ->
            call.user ?: throw Failure(401, "login required")
            val live = objects(state, "liveClasses").firstOrNull { it.get("sessionId").asString == call.params[0] } ?: throw Failure(404, "no session ${call.params[0]}")
            JsonObject().apply { add("data", JsonObject().apply { add("courseId", live.get("courseId")) }) }
        }
        // The course of a live session, for its trial card: enrolment, counts and the best offer.
        route("GET", "v2/course/student/courseDetail/{sessionId}") { call ->
            val userId = call.user?.getAsJsonObject("user")?.get("id")?.asInt ?: throw Failure(401, "login required")
            val live = objects(state, "liveClasses").firstOrNull { it.get("sessionId").asString == call.params[0] }
                ?: throw Failure(404, "no session ${call.params[0]}")
            val course = courses(state).first { it.get("id").asInt == live.get("courseId").asInt }
            val recordings = objects(state, "liveClasses").count { it.get("courseId").asInt == course.get("id").asInt }
            JsonObject().apply {
                add("data", JsonObject().apply {
                    add("course", JsonObject().apply {
                        add("id", course.get("id"))
                        addProperty("isEnrolled", if (course.getAsJsonArray("studentIds")?.any { it.asInt == userId } == true) 1 else 0)
                        add("details", JsonObject().apply {
                            add("name", course.get("title"))
                            addProperty("description", "${course.get("title").asString}: live classes and recorded lessons")
                        })
                        add("durationText", JsonObject().apply {
                            addProperty("heading", "$recordings live classes")
                            addProperty("subHeading", "recorded to watch again")
                        })
                        add("resourseDataText", JsonObject().apply {
                            addProperty("heading", "${content(course).size} lessons")
                            addProperty("subHeading", "videos and files")
                        })
                        add("metaData", JsonObject().apply {
                            val discount = course.get("discount")?.asInt ?: 0
                            if (discount > 0) add("couponEmblem", JsonObject().apply { addProperty("text", "$discount% off this course") })
                        })
                    })
                })
            }
        }
    }

    private fun objects(state: JsonObject, key: String) = state.getAsJsonArray(key).map { it.asJsonObject }

    const val VIDEO = 2
    const val DOCUMENT = 3
    const val TEST = 4

    private fun courses(state: JsonObject) = state.getAsJsonArray("courses").map { it.asJsonObject }

    private fun content(course: JsonObject) = course.getAsJsonArray("folders")?.flatMap { folder ->
        folder.asJsonObject.getAsJsonArray("content").map { it.asJsonObject }
    }.orEmpty()

    /** The course, if the caller studies in it; 406 with the server's message otherwise. */
    private fun enrolled(state: JsonObject, call: ApiStandIn.Call, courseId: Int): JsonObject {
        val userId = call.user?.getAsJsonObject("user")?.get("id")?.asInt
        val course = courses(state).firstOrNull { it.get("id").asInt == courseId } ?: throw Failure(404, "no course $courseId")
        if (course.getAsJsonArray("studentIds")?.none { it.asInt == userId } != false) throw Failure(406, "Buy ${course.get("title").asString} to see its content")
        return course
    }
}
