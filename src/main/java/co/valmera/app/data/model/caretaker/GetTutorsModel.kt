package co.valmera.app.data.model.caretaker

class GetTutorsModel {
    var tutors: ArrayList<co.valmera.app.data.model.base.NameId>? = null
}
