package co.valmera.app.data.model.studentprofile.batch

class BatchProgressModel {
    var name: String? = null
    var batchId: Int? = null
}
