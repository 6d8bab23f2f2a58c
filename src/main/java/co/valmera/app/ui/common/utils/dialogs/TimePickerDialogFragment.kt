/*
 * Wraps the platform TimePickerDialog in a DialogFragment; setInitialTime and setOnTimeSetListener
 * must run before the dialog is created, since onCreateDialog reads the fields once.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class TimePickerDialogFragment : DialogFragment() {

    /**
     * Unless setInitialTime is called, the picker opens at 0:00 in 12-hour mode.
     */
    private var hour = 0
    private var minute = 0
    private var is24Hour = false
    private var onTimeSetListener: ((Int, Int) -> Unit)? = null

    fun setInitialTime(hour: Int, minute: Int, is24Hour: Boolean) {
        this.hour = hour
        this.minute = minute
        this.is24Hour = is24Hour
    }

    fun setOnTimeSetListener(listener: (Int, Int) -> Unit) {
        onTimeSetListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The listener gets hourOfDay in 0 to 23 even when the dial shows 12-hour time.
        return TimePickerDialog(requireContext(), { _, hourOfDay, minuteOfHour -> onTimeSetListener?.invoke(hourOfDay, minuteOfHour) }, hour, minute, is24Hour)
    }

    companion object {
        const val TAG = "TimePickerDialogFragment"
    }
}
