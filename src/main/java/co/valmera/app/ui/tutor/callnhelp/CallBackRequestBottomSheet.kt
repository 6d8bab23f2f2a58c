/*
 * Shows a bottom sheet where the user picks a number from a spinner and asks for a call back, then
 * switches to a confirmation view. Once the view exists, it starts the premium tutors fetch, fills
 * the greeting and timings text, and registers observers on two LiveData streams from the view
 * model. The tutors result fills viewModel.tutorsList, falling back to a formatted helpline
 * number, and only then builds the spinner. The call-me button's current text decides whether a
 * click sends the request or dismisses the sheet. A successful request changes that text, so the
 * next click closes the sheet.
 */
package co.valmera.app.ui.tutor.callnhelp

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import co.valmera.app.R
import co.valmera.app.data.model.callnhelp.CallbackRequestData
import co.valmera.app.ui.base.BaseBottomSheetDialogFragment
import app.injection.ResultState
import app.injection.WrappedRetrofitException
import com.bumptech.glide.Glide
import viewmodel.CallBackRequestViewModel
import app.support.ViewUtils
import co.valmera.app.databinding.CallBackRequestBinding

/**
 * The constructor is private, so instances come only from createInstance.
 */
class CallBackRequestBottomSheet private constructor() : BaseBottomSheetDialogFragment() {

    companion object {

        fun createInstance(): CallBackRequestBottomSheet {
            return CallBackRequestBottomSheet()
        }
    }


    /**
     * Resolved lazily through vmFactory, which is filled by activityComponent.inject in
     * onCreateView, so nothing may read viewModel before that call.
     */
    private val viewModel: CallBackRequestViewModel by viewModels { vmFactory }
    private lateinit var binding: CallBackRequestBinding
    /**
     * Dial code read on a successful request; the sub-heading search looks for "+" followed by
     * this value.
     */
    private var prefix = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = CallBackRequestBinding.inflate(inflater, container, false)
        // Must run before onViewCreated reaches viewModel, because the factory lambda reads the
        // injected vmFactory.
        activityComponent.inject(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showGreetingAndTimings()
    }

    private fun showGreetingAndTimings() {
        // Started before any observer is registered; LiveData hands its latest value to an
        // observer when it is registered, so a quick result is still delivered.
        viewModel.fetchPremiumTutors()
        // adding folded hands emoji
        val stringBuilder = StringBuilder()
        stringBuilder.append(getString(R.string.namaste_teacher))
        stringBuilder.append(" ").append(codePointToString(emojiUnicode = 0x1F64F))
        binding.tvGreeting.text = stringBuilder.toString()

        val text = getString(R.string.call_service_timings)
        val spannable = SpannableString(text)
        // The span uses fixed offsets 48 to 61, so the string resource must be at least 61
        // characters long or setSpan throws IndexOutOfBoundsException.
        spannable.setSpan(ForegroundColorSpan(Color.BLACK), 48, 61, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 48, 61, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        binding.tvServiceTimings.text = spannable
        // Wires the button and both observers; this runs once per view creation.
        observeViewModel()
    }

    private fun codePointToString(emojiUnicode: Int) : String {
        // For code points above 0xFFFF, toChars returns a surrogate pair, so the resulting string
        // is two chars long.
        val chars: CharArray = Character.toChars(emojiUnicode)
        return String(chars)
    }

    private fun setupTutorSpinner() {
        // on spinner text click and set text
        binding.tvSelectedTutor.setOnClickListener {
            binding.spinnerTutors.performClick()
        }

        // A fresh adapter is built each time setupTutorSpinner runs, which happens after every
        // tutors update.
        val aa = ArrayAdapter<String>(requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            viewModel.tutorsList
        )
        binding.spinnerTutors.adapter = aa
        // Shows the first entry before any selection is made; with an empty list, firstOrNull
        // gives null and the label is left empty.
        binding.tvSelectedTutor.text = viewModel.tutorsList.firstOrNull()

        binding.spinnerTutors.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Keeps the label and the view model in step with the chosen row; position indexes
                // tutorsList, which is the adapter's data.
                binding.tvSelectedTutor.text = viewModel.tutorsList[position]
                viewModel.selectTutor(viewModel.tutorsList.get(position))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun showRequestSuccess(data: CallbackRequestData?) {
        prefix = viewModel.getDialCode()

        ViewUtils.hide(binding.clCallMe)
        ViewUtils.show(binding.clOkay)

        binding.btnCallMe.text = getString(R.string.success_okay)

        // Heading and icon are each hidden when their own field is null; a null data hides both.
        data?.let {
            if (it.headingText != null) {
                binding.tvReceivedHeader.text = it.headingText
            } else
                ViewUtils.gone(binding.tvReceivedHeader)
            if (it.messageIcon != null)
                Glide.with(this).load(it.messageIcon).into(binding.ivCall)
            else
                ViewUtils.gone(binding.ivCall)
        }?: run {
            ViewUtils.gone(binding.tvReceivedHeader)
            ViewUtils.gone(binding.ivCall)
        }

        data?.let {
            if (it.subHeadingText != null) {
                val spannable = SpannableString(it.subHeadingText)

                // Set color to black
                val colorStart = it.subHeadingText.indexOf("+$prefix", 0)
                val colorEnd = colorStart + 14
                if (colorStart != -1 && it.subHeadingText.length >= colorEnd) {
                    spannable.setSpan(
                        ForegroundColorSpan(Color.BLACK),
                        colorStart,
                        colorEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )

                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        colorStart,
                        colorEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    binding.tvReceivedMsgSubHeader.text = spannable
                } else { binding.tvReceivedMsgSubHeader.text = it.subHeadingText }
            } else ViewUtils.gone(binding.tvReceivedMsgSubHeader)
        }?: ViewUtils.gone(binding.tvReceivedMsgSubHeader)
    }

    private fun observeViewModel() {

        binding.btnCallMe.setOnClickListener {
            // Compares against the initial label; once showRequestSuccess sets success_okay,
            // clicks dismiss the sheet instead.
            if (binding.btnCallMe.text == getString(R.string.call_me_now)) {
                viewModel.requestCallback()
            } else {
                dismiss()
            }
        }

        // Observed with the fragment as lifecycle owner.
        viewModel.callbackRequestLiveData.observe(this) {
            when(it.status) {
                ResultState.LOADING -> showProgress()
                ResultState.SUCCESS -> {
                    hideProgress()
                    showRequestSuccess(it.data)
                }
                ResultState.ERROR -> {
                    hideProgress()
                    // Only a WrappedRetrofitException with a non-null exception gives feedback;
                    // any other error just hides progress.
                    when (val throwable = it.error) {
                        is WrappedRetrofitException -> {
                            throwable.exception?.let { customError ->
                                if (customError.errorCode == 401 && customError.isTokenExpired) {
                                    viewModel.refreshToken("CALLBACK_REQUEST_API")
                                } else {
                                    Toast.makeText(
                                        requireContext(),
                                        if (customError.errorMessage.isNotEmpty()) customError.errorMessage else getString(R.string.some_error_occurred),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }

        viewModel.premiumTutorsLiveData.observe(this) {
            when(it.status) {
                ResultState.LOADING -> showProgress()
                ResultState.SUCCESS -> {
                    hideProgress()
                    // A non-null list replaces tutorsList with the tutors' mobile numbers in
                    // server order; null data keeps the earlier entries.
                    it.data?.tutorsList?.let { tutors ->
                        viewModel.tutorsList = arrayListOf()
                        for(tutor in tutors)
                            viewModel.tutorsList.add(tutor.mobile)
                    }
                    // An empty result falls back to the formatted helpline number, which is
                    // dropped if formatting returns null; the spinner is built either way,
                    // possibly empty.
                    if (viewModel.tutorsList.isEmpty()) viewModel.getFormattedMobile(viewModel.dataManager.helplineNumber)?.let { viewModel.tutorsList.add(it) }
                    setupTutorSpinner()
                }
                ResultState.ERROR -> {
                    // On error, the fallback is added only when nothing was loaded before and a
                    // helpline number exists; otherwise the spinner is not rebuilt.
                    if (viewModel.tutorsList.isEmpty() && ViewUtils.isNotEmpty(viewModel.dataManager.helplineNumber)) {
                        val contact = viewModel.getFormattedMobile(viewModel.dataManager.helplineNumber)
                        if (contact != null) {
                            viewModel.tutorsList.add(contact)
                            setupTutorSpinner()
                        }
                    }
                    hideProgress()
                }
                else -> {}
            }
        }
    }
}
