/*
 * Lets the user edit one Variable's text in a bottom sheet, within its minimum and maximum
 * character counts. A text watcher re-checks the length on every change, toggling the save button,
 * showing an error and refreshing a title-and-counter label. Save writes the text back into the
 * same Variable and passes it, with its list position, to the listener before closing; cancel only
 * closes.
 */
package co.valmera.app.ui.tutor.grow.videos

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import co.valmera.app.R
import co.valmera.app.data.model.grow.videos.Variable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import co.valmera.app.databinding.FormInputBinding

class FormInputBottomSheet(
    var variable: Variable = Variable(),
    private val position: Int = 0,
    private val listener: FormInputListener? = null
) : BottomSheetDialogFragment() {

    /**
     * Both limits are read once, when the sheet is constructed, so later changes to the variable's
     * limits are not seen here.
     */
    private val minChars = variable.minCharacters
    private val maxChars = variable.maxCharacters
    private var initialLength = 0
    private var binding: FormInputBinding? = null

    interface FormInputListener {
        fun onSaved(variable: Variable, position: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system recreates the sheet without what its screen handed it, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle);
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FormInputBinding.inflate(inflater, container, false)
        binding?.etInput?.hint = variable.fieldTitle
        binding?.tvCount?.text = buildCountLabel(initialLength)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSaveEnabled(true)

        getBinding().btnSave.setOnClickListener {
            onSaveClick(it)
        }

        // The prefill is set before the watcher is attached, so it is not validated, and save
        // stays enabled from the call above until the first edit.
        getBinding().etInput.setText(variable.preFilledText.toString())
        getBinding().tvCount.text = buildCountLabel(variable.preFilledText.toString().length)

        getBinding().etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Branches are checked in order, so text below the minimum never reaches the
                // maximum check. With limits 10 and 50, a 5-character entry shows the minimum
                // warning and disables save, while 30 characters enables it.
                when {
                    text == null -> {
                        setSaveEnabled(false)
                    }

                    text.length < minChars -> {
                        getBinding().etInput.error = getString(R.string.minimum_chars_limit_warning, minChars)
                        setSaveEnabled(false)
                    }

                    text.length > maxChars -> {
                        getBinding().etInput.error = getString(R.string.maximum_chars_limit_warning, maxChars)
                        setSaveEnabled(false)
                    }

                    else -> {
                        setSaveEnabled(true)
                    }
                }
                text?.let { getBinding().tvCount.text = buildCountLabel(it.length) }
            }

            override fun afterTextChanged(editable: Editable?) {

            }

        })

        getBinding().btnCancel.setOnClickListener {
            onCancelClick(it)
        }

    }

    private fun onSaveClick(it: View) {
        // Save repeats the minimum check because the button can still be enabled when the
        // prefilled text was never validated.
        if (getBinding().etInput.text.toString().length < minChars) {
            Toast.makeText(requireContext(), getString(R.string.minimum_chars_limit_warning, minChars), Toast.LENGTH_SHORT).show()
            return
        }
        // The text is stored on the Variable before the callback, so the listener receives the
        // updated object.
        variable.preFilledText = getBinding().etInput.text.toString()
        listener?.onSaved(variable, position)
        dismiss()
    }

    private fun onCancelClick(it: View) {
        dismiss()
    }


    /**
     * Throws if called while no view exists, that is, before onCreateView or after onDestroyView.
     */
    private fun getBinding() = binding!!

    /**
     * The title and counter are joined without a space: title "Name", 3 characters and a maximum
     * of 20 give "Name(3/20)".
     */
    private fun buildCountLabel(textCount: Int): String {
        return "${variable.fieldTitle}(${textCount}/$maxChars)"
    }

    private fun setSaveEnabled(isEnabled: Boolean) {
        getBinding().btnSave.isEnabled = isEnabled
    }

}
