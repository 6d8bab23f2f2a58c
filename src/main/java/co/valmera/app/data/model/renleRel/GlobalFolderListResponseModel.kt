/*
 * Wraps a GlobalFolderDataModel page in data, which stays null until it is assigned.
 */
package co.valmera.app.data.model.renleRel

class GlobalFolderListResponseModel {
    var data: GlobalFolderDataModel? = null
}
