/*
 * Shows the fees overview through an MVP presenter. The fragment injects itself and attaches as
 * the presenter's view in onCreateView. In onViewReady it wires the transactions list and asks for
 * the overview of the tutor selected in the hosting PaymentsActivity. The presenter answers
 * through showUpcomingSummary, showFeeTransactions and showBatches. The view stays attached from
 * onCreateView until onDestroyView.
 */
package co.valmera.app.ui.tutor.feemanagement.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.payments.FeeTransactionAdapter
import app.fees.FeesOverviewView
import app.support.DurationFormatter
import co.valmera.app.R
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.payments.transactions.UpcomingSummaryModel
import co.valmera.app.databinding.FragmentFeesOverviewBinding
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.tutor.feemanagement.PaymentsActivity
import co.valmera.app.ui.tutor.feemanagement.showTransactions
import fees.FeesMvpPresenter
import javax.inject.Inject

/** The fees overview: the upcoming summary and the upcoming instalments. */
class FeesOverviewFragment : BaseFragment(), FeesOverviewView {

    @Inject
    lateinit var presenter: FeesMvpPresenter<FeesOverviewView>
    lateinit var binding: FragmentFeesOverviewBinding
    lateinit var adapter: FeeTransactionAdapter
    var batches: List<BatchList> = emptyList()
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come before attachView, because presenter is a lateinit field that the
        // component fills.
        activityComponent.inject(this)
        presenter.attachView(this)
        binding = FragmentFeesOverviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewReady(view: View) {
        // showTransactions is an extension on the list that takes the presenter. The adapter it
        // returns is kept so the show callbacks can fill it.
        adapter = binding.rvTransactions.showTransactions(presenter)
        // With no activity, or a host that isn't a PaymentsActivity, -1 is sent as the tutor id.
        presenter.fetchOverview((activity as? PaymentsActivity)?.selectedTutorId() ?: -1)
    }

    override fun showUpcomingSummary(upcomingSummary: UpcomingSummaryModel) {
        // A missing total is formatted from 0.0 and a missing count is passed as 0.
        binding.tvUpcomingSummary.text = getString(R.string.upcoming_summary,
            DurationFormatter.PriceFormatter.getInstance().format((upcomingSummary.totalAmount ?: 0.0).toString()), upcomingSummary.transactionCount ?: 0)
    }

    override fun showFeeTransactions(feeTransactions: ArrayList<FeeTransaction>) {
        // Clearing first makes each result replace the previous list instead of adding to it.
        adapter.clearTransactions()
        adapter.addTransactions(feeTransactions)
    }

    override fun showBatches(batches: List<BatchList>) {
        // The setter is private, so only this presenter callback changes the stored list.
        this.batches = batches
    }

    override fun onDestroyView() {
        // Detaching before super drops the presenter's hold on this view before the view hierarchy
        // is torn down.
        presenter.detachView()
        super.onDestroyView()
    }
}
