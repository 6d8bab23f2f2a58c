/*
 * Empty generic presenter contract whose view type has no bound.
 */
package history

interface HistoryMvpPresenter<V>
