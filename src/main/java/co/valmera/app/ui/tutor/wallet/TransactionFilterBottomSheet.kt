/*
 * Lets the user pick a date range for the transaction list from radio buttons in a bottom sheet.
 * While the sheet is open, the choice is held in selectedFilter. It is written to the
 * activity-scoped TransactionsViewModel only when the apply button is tapped, and closing the
 * sheet discards it. onViewCreated seeds the choice from the view model's filter and checks the
 * matching button before attaching the change listener, so that initial check does not pass
 * through onRadioChanged.
 */
package co.valmera.app.ui.tutor.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import common.Constants.DateFilter
import co.valmera.app.databinding.BottomSheetTransactionFilterBinding
import viewmodel.TransactionsViewModel

class TransactionFilterBottomSheet(private val filterListener: TransactionsHistoryActivity.FilterListener? = null) : BaseBottomSheetDialogFragmentNew() {

    lateinit var binding : BottomSheetTransactionFilterBinding
    private var selectedFilter: DateFilter? = null

    /**
     * Scoped to the activity, so the filter outlives this sheet and is shared with anything else
     * in that activity that reads this view model.
     */
    private val viewModel : TransactionsViewModel by lazy { ViewModelProvider(requireActivity()).get(TransactionsViewModel::class.java) }

    override val closesWhenRecreated = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetTransactionFilterBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyFilter(viewModel.filter)
        setupListeners()
    }

    private fun applyFilter(filter: DateFilter) {
        // The choice is only stored while the fragment is attached.
        if(isAdded){
            selectedFilter = filter
        }
    }

    private fun setupListeners() {
        selectCurrentFilter()
        binding.ivClose.setOnClickListener { onCloseClick(it) }
        binding.rgDateFilter.setOnCheckedChangeListener { group, checkedId -> onRadioChanged(group,checkedId) }
        binding.applyButton.setOnClickListener { onApplyClick(it) }
    }

    /**
     * A filter value with no matching button leaves every button unchecked.
     */
    private fun selectCurrentFilter() {
        when (viewModel.filter) {
            DateFilter.TODAY -> binding.rbToday.isChecked = true
            DateFilter.YESTERDAY -> binding.rbYesterday.isChecked = true
            DateFilter.WEEK -> binding.rbWeek.isChecked = true
            DateFilter.FIFTEEN_DAYS -> binding.rbFifteenDays.isChecked = true
            DateFilter.MONTH -> binding.rbMonth.isChecked = true
            DateFilter.THREE_MONTHS -> binding.rbThreeMonths.isChecked = true
            else -> {}
        }
    }

    /**
     * An id that matches no button keeps the current choice; for example, after Week is checked,
     * an unknown id leaves Week selected.
     */
    private fun onFilterIdChecked(checkedId: Int) {
        applyFilter(
            when(checkedId) {
                binding.rbToday.id ->  DateFilter.TODAY
                binding.rbYesterday.id ->  DateFilter.YESTERDAY
                binding.rbWeek.id ->  DateFilter.WEEK
                binding.rbFifteenDays.id ->  DateFilter.FIFTEEN_DAYS
                binding.rbMonth.id ->  DateFilter.MONTH
                binding.rbThreeMonths.id ->  DateFilter.THREE_MONTHS
                else ->  getSelectedFilter()
            }
        )
    }

    /**
     * Falls back to the view model's filter when no choice has been stored.
     */
    private fun getSelectedFilter(): DateFilter {
        return selectedFilter ?: viewModel.filter
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * The listener always receives true, and the sheet closes after the filter is saved.
     */
    private fun onApplyClick(view: View) {
        viewModel.filter = getSelectedFilter()
        filterListener?.onFilterApplied(true)
        dismiss()
    }

    private fun onRadioChanged(group: RadioGroup, checkedId: Int) {
        onFilterIdChecked(checkedId)
    }
}
