/*
 * Nests a list of BatchList entries one level down; both levels stay null until read.
 */
package co.valmera.app.data.model.batch.list

import com.google.gson.annotations.SerializedName

class TotalBatchesModel {
    var totalBatches: TotalBatches? = null

    class TotalBatches {
        /**
         * Gson reads the JSON key batchList into this differently named field, so renaming the key
         * stops the list from loading.
         */
        @SerializedName("batchList")
        var batchesList: ArrayList<BatchList>? = null
    }
}
