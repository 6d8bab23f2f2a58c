/*
 * Holds a free test or a folder of free tests. It is Serializable so it can be passed as a whole.
 * Every field is nullable, and the three deeplink fields are DeeplinkResponseData objects, which
 * are Serializable too.
 */
package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.common.deeplink.DeeplinkResponseData

/** A free test or a folder of free tests. */
class TestFolderListItem : java.io.Serializable {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var sharedTestid: String? = null
    var testCategory: String? = null
    var epochStartTime: Long? = null
    var epochEndTime: Long? = null
    var noOfAttempts: Int? = null
    var testURL: String? = null
    /**
     * These deeplink holders must stay Serializable; a field type that is not would make
     * serializing the whole item fail.
     */
    var testPreview: DeeplinkResponseData? = null
    var testStats: DeeplinkResponseData? = null
    var whatsappShare: DeeplinkResponseData? = null
}
