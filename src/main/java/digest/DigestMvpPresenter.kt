/*
 * Empty generic presenter contract; V is unbounded and no members are declared.
 */
package digest

interface DigestMvpPresenter<V>
