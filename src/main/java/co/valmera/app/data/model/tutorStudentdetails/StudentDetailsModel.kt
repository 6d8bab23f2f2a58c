/*
 * Declares an empty details model with no fields or members at all.
 */
package co.valmera.app.data.model.tutorStudentdetails

class StudentDetailsModel
