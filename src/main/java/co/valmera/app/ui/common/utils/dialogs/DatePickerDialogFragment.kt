/*
 * Wraps the platform DatePickerDialog in a DialogFragment whose start date, bounds, title and
 * listener are set through setters before it is shown. onCreateDialog reads them once, so later
 * setter calls do not reach an open dialog.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/** Picks a date between an optional min and max, starting at the given date, under a title. */
class DatePickerDialogFragment : DialogFragment() {

    interface OnDateSelectedListener {
        fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private var title: String? = null
    /**
     * Starts at the current date and time; setDate overwrites only year, month and day.
     */
    private val start = Calendar.getInstance()
    private var minDate: Long? = null
    private var maxDate: Long? = null
    private var listener: OnDateSelectedListener? = null

    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * Month is zero-based as in Calendar, e.g. 2 for March; the picker reports months the same
     * way.
     */
    fun setDate(year: Int, month: Int, dayOfMonth: Int) = start.set(year, month, dayOfMonth)

    fun setMinDate(millis: Long) {
        minDate = millis
    }

    fun setMaxDate(millis: Long) {
        maxDate = millis
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener) {
        this.listener = listener
    }

    /**
     * Wraps the lambda in an OnDateSelectedListener, replacing any listener set before.
     */
    fun setDateSetListener(listener: (year: Int, monthOfYear: Int, dayOfMonth: Int) -> Unit) {
        this.listener = object : OnDateSelectedListener {
            override fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) = listener(year, monthOfYear, dayOfMonth)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        DatePickerDialog(requireContext(), { _, y, m, d -> listener?.onDateSet(y, m, d) },
            start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).apply {
            setTitle(title)
            minDate?.let { datePicker.minDate = it }
            maxDate?.let { datePicker.maxDate = it }
        }

    companion object {
        const val TAG = "DatePickerDialogFragment"
    }
}
