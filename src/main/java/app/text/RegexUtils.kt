/*
 * Runs a regular expression over text and returns the chosen capture group of the first match or
 * of every match, each passed through TextCleaner.clean. Any exception is logged and never thrown
 * to the caller.
 */
package app.text

import app.support.ErrorLogger
import java.util.regex.Pattern

object RegexUtils {

    /**
     * Returns the cleaned empty string when nothing matches, or when compiling or reading the
     * group throws, for example an index above the pattern's group count.
     */
    @JvmStatic
    fun extractGroup(input: String?, regex: String?, index: Int): String {
        var matchedText = ""
        try {
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(input)
            if (matcher.find()) {
                matchedText = matcher.group(index)
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        return TextCleaner.clean(matchedText)
    }

    /**
     * Collects the group of each successive find in order; if an exception is thrown partway, the
     * values gathered before it are still returned.
     */
    @JvmStatic
    fun extractAllGroups(input: String?, regex: String?, index: Int): List<String> {
        val matches = mutableListOf<String>()
        try {
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(input)
            while (matcher.find()) {
                matches.add(
                    TextCleaner.clean(matcher.group(index))
                )
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        return matches
    }
}
