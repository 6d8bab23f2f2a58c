/*
 * Wraps a course's content updates, reusing ContentBaseModel, with metadata holding a
 * last-modified string and nullable video, file and test counts.
 */
package co.valmera.app.data.model.videostore.contentupdates

import co.valmera.app.data.model.videostore.content.ContentBaseModel

class GetCourseUpdatesModel {
    var data: CourseUpdateBaseModel? = null

    /** A page of a course's recent updates with its counts. */
    class CourseUpdateBaseModel {
        /**
         * Starts as an empty non-null list, unlike the nullable metadata.
         */
        var contentUpdates: ArrayList<ContentBaseModel> = ArrayList()
        var metaData: MetaData? = null
    }

    class MetaData {
        var lastModified: String? = null
        var resources: Resources? = null
    }

    class Resources {
        var videos: Int? = null
        var files: Int? = null
        var tests: Int? = null
    }
}
