package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.notices.history.Attachment

/** A folder's content: its sub-folders and files, and how many of each it holds. */
class MultilevelFolderResponse {
    var multilevelFolder: MultilevelFolder = MultilevelFolder()

    class MultilevelFolder {
        var folders: ArrayList<FolderDetailModel>? = null
        var attachments: ArrayList<Attachment>? = null
        var foldersCount: Int = 0
        var attachmentsCount: Int = 0
    }
}
