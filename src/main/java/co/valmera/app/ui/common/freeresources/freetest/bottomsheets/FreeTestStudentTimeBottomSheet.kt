/*
 * Lets the user turn on an optional start and end date-time for a free test and reports both to
 * FreeTestBottomSheetCallback on save. Handlers share state through startMillis, endMillis and two
 * Calendars created in setupViews. Each checkbox enables its text field. Tapping an enabled field
 * chains a date picker into a time picker, which writes the chosen moment into that field and the
 * matching millis. A moment earlier than now is rejected by unchecking the box and showing an
 * error. Save sends text and millis for checked boxes, and fixed fallbacks with -1 for unchecked
 * ones.
 */
package co.valmera.app.ui.common.freeresources.freetest.bottomsheets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import co.valmera.app.ui.common.utils.dialogs.DatePickerDialogFragment
import co.valmera.app.ui.common.utils.dialogs.TimePickerDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import callback.FreeTestBottomSheetCallback
import app.support.DateUtils3
import app.support.ErrorLogger as ContextResourceUtils
import app.support.ViewUtils
import co.valmera.app.databinding.FreeTestStudentTimeBinding
import java.util.Calendar
import java.util.Locale

/**
 * Null or empty prefill texts leave both boxes unchecked and the default millis in place.
 */
class FreeTestStudentTimeBottomSheet(private var freeTestBottomSheetCallback: FreeTestBottomSheetCallback? = null,
                                     private var startTimeText: String? = null,
                                     private var endTimeText: String? = null) : BaseBottomSheetDialogFragmentNew() {

    private lateinit var binding: FreeTestStudentTimeBinding
    /**
     * Created in setupViews; the click handlers open no picker while these are null. Each Calendar
     * is reused across picks, so a second pick starts from the first one's date and time.
     */
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    /**
     * Start defaults to three minutes ahead (60 * 3 * 1000 = 180,000 ms) and end defaults to now,
     * until a prefilled text or a picked time replaces them.
     */
    private var startMillis: Long = System.currentTimeMillis() + (60 * 3 * 1000)
    private var endMillis: Long = System.currentTimeMillis()

    /**
     * For example, with startMillis at 10:00, checking the end box sets endMillis to 13:00 and
     * shows it through formatDate.
     */
    private fun onEndTimeToggled(button: CompoundButton, isChecked: Boolean) {
        binding.tvEndDateAndTime.isEnabled = binding.cbEndTime.isChecked
        binding.tvEndTimeError.visibility = View.GONE
        if(binding.cbStartTime.isChecked || isChecked){
            // While start is enabled, toggling end either way, and checking end at any time, resets
            // end to start plus three hours (3*60*60*1000 = 10,800,000 ms). When unchecking, the
            // branch below then clears the text.
            endMillis = startMillis + 3*60*60*1000
            binding.tvEndDateAndTime.setText(DateUtils3.formatter.formatDate(endMillis))
        }
        // The enabled look uses the white-filled shape and the disabled look the gray-filled one.
        if (isChecked) {
            binding.tvEndDateAndTime.background = ContextResourceUtils.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        } else {
            binding.tvEndDateAndTime.background = ContextResourceUtils.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_gray_outline_gray_r6)
            binding.tvEndDateAndTime.setText("")
        }
    }

    /**
     * Hides any earlier error before the picker chain opens again.
     */
    private fun onStartTimeClick(view: View) {
        binding.tvStartTimeError.visibility = View.GONE
        startCalendar?.let {
            showDatePicker(it, binding.tvStartDateAndTime, true, binding.tvStartTimeError)
        }
    }

    private fun onEndTimeClick(view: View) {
        binding.tvEndTimeError.visibility = View.GONE
        endCalendar?.let {
            showDatePicker(it, binding.tvEndDateAndTime, false, binding.tvEndTimeError)
        }
    }

    /**
     * Uppercasing with Locale.ROOT keeps the result independent of the device locale. An unchecked
     * start sends the anytime string, an unchecked end sends an empty string, and both send -1.
     */
    private fun onSaveClick(view: View) {
        if (binding.cbStartTime.isChecked) {
            val startText = binding.tvStartDateAndTime.text.toString().uppercase(Locale.ROOT)
            freeTestBottomSheetCallback?.onStartTimeSelected(startText, startMillis)
        } else {
            freeTestBottomSheetCallback?.onStartTimeSelected(getString(R.string.anytime), -1)
        }

        if (binding.cbEndTime.isChecked) {
            val endText = binding.tvEndDateAndTime.text.toString().uppercase(Locale.ROOT)
            freeTestBottomSheetCallback?.onEndTimeSelected(endText, endMillis)
        } else {
            freeTestBottomSheetCallback?.onEndTimeSelected("", -1)
        }
        this.dismiss()
    }

    private fun onCancelClick(view: View) {
        this.dismiss()
    }

    /**
     * The month goes straight into Calendar.MONTH, so it is zero-based, the same form setDate was
     * given.
     */
    private fun onDateSet(calendar: Calendar, button: TextView, isStartDate: Boolean, errorLabel: TextView, year: Int, month: Int, day: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        showTimePicker(calendar, button, isStartDate, errorLabel)
    }

    /**
     * Only the hour and minute are set; seconds and milliseconds keep whatever the Calendar
     * already held.
     */
    private fun onTimeSet(calendar: Calendar, button: TextView, isStartTime: Boolean, errorLabel: TextView, hour: Int, min: Int) {
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, min)
        val time = calendar.time.time
        button.text = DateUtils3.formatter.formatTime(time)

        // The millis are stored even if the check below rejects the pick; save ignores them once
        // the box is unchecked.
        if (isStartTime) {
            startMillis = time
        } else {
            endMillis = time
        }

        // Check for error
        if (calendar.time.before(Calendar.getInstance().time)) {
            if (isStartTime) {
                binding.cbStartTime.isChecked = false
            } else {
                binding.cbEndTime.isChecked = false
            }
            button.text = ""
            errorLabel.text = getString(R.string.event_time_after_current_time)
            errorLabel.visibility = View.VISIBLE
            ViewUtils.showView(errorLabel)
        }
    }

    /**
     * startMillis is not changed here; checking shows whatever it holds, which is the default, the
     * parsed prefill or the last pick.
     */
    private fun onStartTimeToggled(button: CompoundButton, isChecked: Boolean) {
        binding.tvStartDateAndTime.isEnabled = binding.cbStartTime.isChecked
        binding.tvStartTimeError.visibility = View.GONE
        if (isChecked) {
            binding.tvStartDateAndTime.background = ContextResourceUtils.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
            binding.tvStartDateAndTime.setText(DateUtils3.formatter.formatDate(startMillis))
        } else {
            binding.tvStartDateAndTime.background = ContextResourceUtils.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_gray_outline_gray_r6)
            binding.tvStartDateAndTime.setText("")
        }
    }

    private fun showTimePicker(calendar: Calendar, textView: TextView, isStartDate: Boolean, errorLabel: TextView) {
        val timePicker = TimePickerDialogFragment()
        // The picker opens at the calendar's current hour and minute, so it reflects any earlier
        // pick.
        timePicker.setInitialTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false)
        timePicker.setOnTimeSetListener { hour, min -> onTimeSet(calendar, textView, isStartDate, errorLabel, hour, min) }
        timePicker.show(childFragmentManager, TimePickerDialogFragment.TAG)
    }

    private fun showDatePicker(calendar: Calendar, textView: TextView, isStartDate: Boolean, errorLabel: TextView) {
        val datePicker = DatePickerDialogFragment()
        datePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // Days before today cannot be chosen; a past time on the current day is caught later in
        // onTimeSet.
        datePicker.setMinDate(Calendar.getInstance().timeInMillis)
        datePicker.setDateSetListener { year, month, day -> onDateSet(calendar, textView, isStartDate, errorLabel, year, month, day) }
        datePicker.show(childFragmentManager, DatePickerDialogFragment.TAG)
    }

    private fun setupViews() {
        // Calendar
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()

        // Update start time
        val hasStartTime = ViewUtils.isNotEmpty(startTimeText)
        if (hasStartTime) {
            binding.tvStartDateAndTime.setText(startTimeText)
            // If parsing yields null, the field still shows the text while startMillis keeps its
            // default.
            DateUtils3.parseDate(startTimeText)?.let { startMillis = it }
            // Checked before the listeners are attached, so the toggle handlers do not run for the
            // prefill and do not reformat the given text.
            binding.cbStartTime.isChecked = true
            binding.tvStartDateAndTime.isEnabled = true
            binding.tvStartDateAndTime.background = ContextResourceUtils.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        }

        // Update end time
        val hasEndTime = ViewUtils.isNotEmpty(endTimeText)
        if (hasEndTime) {
            binding.tvEndDateAndTime.setText(endTimeText)
            DateUtils3.parseDate(endTimeText)?.let { endMillis = it }
            binding.cbEndTime.isChecked = true
            binding.tvEndDateAndTime.isEnabled = true
            binding.tvEndDateAndTime.background = ContextResourceUtils.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        }

        // Setup listeners
        binding.cbStartTime.setOnCheckedChangeListener(::onStartTimeToggled)
        binding.cbEndTime.setOnCheckedChangeListener(::onEndTimeToggled)
        binding.tvStartDateAndTime.setOnClickListener(::onStartTimeClick)
        binding.tvEndDateAndTime.setOnClickListener(::onEndTimeClick)
        binding.btnSave.setOnClickListener(::onSaveClick)
        binding.btnCancel.setOnClickListener(::onCancelClick)
    }

    /**
     * Opens fully expanded and cannot be hidden by dragging.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.apply {
            isHideable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override val closesWhenRecreated = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigned before setupViews, which reads the binding to apply prefills and attach
        // listeners.
        binding = FreeTestStudentTimeBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    companion object
}
