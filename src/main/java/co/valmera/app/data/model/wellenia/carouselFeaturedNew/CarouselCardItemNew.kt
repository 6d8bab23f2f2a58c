/*
 * Describes one featured course item. Its corner tag has its own nested type, while the three
 * labels reuse the shared EmblemModel.
 */
package co.valmera.app.data.model.wellenia.carouselFeaturedNew

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.EmblemModel

/** One course of a featured courses carousel: image, heading, a corner tag and three labels. */
class CarouselCardItemNew {
    var heading: String? = null
    var imgUrl: String? = null
    var iconUrl: String? = null
    var headingIconUrl: String? = null
    /**
     * This is a second deeplink, apart from the item's own one, and it belongs to the heading
     * icon.
     */
    var headingIconDeeplink: DeeplinkModel? = null
    var tag: Tag? = null
    var emblem1: EmblemModel? = null
    var emblem2: EmblemModel? = null
    var emblem3: EmblemModel? = null
    var deeplink: DeeplinkModel? = null

    /**
     * The tag has its own text and colours, apart from the three labels.
     */
    class Tag {
        var heading: String? = null
        var color: String? = null
        var bgColor: String? = null
        var bgTriangleColor: String? = null
    }
}
