package viewer

import androidx.fragment.app.Fragment

/** The in-screen video player (its feature is not in this project); its host implements the listener. */
class VideoPlayerFragment : Fragment() {
    interface VideoPlayerListener
}
