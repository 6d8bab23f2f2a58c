/*
 * Holds a list of SelectedPollOption choices, which stays null until set.
 */
package co.valmera.app.data.model.antmedia

class StudentPollResultsModel {
    var pollOptionsList: ArrayList<SelectedPollOption>? = null
}
