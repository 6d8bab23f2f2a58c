/*
 * Lets the user type a number of attempts or mark them as unlimited, and hands the field's text to
 * a FreeTestBottomSheetCallback on save. A prefilled attemptsText sets both the field and the
 * checkbox. If it matches the unlimited string, ignoring case, the field gets TYPE_NULL and the
 * box is checked. Tapping the checkbox switches between the unlimited text with no keyboard input
 * and an empty numeric field. Cancel dismisses without calling back.
 */
package co.valmera.app.ui.common.freeresources.freetest.bottomsheets

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.R
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import callback.FreeTestBottomSheetCallback
import app.support.ViewUtils
import co.valmera.app.databinding.FreeTestStudentAttemptsBinding

/**
 * With the default empty attemptsText, the field keeps its layout text and the checkbox starts
 * unchecked.
 */
class FreeTestStudentAttemptsBottomSheet(private var freeTestBottomSheetCallback: FreeTestBottomSheetCallback? = null,
                                         private var attemptsText: String = "") : BaseBottomSheetDialogFragmentNew() {

    private lateinit var binding: FreeTestStudentAttemptsBinding

    /**
     * Reads isChecked after the tap has flipped it. Checked shows the unlimited string and takes
     * no typed input; unchecked clears the field so a fresh number is typed, then focus moves to
     * the field.
     */
    private fun onUnlimitedToggled(view: View) {
        if (binding.cbUnlimited.isChecked) {
            binding.etAttempts.inputType = InputType.TYPE_NULL
            binding.etAttempts.setText(getString(R.string.unlimited))

        } else {
            binding.etAttempts.inputType = InputType.TYPE_CLASS_NUMBER
            binding.etAttempts.setText("")
        }
        ViewUtils.focusView(binding.etAttempts)
    }

    /**
     * Sends the raw text unvalidated: either the unlimited string or whatever digits were typed,
     * which may be empty.
     */
    private fun onSaveClick(view: View) {
        freeTestBottomSheetCallback?.onAttemptsSelected(binding.etAttempts.text.toString())
        this.dismiss()
    }

    private fun onCancelClick(view: View) {
        this.dismiss()
    }

    private fun setupViews() {
        // Update attempts
        if (ViewUtils.isNotEmpty(attemptsText)) {
            binding.etAttempts.setText(attemptsText)
        }

        // Update unlimited
        if (attemptsText.equals(getString(R.string.unlimited), true)) {
            binding.etAttempts.inputType = InputType.TYPE_NULL
            binding.cbUnlimited.isChecked = true

        } else {
            binding.etAttempts.inputType = InputType.TYPE_CLASS_NUMBER
            binding.cbUnlimited.isChecked = false
        }

        // Setup listeners
        binding.cbUnlimited.setOnClickListener(::onUnlimitedToggled)
        binding.btnSave.setOnClickListener(::onSaveClick)
        binding.btnCancel.setOnClickListener(::onCancelClick)
    }

    /**
     * Opens fully expanded with a 400 px peek height, and the sheet cannot be hidden by dragging.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.apply {
            peekHeight = 400
            isHideable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override val closesWhenRecreated = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigned before setupViews, because that method reads the binding at once.
        binding = FreeTestStudentAttemptsBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    companion object
}
