package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.notices.history.Attachment

class MultilevelFolderResponse {
    var multilevelFolder: MultilevelFolder? = null

    /** One page of a study-material folder: its sub-folders and its files. */
    class MultilevelFolder {
        var folders: ArrayList<FolderDetailModel>? = null
        var attachments: ArrayList<Attachment>? = null
    }
}
