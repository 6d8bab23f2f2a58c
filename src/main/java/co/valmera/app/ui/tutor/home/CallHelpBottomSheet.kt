/*
 * Shows a help bottom sheet built from a CallHelpModel: a title, a subtitle, a background and up
 * to two call-to-action rows, each with text, icon and background. The model travels in the
 * fragment arguments through newInstance and is read back in onViewCreated. CTA taps hand that
 * row's deeplink to a listener set through setListener. Only the close button dismisses the sheet.
 */
package co.valmera.app.ui.tutor.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.support.ViewUtils
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.tabs.CallHelpModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import co.valmera.app.databinding.CallHelpBinding
import app.extensions.toVisibility

class CallHelpBottomSheet : BottomSheetDialogFragment() {

    interface CallHelpListener {
        fun onDeeplinkClick(deeplink: DeeplinkModel)
    }

    private var binding: CallHelpBinding? = null
    private var callHelp: CallHelpModel? = null
    private var listener: CallHelpListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CallHelpBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            // Arguments are kept across recreation, so the model is restored. The listener is not
            // restored and must be set again for CTA taps to do anything.
            callHelp = getParcelable("PARAM_DATA")
        }

        bindData()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        getBinding().btnClose.setOnClickListener {
            onCloseClick(it)
        }

        getBinding().llCta1.setOnClickListener {
            onCta1Click(it)
        }

        getBinding().llCta2.setOnClickListener {
            onCta2Click(it)
        }
    }

    private fun onCta2Click(it: View) {
        // Nothing happens unless the model, this CTA, its deeplink and the listener are all
        // present, and the sheet stays open after a tap.
        callHelp?.cta2?.deeplink?.let { deeplink ->
            listener?.onDeeplinkClick(deeplink)
        }
    }

    private fun onCta1Click(it: View) {
        callHelp?.cta1?.deeplink?.let { deeplink ->
            listener?.onDeeplinkClick(deeplink)
        }
    }

    private fun onCloseClick(it: View) {
        dismiss()
    }

    fun setListener(listener: CallHelpListener) {
        this.listener = listener
    }

    private fun bindData() {
        getBinding().tvTitle.text = callHelp?.title
        getBinding().tvSubtitle.text = callHelp?.subtitle
        getBinding().tvCta1.text = callHelp?.cta1?.text
        getBinding().tvCta2.text = callHelp?.cta2?.text

        ViewUtils.loadImage(getBinding().ivCta1, callHelp?.cta1?.icon, null)
        ViewUtils.loadImage(getBinding().ivCta2, callHelp?.cta2?.icon, null)

        ViewUtils.loadBackground(getBinding().llCta1, callHelp?.cta1?.bgImage)
        ViewUtils.loadBackground(getBinding().llCta2, callHelp?.cta2?.bgImage)
        ViewUtils.loadBackground(getBinding().cvContainer, callHelp?.bgImage)

        // A row is shown only when its CTA object exists, whether or not its text or icon is set.
        getBinding().llCta1.visibility = (callHelp?.cta1 != null).toVisibility()
        getBinding().llCta2.visibility = (callHelp?.cta2 != null).toVisibility()
    }

    private fun getBinding() = binding!!

    companion object {
        fun newInstance(callHelp: CallHelpModel): CallHelpBottomSheet {
            return CallHelpBottomSheet().apply {
                arguments = Bundle().apply {
                    // The key must match the one read in onViewCreated.
                    putParcelable("PARAM_DATA", callHelp)
                }
            }
        }
    }
}
