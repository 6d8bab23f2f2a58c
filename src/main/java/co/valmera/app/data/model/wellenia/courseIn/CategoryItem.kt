/*
 * Holds a category's id, its name and an Int isSelected flag rather than a Boolean.
 */
package co.valmera.app.data.model.wellenia.courseIn

class CategoryItem {
    var id: Int? = null
    var name: String? = null
    var isSelected: Int? = null
}
