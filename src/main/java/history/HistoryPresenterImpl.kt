package history

import javax.inject.Inject

/** Presenter that ActivityModule binds; no screen uses it yet. */
class HistoryPresenterImpl<V> @Inject constructor() : HistoryMvpPresenter<V>
