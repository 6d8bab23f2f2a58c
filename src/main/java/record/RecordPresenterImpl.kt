package record

import javax.inject.Inject

/** Presenter that ActivityModule binds; no screen uses it yet. */
class RecordPresenterImpl<V> @Inject constructor() : RecordMvpPresenter<V>
