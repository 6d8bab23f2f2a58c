package app.support

object ViewUtils {

    @JvmStatic
    fun isValidString(value: String?): Boolean = !value.isNullOrBlank()

    @JvmStatic
    fun isEqual(first: Int?, second: Int?): Boolean = first == second

    /** A page shorter than the page size is the last one. */
    @JvmStatic
    fun isLastPage(pageSize: Int, received: Int): Boolean = received < pageSize

    @JvmStatic
    fun isNotEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun isFlagEnabled(flag: Int?): Boolean = flag == CardTypes.YesNo.YES.value
    /** An id or count that was set: not null and above zero (the stores keep -1 for none). */
    @JvmStatic
    fun isValidInt(value: Int?): Boolean = value != null && value > 0
    /** Blocks (or lets through) touches on the view and everything in it. */
    @JvmStatic
    fun setTouchBlocked(view: android.view.View, blocked: Boolean) {
        view.isEnabled = !blocked
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) setTouchBlocked(view.getChildAt(i), blocked)
    }

    /** A YesNo flag that is YES. */
    @JvmStatic
    fun isTrue(value: Int?): Boolean = value == CardTypes.YesNo.YES.value

    @JvmStatic
    fun isInvalid(id: Int?): Boolean = !isValidInt(id)

    /** [isTrue] in extension form. */
    @JvmStatic
    @JvmName("isTrueFlag")
    fun Int?.isTrue(): Boolean = isTrue(this)
    /** "true" (any case) read as a boolean. */
    @JvmStatic
    fun stringToBoolean(value: String?): Boolean = value.toBoolean()

    /** A user type without an account of its own (guest, or none stored). */
    @JvmStatic
    fun isRestrictedUserType(userType: Int): Boolean = userType <= 0
    /** A yes/no setting that is not switched on. */
    @JvmStatic
    fun isNotShown(value: Int?): Boolean = value != CardTypes.YesNo.YES.value

    @JvmStatic
    fun isValidId(id: Int?): Boolean = id != null && id > 0


    /** The video id of a YouTube link (watch, short, embed or youtu.be form), or null. */
    @JvmStatic
    fun extractVideoId(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val match = Regex("(?:youtu\\.be/|[?&]v=|/embed/|/shorts/|/live/)([A-Za-z0-9_-]{11})").find(url)
        return match?.groupValues?.get(1)
    }

    fun android.view.View.hide() {
        visibility = android.view.View.GONE
    }

    fun android.view.View.show() {
        visibility = android.view.View.VISIBLE
    }

    @JvmStatic
    fun dp(value: Float): Int = (value * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun Int?.isCorrect(): Boolean = this == CardTypes.YesNo.YES.value

    fun Int?.isWrong(): Boolean = this == CardTypes.YesNo.NO.value

    fun Int.isIndexInRange(index: Int): Boolean = index in 0 until this

    fun Int?.isValidSelection(): Boolean = this != null && this >= 0

    fun Boolean?.isTrue(): Boolean = this == true

    fun Boolean.toInt(): Int = if (this) 1 else 0

    fun Boolean.toVisibility(): Int = if (this) android.view.View.VISIBLE else android.view.View.GONE

    fun android.view.View.gone() {
        visibility = android.view.View.GONE
    }
}
