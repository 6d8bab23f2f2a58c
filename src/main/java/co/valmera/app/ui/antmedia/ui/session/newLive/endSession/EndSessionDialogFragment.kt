/*
 * A two-button confirmation dialog that takes its message, an optional detail line and both button
 * labels from its arguments Bundle, then passes taps to whatever ConfirmCallback is held in
 * listener. onCreateView inflates the binding and only then calls setupViews, because setupViews
 * writes into the bound views. requireArguments throws if the fragment was created with no Bundle.
 * A tap that arrives while listener is null does nothing.
 */
package co.valmera.app.ui.antmedia.ui.session.newLive.endSession

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import callbacks.ConfirmCallback
import co.valmera.app.databinding.DialogEndSessionBinding
import app.support.ViewUtils.gone
import app.support.ViewUtils.show

class EndSessionDialogFragment : DialogFragment() {

    companion object

    var binding: DialogEndSessionBinding? = null
        private set
    private var leftOption: String? = null
    private var rightOption: String? = null
    private var dialogMessage: String? = null
    private var detailMessage: String? = null
    var listener: ConfirmCallback? = null


    private fun onLeftButtonClick(view: View) {
        listener?.onLeftClicked()
    }

    private fun onRightButtonClick(view: View) {
        listener?.onRightClicked()
    }

    /**
     * Reads all four keys fresh on each call, so a missing key yields null text rather than an
     * exception. If this runs before onCreateView, binding is null and every safe call skips the
     * view updates.
     */
    fun setupViews() {
        leftOption = requireArguments().getString("LEFT_OPTION")
        rightOption = requireArguments().getString("RIGHT_OPTION")
        dialogMessage = requireArguments().getString("DIALOG_MESSAGE")
        detailMessage = requireArguments().getString("DETAIL_MESSAGE")

        binding?.messageView?.text = dialogMessage
        // TextUtils.isEmpty is true for both null and "", so in either case the detail view is
        // hidden instead of shown blank.
        if (TextUtils.isEmpty(detailMessage)) {
            binding?.detailView?.gone()
        } else {
            binding?.detailView?.show()
            binding?.detailView?.text = detailMessage
        }

        // The lambda forwards the clicked view, which the handlers ignore; only listener decides
        // what a tap does.
        binding?.leftButton?.setOnClickListener {
            onLeftButtonClick(it)
        }
        binding?.rightButton?.setOnClickListener {
            onRightButtonClick(it)
        }


        binding?.leftButton?.text = leftOption
        binding?.rightButton?.text = rightOption

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogEndSessionBinding.inflate(inflater, container, false)


        setupViews()

        return binding?.root
    }

}
