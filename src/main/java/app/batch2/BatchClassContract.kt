/*
 * Declares the presenter operations behind a batch class form. They load a batch's faculties and
 * subjects and keep the chosen faculty, subject, start and end times. They also check the time
 * range and send a class add or update built from that kept state.
 */
package app.batch2

import app.injection.BasePresenter2
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2

interface BatchClassContract<V : BatchClassView> : BasePresenter2<V> {
    fun getSelectedFaculty(): NameId?
    fun setSelectedFaculty(selectedFaculty: NameId?)
    fun getSelectedSubject(): NameId?
    fun setFaculties(faculties: ArrayList<NameId>)
    fun getFaculties(): ArrayList<NameId>
    fun loadBatchFaculties(batchId: String?, courseId: Int, batchOwnerName: String)
    fun loadSubjects(batchId: Int)
    fun hasValidChanges(): Boolean
    fun addClass(timings: ArrayList<DayV2>?, batchId: Int, timing: Timing?)
    fun setSelectedSubject(selectedSubject: NameId?)
    /**
     * isOneTimeClass is an Int flag rather than a Boolean, and start and end times are not
     * parameters here; they come from setStartTime and setEndTime.
     */
    fun updateClass(classId: Int, batchId: Int, className: String?, classDate: String?, isOneTimeClass: Int)
    fun setStartTime(startTime: String)
    fun getStartTime(): String
    fun getSubjects(): ArrayList<NameId>
    fun getEndTime(): String
    fun setSubjects(subjects: ArrayList<NameId>)
    fun setEndTime(endTime: String)
}
