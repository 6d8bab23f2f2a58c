package livesession

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** A view model that the view-model module binds; no screen asks for it yet. */
class BoundViewModel24 @Inject constructor() : ViewModel()
