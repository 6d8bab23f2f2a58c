package co.valmera.app.data.model.freeresources

/** A free test or a folder of free tests. */
class TestFolderListItem {
    var id: String? = null
    var name: String? = null
}
