/*
 * Student list screen contract: shows a student list, sets paging error and more-pages state, and
 * exposes a nullable Int from isActive.
 */
package app.ui.studentlist

import app.injection.PaymentFlowView
import co.valmera.app.data.model.studentlist.StudentListModel

interface StudentListView : PaymentFlowView{

    fun showStudentList(studentList: StudentListModel.StudentList)

    fun setPagingState(hasError: Boolean, hasMore: Boolean)
    fun isActive(): Int?
    fun hideProgress5()
}
