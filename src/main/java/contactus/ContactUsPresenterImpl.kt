package contactus

import javax.inject.Inject

/** Presenter that ActivityModule binds; no screen uses it yet. */
class ContactUsPresenterImpl<V> @Inject constructor() : ContactUsMvpPresenter<V>
