/*
 * Shows a bottom sheet that asks for a one-time code sent to either a mobile number or an email
 * address, verifies it through OtpViewModel and reports success to a BottomSheetCallback.
 * onCreateView requests the first code, then attaches the observers, click listeners and initial
 * view state. The generate-code observer stores the session id and starts the resend countdown;
 * the verify observer closes the sheet on success or marks the input on error. Whether mobile is
 * non-empty decides the request, texts and callback used everywhere. The countdown is a chain of
 * one-second posts on a main-thread Handler, paused in onStop and resumed in onStart.
 */
package co.valmera.app.ui.common.edituserprofile.bottomsheets

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import callbacks.BottomSheetCallback
import co.valmera.app.R
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.valmera.app.databinding.OtpBinding
import app.support.ViewUtils
import app.injection.ResultState
import app.injection.ViewModelFactory
import app.injection.WrappedRetrofitException
import app.support.AppSignatureHelper
import app.support.CardTypes
import app.support.ErrorLogger
import support.NetworkUtils
import verification.viewmodel.OtpViewModel
import java.net.HttpURLConnection

/**
 * Every argument defaults to null, but viewModelFactory must be set before onCreateView runs. A
 * non-empty mobile selects the mobile flow, otherwise email is used, and bankDetails only matters
 * in the email flow.
 */
class OtpVerifyBottomSheet(
    private var viewModelFactory: ViewModelFactory? = null,
    private var email: String? = null,
    private var bottomSheetCallback: BottomSheetCallback? = null,
    private var otpSource: String? = null,
    private var mobile: String? = null,
    private var bankDetails: HashMap<String, String>? = null
) : BaseBottomSheetDialogFragmentNew() {

    private lateinit var viewModel: OtpViewModel
    private lateinit var otpBinding: OtpBinding
    /**
     * Incremented each time the countdown reaches zero and reset to 0 in setupViews.
     */
    private var retryCount = 0
    private var yesNo: Int = CardTypes.YesNo.NO.value
    /**
     * Seconds left before resend is offered. startCountdown decrements before posting, so from 46
     * the labels read 45 down to 1, and the tick that finds 0 shows resend about 46 seconds after
     * the start.
     */
    private var countdown = 46
    /**
     * Stays 0 until a generate-code success delivers data, and is sent with every verify request.
     */
    private var sessionId: Long = 0L

    companion object

    /**
     * Created on first use and then reused, so removeCallbacks and postDelayed always act on the
     * same queue.
     */
    private var timerHandler: Handler? = null
    private var timerRunnable: Runnable? = null
    /**
     * Set in onStop so that onStart resumes the countdown only after a real stop, not on the first
     * start.
     */
    private var wasStopped = false

    /**
     * Runs one second after each startCountdown. If the sheet is not added and visible, nothing is
     * re-posted and the chain ends there.
     */
    private fun onCountdownTick(isCall: Boolean) {
        if (isAdded && isVisible) {
            if (countdown <= 0) {
                retryCount++
                showResend(true)
            } else {
                // Visibility and colour are set again on every tick because showResend(true) hides
                // the timer at zero.
                otpBinding.tvResendTimer.visibility = View.VISIBLE
                otpBinding.tvResendTimer.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.gray100)
                )
                if (isCall) {
                    otpBinding.tvResendTimer.text = getString(
                        R.string.retry_via_call_in_seconds,
                        countdown.toString()
                    )
                } else {
                    otpBinding.tvResendTimer.text = getString(
                        R.string.resend_code_in,
                        countdown.toString()
                    )
                }
                // Re-arming here keeps the chain going until countdown hits 0.
                startCountdown(isCall)
            }
        }
    }

    private fun setCountdown(isCall: Boolean) {
        // One more than the first number shown, because startCountdown decrements before the first
        // tick.
        countdown = if (isCall) 16 else 46
    }

    private fun setClickListeners() {
        with(otpBinding) {
            llResend.setOnClickListener {
                // Clears any error first so the red outline from a rejected code does not stay up
                // during the new request.
                clearErrorState()
                requestOtp()
            }
            etEnterOtp.setOnClickListener {
                it.requestFocus()
            }
            llVerifyOtp.setOnClickListener {
                // Guards taps on an empty field, even though onOtpTextChanged keeps the button
                // disabled below four characters.
                if (etEnterOtp.text.toString().isEmpty()) {
                    return@setOnClickListener
                }
                // Mobile verification falls back to an empty country code when no organization
                // details are available.
                if (ViewUtils.isNotEmpty(mobile)) {
                    viewModel.verifyMobileOtp(
                        sessionId,
                        etEnterOtp.text.toString(),
                        mobile, viewModel.getOrganizationDetails()?.countryISO ?: ""
                    )
                } else {
                    // Any exception from the verify calls is only printed, so the sheet stays open
                    // with no message.
                    try {
                        // A non-empty IFSC code value selects the overload that also sends the
                        // bank details.
                        if (ViewUtils.isNotEmpty(bankDetails?.get(CardTypes.BankDetailKey.IFSC_CODE.value))) {
                            viewModel.verifyEmailOtp(
                                sessionId,
                                etEnterOtp.text.toString(),
                                email,
                                bankDetails
                            )
                        } else {
                            viewModel.verifyEmailOtp(sessionId, etEnterOtp.text.toString(), email)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            ivClose.setOnClickListener {
                dismissSheet()
            }
        }
    }

    /**
     * Passing false only hides the resend control and leaves the timer label as it is.
     */
    private fun showResend(showResend: Boolean) {
        with(otpBinding) {
            if (showResend) {
                tvResendTimer.visibility = View.GONE
            }
            llResend.visibility = ViewUtils.getVisibility(showResend)
        }
    }

    private fun dismissSheet() {
        hideKeyboard()
        dismiss()
    }

    /**
     * Kept as one instance so setupViews can remove it before adding it, which prevents duplicate
     * registrations.
     */
    private val otpWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            onOtpTextChanged()
        }
    }

    private fun onOtpTextChanged() {
        with(otpBinding) {
            // Enables verify at four or more characters: "123" leaves it disabled, "1234" enables
            // it.
            ViewUtils.setEnabledState(
                llVerifyOtp,
                etEnterOtp.text.toString().isNotEmpty() && etEnterOtp.text.length >= 4
            )
            clearErrorState()
        }
    }

    /**
     * first() throws if the helper returns no signatures; a null first entry becomes an empty
     * string.
     */
    private fun appSignatureHash(): String {
        val appSignatureHelper = AppSignatureHelper(requireContext())
        return appSignatureHelper.appSignatures.first().orEmpty()
    }

    private fun hideKeyboard() {
        // A non-null view means onCreateView has run, so otpBinding is initialised before clRoot
        // is used.
        if (view != null) {
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(otpBinding.clRoot.windowToken, 0)
        }
    }

    private fun observeViewModel() {
        viewModel.getGenerateOtpLiveData().observe(viewLifecycleOwner, { resource ->
            when (resource.status) {
                ResultState.SUCCESS -> {
                    // The countdown starts even when data is null, and in that case sessionId
                    // keeps its earlier value.
                    resource.data?.let { sessionId = it.sessionId }
                    setCountdown(false)
                    startCountdown(false)
                }

                ResultState.ERROR -> {
                    showToast(resource.error?.message)
                    showResend(true)
                }

                ResultState.LOADING -> {
                    // When offline, only the snackbar is shown and the resend control is left as
                    // it was.
                    if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                        showSnackbar(getString(R.string.no_internet_error))
                    } else {
                        showResend(false)
                        showSnackbar(getString(R.string.lbl_otp_generate_msg))
                    }
                }
            }
        })

        // Reports the result of verifyMobileOtp or verifyEmailOtp.
        viewModel.getBaseLiveData().observe(viewLifecycleOwner, { resource ->
            when (resource.status) {
                ResultState.SUCCESS -> {
                    hideProgress()
                    // The sheet is dismissed before the callback runs, in both the mobile and
                    // email branches.
                    if (ViewUtils.isNotEmpty(mobile)) {
                        dismissSheet()
                        bottomSheetCallback?.onMobileVerified()
                    } else {
                        dismissSheet()
                        bottomSheetCallback?.onEmailVerified()
                    }
                }

                ResultState.ERROR -> {
                    // Errors that are not WrappedRetrofitException only hide the progress and show
                    // nothing.
                    hideProgress()
                    (resource.error as? WrappedRetrofitException)?.error?.let { errorApi ->
                        when (errorApi.statusCode) {
                            // A 400 response marks the input in red, and clearErrorState undoes
                            // this on the next edit.
                            HttpURLConnection.HTTP_BAD_REQUEST -> {
                                otpBinding.tvErrorInfo.visibility = View.VISIBLE
                                val drawable: Drawable = ErrorLogger.getDrawable(
                                    R.drawable.shape_rectangle_red_outline,
                                    context
                                )
                                otpBinding.etEnterOtp.background = drawable
                            }

                            // A 406 response closes the sheet and then shows the server message.
                            HttpURLConnection.HTTP_NOT_ACCEPTABLE -> {
                                dismissSheet()
                                showToast(errorApi.message)
                            }

                            else -> {
                                showToast(errorApi.message)
                            }
                        }
                    }
                }

                ResultState.LOADING -> {
                    showProgress()
                }
            }
        })
    }

    override val closesWhenRecreated = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyleSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            // Canceling is turned off, so back-key handling below is the only way besides ivClose
            // to close the sheet, and both go through dismissSheet so the keyboard is hidden.
            setCancelable(false)
            setOnKeyListener { _, keyCode, _ ->
                return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissSheet()
                    true
                } else {
                    false
                }
            }
            setCanceledOnTouchOutside(false)
            // Opens fully expanded instead of peeking.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        otpBinding = OtpBinding.inflate(inflater, container, false)
        // The !! throws if no factory was passed to the constructor.
        viewModel = ViewModelProvider(this, viewModelFactory!!).get(OtpViewModel::class.java)
        // The signature hash is set before the first request is issued.
        viewModel.setOtpHash(appSignatureHash())
        // The first code goes to the mobile number when present, otherwise to the email, with the
        // same flag and source that later sendOtp calls use.
        viewModel.resendOtp(
            if (ViewUtils.isNotEmpty(mobile)) mobile else email,
            viewModel.getParentOrganizationDetails()?.orgId,
            CardTypes.OtpEvent.LOGIN_EVENT.eventType, viewModel.getOrganizationDetails()?.countryISO ?: "",
            ViewUtils.isNotEmpty(mobile),
            otpSource
        )
        observeViewModel()
        setClickListeners()
        setupViews()
        return otpBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Resumes with the non-call countdown. Because startCountdown decrements again, one second
        // is skipped: a pause just after "30" resumes showing "28". If resend was already showing,
        // countdown drops to -1 and the next tick shows resend again.
        if (wasStopped) {
            wasStopped = false
            startCountdown(false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes the pending tick so no countdown work runs while stopped.
        timerRunnable?.let {
            timerHandler?.removeCallbacks(it)
        }
        wasStopped = true
    }

    private fun requestOtp() {
        // Hides resend right away so repeated taps cannot fire more requests before LOADING
        // arrives.
        otpBinding.llResend.visibility = View.GONE
        // The two branches differ only in the recipient passed to sendOtp.
        if (ViewUtils.isNotEmpty(mobile)) {
            viewModel.sendOtp(
                mobile,
                viewModel.getParentOrganizationDetails()?.orgId,
                CardTypes.OtpEvent.LOGIN_EVENT.eventType, viewModel.getOrganizationDetails()?.countryISO ?: "",
                ViewUtils.isNotEmpty(mobile),
                otpSource
            )
        } else {
            viewModel.sendOtp(
                email,
                viewModel.getParentOrganizationDetails()?.orgId,
                CardTypes.OtpEvent.LOGIN_EVENT.eventType, viewModel.getOrganizationDetails()?.countryISO ?: "",
                ViewUtils.isNotEmpty(mobile),
                otpSource
            )
        }
    }

    private fun clearErrorState() {
        with(otpBinding) {
            // The error is cleared only while it is showing and the field has text, so deleting
            // every character keeps the red state.
            if (tvErrorInfo.visibility == View.VISIBLE) {
                if (etEnterOtp.text.isNotEmpty()) {
                    tvErrorInfo.visibility = View.GONE
                    val drawable: Drawable = ErrorLogger.getDrawable(
                        R.drawable.shape_rectangle_filled_white_outline_gray_r6,
                        context
                    )
                    etEnterOtp.background = drawable
                }
            }
        }
    }

    private fun setupViews() {
        with(otpBinding) {
            tvHeader.text = getString(
                if (ViewUtils.isNotEmpty(mobile)) {
                    R.string.verify_your_identity
                } else {
                    R.string.verify_your_email_address
                }
            )
            tvDescription.text =
                if (ViewUtils.isNotEmpty(mobile)) {
                    // For a nine-character number, replaceRange(2, 8) replaces indices 2 through
                    // 7, so "912345678" is shown as "91******8".
                    if (ViewUtils.hasLength(mobile?.length, 9)) {
                        getString(
                            R.string.enter_a_otp_sent_to_mobile_number_for_verification,
                            mobile?.replaceRange(2, 8, "******")
                        )
                    } else {
                        getString(R.string.enter_valid_mobile_numer)
                    }
                } else {
                    getString(
                        R.string.please_enter_a_otp_to_updated_emailaddress_for_verification,
                        email
                    )
                }

            // Resets the input, retry count and verify button so each opening starts from a blank,
            // disabled state.
            etEnterOtp.requestFocus()
            etEnterOtp.setText("")
            retryCount = 0
            ViewUtils.setEnabledState(llVerifyOtp, false)
            llVerifyOtp.setButtonState(
                false,
                getString(R.string.verify_otp),
                R.drawable.ic_lock_new
            )
            // Removing before adding ensures only one watcher is attached, even if this runs more
            // than once.
            etEnterOtp.removeTextChangedListener(otpWatcher)
            etEnterOtp.addTextChangedListener(otpWatcher)
        }
    }

    // Ticks the resend countdown once per second on the main thread.
    private fun startCountdown(isCall: Boolean) {
        // Decrementing before posting means the tick displays the value already reduced by one.
        --countdown
        // Drops any pending tick so only one chain runs, even when a new code arrives
        // mid-countdown.
        timerRunnable?.let { timerHandler?.removeCallbacks(it) }
        val tick = Runnable { onCountdownTick(isCall) }
        timerRunnable = tick
        timerHandler = timerHandler ?: Handler(Looper.getMainLooper())
        timerHandler?.postDelayed(tick, 1000L)
    }
}
