package stubs.api

import com.google.gson.JsonObject
import stubs.api.ApiStandIn.Failure

/**
 * The rewards module's endpoints under `rewards/api/`, answered from the stand-in's `rewards`
 * state: every call must carry a known partner key (X-Key); the user's install is told by its
 * device token (X-User-Token).
 */
object RewardsRoutes {

    fun register(api: ApiStandIn) = with(api) {
        val rewards = state.getAsJsonObject("rewards")

        fun partner(call: ApiStandIn.Call): JsonObject = rewards.getAsJsonArray("partners").map { it.asJsonObject }
            .firstOrNull { it.get("partnerId").asString == call.headers["x-key"] } ?: throw Failure(401, "unknown partner key")

        fun device(call: ApiStandIn.Call): JsonObject {
            partner(call)
            val token = call.headers["x-user-token"] ?: throw Failure(401, "no user token")
            return rewards.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.get("deviceToken").asString == token }
                ?: JsonObject().apply { addProperty("deviceToken", token); rewards.getAsJsonArray("users").add(this) }
        }

        fun answer(success: Boolean, message: String) = JsonObject().apply {
            addProperty("success", success)
            addProperty("message", message)
        }

        // The app's user logs in: known to the app's users, the name is kept for the install.
        route("POST", "rewards/api/login_user") { call ->
            val extUid = call.body.asJsonObject.get("extUid")?.asString
            val appUser = state.getAsJsonArray("users").map { it.asJsonObject.getAsJsonObject("user") }
                .firstOrNull { it.get("id").asString == extUid }
            val install = device(call)
            if (appUser == null) answer(false, "No user with id $extUid")
            else {
                install.addProperty("extUid", extUid)
                install.addProperty("userName", call.body.asJsonObject.get("userName")?.asString ?: appUser.get("name").asString)
                answer(true, "Logged in as ${install.get("userName").asString}")
            }
        }
        // The install is tied to the app's user id (and the referral code it came with).
        route("POST", "rewards/api/v1/set_user_id") { call ->
            val extUid = call.body.asJsonObject.get("extUid")?.asString
            val known = state.getAsJsonArray("users").any { it.asJsonObject.getAsJsonObject("user").get("id").asString == extUid }
            if (!known) answer(false, "No user with id $extUid")
            else device(call).run {
                addProperty("extUid", extUid)
                call.body.asJsonObject.get("referralCode")?.takeIf { !it.isJsonNull }?.let { add("referralCode", it) }
                answer(true, "User set")
            }
        }
        route("POST", "rewards/api/set_firebase_token") { call ->
            device(call).addProperty("pushToken", call.body.asJsonObject.get("value").asString)
            answer(true, "Token saved")
        }
        // The user's scratch cards not scratched yet.
        route("GET", "rewards/api/v2/check_pending_sc") { call ->
            val extUid = device(call).get("extUid")?.asString ?: throw Failure(401, "user not set")
            answer(true, "Pending cards").apply {
                addProperty("pending", rewards.getAsJsonArray("offers").count {
                    it.asJsonObject.get("extUid").asString == extUid && !it.asJsonObject.get("scratched").asBoolean
                })
            }
        }
    }
}
