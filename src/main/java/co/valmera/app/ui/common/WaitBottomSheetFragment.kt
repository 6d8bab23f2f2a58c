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
import databinding.BottomSheetWaitBinding
import app.support.DeeplinkNavigator

class WaitBottomSheetFragment: BottomSheetDialogFragment() {

    companion object {

        fun newInstance(deeplink: DeeplinkModel) = WaitBottomSheetFragment()

    }

    private lateinit var binding: BottomSheetWaitBinding
    private var listener: Listener? = null

    /**
     * Implemented by the host to hear when the user cancels the sheet.
     */
    interface Listener {
        fun onWaitCancelled()
    }

    // Opens the util app launch screen through the deeplink navigator.
    private fun launchUtilApp(root: ConstraintLayout, button: View) {
        DeeplinkNavigator.navigate(root.context, DeeplinkModel().apply {
            screen = "UTIL_APP_LAUNCH"
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Safe cast: a host that does not implement Listener leaves listener null, and a cancel
        // then notifies nobody.
        listener = (context as? Listener)
    }

    /**
     * Called on back press, outside touch or cancel(), not on dismiss(), so the listener hears
     * only cancellation.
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
        // Inside apply, this is the root ConstraintLayout, whose context is used to start
        // navigation.
        return binding.root.apply {
            binding.button.setOnClickListener {
                launchUtilApp(this, it)
            }
        }
    }

}
