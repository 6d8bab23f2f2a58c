/*
 * The nullable fields of a batch test: its names, two integer type codes, start and end times as
 * strings, and Float scored and maximum marks.
 */
package co.valmera.app.data.model.student.dashboard

class StudentBatchTest {
    var testName: String? = null
    var tutorName: String? = null
    var testType: Int? = null
    var onlineTestType: Int? = null
    var courseName: String? = null
    var batchName: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var scoredMarks: Float? = null
    var maxMarks: Float? = null
    var solutionUrl: String? = null
}
