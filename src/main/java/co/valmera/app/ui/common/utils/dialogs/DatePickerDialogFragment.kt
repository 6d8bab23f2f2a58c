package co.valmera.app.ui.common.utils.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class DatePickerDialogFragment : DialogFragment() {

    private var year = 0
    private var month = 0
    private var day = 0
    private var minDate: Long? = null
    private var onDateSetListener: ((Int, Int, Int) -> Unit)? = null

    fun setInitialDate(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
    }

    fun setMinDate(minDate: Long) {
        this.minDate = minDate
    }

    fun setOnDateSetListener(listener: (Int, Int, Int) -> Unit) {
        onDateSetListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        DatePickerDialog(requireContext(), { _, y, m, d -> onDateSetListener?.invoke(y, m, d) }, year, month, day).apply {
            minDate?.let { datePicker.minDate = it }
        }

    companion object {
        const val TAG = "DatePickerDialogFragment"
    }
}
