/*
 * Holds a follow-up value with an isSelected flag that starts false.
 */
package co.valmera.app.data.model.enquiry

class EnquiryFollowup {
    var value: String? = null
    var isSelected: Boolean = false
}
