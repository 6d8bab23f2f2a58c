package utils

/** The video id of a YouTube link (watch?v=, youtu.be/, embed/), or null. */
fun String?.getYoutubeId(): String? =
    this?.let { Regex("(?:v=|youtu\\.be/|embed/|shorts/)([A-Za-z0-9_-]{6,})").find(it)?.groupValues?.get(1) }

fun Int?.toStringValue(): String = this?.toString() ?: ""
