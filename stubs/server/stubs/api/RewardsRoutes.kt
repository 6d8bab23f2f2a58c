/*
 * Registers the rewards module's routes on an ApiStandIn, each reading and changing the JSON kept
 * in its state under "rewards", with the app's users read from state.users. Most handlers first
 * resolve the caller through local helpers. partner matches the x-key header against
 * rewards.partners. device finds the install by x-user-token, or adds a new one. user also
 * requires that install to carry an extUid, which login_user and set_user_id set. Answers are JSON
 * objects with success and message plus route-specific fields, and lookups that fail throw Failure
 * with 401 or 404.
 */
package stubs.api

import com.google.gson.JsonArray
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

        fun user(call: ApiStandIn.Call): String = device(call).get("extUid")?.asString ?: throw Failure(401, "user not set")
        fun list(key: String) = rewards.getAsJsonArray(key).map { it.asJsonObject }
        fun mine(key: String, call: ApiStandIn.Call) = user(call).let { uid -> list(key).filter { it.get("extUid").asString == uid } }
        fun array(items: List<JsonObject>) = JsonArray().apply { items.forEach { add(it) } }

        // The offers feed of the module's main screen, with the first popup the user has not been shown yet.
        route("GET", "rewards/api/get_tagged_offers") { call ->
            partner(call)
            val uid = list("users").firstOrNull { it.get("deviceToken").asString == call.headers["x-user-token"] }?.get("extUid")?.asString
            val shown = list("popupsShown").filter { it.get("extUid").asString == uid }.map { it.get("notificationId").asString }
            answer(true, "Offers").apply {
                add("offers", rewards.getAsJsonArray("feedOffers"))
                list("popups").firstOrNull { uid != null && it.get("promoId").asString !in shown }?.let { add("popup", it) }
            }
        }
        // The user's wallets, one per reward type.
        route("GET", "rewards/api/v1/web_wallet") { call ->
            answer(true, "Wallet").apply {
                add("activeCurrency", rewards.getAsJsonObject("currency"))
                add("flyyWalletData", array(mine("wallets", call)))
            }
        }
        // One wallet's transactions, newest first, ten a page.
        route("GET", "rewards/api/v1/web_cash_transactions") { call ->
            val page = call.query["page"]?.toIntOrNull() ?: 1
            val all = mine("transactions", call).filter { call.query["prize_type"] == null || it.get("prizeType").asString == call.query["prize_type"] }
                .sortedByDescending { it.get("createdAt").asString }
            answer(true, "Transactions").apply {
                addProperty("totalCount", all.size)
                add("transactions", array(all.drop((page - 1) * 10).take(10)))
            }
        }
        route("GET", "rewards/api/v1/gift_cards") { call ->
            partner(call)
            answer(true, "Gift cards").apply { add("giftCards", rewards.getAsJsonArray("giftCards")) }
        }
        // No payment runs here: an order goes through only when its sku was marked paid
        // (rewards.paidOrders); then its tokens leave the wallet.
        route("POST", "rewards/api/v1/buy_gift_cards") { call ->
            val sku = call.body.asJsonObject.get("sku")?.asString
            val card = list("giftCards").firstOrNull { it.get("sku").asString == sku } ?: throw Failure(404, "No gift card $sku")
            val wallet = mine("wallets", call).firstOrNull { it.get("rewardType").asString == rewards.getAsJsonObject("currency").get("label").asString }
            val tokens = card.get("currencyReq").asInt
            when {
                rewards.getAsJsonArray("paidOrders").none { it.asString == sku } -> answer(false, "The order was not paid")
                wallet == null || wallet.get("balance").asInt < tokens -> answer(false, "Not enough tokens")
                else -> {
                    wallet.addProperty("balance", wallet.get("balance").asInt - tokens)
                    wallet.addProperty("totalRedeemed", wallet.get("totalRedeemed").asInt + tokens)
                    answer(true, "Gift card ordered").apply { add("giftCardOrder", JsonObject().apply { addProperty("tokensUsed", tokens) }) }
                }
            }
        }
        route("POST", "rewards/api/v1/buy_voucher_gift_cards") { call ->
            user(call)
            answer(false, "The order was not paid")
        }
        route("GET", "rewards/api/v1/fetch_tournaments") { call ->
            partner(call)
            answer(true, "Tournaments").apply { add("tournaments", rewards.getAsJsonArray("tournaments")) }
        }
        route("GET", "rewards/api/get_raffle/{id}") { call ->
            partner(call)
            val raffle = list("raffles").firstOrNull { it.get("id").asString == call.params[0] }
            if (raffle == null) answer(false, "Invalid Raffle")
            else answer(true, "Raffle").apply { addProperty("showAttribute", true); add("raffle", raffle) }
        }
        // Past raffles: all on page 1, none after.
        route("GET", "rewards/api/raffle_history") { call ->
            partner(call)
            if ((call.query["page"]?.toIntOrNull() ?: 1) > 1) answer(false, "No more raffles")
            else answer(true, "Raffle history").apply { add("historyDataList", rewards.getAsJsonArray("raffleHistory")) }
        }
        route("GET", "rewards/api/raffle_leaderboard/{id}") { call ->
            val uid = user(call)
            val board = list("raffleLeaderboards").firstOrNull { it.get("raffleId").asString == call.params[0] }
            if (board == null) answer(false, "No winners yet")
            else answer(true, "Winners").apply {
                addProperty("showAttribute", true)
                add("attributeLabel", board.get("attributeLabel"))
                add("leaderboard", board.get("leaderboard"))
                val name = state.getAsJsonArray("users").map { it.asJsonObject.getAsJsonObject("user") }.firstOrNull { it.get("id").asString == uid }?.get("name")?.asString
                board.getAsJsonArray("leaderboard").map { it.asJsonObject }.firstOrNull { it.get("userName").asString == name }?.let { add("userData", it) }
            }
        }
        route("GET", "rewards/api/v1/user_bonanza_history_list") { call ->
            val items = mine("bonanzaHistory", call)
            if ((call.query["page"]?.toIntOrNull() ?: 1) > 1 || items.isEmpty()) answer(false, "No history")
            else answer(true, "Bonanza history").apply { add("items", array(items)) }
        }
        route("GET", "rewards/api/bonanza_leaderboard_rankings/{id}") { call ->
            partner(call)
            val rankings = list("bonanzaRankings").firstOrNull { it.get("bonanzaId").asString == call.params[0] }
            if (rankings == null || (call.query["page"]?.toIntOrNull() ?: 1) > 1) answer(false, "No rankings")
            else answer(true, "Rankings").apply { add("entries", rankings.get("entries")) }
        }
        // An offer of the feed in full, for its details screen; challenges read the same offers.
        listOf("offer_details", "challange_details").forEach { name ->
            route("GET", "rewards/api/$name/{id}") { call ->
                partner(call)
                val offer = list("feedOffers").firstOrNull { it.get("id").asString == call.params[0] }
                if (offer == null) answer(false, "No such offer") else answer(true, "Offer").apply { add("offer", offer) }
            }
        }
        // The users this user referred, and the total per prize type.
        route("GET", "rewards/api/v1/referral_history") { call ->
            val referred = mine("referrals", call)
            if (referred.isEmpty()) answer(false, "No referrals yet")
            else answer(true, "Referrals").apply {
                add("histories", array(referred))
                add("referralData", array(referred.groupBy { it.get("currencyLabel").asString }.map { (type, rows) ->
                    JsonObject().apply { addProperty("prizeType", type); addProperty("totalValue", rows.sumOf { it.get("totalAmountWon").asInt }) }
                }))
            }
        }
        // A reminder to a referred user who has events left; kept in rewards.reminders.
        route("POST", "rewards/api/remind_user") { call ->
            val uid = user(call)
            val refId = call.body.asJsonObject.get("refId").asInt
            val referral = mine("referrals", call).firstOrNull { it.get("userId").asInt == refId } ?: throw Failure(404, "No referral $refId")
            rewards.getAsJsonArray("reminders").add(JsonObject().apply { addProperty("extUid", uid); addProperty("refId", refId); add("streakNo", call.body.asJsonObject.get("streakNo")) })
            answer(true, "Reminder sent to ${referral.get("userName").asString}")
        }
        // The app info: the servers of the module's events and tracking (this stand-in).
        route("GET", "rewards/api/v8/flyy_app_info") { call ->
            partner(call)
            answer(true, "App info").apply {
                add("appInfoData", JsonObject().apply { addProperty("extraEventsBaseUrl", url + "rewards/api/"); addProperty("trackerBaseUrl", url + "rewards/api/") })
            }
        }
        // A tracking record of the user's device (its partner in the body), kept in rewards.tracks.
        route("POST", "rewards/api/track_event") { call ->
            if (list("partners").none { it.get("partnerId").asString == call.body.asJsonObject.get("partner")?.asString }) throw Failure(401, "unknown partner")
            rewards.getAsJsonArray("tracks").add(call.body.asJsonObject.deepCopy())
            answer(true, "Tracked")
        }
        // A stamps campaign (campaign_id 0: the running one) with the user's count of each stamp.
        route("GET", "rewards/api/v1/users/stamps") { call ->
            val uid = user(call)
            val id = call.query["campaign_id"]?.takeIf { it != "0" }
            val campaign = list("stampCampaigns").firstOrNull { id == null || it.get("id").asString == id }
            if (campaign == null) answer(false, "No stamps campaign")
            else answer(true, "Stamps").apply {
                listOf("id", "name", "showTheme", "singleStampRuleObject").forEach { add(it, campaign.get(it)) }
                add("stampsObjectArrayList", array(campaign.getAsJsonArray("stamps").map { it.asJsonObject }.map { stamp ->
                    JsonObject().apply { add("id", stamp.get("id")); add("logo", stamp.get("logo")); addProperty("count", stamp.getAsJsonObject("owned").get(uid)?.asInt ?: 0) }
                }))
                add("flyyUserOffers", array(mine("offers", call)))
            }
        }
        // A stamp the user gives away: one leaves the user's count, the gift is kept in rewards.stampShares by its ref.
        fun stamp(call: ApiStandIn.Call, id: String?) = list("stampCampaigns").firstOrNull { it.get("id").asString == call.query["campaign_id"] }
            ?.getAsJsonArray("stamps")?.map { it.asJsonObject }?.firstOrNull { it.get("id").asString == id } ?: throw Failure(404, "No stamp $id")
        fun take(owned: JsonObject, uid: String) = (owned.get(uid)?.asInt ?: 0).also { if (it > 0) owned.addProperty(uid, it - 1) } > 0
        route("POST", "rewards/api/gift_stamp") { call ->
            val uid = user(call)
            val id = call.body.asJsonObject.getAsJsonObject("giftBodyParamObject")?.get("id")?.asString
            if (!take(stamp(call, id).getAsJsonObject("owned"), uid)) answer(false, "You have no $id stamp to gift")
            else {
                val ref = "$uid-$id-${rewards.getAsJsonArray("stampShares").size() + 1}"
                rewards.getAsJsonArray("stampShares").add(JsonObject().apply { addProperty("ref", ref); addProperty("extUid", uid); addProperty("stampId", id) })
                answer(true, "A $id stamp for you").apply { addProperty("shareLink", "https://valmera.example/stamps/$ref") }
            }
        }
        // A stamp given against another user's share: it moves from this user to the share's owner.
        route("GET", "rewards/api/shares/credit/{ref}") { call ->
            val uid = user(call)
            val share = list("stampShares").firstOrNull { it.get("ref").asString == call.params[0] } ?: throw Failure(404, "No share ${call.params[0]}")
            val owned = stamp(call, call.query["stamp_id"]).getAsJsonObject("owned")
            val owner = share.get("extUid").asString
            if (!take(owned, uid)) answer(false, "You have no ${call.query["stamp_id"]} stamp to give")
            else answer(true, "Stamp sent").also { owned.addProperty(owner, (owned.get(owner)?.asInt ?: 0) + 1) }
        }
        // A scratch card the user scratched: marked scratched, its value credited to the wallet of its reward type.
        route("PUT", "rewards/api/scratch_user_offer/{ref}") { call ->
            val offer = mine("offers", call).firstOrNull { it.get("ref").asString == call.params[0] } ?: throw Failure(404, "No scratch card ${call.params[0]}")
            if (!offer.get("scratched").asBoolean) mine("wallets", call).firstOrNull { it.get("rewardType").asString.equals(offer.get("rewardType").asString, true) }
                ?.run { addProperty("balance", get("balance").asInt + offer.get("offerValue").asInt) }
            offer.addProperty("scratched", true)
            answer(true, "Scratched").apply { add("flyyUserOffer", offer) }
        }
        // The module's extra events (key and value), kept in rewards.events.
        route("POST", "rewards/api/log_events") { call ->
            val uid = user(call)
            rewards.getAsJsonArray("events").add(call.body.asJsonObject.deepCopy().apply { addProperty("extUid", uid) })
            answer(true, "Event logged")
        }
        // A daily check-in of a check-in offer: once a day, the streak grows by one.
        route("GET", "rewards/api/v1/checkin") { call ->
            val uid = user(call)
            val offer = list("feedOffers").firstOrNull { it.get("id").asString == call.query["offer_id"] && it.get("offerTypeCode").asString == "checkin" }
                ?: throw Failure(404, "No check-in offer ${call.query["offer_id"]}")
            val today = java.time.LocalDate.now().toString()
            val done = rewards.getAsJsonArray("checkins").map { it.asJsonObject }.filter { it.get("extUid").asString == uid && it.get("offerId") == offer.get("id") }
            if (done.any { it.get("day").asString == today }) answer(false, "Already checked in today").apply { addProperty("streak", done.size) }
            else {
                rewards.getAsJsonArray("checkins").add(JsonObject().apply { addProperty("extUid", uid); add("offerId", offer.get("id")); addProperty("day", today) })
                answer(true, "Checked in: day ${done.size + 1}").apply { addProperty("streak", done.size + 1) }
            }
        }
        // The user's share link of an offer, with its referral code.
        route("GET", "rewards/api/get_share_link") { call ->
            val uid = user(call)
            val offer = list("feedOffers").firstOrNull { it.get("id").asString == call.query["offer_id"] } ?: throw Failure(404, "No such offer")
            answer(true, "${offer.get("title").asString}: https://valmera.example/r/$uid-${offer.get("id").asString}").apply { addProperty("shareImage", false) }
        }
        // A popup shown to the user, kept in rewards.popupsShown.
        route("GET", "rewards/api/popup_notification_shown") { call ->
            val uid = user(call)
            rewards.getAsJsonArray("popupsShown").add(JsonObject().apply {
                addProperty("extUid", uid); addProperty("notificationId", call.query["notification_id"]); addProperty("campaignId", call.query["campaign_id"])
            })
            answer(true, "Popup recorded")
        }
        // The user's past tournaments with their leaderboards.
        route("GET", "rewards/api/v1/web_games_history") { call ->
            answer(true, "Tournament history").apply {
                addProperty("shareTemplate", "I ranked {rank} with {score} and won {prize} {prize_type}")
                add("tournaments", array(mine("tournamentHistory", call)))
            }
        }
    }
}
