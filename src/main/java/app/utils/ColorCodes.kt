package app.utils

/** Whether the text is a colour Color.parseColor reads: #RRGGBB or #AARRGGBB. */
fun String?.isValidHexCode(): Boolean = this != null && Regex("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$").matches(this)
