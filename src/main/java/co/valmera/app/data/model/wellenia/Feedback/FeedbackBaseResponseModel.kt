/*
 * Wraps a FeedbackModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.Feedback

class FeedbackBaseResponseModel
{
    var data: FeedbackModel? = null
}
