package co.valmera.app.data.model.batch.batchtiming

/** A batch's classes on one day of the week. */
class BatchTimingModel {
    var data: Data? = null

    class Data {
        var list: ArrayList<BatchClass>? = null
    }

    /** One class: a weekly time on the day, or a one-time class on its date. */
    class BatchClass {
        var classId: Int? = null
        var className: String? = null
        var classDate: String? = null
        var isOneTimeClass: Int? = null
        var startTime: String? = null
        var endTime: String? = null
        var facultyId: Int? = null
        var subjectId: Int? = null
    }
}
