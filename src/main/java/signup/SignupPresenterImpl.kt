package signup

import javax.inject.Inject

/** Presenter that ActivityModule binds; no screen uses it yet. */
class SignupPresenterImpl<V> @Inject constructor() : SignupMvpPresenter<V>
