/*
 * Empty generic interface; its type parameter V is unbounded and unused.
 */
package resource

interface ResourceMvpPresenter<V>
