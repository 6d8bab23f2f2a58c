package co.valmera.app.ui.base

/**
 * A value posted through LiveData that an observer should act on once (a prompt, a navigation):
 * [getContentIfNotHandled] gives it while it is still pending, then null; [peekContent] always.
 */
class Event<out T>(pending: Boolean, private val content: T?) {

    var hasBeenHandled: Boolean = !pending
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T? = content
}
