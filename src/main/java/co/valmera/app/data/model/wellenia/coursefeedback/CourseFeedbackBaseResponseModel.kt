/*
 * Wraps a CourseFeedbackModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.coursefeedback

class CourseFeedbackBaseResponseModel
{
    var data: CourseFeedbackModel? = null
}
