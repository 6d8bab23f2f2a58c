/*
 * Wraps a ListingWithoutFilterModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.ListingWithoutFilter

class ListingWithoutFilterBaseResponseModel
{
    var data: ListingWithoutFilterModel? = null
}
