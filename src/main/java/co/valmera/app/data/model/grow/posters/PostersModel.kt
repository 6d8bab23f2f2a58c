/*
 * Holds a page of posters together with a nullable toClear flag that comes with the page.
 */
package co.valmera.app.data.model.grow.posters

class PostersModel {
    var toClear: Boolean? = null
    var data: ArrayList<Poster>? = null

    class Poster {
        var id: Int? = null
        var imageUrl: String? = null
    }
}
