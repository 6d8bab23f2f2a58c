/*
 * Holds one history message with its creation time, both stored as strings.
 */
package co.valmera.app.data.model.enquiry

class EnquiryHistory {
    var message: String? = null
    var createdAt: String? = null
}
