package resultsheet

import javax.inject.Inject

/** Presenter that ActivityModule binds; no screen uses it yet. */
class ResultSheetPresenterImpl<V> @Inject constructor() : ResultSheetMvpPresenter<V>
