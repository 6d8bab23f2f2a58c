/*
 * Groups the nested types of a live card: the card itself, the buttons on it and the emblems on
 * it. The outer class has no fields. A LiveCard creates its three Cta objects up front, so cta,
 * cta1 and cta2 start as empty buttons rather than null, while every other field starts null.
 */
package co.valmera.app.data.model.batch.overview

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** A batch's or course's live cards (go live, join, scheduled) with their buttons and labels. */
class BatchDetailsModel {

    class LiveCard {
        var id: Int? = null
        var text: String? = null
        var text1: String? = null
        var text2: String? = null
        var imageUrl: String? = null
        /**
         * Flags such as this one are Ints rather than booleans, so callers compare numbers and
         * must handle null.
         */
        var isAgora: Int? = null
        var isLiveClassEligible: Int? = null
        var showRechargeButton: Int? = null
        var eligibilityText: String? = null
        var scheduledTime: Long? = null
        /**
         * A card read without this button still gets an empty Cta, so its text, colours and
         * deeplink read as null rather than the button itself being null.
         */
        var cta: Cta = Cta()
        var cta1: Cta = Cta()
        var cta2: Cta = Cta()
        var canEdit: Int? = null
        var canDelete: Int? = null
        var canStartnew: Int? = null
        var emblem: Emblem? = null
        var emblem2: Emblem? = null
    }

    class Cta {
        var text: String? = null
        var color: String? = null
        var bgColor: String? = null
        var isExistingSession: Int? = null
        var deeplink: DeeplinkModel? = null
    }

    class Emblem {
        var text: String? = null
        var color: String? = null
        var bgColor: String? = null
        var iconUrl: String? = null
        /**
         * Both bounds are plain Long numbers; nothing here checks that the start comes before the
         * end.
         */
        var startDateEpoch: Long? = null
        var endDateEpoch: Long? = null
    }
}
