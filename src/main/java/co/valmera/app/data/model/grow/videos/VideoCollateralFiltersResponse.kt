/*
 * Holds filter data for a video list, namely template category tags, a label and a user video
 * count, inside a holder that is non-null by default.
 */
package co.valmera.app.data.model.grow.videos

import co.valmera.app.data.model.grow.common.MarketingFilterTag

class VideoCollateralFiltersResponse {
    var videoFilters: VideoFilters = VideoFilters()

    class VideoFilters {
        var templateCategories: ArrayList<MarketingFilterTag>? = null
        var emblem: co.valmera.app.data.model.videostore.course.Label? = null
        var userVideoCount: Int? = null
    }
}
