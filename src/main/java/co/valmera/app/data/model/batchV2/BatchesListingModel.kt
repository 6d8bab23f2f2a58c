package co.valmera.app.data.model.batchV2

/** A page of the tutor's batches. */
class BatchesListingModel {
    var totalBatches: TotalBatchesNew? = null

    class TotalBatchesNew {
        var batchList: ArrayList<BatchNew>? = null
    }

    class BatchNew {
        var id: Int? = null
        var name: String? = null
    }
}
