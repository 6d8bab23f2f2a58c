package live.session.viewmodels

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** The session menu's view model, bound to its data-binding layout. */
class SessionMenuViewModel @Inject constructor() : ViewModel()
