/*
 * Contract for a payment-flow view that receives a caretakers model, either to list caretakers or
 * to show their details.
 */
package caretaker

import co.valmera.app.data.model.caretaker.GetCaretakersModel
import app.injection.PaymentFlowView

interface CaretakerCallback : PaymentFlowView {

    fun showCaretakers(model: GetCaretakersModel)

    fun showCaretakerDetails(model: GetCaretakersModel)

}
