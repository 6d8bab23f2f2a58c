/*
 * Generic presenter contract with no members and an unconstrained view type.
 */
package scan

interface ScanMvpPresenter<V>
