/*
 * Inflates the rate layout as a dialog and exposes its binding to callers, adding no behaviour of
 * its own.
 */
package co.valmera.app.ui.antmedia.ui.session.newLive.endSession

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import co.valmera.app.databinding.FragmentRateYourBinding

class RateYourFragment : DialogFragment() {

    companion object

    private val screenTag = RateYourFragment::class.java.simpleName
    private var _binding: FragmentRateYourBinding? = null

    /**
     * Reading this before onCreateView throws a NullPointerException, because _binding is set only
     * in onCreateView and nowhere reset.
     */
    val binding: FragmentRateYourBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRateYourBinding.inflate(inflater, container, false)

        return binding.root
    }
}
