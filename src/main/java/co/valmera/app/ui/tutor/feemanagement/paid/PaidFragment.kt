/*
 * Shows the paid-fees summary and a paged list of paid transactions through a presenter that keeps
 * the offset, the loading state and whether more pages exist. onViewReady wires the list, a scroll
 * listener that asks for the next page at the bottom, and swipe-to-refresh. It then fetches the
 * batches and calls reload. reload clears the adapter and resets the offset before fetching, so
 * showTransactions, which only appends, starts from an empty list. Every fetch passes null for
 * both date arguments, along with the selected tutor and batchIds.
 */
package co.valmera.app.ui.tutor.feemanagement.paid

import co.valmera.app.ui.tutor.feemanagement.showTransactions
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.payments.FeeTransactionAdapter
import app.injection.paidfee.PaidFeePresenterContract
import app.injection.paidfee.PaidFeeView
import app.support.DurationFormatter
import co.valmera.app.R
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel
import co.valmera.app.databinding.FragmentPaidFeeBinding
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.tutor.feemanagement.PaymentsActivity
import javax.inject.Inject

/** Paid fees: the summary and the paid transactions, 20 a page, loaded as the list scrolls. */
class PaidFragment : BaseFragment(), PaidFeeView {

    @Inject
    lateinit var presenter: PaidFeePresenterContract<PaidFeeView>
    lateinit var binding: FragmentPaidFeeBinding
    lateinit var adapter: FeeTransactionAdapter
    /**
     * Batch ids sent with each summary and transaction fetch. This file never adds to the set, so
     * the fetches here send it empty.
     */
    val batchIds = HashSet<Int>()
    var batches: ArrayList<BatchList> = ArrayList()
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activityComponent.inject(this)
        presenter.attachView(this)
        binding = FragmentPaidFeeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewReady(view: View) {
        adapter = binding.rvTransactions.showTransactions(presenter)
        // The cast requires the list to have a LinearLayoutManager once showTransactions has run.
        // Any other manager throws here.
        val layoutManager = binding.rvTransactions.layoutManager as LinearLayoutManager
        binding.rvTransactions.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Asks for the next page only when the presenter has more, isn't already loading,
                // and the adapter's last row is visible. With 20 rows loaded, seeing position 19
                // triggers it. The loading check stops a burst of scroll events from starting
                // duplicate fetches.
                if (presenter.isHasMoreTransactions() && !presenter.isLoading() && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1)
                    presenter.fetchTransactions(null, null, tutorId(), batchIds)
            }
        })
        // Pull-to-refresh goes through the same reload, so it refetches both the summary and the
        // first page.
        binding.swipeRefresh.setOnRefreshListener { reload() }
        presenter.fetchBatches(tutorId())
        reload()
    }

    /**
     * Sends -1 when the host isn't a PaymentsActivity.
     */
    private fun tutorId() = (activity as? PaymentsActivity)?.selectedTutorId() ?: -1

    /** Loads the summary and the first page again. */
    fun reload() {
        // The order matters: the list is emptied and the offset reset before the fetches, so the
        // first page arrives at offset zero into an empty list.
        adapter.clearTransactions()
        presenter.resetOffset()
        presenter.fetchPaidSummary(null, null, tutorId(), batchIds)
        presenter.fetchTransactions(null, null, tutorId(), batchIds)
    }

    override fun showLoading() {
        // The refresh spinner serves as the loading indicator for every fetch, next pages
        // included.
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showPaidSummary(paidSummary: PaidSummaryModel) {
        binding.tvPaidSummary.text = getString(R.string.paid_summary,
            DurationFormatter.PriceFormatter.getInstance().format((paidSummary.totalAmount ?: 0.0).toString()), paidSummary.transactionCount ?: 0)
    }

    /**
     * Appends only; just reload clears the list.
     */
    override fun showTransactions(transactions: ArrayList<FeeTransaction>) = adapter.addTransactions(transactions)

    override fun showBatches(batches: ArrayList<BatchList>) {
        this.batches = batches
    }

    override fun onDestroyView() {
        // The presenter is detached before the view is destroyed, matching the attach in
        // onCreateView.
        presenter.detachView()
        super.onDestroyView()
    }
}
