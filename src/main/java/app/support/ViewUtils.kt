package app.support

object ViewUtils {

    @JvmStatic
    fun isValidString(value: String?): Boolean = !value.isNullOrBlank()

    /** A yes/no setting that is not switched on. */
    @JvmStatic
    fun isNotShown(value: Int?): Boolean = value != CardTypes.YesNo.YES.value

    @JvmStatic
    fun isValidId(id: Int?): Boolean = id != null && id > 0

    @JvmStatic
    fun isNotEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun isTrue(value: Int?): Boolean = value == CardTypes.YesNo.YES.value

    /** The video id of a YouTube link (watch, short, embed or youtu.be form), or null. */
    @JvmStatic
    fun extractVideoId(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val match = Regex("(?:youtu\\.be/|[?&]v=|/embed/|/shorts/|/live/)([A-Za-z0-9_-]{11})").find(url)
        return match?.groupValues?.get(1)
    }
}
