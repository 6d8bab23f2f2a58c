/*
 * A bottom sheet that carries a deeplink in its arguments as Gson JSON, and whose button opens
 * that deeplink with screen set to UTIL_APP_LAUNCH. The host activity is told of a cancel only if
 * it implements Listener, because onAttach uses a safe cast. Without the argument, the button
 * falls back to a default DeeplinkModel.
 */
package co.valmera.app.ui.common

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import co.valmera.app.databinding.BottomSheetWaitBinding
import app.support.DeeplinkNavigator

class WaitBottomSheetFragment: BottomSheetDialogFragment() {

    companion object {

        private const val ARG_DEEPLINK = "ARG_DEEPLINK"

        /**
         * The model is stored as a JSON string so the Bundle keeps it across recreation;
         * launchUtilApp parses it back.
         */
        fun newInstance(deeplink: DeeplinkModel) = WaitBottomSheetFragment().apply {
            arguments = Bundle().apply { putString(ARG_DEEPLINK, Gson().toJson(deeplink)) }
        }

    }

    private lateinit var binding: BottomSheetWaitBinding
    private var listener: Listener? = null

    interface Listener {
        fun onWaitCancelled()
    }

    // Opens the util app launch screen through the deeplink navigator.
    private fun launchUtilApp(root: ConstraintLayout, button: View) {
        // When there are no arguments or no key this is null, and the default DeeplinkModel is
        // used instead.
        val deeplink = arguments?.getString(ARG_DEEPLINK)?.let { Gson().fromJson(it, DeeplinkModel::class.java) }
        DeeplinkNavigator.openDeeplink(root.context, (deeplink ?: DeeplinkModel()).apply {
            // This overwrites any screen value the stored deeplink had, whichever model is used.
            screen = "UTIL_APP_LAUNCH"
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = (context as? Listener)
    }

    /**
     * onCancel runs for a back press or a tap outside the sheet, not for a call to dismiss, so the
     * host hears only about cancels made by the user.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onWaitCancelled()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetWaitBinding.inflate(inflater, container, false)
        // Inside apply, this is the root ConstraintLayout, which launchUtilApp uses as the context
        // source.
        return binding.root.apply {
            binding.button.setOnClickListener {
                launchUtilApp(this, it)
            }
        }
    }

}
