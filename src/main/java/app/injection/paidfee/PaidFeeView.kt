package app.injection.paidfee

import app.injection.PaymentFlowView
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel

/** The paid-fees tab: the paid summary, a page of transactions and the batch filter. */
interface PaidFeeView : PaymentFlowView {
    fun showLoading()
    fun hideLoading()
    fun showPaidSummary(paidSummary: PaidSummaryModel)
    fun showTransactions(transactions: ArrayList<FeeTransaction>)
    fun showBatches(batches: ArrayList<BatchList>)
}
