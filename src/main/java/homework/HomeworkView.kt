/*
 * View contract with one callback that receives the fetched homework date items.
 */
package homework

import app.injection.PaymentFlowView
import co.valmera.app.data.model.homework.HomeworkDateItem

interface HomeworkView : PaymentFlowView {
    fun showHomeworks(homeworks: List<HomeworkDateItem>)
}
