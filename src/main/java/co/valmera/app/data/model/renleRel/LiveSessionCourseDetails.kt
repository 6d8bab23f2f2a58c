/*
 * Nests the course inside Data, which is non-null by default. The Course holds an id, an
 * enrollment value, details, two InfoText rows, and metadata carrying a coupon emblem. Every field
 * below Data is nullable, so a reader reaches each value through safe calls, for example
 * data.course?.details?.name.
 */
package co.valmera.app.data.model.renleRel

/** The course a live session belongs to, as its trial card shows it. */
class LiveSessionCourseDetails {
    var data: Data = Data()

    class Data {
        var course: Course? = null
    }

    class Course {
        var id: Int? = null
        /**
         * An Int rather than a Boolean, and this class places no limit on its values.
         */
        var isEnrolled: Int? = null
        var details: Details? = null
        var durationText: InfoText? = null
        var resourseDataText: InfoText? = null
        var metaData: MetaData? = null
    }

    class Details {
        var name: String? = null
        var description: String? = null
        var imageUrl: String? = null
    }

    class InfoText {
        var iconUrl: String? = null
        var heading: String? = null
        var subHeading: String? = null
    }

    class MetaData {
        var couponEmblem: CouponEmblem? = null
    }

    class CouponEmblem {
        var iconUrl: String? = null
        var text: String? = null
    }
}
