package viewer

import androidx.fragment.app.Fragment

/** The in-screen PDF viewer (its feature is not in this project); its host implements the listener. */
class PdfViewerFragment : Fragment() {
    interface PdfViewerListener
}
