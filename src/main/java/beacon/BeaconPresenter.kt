package beacon

import javax.inject.Inject

/** Presenter that ActivityModule binds; no screen uses it yet. */
class BeaconPresenter<V> @Inject constructor() : BeaconMvpPresenter<V>
