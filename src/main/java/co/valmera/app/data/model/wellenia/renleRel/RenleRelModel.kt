/*
 * Holds a title and a list of LiveClassResponse items, one for each live class.
 */
package co.valmera.app.data.model.wellenia.renleRel

class RenleRelModel {
    var title: String? = null
    var items: ArrayList<co.valmera.app.data.model.wellenia.LiveClassResponse>? = null
}
