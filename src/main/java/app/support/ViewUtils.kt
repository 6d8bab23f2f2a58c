package app.support

object ViewUtils {

    @JvmStatic
    fun isValidString(value: String?): Boolean = !value.isNullOrBlank()

    /** An id or count that was set: not null and above zero (the stores keep -1 for none). */
    @JvmStatic
    fun isValidInt(value: Int?): Boolean = value != null && value > 0

    /** A YesNo flag that is YES. */
    @JvmStatic
    fun isTrue(value: Int?): Boolean = value == CardTypes.YesNo.YES.value
}
