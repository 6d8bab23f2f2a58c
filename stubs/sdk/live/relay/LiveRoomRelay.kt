package live.relay

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the live media and data-channel SDK (Ant Media / 100ms), which can't be had here:
 * no audio or video. It relays, in this process, the data messages, the session metadata and the
 * list of peers between the participants who joined the same room.
 */
object LiveRoomRelay {

    interface Listener {
        fun onData(from: Peer, data: String)
        fun onPeersChanged(peers: List<Peer>)
        fun onMetadata(data: String)
    }

    class Peer(val id: String, val name: String, val role: String, val listener: Listener)

    private class Room {
        val peers = CopyOnWriteArrayList<Peer>()
        var metadata: String = ""
    }

    private val rooms = ConcurrentHashMap<String, Room>()

    private fun room(roomId: String) = rooms.getOrPut(roomId) { Room() }

    fun join(roomId: String, peer: Peer) {
        val room = room(roomId)
        room.peers.removeAll { it.id == peer.id }
        room.peers.add(peer)
        if (room.metadata.isNotEmpty()) peer.listener.onMetadata(room.metadata)
        room.peers.forEach { it.listener.onPeersChanged(room.peers.toList()) }
    }

    fun leave(roomId: String, peerId: String) {
        val room = rooms[roomId] ?: return
        room.peers.removeAll { it.id == peerId }
        room.peers.forEach { it.listener.onPeersChanged(room.peers.toList()) }
    }

    /** Sends to every other peer of the room, or only to [toId]. */
    fun send(roomId: String, fromId: String, data: String, toId: String? = null) {
        val room = rooms[roomId] ?: return
        val from = room.peers.firstOrNull { it.id == fromId } ?: return
        room.peers.filter { it.id != fromId && (toId == null || it.id == toId) }.forEach { it.listener.onData(from, data) }
    }

    fun setMetadata(roomId: String, data: String) {
        val room = room(roomId)
        room.metadata = data
        room.peers.forEach { it.listener.onMetadata(data) }
    }

    fun getMetadata(roomId: String): String = rooms[roomId]?.metadata.orEmpty()

    fun peers(roomId: String): List<Peer> = rooms[roomId]?.peers?.toList().orEmpty()

    fun reset() = rooms.clear()
}
