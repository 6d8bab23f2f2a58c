/*
 * A folder's nullable id and name; GlobalFolderDataModel lists these for each page.
 */
package co.valmera.app.data.model.renleRel

class FolderDetailsResult {
    var id: Int? = null
    var name: String? = null
}
