/*
 * Nests the courses list two levels deep under data and responseData, each level nullable.
 */
package co.valmera.app.data.model.studentprofile.course

class CoursesTabResponse {
    var data: Data? = null

    class Data {
        var responseData: ResponseData? = null

        class ResponseData {
            var courses: ArrayList<CourseModel>? = null
        }
    }
}
