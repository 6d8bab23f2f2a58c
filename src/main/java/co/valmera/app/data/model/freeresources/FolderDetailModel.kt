/*
 * Holds a folder's id and name, both nullable and null until read.
 */
package co.valmera.app.data.model.freeresources

class FolderDetailModel {
    var id: Int? = null
    var name: String? = null
}
