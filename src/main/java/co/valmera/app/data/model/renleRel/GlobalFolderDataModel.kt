package co.valmera.app.data.model.renleRel

/** One page of the live-class folders, and how many folders there are in all. */
class GlobalFolderDataModel {
    var folderDetailsResult: ArrayList<FolderDetailsResult>? = null
    var folderCount: Int? = null
}
