/*
 * Holds a heading, its colour, a background colour and a list of StatsTilesItem tiles.
 */
package co.valmera.app.data.model.wellenia.statsTilesCards

class StatsTilesData {
    var heading: String? = null
    var headingColor: String? = null
    var bgColor: String? = null
    var statsTilesItem: ArrayList<StatsTilesItem>? = null
}
