package co.valmera.app.data.model.caretaker

/** The tutors who look after the signed-in tutor's fees. */
class GetCaretakersModel {
    var caretakers: ArrayList<Caretaker>? = null

    class Caretaker {
        var id: Int = 0
        var name: String? = null
        var mobile: String? = null
        var email: String? = null
    }
}
