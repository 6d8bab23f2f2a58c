package co.valmera.app.data.model.callnhelp

class PremiumTutorsList {
    var tutorsList: ArrayList<PremiumTutor>? = null

    /** A premium tutor who takes call-back requests, reached at [mobile]. */
    class PremiumTutor {
        var name: String? = null
        var mobile: String = ""
    }
}
