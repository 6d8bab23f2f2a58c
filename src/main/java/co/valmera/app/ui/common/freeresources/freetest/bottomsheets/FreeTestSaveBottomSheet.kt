/*
 * Shows a confirmation bottom sheet after a free test is saved. The close button and the confirm
 * button do the same thing: each dismisses the sheet and then tells the optional callback, so the
 * host hears about it the same way from either one. In edit mode the title is replaced with the
 * edited-successfully string. The dialog opens expanded and cannot be dragged away.
 */
package co.valmera.app.ui.common.freeresources.freetest.bottomsheets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.R
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.valmera.app.databinding.FreeTestSaveBinding

/**
 * When callback is null, both buttons only dismiss the sheet.
 */
class FreeTestSaveBottomSheet(private var callback: Callback? = null,
                              private val isEditMode: Boolean = false) : BaseBottomSheetDialogFragmentNew() {

    private lateinit var testSaveBinding: FreeTestSaveBinding

    interface Callback {
        fun onSaveSheetDismissed()
    }

    /**
     * Dismisses first and then notifies, so the callback runs after the dismissal has already been
     * requested.
     */
    private fun onCloseClick(view: View) {
        dismiss()
        callback?.onSaveSheetDismissed()
    }

    private fun onConfirmClick(view: View) {
        dismiss()
        callback?.onSaveSheetDismissed()
    }

    private fun setupViews() {
        testSaveBinding.btnClose.setOnClickListener(::onCloseClick)
        testSaveBinding.btnConfirm.setOnClickListener(::onConfirmClick)
        // Only edit mode overrides the title; otherwise the layout's own title text stays.
        if (isEditMode) {
            testSaveBinding.tvTitle.text = getString(R.string.test_edited_successfully)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The peek height is 400 px, and isHideable false stops a downward drag from hiding the
        // sheet, which opens fully expanded.
        dialog.behavior.apply {
            peekHeight = 400
            isHideable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override val closesWhenRecreated = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before setupViews, which reads the lateinit binding and would throw if it were
        // not yet assigned.
        testSaveBinding = FreeTestSaveBinding.inflate(inflater, container, false)
        setupViews()
        return testSaveBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
