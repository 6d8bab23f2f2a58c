package app.text

object TextCleaner {

    /** A matched text without surrounding white space; no text gives "". */
    fun clean(text: String?): String = text?.trim() ?: ""
}
