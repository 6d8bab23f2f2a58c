/*
 * Holds a status value with an isSelected flag that starts false.
 */
package co.valmera.app.data.model.enquiry

class EnquiryStatus {
    var value: String? = null
    var isSelected: Boolean = false
}
