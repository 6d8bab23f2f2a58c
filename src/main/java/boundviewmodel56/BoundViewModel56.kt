package boundviewmodel56

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** A view model that the view-model module binds; no screen asks for it yet. */
class BoundViewModel56 @Inject constructor() : ViewModel()
