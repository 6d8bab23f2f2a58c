package co.valmera.app.ui.common.offline.player

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** A view model that the view-model module binds; no screen asks for it yet. */
class BoundViewModel16 @Inject constructor() : ViewModel()
