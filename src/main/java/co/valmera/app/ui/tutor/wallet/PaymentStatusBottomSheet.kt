/*
 * Shows the result of a payment in a bottom sheet, choosing the layout by comparing the status
 * string with the success, failure and pending values of PaymentStatus. The views are filled once
 * the view is created. The optional listener hears of success at that point, of a retry request
 * from the action button on failure, and of any dismissal while the payment is pending. A status
 * matching none of these values leaves the layout's default views, with only the click handlers
 * wired.
 */
package co.valmera.app.ui.tutor.wallet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.R
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import common.Constants.PaymentStatus
import common.PaymentHelper.PaymentStatusListener
import app.support.ErrorLogger as ResourceUtils
import co.valmera.app.databinding.BottomSheetPaymentStatusBinding
import app.support.ViewUtils

class PaymentStatusBottomSheet(private val status: String = "",private val listener: PaymentStatusListener? = null) : BaseBottomSheetDialogFragmentNew() {

    companion object {}

    lateinit var binding : BottomSheetPaymentStatusBinding

    override val closesWhenRecreated = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        binding =BottomSheetPaymentStatusBinding.inflate(inflater,container,false)
        return binding.root
    }

    /**
     * This runs however the dialog is dismissed, whether from the close icon, the action button or
     * elsewhere, so a pending payment reports onPendingDismissed once per dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (status == PaymentStatus.PENDING.value) {listener?.onPendingDismissed()}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStatusView()
    }

    private fun setupStatusView() {
        if (this::binding.isInitialized) {
            binding.ivClose.setOnClickListener { onCloseClick(it) }
            binding.applyButton.setOnClickListener { onApplyClick(it) }
            if (status == PaymentStatus.SUCCESS.value)
                showSuccess(binding)
            else if (status == PaymentStatus.FAILURE.value)
                showFailure(binding)
            else if (status == PaymentStatus.PENDING.value)
                showPending(binding)
        }
    }

    /**
     * Success hides both the close icon and the action button. onSuccess fires as soon as the view
     * is set up, not on a tap.
     */
    private fun showSuccess(binding: BottomSheetPaymentStatusBinding) {
        binding.ivPaymentStatus.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_payment_success, activity))
        ViewUtils.hide(binding.ivClose)
        ViewUtils.hide(binding.applyButton)
        binding.tvTitle.text = getString(R.string.congratulations)
        binding.tvSubtitle.text = getString(R.string.money_added)
        listener?.onSuccess()
    }

    private fun showFailure(binding: BottomSheetPaymentStatusBinding) {
        binding.ivPaymentStatus.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_payment_failed, activity))
        val title = getString(R.string.payment_failed_exclaim)
        val subText = getString(R.string.payment_unsuccessful_retry)
        bindCommonViews(binding, title, subText)
    }

    private fun showPending(binding: BottomSheetPaymentStatusBinding) {
        binding.ivPaymentStatus.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_payment_processing, activity))
        binding.applyButton.text = getString(R.string.okay_no_caps)
        val title = getString(R.string.payment_in_process)
        val subText = getString(R.string.payment_processing_bank)
        bindCommonViews(binding, title, subText)
    }

    /**
     * Failure and pending both make the close icon and action button visible, whatever the
     * layout's defaults are.
     */
    private fun bindCommonViews(binding: BottomSheetPaymentStatusBinding, title: String, subText: String) {
        ViewUtils.show(binding.ivClose)
        ViewUtils.show(binding.applyButton)
        binding.tvTitle.text = title
        binding.tvSubtitle.text = subText
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onApplyClick(view: View) {
        handleActionClick()
    }

    /**
     * On failure the sheet stays open and the listener handles the retry. Any other status
     * dismisses the sheet, and for pending that also triggers onPendingDismissed through
     * onDismiss.
     */
    private fun handleActionClick() {
        if (status == PaymentStatus.FAILURE.value)
            listener?.onRetry()
        else dismiss()
    }
}
