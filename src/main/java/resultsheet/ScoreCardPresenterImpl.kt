package resultsheet

import javax.inject.Inject

/** Presenter that ActivityModule binds; no screen uses it yet. */
class ScoreCardPresenterImpl<V> @Inject constructor() : ScoreCardMvpPresenter<V>
