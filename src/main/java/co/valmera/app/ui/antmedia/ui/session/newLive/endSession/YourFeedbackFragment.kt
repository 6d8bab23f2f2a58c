/*
 * Inflates the feedback layout as a plain fragment and exposes its binding, with no behaviour
 * beyond the inflation.
 */
package co.valmera.app.ui.antmedia.ui.session.newLive.endSession

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.valmera.app.databinding.FragmentYourFeedbackBinding

class YourFeedbackFragment : Fragment() {

    companion object

    private val screenTag = YourFeedbackFragment::class.java.simpleName
    private var _binding: FragmentYourFeedbackBinding? = null

    /**
     * The !! makes any read before onCreateView throw a NullPointerException, since onCreateView
     * is the only place that assigns _binding.
     */
    val binding: FragmentYourFeedbackBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentYourFeedbackBinding.inflate(inflater, container, false)

        return binding.root
    }
}
