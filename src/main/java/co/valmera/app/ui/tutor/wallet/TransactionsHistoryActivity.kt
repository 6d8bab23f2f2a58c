/*
 * Shows the tutor's wallet transactions from TransactionsViewModel, with a date filter and a
 * wallet top-up. The filter sheet reports back through filterListener, which updates the filter
 * label and reloads. A successful order-status result opens PaymentStatusBottomSheet, whose
 * listener reloads the list or retries the top-up.
 */
package co.valmera.app.ui.tutor.wallet

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.injection.ResultState
import co.valmera.app.databinding.ActivityTransactionsHistoryBinding
import co.valmera.app.ui.base.BaseActivity
import common.PaymentHelper.PaymentStatusListener
import viewmodel.TransactionsViewModel

/** The tutor's wallet transactions: a date filter ([TransactionFilterBottomSheet]) and a top-up whose status [PaymentStatusBottomSheet] shows. */
class TransactionsHistoryActivity : BaseActivity() {

    interface FilterListener {
        fun onFilterApplied(applied: Boolean)
    }

    private lateinit var binding: ActivityTransactionsHistoryBinding
    /**
     * Lazy, so the factory is first read at the filter label in onCreate, after inject has filled
     * it.
     */
    private val viewModel: TransactionsViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(TransactionsViewModel::class.java) }

    /**
     * Returns the injected factory so default ViewModel lookups on this activity use it too.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = viewModelFactory

    private val filterListener = object : FilterListener {
        override fun onFilterApplied(applied: Boolean) {
            // Relabels and reloads whether or not applied is true.
            binding.tvFilter.text = viewModel.filter.name
            viewModel.loadTransactions()
        }
    }

    private val paymentStatusListener = object : PaymentStatusListener {
        override fun onSuccess() = viewModel.loadTransactions()
        // A retry repeats the top-up with the intent's amount, or 100 when there is none.
        override fun onRetry() = viewModel.topUp(intent.getIntExtra(PARAM_AMOUNT, 100))
        override fun onPendingDismissed() = viewModel.loadTransactions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityTransactionsHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        binding.tvFilter.text = viewModel.filter.name
        binding.btnFilter.setOnClickListener {
            TransactionFilterBottomSheet(filterListener).show(supportFragmentManager, "TransactionFilterBottomSheet")
        }
        binding.btnAddMoney.setOnClickListener { viewModel.topUp(intent.getIntExtra(PARAM_AMOUNT, 100)) }
        viewModel.transactionsLiveData.observe(this) {
            if (it.status == ResultState.SUCCESS) {
                // Each row is the first ten characters of createdAt, then the description and the
                // amount; a null createdAt prints as "null".
                binding.tvTransactions.text = it.data?.joinToString("\n") { t -> "${t.createdAt?.take(10)}  ${t.description}  ${t.amount}" }
            }
        }
        viewModel.orderStatusLiveData.observe(this) {
            if (it.status == ResultState.SUCCESS) {
                // Missing status data is passed to the sheet as an empty string.
                PaymentStatusBottomSheet(it.data.orEmpty(), paymentStatusListener).show(supportFragmentManager, "PaymentStatusBottomSheet")
            }
        }
        viewModel.loadTransactions()
    }

    companion object {
        const val PARAM_AMOUNT = "PARAM_AMOUNT"
    }
}
