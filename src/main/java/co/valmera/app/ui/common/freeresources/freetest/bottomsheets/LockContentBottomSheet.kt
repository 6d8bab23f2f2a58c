/*
 * Shows a sheet with the time window of locked content. Optional start and end times go into the
 * arguments and are read back through getters. The text is filled once the binding is inflated,
 * and the binding lives only between onCreateView and onDestroyView.
 */
package co.valmera.app.ui.common.freeresources.freetest.bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.R
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import co.valmera.app.databinding.LockContentBinding
import utils.TimeFormatter

class LockContentBottomSheet() : BaseBottomSheetDialogFragmentNew() {

    /** The times go in the arguments, so that a sheet the system recreates shows them again. */
    constructor(startTime: Long?, endTime: Long?) : this() {
        arguments = Bundle().apply {
            startTime?.let { putLong("start_time", it) }
            endTime?.let { putLong("end_time", it) }
        }
    }

    /**
     * The containsKey check keeps a missing time as null rather than the zero that getLong returns
     * by default.
     */
    private val startTime get() = arguments?.takeIf { it.containsKey("start_time") }?.getLong("start_time")
    private val endTime get() = arguments?.takeIf { it.containsKey("end_time") }?.getLong("end_time")
    private var _binding: LockContentBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView.
     */
    private val binding get()= _binding!!
    private fun showLockTime() {
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        // With no start time the text keeps its layout value, even when an end time exists.
        startTime?.let { start ->
            endTime?. let { end ->
                binding.lockTimeText.text = getString(
                    R.string.content_lock_time,
                    TimeFormatter.formatTime(start),
                    TimeFormatter.formatTime(end)
                )
            } ?: kotlin.run {
                // Only the start time is known
                binding.lockTimeText.text = getString(
                    R.string.content_lock_only_start_time,
                    TimeFormatter.formatTime(start)
                )
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LockContentBinding.inflate(
            inflater,
            container,
            false
        )

        // Must come after the inflate above, because showLockTime reads binding.
        showLockTime()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment then holds no destroyed views.
        _binding = null
    }
}
