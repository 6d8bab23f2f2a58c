/*
 * Fills one page of a login pager with an image, a title and a subtitle chosen by a position
 * index. newInstance stores the index in the arguments, onCreate reads it back (0 if there are no
 * arguments), and onViewCreated uses it to index three lists. The binding is valid only between
 * onCreateView and onDestroyView.
 */
package co.valmera.app.ui.common.loginV2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.valmera.app.R
import co.valmera.app.databinding.LoginPagerBinding

class LoginPagerFragment : Fragment() {

    companion object {
        fun newInstance(position: Int) = LoginPagerFragment().apply {
            arguments = Bundle().also {
                it.putInt("position", position)
            }
        }
    }

    private var position = 0
    private var _binding: LoginPagerBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            position = it.getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LoginPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // There are three images, so the position must be 0 to 2; any other index throws.
        val imageList = arrayListOf(
            R.mipmap.ic_launcher,
            R.drawable.ic_structured_content,
            R.drawable.ic_splash_communication,
        )

        val titleList = arrayListOf<String>().also {
            it.addAll(resources.getStringArray(R.array.splash_revamp_text).asList())
            // The welcome title is inserted at index 0, moving the array titles up one place:
            // position 0 shows the welcome text and position 1 shows the first array entry.
            it.add(0, String.format(getString(R.string.welcome_to), getString(R.string.app_name)))
        }

        // Subtitles are not shifted, so position 0 shows the first subtitle array entry.
        val subtitleList = arrayListOf<String>().also {
            it.addAll(resources.getStringArray(R.array.splash_revamp_sub_text).asList())
        }

        binding.ivImage.setImageResource(imageList[position])
        binding.tvTitle.text = titleList[position]
        binding.tvSubtitle.text = subtitleList[position]
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not kept; using binding after this throws.
        _binding = null
    }
}
