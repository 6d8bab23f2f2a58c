/*
 * Holds a date value with an isSelected flag that starts false.
 */
package co.valmera.app.data.model.enquiry

class EnquiryDate {
    var value: String? = null
    var isSelected: Boolean = false
}
