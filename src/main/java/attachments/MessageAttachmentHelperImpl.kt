/*
 * Attachment helper with no members of its own, built by injection.
 */
package attachments

import javax.inject.Inject

class MessageAttachmentHelperImpl @Inject constructor() : MessageAttachmentHelper
