package di

import javax.inject.Inject

/** Presenter that ActivityModule binds; no screen uses it yet. */
class ModulePresenterImpl<V> @Inject constructor() : ModuleMvpPresenter<V>
