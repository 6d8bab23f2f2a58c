package wl

import androidx.lifecycle.ViewModel

/** The drawing screen's view model, shared by the activity and bound to the drawing layout. */
class DrawingViewModel : ViewModel()
