/*
 * Empty generic interface; its type parameter V is unbounded and unused.
 */
package resultsheet

interface ScoreCardMvpPresenter<V>
