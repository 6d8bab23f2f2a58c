package app.di.payments

import app.injection.FakePaymentFlowView
import co.valmera.app.data.model.caretaker.GetTutorsModel
import config.AppConfig
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class TutorsPresenterImplTest {

    private val standIn = ApiStandIn().start().also { AppConfig.baseUrl = it.url }

    @After
    fun stop() = standIn.stop()

    @Test
    fun aTutorLoadsTheCaretakerTutorsAndKeepsTheChosenOne() {
        val shown = ArrayList<GetTutorsModel>()
        val view = object : FakePaymentFlowView(), TutorsView {
            override fun showTutors(tutors: GetTutorsModel) { shown.add(tutors) }
        }
        val dataManager = FakePaymentFlowView.dataManager("tutor-token").apply { setCurrentUserType(2); setCurrentUserId(201) }
        val presenter = TutorsPresenterImpl<TutorsView>(dataManager, FakePaymentFlowView.schedulers, CompositeDisposable())
        presenter.attachView(view)

        presenter.loadTutors()
        presenter.selectTutor(202)

        assertEquals(1, shown.size)
        assertEquals(1 to 1, view.started to view.ended)
        assertEquals(202, presenter.getSelectedTutorId())
        dataManager.setCurrentUserType(1)
        assertEquals(-1, presenter.getSelectedTutorId())
    }
}
