package co.valmera.app.data.model.resources

/** A renamed resource: its new name, the server's message and its row in the list. */
class ResourceRenameModel(var name: String?, var message: String?, var position: Int)
