/*
 * Wraps a CourseListingCardModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.CourseListingCard

class CourseListingCardBaseResponseModel
{
    var data: CourseListingCardModel? = null
}
