/*
 * Asks the user for an email address, checks it through VerifyEmailViewModel and passes it back
 * through onEmailAvailableListener when the address is not already registered. A text watcher
 * re-runs a lighter input check on every edit to enable the submit button, and submit applies a
 * full validity check before calling verifyEmail. The result observer shows progress, toasts
 * errors or the server's message for an existing address, and otherwise hands the address over and
 * dismisses. The caller must set vmFactory and emailAlreadyRegistered before the view is created.
 * Cancel, dismiss and the back key all go through dismissSheet, which hides the keyboard first.
 */
package co.valmera.app.ui.common.edituserprofile.bottomsheets

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.injection.ResultState
import app.injection.ViewModelFactory
import co.valmera.app.databinding.EmailAddressBinding
import verification.viewmodel.VerifyEmailViewModel
import app.support.ErrorLogger
import app.support.ViewUtils

class EmailAddressBottomSheet : BaseBottomSheetDialogFragmentNew() {

    companion object {
        const val SPACING = 8
    }

    /**
     * Must be assigned before onCreateView, or accessing it there throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vmFactory: ViewModelFactory
    /**
     * Read only in setupViews, so a change after the view exists has no effect until the view is
     * created again.
     */
    var emailAlreadyRegistered = false

    private lateinit var emailBinding:EmailAddressBinding
    private lateinit var viewModel: VerifyEmailViewModel
    /**
     * Receives the field's text. When it is null, nothing is notified but the sheet still
     * dismisses.
     */
    var onEmailAvailableListener: ((String) -> Unit)? = null

    private val emailWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = updateSubmitButton()
    }


    fun onCancelClick(view: View) {
        dismissSheet()
    }

    fun onDismissClick(view: View) {
        dismissSheet()
    }

    fun onSubmitClick(view: View) {

        // Empty text, or text failing isValidEmail, produces a toast and no request. The button is
        // enabled by the looser isValidEmailInput, so a click can still land here.
        if (emailBinding.etEmail.text.isNullOrEmpty()||!ViewUtils.isValidEmail(emailBinding.etEmail.text.toString())) {
            showToast(getString(R.string.enter_valid_email_id))
        } else {
            viewModel.verifyEmail(emailBinding.etEmail.text.toString())
        }
    }

    private fun onEmailAvailable() {
       // The text is read when the result arrives, so edits made after submitting are what the
       // listener receives.
       onEmailAvailableListener?.invoke(emailBinding.etEmail.text.toString())
       dismissSheet()
    }


    fun onKeyBack(di: DialogInterface?, i: Int, keyEvent: KeyEvent?): Boolean {
        // Returning true consumes the key so dismissal goes through dismissSheet, and other keys
        // return false for default handling.
        if (i == KeyEvent.KEYCODE_BACK) {
            dismissSheet()
            return true
        }
        return false
    }

    fun dismissSheet() {
        // The keyboard is hidden before dismiss, while the view and its window token still exist.
        hideKeyboard()
        dismiss()
    }

    fun updateSubmitButton() {
        emailBinding.btnSubmit.isEnabled = ViewUtils.isValidEmailInput(emailBinding.etEmail.text.toString())

        // Any non-empty text swaps the field to the gray outline, replacing the red one from
        // setupViews. Clearing the text does not bring the red back.
        if (emailBinding.etEmail.text.isNotEmpty()) {
            val background = ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_white_outline_gray_r6,context)
            emailBinding.etEmail.background=background
        }
    }

    fun hideKeyboard() {
        // After the view is destroyed this does nothing.
        view?.let {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(emailBinding.clEmail.windowToken, 0)
        }
    }

    private fun observeViewModel() {
        viewModel.getEmailVerifyLiveData().observe(viewLifecycleOwner){
            when(it.status){
                ResultState.LOADING -> showProgress()
                ResultState.ERROR -> {
                    hideProgress()
                    showToast(it.error?.message)
                }
                ResultState.SUCCESS -> {
                    hideProgress()
                    // An existing address only shows the server message and leaves the sheet open
                    // for another try.
                    if(ViewUtils.isEmailExists(it.data?.data?.exists)) {
                        showToast(it.data?.message)
                    } else {
                        onEmailAvailable()
                    }
                }
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set before the dialog is built, so theme in onCreateDialog returns it.
        setStyle(STYLE_NORMAL, R.style.DialogStyleSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Cancel and outside touches are disabled, and the key listener handles back instead, so
        // every close passes through dismissSheet.
        dialog.setCancelable(false)
        dialog.setOnKeyListener { dialogInterface, i, keyEvent -> onKeyBack(dialogInterface, i, keyEvent) }
        dialog.setCanceledOnTouchOutside(false)

        dialog.behavior.apply {
            state = 3
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        emailBinding = EmailAddressBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this, vmFactory)[VerifyEmailViewModel::class.java]
        setupViews()
        observeViewModel()
        return emailBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //VIEWS
    private fun setupViews() {
        // A previously rejected address is signaled by both messages and a red field outline.
        if (emailAlreadyRegistered) {
            emailBinding.tvAlreadyRegistered.text = getString(R.string.email_id_already_registered)
            emailBinding.tvRazorpay.text = getString(R.string.email_already_razorpay_registered)
            val background = ErrorLogger.getDrawable(R.drawable.shape_rectangle_red_outline,context)
            emailBinding.etEmail.background=background
        }

        //Set focus
        emailBinding.etEmail.requestFocus()
        // The field is cleared before the watcher is attached, so no callback fires for it, and
        // the button state is computed from empty text.
        emailBinding.etEmail.setText("")
        updateSubmitButton()

        // Removing first keeps at most one copy of this watcher on the field.
        emailBinding.etEmail.removeTextChangedListener(emailWatcher)

        emailBinding.etEmail.addTextChangedListener(emailWatcher)

        emailBinding.btnBack.setOnClickListener { onCancelClick(it) }

        emailBinding.btnDismiss.setOnClickListener { onDismissClick(it) }

        emailBinding.btnSubmit.setOnClickListener { onSubmitClick(it) }
    }


}
