package co.valmera.app.data.model.callnhelp

/** The success panel of a call-back request. */
class CallbackRequestData {
    val headingText: String? = null
    val subHeadingText: String? = null
    val messageIcon: String? = null
}
