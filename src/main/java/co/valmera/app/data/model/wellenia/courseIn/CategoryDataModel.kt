/*
 * Holds a nullable list of CategoryItem entries that starts null.
 */
package co.valmera.app.data.model.wellenia.courseIn

class CategoryDataModel {
    var categories: ArrayList<CategoryItem>? = null
}
