/*
 * Wraps a PurchaseCourseDataModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.purchaseCourse

class PurchaseCourseResponseModel
{
    var data: PurchaseCourseDataModel? = null
}
