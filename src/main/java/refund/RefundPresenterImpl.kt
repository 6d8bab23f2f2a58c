package refund

import javax.inject.Inject

/** Presenter that ActivityModule binds; no screen uses it yet. */
class RefundPresenterImpl<V> @Inject constructor() : RefundMvpPresenter<V>
