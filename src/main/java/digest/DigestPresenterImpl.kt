package digest

import javax.inject.Inject

/** Presenter that ActivityModule binds; no screen uses it yet. */
class DigestPresenterImpl<V> @Inject constructor() : DigestMvpPresenter<V>
