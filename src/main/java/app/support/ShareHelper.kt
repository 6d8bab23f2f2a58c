/*
 * Shares a course's name and link as plain text through one shared instance. WhatsApp sharing
 * tries WhatsApp's own package first and falls back to the system chooser. shareLink sends only
 * the URL.
 */
package app.support

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Shares a course's link: on WhatsApp or through the system's share sheet. */
class ShareHelper private constructor() {

    /**
     * Null parts are dropped: a name and a URL give two lines, and a lone URL gives just the URL.
     */
    private fun text(courseName: String?, url: String?) = listOfNotNull(courseName, url).joinToString("\n")

    fun shareOnWhatsApp(isShareEnabled: Boolean, courseName: String?, url: String?, context: Context) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp")
            .putExtra(Intent.EXTRA_TEXT, text(courseName, url))
        // A null result means no installed app takes the WhatsApp-targeted intent, so the chooser
        // opens instead.
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
        else shareCourseLink(isShareEnabled, courseName, url, context)
    }

    fun shareLink(context: Context, url: String, title: String?) {
        context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), title))
    }

    fun shareCourseLink(isShareEnabled: Boolean, courseName: String?, url: String?, context: Context) {
        context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text(courseName, url)), courseName))
    }

    companion object {
        private val instance = ShareHelper()

        @JvmStatic
        fun getInstance(): ShareHelper = instance
    }
}
