package resource

import javax.inject.Inject

/** Presenter that ActivityModule binds; no screen uses it yet. */
class ResourcePresenterImpl<V> @Inject constructor() : ResourceMvpPresenter<V>
