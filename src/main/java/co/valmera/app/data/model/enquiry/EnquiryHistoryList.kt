/*
 * Holds history entries in a list that starts empty rather than null.
 */
package co.valmera.app.data.model.enquiry

class EnquiryHistoryList {
    var enquiryHistoryList: ArrayList<EnquiryHistory> = ArrayList()
}
