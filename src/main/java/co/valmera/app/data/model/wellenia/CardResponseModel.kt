/*
 * Describes one generic card as nullable fields. The carousels, the empty-resource wrapper, the
 * common revamp data and the schedule items all reuse it. Most labels and buttons share
 * EmblemModel, so each of them carries its own text, colours, icon and deeplink.
 */
package co.valmera.app.data.model.wellenia

class CardResponseModel {
    var title: String? = null
    var viewAll: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var heading: String? = null
    var subHeading: String? = null
    var imageUrl: String? = null
    var text: String? = null
    var cta: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var emblem: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var emblem1: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var emblem2: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var emblem3: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var emblem4: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var emblemBgColor: String? = null
    var tagsArray: ArrayList<co.valmera.app.data.model.wellenia.EmblemModel>? = null
    /**
     * footer and footer1 are both CardFooterModel, so each holds an icon and heading or a text
     * with epoch times.
     */
    var footer: CardFooterModel? = null
    var deeplink: co.valmera.app.data.model.common.deeplink.DeeplinkModel? = null
    var footer1: CardFooterModel? = null
    /**
     * Each menu entry is an EmblemModel and can have its own deeplink.
     */
    var threeDotMenu: ArrayList<EmblemModel>? = null
    var statusType: String? = null
    var statusText: String? = null
    /**
     * The start and end dates and times are Strings here, unlike the Long epochs in
     * CardFooterModel, so any parsing is left to the code that reads them.
     */
    var startDate: String? = null
    var startTime: String? = null
    var endDate: String? = null
    var endTime: String? = null
    var cta2: EmblemModel? = null
    var emblem5: EmblemModel? = null
    var emblem6: EmblemModel? = null
}
