/*
 * Extends PaymentFlowView with three display callbacks for fees: an upcoming summary, a list of
 * fee transactions and a list of batches.
 */
package app.fees

import app.injection.PaymentFlowView
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.payments.transactions.UpcomingSummaryModel
import java.util.ArrayList

interface FeesOverviewView : PaymentFlowView {
    fun showUpcomingSummary(upcomingSummary: UpcomingSummaryModel)
    fun showFeeTransactions(feeTransactions: ArrayList<FeeTransaction>)
    fun showBatches(batches: List<BatchList>)
}
