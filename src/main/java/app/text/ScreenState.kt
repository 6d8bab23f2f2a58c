/*
 * Mutable holder of one screen's text, link, parameter, token and flag values; slots starts as two
 * nulls and tags empty.
 */
package app.text

class ScreenState {
    var title: String = ""
    var message: String = ""
    var actionUrl: String? = ""
    var link: String? = ""
    var params: HashMap<String, String> = HashMap()
    var token: String = ""
    var label: String = ""
    var subtitle: String = ""

    var slots: Array<String?> = arrayOfNulls(2)
    var enabled: Boolean = false
    var tags: List<String> = ArrayList()
}
