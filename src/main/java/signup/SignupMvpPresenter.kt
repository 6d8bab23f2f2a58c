/*
 * Generic presenter contract with no members and an unconstrained view type.
 */
package signup

interface SignupMvpPresenter<V>
