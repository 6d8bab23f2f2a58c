/*
 * Holds one live class entry as plain nullable fields that start null. The card and the five
 * emblems reuse the LiveCard and Emblem types nested in BatchDetailsModel, so both models share
 * one shape.
 */
package co.valmera.app.data.model.videostore.overview.live

import co.valmera.app.data.model.batch.overview.BatchDetailsModel

/** One live class of a course: its card, schedule, labels and the tutor's menu. */
class CysaNixModel {
    var id: Int? = null
    var title: String? = null
    var courseText: String? = null
    var scheduleTime: String? = null
    /**
     * isTrial and isAssignee are Int flags rather than Booleans, and each is null until set.
     */
    var isTrial: Int? = null
    var isAssignee: Int? = null
    var bgImageModel: BgImageModel? = null
    var upcomingDotMenu: UpcomingDotMenu? = null
    /**
     * metadata has the same type as upcomingDotMenu, so it carries the same edit, delete and
     * duplicate flags.
     */
    var metadata: UpcomingDotMenu? = null
    var liveCard: BatchDetailsModel.LiveCard? = null
    var emblem: BatchDetailsModel.Emblem? = null
    var emblem1: BatchDetailsModel.Emblem? = null
    var emblem2: BatchDetailsModel.Emblem? = null
    var emblem3: BatchDetailsModel.Emblem? = null
    var emblem4: BatchDetailsModel.Emblem? = null

    class BgImageModel {
        var imgUrl: String? = null
        var bgColor: String? = null
    }

    /**
     * All three flags are Int? that start null, so readers must handle null as well as any number.
     */
    class UpcomingDotMenu {
        var canEdit: Int? = null
        var canDelete: Int? = null
        var canDuplicate: Int? = null
    }
}
