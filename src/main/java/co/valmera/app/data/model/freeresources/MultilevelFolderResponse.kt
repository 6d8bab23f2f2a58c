package co.valmera.app.data.model.freeresources

/** A folder's content: how many sub-folders and attachments it holds. */
class MultilevelFolderResponse {
    var multilevelFolder: MultilevelFolder = MultilevelFolder()

    class MultilevelFolder {
        var foldersCount: Int = 0
        var attachmentsCount: Int = 0
    }
}
