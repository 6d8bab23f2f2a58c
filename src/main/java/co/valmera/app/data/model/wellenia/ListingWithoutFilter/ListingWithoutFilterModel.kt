/*
 * Holds a title and a list of ListingWithoutFilterItemModel rows; both start null.
 */
package co.valmera.app.data.model.wellenia.ListingWithoutFilter

class ListingWithoutFilterModel {
    var title: String? = null
    var items: ArrayList<ListingWithoutFilterItemModel>? = null
}
