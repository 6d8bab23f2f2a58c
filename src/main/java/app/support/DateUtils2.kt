package app.support

/** String helpers. */
object DateUtils2 {

    /** [value] with [insert] put in at [index]. */
    @JvmStatic
    fun insertString(value: String, insert: String, index: Int): String =
        StringBuilder(value).insert(index, insert).toString()
}
