package co.valmera.app.data.model.batch.list

class BatchList {
    var ownerId: Int? = null
    var batchStudyMaterialUrl: String? = null
}
