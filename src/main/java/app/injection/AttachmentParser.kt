/*
 * Declares how an attachment string yields an extension, a file name and a URL.
 */
package app.injection

interface AttachmentParser {

    fun getExtension(attachment: String): String

    fun getFileName(attachment: String): String

    fun getAttachmentUrl(): String?
}
