/*
 * Declares an outer class whose only member is an empty nested class.
 */
package co.valmera.app.data.model.studentlist

class StudentListModel {
    class StudentList
}
