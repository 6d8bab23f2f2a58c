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

    /** A YesNo flag that is YES. */
    @JvmStatic
    fun isTrue(value: Int?): Boolean = value == CardTypes.YesNo.YES.value
}
