package events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The room's peer count, posted whenever peers join or leave. */
class RoomEventBus private constructor() {
    private val peerCount = MutableLiveData<Int>()

    fun getPeerCountUpdates(): LiveData<Int> = peerCount

    fun postPeerCount(count: Int) = peerCount.postValue(count)

    companion object {
        val instance = RoomEventBus()
    }
}
