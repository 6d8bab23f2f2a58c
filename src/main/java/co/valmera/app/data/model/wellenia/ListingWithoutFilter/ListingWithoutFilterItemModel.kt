package co.valmera.app.data.model.wellenia.ListingWithoutFilter

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** One row of a listing card: heading, sub-heading, a status and a two-part footer; a tap opens its deeplink. */
class ListingWithoutFilterItemModel {
    var heading: String? = null
    var subHeading: String? = null
    var status: Status? = null
    var footer: Footer? = null
    var deeplink: DeeplinkModel? = null

    class Status {
        var text: String? = null
        var color: String? = null
        var url: String? = null
    }

    class Footer {
        var heading1: String? = null
        var heading2: String? = null
        var headingColor1: String? = null
        var headingColor2: String? = null
        var headingIcon1: String? = null
        var headingIcon2: String? = null
    }
}
