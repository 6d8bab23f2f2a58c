/*
 * Declares a class with no members, so instances carry no data.
 */
package co.valmera.app.data.model.parent.searchstudent

class SearchStudentModel
