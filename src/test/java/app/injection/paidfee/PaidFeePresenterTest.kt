/*
 * Runs PaidFeePresenter against the local API server from ApiStandIn. Its view is a
 * FakePaymentFlowView that is also a PaidFeeView, so it records the loader calls and each list of
 * transactions shown. A tutor asks for the transactions of batch 11. The test expects one page of
 * one item, no further page, offset 0, and the loader shown and then hidden.
 */
package app.injection.paidfee

import app.injection.FakePaymentFlowView
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel
import config.AppConfig
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class PaidFeePresenterTest {

    /**
     * The base URL is set when the field is built, before the test creates its data manager, so
     * the presenter's calls go to this server.
     */
    private val standIn = ApiStandIn().start().also { AppConfig.baseUrl = it.url }

    @After
    fun stop() = standIn.stop()

    @Test
    fun aTutorSeesThePaidTransactionsOfTheChosenBatches() {
        val shown = ArrayList<ArrayList<FeeTransaction>>()
        val loader = ArrayList<Boolean>()
        val view = object : FakePaymentFlowView(), PaidFeeView {
            override fun showLoading() { loader.add(true) }
            override fun hideLoading() { loader.add(false) }
            override fun showPaidSummary(paidSummary: PaidSummaryModel) {}
            override fun showTransactions(transactions: ArrayList<FeeTransaction>) { shown.add(transactions) }
            override fun showBatches(batches: ArrayList<BatchList>) {}
        }
        val dataManager = FakePaymentFlowView.dataManager("tutor-token").apply { setCurrentUserType(2) }
        val presenter = PaidFeePresenter<PaidFeeView>(dataManager, FakePaymentFlowView.schedulers, CompositeDisposable())
        presenter.attachView(view)

        presenter.fetchTransactions(null, null, -1, hashSetOf(11))

        // single() fails unless showTransactions was called exactly once, so this also checks that
        // the list is handed over only once.
        assertEquals(1, shown.single().size)
        assertFalse(presenter.isHasMoreTransactions())
        assertEquals(0, presenter.transactionOffset)
        // A single fetch gives exactly one showLoading and then one hideLoading, and leaves the
        // presenter no longer loading.
        assertEquals(listOf(true, false), loader)
        assertFalse(presenter.isLoading())
    }
}
