package co.valmera.app.data.model.batch.overview

/** A batch's class time on one day of the week. */
class Timing {
    var day: Int? = null
    var start: String? = null
    var end: String? = null
}
