/*
 * Empty generic interface; its type parameter V is unbounded and unused.
 */
package record

interface RecordMvpPresenter<V>
