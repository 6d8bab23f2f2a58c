package co.valmera.app.data.model.renleRel

import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.wellenia.CTAModel

class LiveClassListingResponseModel {
    var data: LiveClassListingResponse? = null
}

/** One page of a course's live recordings, their total, the students and the tutor's live card. */
class LiveClassListingResponse {
    var list: ArrayList<ContentBaseModel>? = null
    var totalCount: Int? = null
    var canGoLive: Int? = null
    var totalStudents: Int? = null
    var liveCard: LiveCard? = null

    class LiveCard {
        var cta: CTAModel? = null
        var isLiveClassEligible: Int? = null
        var eligibilityText: String? = null
        var creditsExhaustedMessage: CreditsExhaustedMessage? = null
    }
}
