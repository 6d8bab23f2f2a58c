package co.valmera.app.data.model.batch.list

class TotalBatchesModel {
    var totalBatches: TotalBatches? = null

    class TotalBatches {
        var batchesList: ArrayList<BatchList>? = null
    }
}
