/*
 * Shows a bottom sheet with a given title and description and one action button labelled from the
 * close_app string. The close icon and key code 4 both dismiss the sheet and then call
 * onBackPressClick. The action button only calls onBtnActionPerformed and leaves dismissing to
 * that lambda. onCreateDialog turns off cancelling, outside taps and dragging, so the sheet can be
 * closed only through these handlers.
 */
package co.valmera.app.ui.common.loginV2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.R
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.valmera.app.databinding.LoginErrorDynamicBottomSheetBinding

class LoginErrorDynamicBottomSheet(
    private val title: String = "",
    private val description: String = "",
    private val onBackPressClick: () -> Unit = {},
    private val onBtnActionPerformed: () -> Unit = {},
) : BaseBottomSheetDialogFragmentNew() {

    lateinit var binding: LoginErrorDynamicBottomSheetBinding

    companion object

    // Returning true consumes the key after dismissing; any other key returns false and is left to
    // the dialog's default handling.
    private fun onKeyDismiss(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        var handled = false
        if (keyCode == 4) {
            dismissAllowingStateLoss()
            onBackPressClick.invoke()
            handled = true
        }
        return handled
    }

    override val closesWhenRecreated = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoginErrorDynamicBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Skips setup if the binding was never inflated.
        if (this::binding.isInitialized) {
            binding.tvTitle.text = title
            binding.tvDescription.text = description
            binding.btnAction.text = getString(R.string.close_app)

            binding.ivClose.setOnClickListener(::onDismissClicked)
            binding.btnAction.setOnClickListener(::onActionClicked)
        }
    }

    private fun onDismissClicked(view: View) {
        dismissAllowingStateLoss()
        onBackPressClick.invoke()
    }

    // Does not dismiss the sheet, unlike the close icon.
    private fun onActionClicked(view: View) {
        onBtnActionPerformed.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = BottomSheetDialog(requireContext(), theme)
        // Because the dialog is not cancellable, back keys reach onKeyDismiss instead of closing
        // the dialog directly.
        d.setCancelable(false)
        d.setOnKeyListener(::onKeyDismiss)
        d.setCanceledOnTouchOutside(false)
        val behaviour = d.behavior
        // Dragging is disabled so the sheet cannot be swiped away.
        behaviour.isDraggable = false
        behaviour.state = 3
        return d
    }
}
