/*
 * Empty generic presenter contract with an unbounded view type and no members.
 */
package di

interface ModuleMvpPresenter<V>
