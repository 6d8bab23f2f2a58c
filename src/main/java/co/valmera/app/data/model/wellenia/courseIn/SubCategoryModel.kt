/*
 * Holds a sub-category's id and name, both nullable and both null at the start.
 */
package co.valmera.app.data.model.wellenia.courseIn

class SubCategoryModel
{
    var id: Int? = null
    var name: String? = null
}
