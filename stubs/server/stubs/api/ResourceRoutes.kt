/*
 * Registers handlers that edit the shared state's study folders, free-video folders, batch
 * resource folders and videos, tags and free tests in place. Most changes go through tutor(),
 * which admits only users of type ApiRoutes.TUTOR. batch() also requires the tutor to be listed in
 * the batch's tutorIds, and batchOf admits a tutor or a student who is a member of the batch.
 * Folder deletes collect the descendants first, rescanning the array until no new child id joins
 * the set, and then remove them all in one pass. The batch resource listing pages over the folders
 * followed by the videos, with 20 rows by default.
 */
package stubs.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.api.ApiStandIn.Failure

/** Study material (files of folders, tags, a batch's material link), video resources (free videos, a batch's resources) and free-test folders: changed by tutors. */
object ResourceRoutes {

    fun register(api: ApiStandIn) = with(api) {
        // Files added to a study folder (a batch's free-resource folder sends them as documents).
        for (path in listOf("v2/attachments", "v2/documents")) {
            route("POST", path) { call ->
                tutor(call)
                val body = call.body.asJsonObject
                val files = folder(state, body.get("folderId").asInt).getAsJsonArray("attachments")
                val next = objects(state, "studyFolders").flatMap { objects(it, "attachments") }.maxOfOrNull { it.get("id").asInt } ?: 0
                (body.getAsJsonArray("attachments") ?: body.getAsJsonArray("documents")).forEachIndexed { i, file ->
                    files.add(file.asJsonObject.deepCopy().apply { addProperty("id", next + 1 + i) })
                }
                message("Files added")
            }
            // Files removed from a study folder, by id.
            route("DELETE", path) { call ->
                tutor(call)
                val body = call.body.asJsonObject
                val ids = (body.getAsJsonArray("attachmentsIdColl") ?: body.getAsJsonArray("documentsIdColl")).map { it.asInt }
                folder(state, body.get("folderId").asInt).getAsJsonArray("attachments").removeAll { it.asJsonObject.get("id").asInt in ids }
                message("Files deleted")
            }
        }
        // Study folders (and a batch's resource folders) deleted with what is under them.
        route("DELETE", "v2/folders") { call ->
            tutor(call)
            val ids = call.body.asJsonObject.getAsJsonArray("folderIdColl").map { it.asInt }
            if (objects(state, "studyFolders").none { it.get("id").asInt in ids } && objects(state, "batchResourceFolders").none { it.get("id").asInt in ids }) throw Failure(404, "no folder $ids")
            removeTree(state, "studyFolders", ids)
            state.getAsJsonArray("batchResourceFolders").removeAll { it.asJsonObject.get("id").asInt in ids }
            message("Folder deleted")
        }
        // The tags a list can be filtered by: the institute's, and a batch's own when it names one.
        route("GET", "v2/tags") { call ->
            call.user ?: throw Failure(401, "login required")
            val tags = objects(state, "tags").filter { it.get("batchCode") == null || it.get("batchCode").asString == call.query["batchCode"] }
            JsonObject().apply { add("tagsList", JsonObject().apply { add("list", JsonArray().apply { tags.forEach { add(it) } }) }) }
        }
        // The link of a batch's study material, set by its tutor.
        route("POST", "v2/batches/{batchCode}/study-material") { call ->
            batch(state, call).add("batchStudyMaterialUrl", call.body.asJsonObject.get("batchStudyMaterialUrl"))
            message("Study material saved")
        }
        // A study file renamed.
        route("POST", "v2/folder/file/{attachmentId}") { call ->
            tutor(call)
            val file = objects(state, "studyFolders").flatMap { objects(it, "attachments") }.firstOrNull { it.get("id").asString == call.params[0] }
                ?: throw Failure(404, "no file ${call.params[0]}")
            file.add("fileName", call.body.asJsonObject.get("name"))
            message("File renamed")
        }
        // A batch's resources in one folder: its sub-folders then its videos (a student sees no hidden one), by tags and search, paged over the two.
        for (path in listOf("v2/resourcesV2/{batchCode}/{parentFolderId}", "v2/students/resources/{batchCode}/{parentFolderId}")) {
            route("POST", path) { call ->
                val code = batchOf(state, call).get("batchCode").asString
                val student = path.startsWith("v2/students")
                val parent = call.params[1].toInt()
                val body = call.body.asJsonObject
                val text = body.get("search")?.asString
                val tags = body.get("tags")?.takeIf { !it.isJsonNull }?.asString.orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
                val folders = objects(state, "batchResourceFolders").filter { it.get("batchCode").asString == code && it.get("parentId").asInt == parent }
                    .filter { text == null || it.get("name").asString.contains(text, ignoreCase = true) }
                val videos = objects(state, "batchResourceVideos").filter { it.get("batchCode").asString == code && it.get("folderId").asInt == parent }
                    .filter { !(student && it.get("isHidden").asInt == 1) && (text == null || it.get("title").asString.contains(text, ignoreCase = true)) }
                    .filter { video -> tags.isEmpty() || video.getAsJsonArray("tagIds").any { it.asInt in tags } }
                val shown = (folders + videos).drop(body.get("offset")?.asInt ?: 0).take(body.get("limit")?.asInt ?: 20)
                JsonObject().apply {
                    add("data", JsonObject().apply {
                        add("folders", JsonArray().apply { shown.filter { it in folders }.forEach { add(it) } })
                        add("videos", JsonArray().apply { shown.filter { it in videos }.forEach { add(it) } })
                    })
                }
            }
        }
        // A free video renamed, or a batch's resource.
        route("PATCH", "v2/videos/{videoId}") { call ->
            tutor(call)
            freeVideo(state, call.params[0]).add("title", call.body.asJsonObject.get("title"))
            message("Video renamed")
        }
        route("POST", "v2/resource/{resourceId}") { call ->
            tutor(call)
            resource(state, call.params[0], null).add("title", call.body.asJsonObject.get("name"))
            message("Resource renamed")
        }
        // Free videos deleted, and free video folders with what is under them.
        route("DELETE", "v2/videos") { call ->
            tutor(call)
            val ids = call.body.asJsonObject.getAsJsonArray("videosIdColl").map { it.asString }
            ids.forEach { id -> freeVideo(state, id) }
            objects(state, "freeVideoFolders").forEach { f -> f.getAsJsonArray("videos").removeAll { it.asJsonObject.get("id").asString in ids } }
            message("Videos deleted")
        }
        route("DELETE", "v2/videos/folders") { call ->
            tutor(call)
            val ids = call.body.asJsonObject.getAsJsonArray("folderIdColl").map { it.asInt }
            if (objects(state, "freeVideoFolders").none { it.get("id").asInt in ids }) throw Failure(404, "no folder $ids")
            removeTree(state, "freeVideoFolders", ids)
            message("Folder deleted")
        }
        // A batch's resource folders deleted, with their videos.
        route("DELETE", "v2/resources/{batchCode}") { call ->
            val code = batch(state, call).get("batchCode").asString
            val ids = call.body.asJsonObject.getAsJsonArray("folderIdColl").map { it.asInt }
            if (!state.getAsJsonArray("batchResourceFolders").removeAll { it.asJsonObject.get("batchCode").asString == code && it.asJsonObject.get("id").asInt in ids }) throw Failure(404, "no folder $ids")
            state.getAsJsonArray("batchResourceVideos").removeAll { it.asJsonObject.get("batchCode").asString == code && it.asJsonObject.get("folderId").asInt in ids }
            message("Folder deleted")
        }
        // A batch's video removed, or hidden from its students (isHidden).
        route("DELETE", "batches/{batchCode}/resources/{videoId}") { call ->
            state.getAsJsonArray("batchResourceVideos").remove(resource(state, call.params[1], batch(state, call).get("batchCode").asString))
            message("Resource deleted")
        }
        route("PATCH", "batches/{batchCode}/resources/{videoId}") { call ->
            resource(state, call.params[1], batch(state, call).get("batchCode").asString).add("isHidden", call.body.asJsonObject.get("isHidden"))
            message("Visibility changed")
        }
        // Free-test folders deleted with the tests and folders in them.
        route("DELETE", "tutor/api/v2/diy/folder") { call ->
            tutor(call)
            val gone = call.body.asJsonObject.getAsJsonArray("folderIds").map { it.asString }.toMutableSet()
            if (objects(state, "freeTests").none { it.get("id").asString in gone && it.get("isFolder").asInt == 1 }) throw Failure(404, "no folder $gone")
            while (objects(state, "freeTests").any { it.get("folderId").asString in gone && gone.add(it.get("id").asString) }) Unit
            state.getAsJsonArray("freeTests").removeAll { it.asJsonObject.get("id").asString in gone }
            message("Folder deleted")
        }
        // A free-test folder renamed; without a folderId, a new one made under parentFolderId (the top: 0).
        route("PATCH", "tutor/api/v2/diy/folder") { call ->
            tutor(call)
            val body = call.body.asJsonObject
            val name = body.get("name")?.asString?.takeIf { it.isNotBlank() } ?: throw Failure(400, "name required")
            val id = body.get("folderId")?.asString
            if (id == null) {
                state.getAsJsonArray("freeTests").add(JsonObject().apply {
                    addProperty("id", generateSequence(1) { it + 1 }.map { "f$it" }.first { n -> objects(state, "freeTests").none { it.get("id").asString == n } }); addProperty("name", name)
                    addProperty("folderId", body.get("parentFolderId")?.asString?.takeIf { it.isNotEmpty() } ?: "0")
                    addProperty("isFolder", 1); addProperty("createdAt", java.time.Instant.now().toString())
                })
                return@route message("Folder created")
            }
            val folder = objects(state, "freeTests").firstOrNull { it.get("id").asString == id && it.get("isFolder").asInt == 1 } ?: throw Failure(404, "no folder $id")
            folder.addProperty("name", name)
            message("Folder saved")
        }
    }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun objects(state: JsonObject, key: String) = (state.getAsJsonArray(key) ?: JsonArray()).map { it.asJsonObject }

    private fun tutor(call: ApiStandIn.Call): JsonObject {
        val user = call.user?.getAsJsonObject("user") ?: throw Failure(401, "login required")
        if (user.get("type").asInt != ApiRoutes.TUTOR) throw Failure(403, "for tutors only")
        return user
    }

    private fun folder(state: JsonObject, id: Int) = objects(state, "studyFolders").firstOrNull { it.get("id").asInt == id } ?: throw Failure(404, "no folder $id")

    private fun freeVideo(state: JsonObject, id: String) = objects(state, "freeVideoFolders").flatMap { objects(it, "videos") }
        .firstOrNull { it.get("id").asString == id } ?: throw Failure(404, "no video $id")

    private fun resource(state: JsonObject, id: String, batchCode: String?) = objects(state, "batchResourceVideos")
        .firstOrNull { it.get("id").asString == id && (batchCode == null || it.get("batchCode").asString == batchCode) } ?: throw Failure(404, "no resource $id")

    /** Removes the folders [ids] of [key] and every folder under them. */
    private fun removeTree(state: JsonObject, key: String, ids: List<Int>) {
        val gone = ids.toMutableSet()
        while (objects(state, key).any { it.get("parentId").asInt in gone && gone.add(it.get("id").asInt) }) Unit
        state.getAsJsonArray(key).removeAll { it.asJsonObject.get("id").asInt in gone }
    }

    /** The batch of the path, if the caller teaches it. */
    private fun batch(state: JsonObject, call: ApiStandIn.Call): JsonObject {
        val id = tutor(call).get("id").asInt
        return batchOf(state, call).takeIf { b -> b.getAsJsonArray("tutorIds").any { it.asInt == id } } ?: throw Failure(403, "not a tutor of ${call.params[0]}")
    }

    /** The batch of the path, if the caller teaches it or studies in it. */
    private fun batchOf(state: JsonObject, call: ApiStandIn.Call): JsonObject {
        val user = call.user?.getAsJsonObject("user") ?: throw Failure(401, "login required")
        val batch = objects(state, "batches").firstOrNull { it.get("batchCode").asString == call.params[0] } ?: throw Failure(404, "no batch ${call.params[0]}")
        val members = batch.getAsJsonArray(if (user.get("type").asInt == ApiRoutes.TUTOR) "tutorIds" else "studentIds")
        if (members.none { it.asInt == user.get("id").asInt }) throw Failure(403, "not in batch ${call.params[0]}")
        return batch
    }
}
