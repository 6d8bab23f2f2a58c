package co.valmera.app.data.model.renleRel

import co.valmera.app.data.model.videostore.content.ContentBaseModel

class LiveClassInfoResponseModel {
    var data: LiveClassInfoDataModel? = null
}

/** A live class's details sheet: title, label, date, enrolled students and its info tiles. */
class LiveClassInfoDataModel {
    var classTitle: String? = null
    var emblem: ContentBaseModel.Label? = null
    var date: Long? = null
    var studentsEnrolledMessage: String? = null
    var liveInfo: ArrayList<LiveInfo>? = null

    class LiveInfo {
        var title: String? = null
        var value: String? = null
    }
}
