/*
 * A payment-flow view that is also handed the tutors to list.
 */
package app.di.payments

import app.injection.PaymentFlowView
import co.valmera.app.data.model.caretaker.GetTutorsModel

/** The caretaker tutor picker. */
interface TutorsView : PaymentFlowView {
    fun showTutors(tutors: GetTutorsModel)
}
