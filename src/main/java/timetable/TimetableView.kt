package timetable

import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.timetable.TimetableEvent
import app.injection.PaymentFlowView

interface TimetableView : PaymentFlowView {
    /**
     * The presenter passes its reset flag as append, and its requested start date as date.
     */
    fun showTimetableEvents(events: ArrayList<TimetableEvent>, date: String?, append: Boolean?)
    fun showTestLink(testLink: TestLinkModel.TestLink, test: TestBaseModel)
    fun showDeleteSuccess()
}
