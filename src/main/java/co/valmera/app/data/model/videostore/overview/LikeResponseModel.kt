package co.valmera.app.data.model.videostore.overview

/** The course's like state after an update. */
class LikeResponseModel {
    var data: Data? = null

    class Data {
        var isLiked: Int? = null
    }
}
