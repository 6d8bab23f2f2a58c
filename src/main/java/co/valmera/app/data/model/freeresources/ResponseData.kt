package co.valmera.app.data.model.freeresources

/** One page of a free-test folder: its tests and sub-folders, and how many it holds in all. */
class ResponseData {
    var testFolderList: ArrayList<TestFolderListItem>? = null
    var total: Int? = null
}
