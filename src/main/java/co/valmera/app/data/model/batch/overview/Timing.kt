package co.valmera.app.data.model.batch.overview

/** One class time of a batch: a weekly slot, or a one-time class on a date. */
/** A batch's class time on one day of the week. */
class Timing {
    var day: Int? = null
    var start: String? = null
    var end: String? = null
    var isOneTimeClass: Int? = null
    var date: String? = null
    var className: String? = null
}
