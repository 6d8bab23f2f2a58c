/*
 * Checks RegexUtils group extraction and UrlExtractor on short strings, including bad patterns,
 * limits and text with no URLs.
 */
package app.text

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// ErrorLogger writes to Android's log.
@RunWith(RobolectricTestRunner::class)
class TextJobsTest {

    @Test
    fun extractsTheFirstMatchOrAllOfThem() {
        // extractGroup returns group 1 of the first match only, so "7" is left out;
        // extractAllGroups collects it from every match.
        assertEquals("42", RegexUtils.extractGroup("id: 42 and 7", "(\\d+)", 1))
        assertEquals(listOf("42", "7"), RegexUtils.extractAllGroups("id: 42 and 7", "(\\d+)", 1))
        // An invalid regex is caught and gives nothing.
        assertEquals("", RegexUtils.extractGroup("id: 42", "(\\d+", 1))
        assertEquals(emptyList<String>(), RegexUtils.extractAllGroups("id: 42", "(\\d+", 1))
    }

    @Test
    fun extractsUrlsSkippingWordsThatAreNotUrls() {
        val text = "see https://a.example/x and http://b.example too"
        assertEquals(listOf("https://a.example/x", "http://b.example"), UrlExtractor.extractUrls(text))
        // The second argument caps the result, here to the first URL found.
        assertEquals(listOf("https://a.example/x"), UrlExtractor.extractUrls(text, 1))
        assertEquals(emptyList<String>(), UrlExtractor.extractUrls("no links here"))
    }
}
