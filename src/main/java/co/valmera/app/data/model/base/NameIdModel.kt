/*
 * Holds a NameId list under data; the list starts empty rather than null.
 */
package co.valmera.app.data.model.base

class NameIdModel {
    var data: Data = Data()

    class Data {
        var list: ArrayList<NameId> = ArrayList()
    }
}
