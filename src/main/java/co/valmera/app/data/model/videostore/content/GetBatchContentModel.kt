package co.valmera.app.data.model.videostore.content

class GetBatchContentModel {
    var batchContentModel: BatchContentModel? = null

    /** One page of a folder's content. */
    class BatchContentModel {
        var contentList: ArrayList<ContentBaseModel>? = null
    }
}
