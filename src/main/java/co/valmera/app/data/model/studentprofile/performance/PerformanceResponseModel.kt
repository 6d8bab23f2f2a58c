/*
 * Envelope holding a batch test performance list that starts empty and non-null.
 */
package co.valmera.app.data.model.studentprofile.performance

import co.valmera.app.data.model.student.dashboard.StudentBatchTest

class PerformanceResponseModel {
    var data: Data = Data()

    class Data {
        var performanceData: ArrayList<StudentBatchTest> = ArrayList()
    }
}
