/*
 * Checks that TermsAndConditionsViewModel, built from a ViewModelFixture signed in with a tutor
 * token, loads terms equal to the server's bankTerms string.
 */
package verification.viewmodel

import app.support.CardTypes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ViewModelFixture

@RunWith(RobolectricTestRunner::class)
class TermsAndConditionsViewModelTest {

    private val fixture = ViewModelFixture("tutor-token", CardTypes.UserType.TUTOR.value)

    @After
    fun stop() = fixture.close()

    @Test
    fun loadsTheBankTerms() {
        val vm = TermsAndConditionsViewModel(fixture.dataManager, fixture.disposable, fixture.schedulers, fixture.base)
        vm.loadTerms()
        // The expected text is read from the server's own state.
        assertEquals(fixture.standIn.state.get("bankTerms").asString, vm.getTermsLiveData().value!!.data!!.data!!.terms)
    }
}
