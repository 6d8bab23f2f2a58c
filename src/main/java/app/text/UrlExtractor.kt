package app.text

import java.net.URL

object UrlExtractor {

    fun extractUrls(text: String, type: Int = 0): ArrayList<String> {
        val containedUrls = ArrayList<String>()
        // Only single spaces split words, so two spaces give an empty word, which fails URL
        // parsing.
        val splitter = Regex(" ")
        val trimmedText = splitter.split(text, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (word in trimmedText) {
            try {
                // Any protocol URL accepts is kept, not only http.
                containedUrls.add(URL(word).toString())
            } catch (e: Exception) {
                // Not a URL, skip the word.
            }

            // Type 1 stops after the first URL found.
            if (type == 1 && containedUrls.size > 0) {
                break
            }
        }
        return containedUrls
    }
}
