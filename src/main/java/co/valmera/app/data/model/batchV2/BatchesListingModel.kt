package co.valmera.app.data.model.batchV2

class BatchesListingModel {
    var totalBatches: TotalBatchesNew? = null

    /** One page of a tutor's batches and how many there are in all. */
    class TotalBatchesNew {
        var count: Int? = null
        var batchList: ArrayList<BatchNew>? = null
    }

    class BatchNew {
        var id: Int? = null
        var batchCode: String? = null
        var name: String? = null
        var labelDesc: String? = null
        var students: ArrayList<co.valmera.app.data.model.base.StudentBaseModel>? = null
        var currentStudentsCount: Int? = null
        var requestedStudentsCount: Int? = null
    }
}
