package viewmodels

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** The chat panel's view model, bound to its data-binding layout. */
class ChatViewModel @Inject constructor() : ViewModel()
