package co.valmera.app.data.model.batch.list

/** What a batch's co-owners may do. */
class BatchCoownerSettings {
    var studyMaterialPermission: Int? = null
}
