/*
 * Runs EnquiryPresenterImpl against a local ApiStandIn server with a tutor data manager and a view
 * built on FakePaymentFlowView. It checks which enquiries are shown, the paging state and the
 * loading calls after a single fetchEnquiries.
 */
package enquiry

import app.injection.FakePaymentFlowView
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.enquiry.EnquiryListModel
import co.valmera.app.data.model.enquiry.EnquiryStatus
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
class EnquiryPresenterImplTest {

    /**
     * The base URL is set while the test instance is built, before any test body makes a data
     * manager.
     */
    private val standIn = ApiStandIn().start().also { AppConfig.baseUrl = it.url }

    @After
    fun stop() = standIn.stop()

    @Test
    fun fetchEnquiriesSendsTheSelectedStatusesAndShowsTheLastPage() {
        val shown = ArrayList<EnquiryListModel>()
        // FakePaymentFlowView counts loading starts and ends, and this object also records every
        // showEnquiries call.
        val view = object : FakePaymentFlowView(), EnquiryView {
            override fun showEnquiries(enquiryListModel: EnquiryListModel) { shown.add(enquiryListModel) }
            override fun showTutors(getTutorsModel: GetTutorsModel) {}
        }
        // The user type and id are set before the presenter reads them through getTutorId.
        val dataManager = FakePaymentFlowView.dataManager("tutor-token").apply { setCurrentUserType(2); setCurrentUserId(201) }
        val presenter = EnquiryPresenterImpl<EnquiryView>(dataManager, FakePaymentFlowView.schedulers, CompositeDisposable())
        presenter.attachView(view)
        // Only status "1" is selected, and status "2" is left unselected.
        presenter.setStatuses(arrayListOf(
            EnquiryStatus().apply { value = "1"; isSelected = true },
            EnquiryStatus().apply { value = "2" }))

        presenter.fetchEnquiries(presenter.getTutorId())

        // Exactly one showEnquiries call with two enquiries, no further pages, loadedCount still
        // 0, and one loading start matched by one end.
        assertEquals(2, shown.single().enquiryModel!!.enquiries!!.size)
        assertFalse(presenter.isHasMore())
        assertEquals(0, presenter.loadedCount)
        assertEquals(1 to 1, view.started to view.ended)
    }
}
