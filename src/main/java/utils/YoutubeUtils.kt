/*
 * Returns the video id that getYoutubeId finds in a link, or null for null or unmatched input.
 */
package utils

object YoutubeUtils {
    fun extractVideoId(url: String?): String? = url.getYoutubeId()
}
