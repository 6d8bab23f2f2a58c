package co.valmera.app.ui.common.dynamiccard.bottomsheets

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.PaymentMethodCallback
import app.dashboard.cards.PaymentMethodsAdapter
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.valmera.app.databinding.PaymentMethodBottomSheetBinding

/**
 * Shows gatewayMethods for selection. Every exit path calls onDismissed.
 */
class SelectPaymentMethodBottomSheet(private val paymentMethodCallback: PaymentMethodCallback? = null, private val gatewayMethods: ArrayList<GatewayMethodModel>? = null) : BaseBottomSheetDialogFragmentNew() {

    companion object

    private lateinit var binding: PaymentMethodBottomSheetBinding
    private lateinit var adapter: PaymentMethodsAdapter


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Create a new bottom sheet dialog instance with a specific theme
        val bottomSheet = BottomSheetDialog(requireContext(), theme)
        // Disable cancelable state to prevent dismissing the bottom sheet by touching outside
        bottomSheet.setCancelable(false);
        // Set key listener to the dialog
        bottomSheet.setOnKeyListener { dialog, keyCode, event ->
            // Check if the pressed key is the back key
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The dialog is not cancelable, so back is handled only here and always notifies
                // onDismissed.
                dismissAndNotify()
                true // Return true to indicate that the event is handled
            } else {
                false // Return false for other key events, allowing them to be handled standardly
            }
        }
        // Set canceled state for outside touches
        bottomSheet.setCanceledOnTouchOutside(false)

        // Get the bottom sheet behavior
        val bottomSheetBehavior = bottomSheet.behavior
        bottomSheetBehavior.isDraggable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Return the modified bottom sheet dialog
        return bottomSheet
    }

    override val closesWhenRecreated = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentMethodBottomSheetBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun dismissAndNotify() {
        dismiss()
        paymentMethodCallback?.onDismissed()
    }

    private fun setupViews() {
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            // With null gatewayMethods no adapter is set and the lateinit field stays unassigned,
            // so reading it would throw.
            gatewayMethods?.let {
                // Inside apply, adapter is the RecyclerView's, and the field gets the same
                // instance. The trailing lambda's it is the tapped method.
                adapter = PaymentMethodsAdapter(it) {
                    // The callback receives onDismissed before onMethodSelected.
                    dismissAndNotify()
                    paymentMethodCallback?.onMethodSelected(it)
                }.also {
                    this@SelectPaymentMethodBottomSheet.adapter = it
                }
            }
        }
        binding.closeButton.setOnClickListener {
            dismissAndNotify()
        }
    }
}
