/*
 * Describes a course feedback card with a title, headings, an image, a CTA and a view-all emblem.
 */
package co.valmera.app.data.model.wellenia.coursefeedback

class CourseFeedbackModel {
    var title: String? = null
    var viewAll: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var heading: String? = null
    var subHeading: String? = null
    var heading1: String? = null
    var imageUrl: String? = null
    var cta: co.valmera.app.data.model.wellenia.EmblemModel? = null
    /**
     * Unlike the nullable fields, selectedValue is non-null and starts false.
     */
    var selectedValue: Boolean = false
}
