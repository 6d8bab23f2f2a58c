package scan

import javax.inject.Inject

/** Presenter that ActivityModule binds; no screen uses it yet. */
class ScanPresenterImpl<V> @Inject constructor() : ScanMvpPresenter<V>
