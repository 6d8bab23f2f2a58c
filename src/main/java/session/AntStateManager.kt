/*
 * Process-wide singleton for one live room: join stores the user and registers this object as the
 * LiveRoomRelay listener, and release leaves the room and drops the instance. Outgoing chat, poll
 * answers and hand raises travel as JSON objects tagged with a kind field and go either to the
 * whole room or to each tutor peer; onData decodes the same shape and routes each kind to the
 * message list or a LiveData. LiveData is filled with postValue, so relay callbacks may arrive off
 * the main thread. The joined-session set, poll results and draft text live in the companion and
 * outlast release.
 */
package session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import chat.MessageType
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.LeaderboardData
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.SelectedPollOption
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.antmedia.RoomParticipant
import co.valmera.app.data.model.hms.HMSMetaDataValues
import com.google.gson.Gson
import com.google.gson.JsonObject
import events.ChatDisabledEvent
import events.ChatEnabledEvent
import events.RoomEventBus
import live.relay.LiveRoomRelay
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The live session's state on this device: the connection to the session's data channel, its
 * messages, metadata, peers and hand raises.
 */
class AntStateManager private constructor() : LiveRoomRelay.Listener {

    /**
     * Routes posted chat events to setChatDisabled; an event of any other type is ignored.
     */
    class EventBus(private val manager: AntStateManager) {
        fun post(event: Any) {
            when (event) {
                is ChatEnabledEvent -> manager.setChatDisabled(false)
                is ChatDisabledEvent -> manager.setChatDisabled(true)
            }
        }
    }

    private val gson = Gson()
    /**
     * Every message shown for this session, sent or received, in arrival order; getMessages
     * returns this same list rather than a copy.
     */
    private val messages = ArrayList<Messages>()
    /**
     * Posts true after each add; postValue keeps only the latest pending value, so observers
     * should re-read the whole list.
     */
    private val messageUpdateLiveData = MutableLiveData<Boolean>()
    private var removedMessagePosition = -1
    /**
     * Readable from any thread; each setChatDisabled call also posts this value and its inverse to
     * the two LiveData fields below.
     */
    private val chatDisabled = AtomicBoolean(false)
    private val chatDisabledLiveData = MutableLiveData<Boolean>()
    private val chatEnabledLiveData = MutableLiveData<Boolean>()
    private val eventBus = EventBus(this)
    private val metaDataLiveData = MutableLiveData<HMSMetaDataValues>()
    private val participantUpdates = MutableLiveData<RoomParticipant>()
    val participants = CopyOnWriteArrayList<RoomParticipant>()
    private val pollLiveData = MutableLiveData<CreatedPollData?>()
    private val leaderboardLiveData = MutableLiveData<ArrayList<LeaderboardData>>()
    /** The answers that reached this user as the session's tutor. */
    val pollAnswers = ArrayList<SelectedPollOption>()
    var isRejoin = false
        private set

    var roomId: String? = null
        private set
    var userId: String = ""
        private set
    var userName: String = ""
        private set
    var isTutor = false
        private set

    /**
     * Must run before any send method, since those return early while roomId is null. Example:
     * joining room r1 as u5 twice in one process adds r1/u5 once, so the second join sets
     * isRejoin.
     */
    fun join(roomId: String, userId: String, userName: String, isTutor: Boolean) {
        this.roomId = roomId
        this.userId = userId
        this.userName = userName
        this.isTutor = isTutor
        isRejoin = !joinedSessions.add("$roomId/$userId")
        LiveRoomRelay.join(roomId, LiveRoomRelay.Peer(userId, userName, if (isTutor) ROLE_TUTOR else ROLE_STUDENT, this))
    }

    /**
     * Only detaches from the relay and clears roomId; messages, participants and the shown poll
     * stay until release drops the instance.
     */
    fun leave() {
        roomId?.let { LiveRoomRelay.leave(it, userId) }
        roomId = null
    }

    fun getMessages(): ArrayList<Messages> = messages

    fun getMessageUpdateLiveData(): LiveData<Boolean> = messageUpdateLiveData

    fun getRemovedMessagePosition() = removedMessagePosition

    fun getChatDisabled(): AtomicBoolean = chatDisabled

    fun getChatDisabledLiveData(): LiveData<Boolean> = chatDisabledLiveData

    fun getChatEnabledLiveData(): LiveData<Boolean> = chatEnabledLiveData

    fun getEventBus() = eventBus

    fun getMetaDataLiveData(): LiveData<HMSMetaDataValues> = metaDataLiveData

    fun getMetaData(): HMSMetaDataValues = metaDataLiveData.value ?: HMSMetaDataValues()

    fun getParticipantUpdates(): LiveData<RoomParticipant> = participantUpdates

    fun getPollLiveData(): LiveData<CreatedPollData?> = pollLiveData

    fun getLeaderboardLiveData(): LiveData<ArrayList<LeaderboardData>> = leaderboardLiveData

    /** This user's answers in this session, kept for a rejoin. */
    fun getPollResults(): StudentPollResultsModel =
        pollResults.getOrPut("$roomId/$userId") { StudentPollResultsModel().apply { pollOptionsList = arrayListOf() } }

    /** Sends this user's answer to the session's tutors. */
    fun sendPollAnswer(answer: SelectedPollOption) {
        // Tutor peers are read from the relay at send time, so a tutor who joins afterwards does
        // not receive this answer.
        val room = roomId ?: return
        val data = JsonObject().apply {
            addProperty("kind", KIND_POLL_ANSWER)
            add("answer", gson.toJsonTree(answer))
        }.toString()
        LiveRoomRelay.peers(room).filter { it.role == ROLE_TUTOR }.forEach { LiveRoomRelay.send(room, userId, data, it.id) }
    }

    private fun setChatDisabled(disabled: Boolean) {
        chatDisabled.set(disabled)
        chatDisabledLiveData.postValue(disabled)
        chatEnabledLiveData.postValue(!disabled)
    }

    /** A plain message from this user to everyone (the parent view's chat). */
    fun sendMessage(message: String) =
        send(Messages("", message, "", MessageType.OUTGOING_MESSAGE.ordinal, "", false))

    /** Shows [message] here as sent by this user and relays it to the session; a private one reaches tutors only. */
    fun send(message: Messages) {
        val room = roomId ?: return
        // The id joins sender, clock and list size, e.g. u5-<millis>-3 for the fourth message, so
        // two sends in one millisecond still differ.
        message.messageId = "$userId-${System.currentTimeMillis()}-${messages.size}"
        message.senderId = userId
        message.senderName = userName
        message.time = System.currentTimeMillis().toString()
        // Stored locally before relaying, so the sender sees it without waiting on the relay.
        addMessage(message)
        val data = JsonObject().apply {
            addProperty("kind", KIND_CHAT)
            add("message", gson.toJsonTree(message))
        }.toString()
        // Only a non-tutor's private message is narrowed to the tutor peers; any other message is
        // sent to the whole room.
        if (message.isPrivate && !isTutor)
            LiveRoomRelay.peers(room).filter { it.role == ROLE_TUTOR }.forEach { LiveRoomRelay.send(room, userId, data, it.id) }
        else LiveRoomRelay.send(room, userId, data)
    }

    /** Relays a hand-raise status of this user to the tutors. */
    fun sendHandRaise(status: String) {
        val room = roomId ?: return
        val data = JsonObject().apply {
            addProperty("kind", KIND_HAND_RAISE)
            addProperty("status", status)
        }.toString()
        LiveRoomRelay.peers(room).filter { it.role == ROLE_TUTOR }.forEach { LiveRoomRelay.send(room, userId, data, it.id) }
        // The relay copy goes only to tutors, so this user's own participant entry is updated here
        // directly.
        participants.firstOrNull { it.connectionID == userId }?.let { updateHandRaise(it, status) }
    }

    /** Replaces the session's metadata for every participant. */
    fun updateMetaData(values: HMSMetaDataValues) {
        val room = roomId ?: return
        LiveRoomRelay.setMetadata(room, gson.toJson(values))
    }

    private fun addMessage(message: Messages) {
        messages.add(message)
        messageUpdateLiveData.postValue(true)
    }

    /**
     * Each payload is a JSON object whose kind field picks the branch; kinds not listed are
     * dropped.
     */
    override fun onData(from: LiveRoomRelay.Peer, data: String) {
        val json = gson.fromJson(data, JsonObject::class.java)
        when (json.get("kind").asString) {
            KIND_CHAT -> addMessage(gson.fromJson(json.get("message"), Messages::class.java).apply {
                // Received messages are marked incoming whatever type the sender stored.
                messageType = MessageType.INCOMING_MESSAGE.ordinal
            })
            KIND_POLL -> onPoll(gson.fromJson(json.get("poll"), CreatedPollData::class.java))
            KIND_LEADERBOARD -> leaderboardLiveData.postValue(ArrayList(json.getAsJsonArray("rows").map { gson.fromJson(it, LeaderboardData::class.java) }))
            // A student keeps no answers even if one reaches it.
            KIND_POLL_ANSWER -> if (isTutor) pollAnswers.add(gson.fromJson(json.get("answer"), SelectedPollOption::class.java))
            // Matched by the sender's peer id; a sender not yet in participants changes nothing.
            KIND_HAND_RAISE -> participants.firstOrNull { it.connectionID == from.id }
                ?.let { updateHandRaise(it, json.get("status").asString) }
        }
    }

    /** A poll's results update the shown poll in place, so the options keep this user's choice. */
    private fun onPoll(poll: CreatedPollData) {
        // Example: the shown poll 7 has option index 1 with count 2; an update for poll 7 with
        // index 1 and count 5 sets that count to 5 on the shown object and keeps its other fields.
        // Update options with no matching index are ignored, and a different pollId replaces the
        // poll.
        val shown = pollLiveData.value
        if (shown != null && shown.pollId == poll.pollId) {
            shown.kind = poll.kind
            shown.correctAnswer = poll.correctAnswer
            poll.optionList?.forEach { update -> shown.optionList?.firstOrNull { it.index == update.index }?.count = update.count }
            pollLiveData.postValue(shown)
        } else pollLiveData.postValue(poll)
    }

    private fun updateHandRaise(participant: RoomParticipant, status: String) {
        participant.studentMetaData = co.valmera.app.data.model.antmedia.StudentMetaData(status)
        participantUpdates.postValue(participant)
    }

    override fun onPeersChanged(peers: List<LiveRoomRelay.Peer>) {
        // Old entries are indexed before clearing, so peers still present keep their objects and
        // hand-raise state, departed peers drop out, and new peers get fresh entries.
        val known = participants.associateBy { it.connectionID }
        participants.clear()
        peers.forEach { peer ->
            participants.add(known[peer.id] ?: RoomParticipant(peer.id, peer.name, peer.role))
        }
        RoomEventBus.instance.postPeerCount(participants.size)
    }

    override fun onMetadata(data: String) {
        metaDataLiveData.postValue(gson.fromJson(data, HMSMetaDataValues::class.java))
    }

    companion object {
        const val ROLE_TUTOR = "tutor"
        const val ROLE_STUDENT = "student"
        private const val KIND_CHAT = "chat"
        private const val KIND_HAND_RAISE = "handRaise"
        private const val KIND_POLL = "poll"
        private const val KIND_POLL_ANSWER = "pollAnswer"
        private const val KIND_LEADERBOARD = "leaderboard"

        /**
         * Nothing here removes keys, so isRejoin stays true for a room and user across release.
         */
        private val joinedSessions = HashSet<String>()
        private val pollResults = HashMap<String, StudentPollResultsModel>()

        var draftMessage = ""

        private var instance: AntStateManager? = null

        @JvmStatic
        fun getInstance(): AntStateManager = instance ?: AntStateManager().also { instance = it }

        /** Leaves the session and drops its state. */
        @JvmStatic
        fun release() {
            instance?.leave()
            // The next getInstance builds an empty manager, while companion data such as
            // pollResults remains.
            instance = null
        }
    }
}
