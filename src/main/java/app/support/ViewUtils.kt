package app.support

object ViewUtils {

    @JvmStatic
    fun isValidString(value: String?): Boolean = !value.isNullOrBlank()

    @JvmStatic
    fun isValidId(id: Int?): Boolean = id != null && id > 0

    @JvmStatic
    fun isInvalid(id: Int?): Boolean = !isValidId(id)

    /** A server flag (1/0) read as a boolean. */
    @JvmStatic
    fun Int?.isTrue(): Boolean = this == CardTypes.YesNo.YES.value
}
