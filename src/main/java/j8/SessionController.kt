/*
 * Lazily built singleton that holds an event bus, a student-count LiveData and a chat-open flag
 * for the live session's screens. release drops the instance, so the next getInstance builds a
 * fresh one with a new bus, no count and the flag false.
 */
package j8

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import events.RxBus

/** The live session's screen events: panel changes for the host, the student count, the chat opened. */
class SessionController private constructor() {
    private val eventBus = RxBus()
    private val studentCount = MutableLiveData<Int>()
    var isChatOpen = false
        private set

    fun getEventBus() = eventBus

    fun getStudentCountLiveData(): LiveData<Int> = studentCount

    /**
     * Uses postValue, so it can be called off the main thread; when posts come close together,
     * only the last one is delivered.
     */
    fun setStudentCount(count: Int) = studentCount.postValue(count)

    fun onChatOpened() {
        isChatOpen = true
    }

    fun onChatClosed() {
        isChatOpen = false
    }

    companion object {
        private var instance: SessionController? = null

        @JvmStatic
        fun getInstance(): SessionController = instance ?: SessionController().also { instance = it }

        @JvmStatic
        fun release() {
            instance = null
        }
    }
}
