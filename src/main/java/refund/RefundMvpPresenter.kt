/*
 * Empty generic interface; its type parameter V is unbounded and unused.
 */
package refund

interface RefundMvpPresenter<V>
