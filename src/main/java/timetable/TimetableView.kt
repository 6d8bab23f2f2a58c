package timetable

import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.timetable.TimetableEvent
import app.injection.PaymentFlowView

interface TimetableView : PaymentFlowView {
    /**
     * append is false for a page fetched after a reset; date is the requested start date.
     */
    fun showTimetableEvents(events: ArrayList<TimetableEvent>, date: String?, append: Boolean?)
    fun showTestLink(testLink: TestLinkModel.TestLink, test: TestBaseModel)
    fun showDeleteSuccess()
}
