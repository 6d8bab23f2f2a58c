/*
 * Declares an empty class that holds no fields, members or behaviour.
 */
package co.valmera.app.data.model.tutordashboard

class AddFacultyContactsModel
