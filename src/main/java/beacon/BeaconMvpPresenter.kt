/*
 * Generic presenter contract with a view type and no members.
 */
package beacon

interface BeaconMvpPresenter<V>
