/*
 * Empty generic interface; its type parameter V is unbounded and unused.
 */
package resultsheet

interface ResultSheetMvpPresenter<V>
