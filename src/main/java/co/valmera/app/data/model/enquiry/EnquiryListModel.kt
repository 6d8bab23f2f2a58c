/*
 * Nests a list of enquiries under enquiryModel. Every field at each level starts null, and an
 * enquiry's status is a nullable Int.
 */
package co.valmera.app.data.model.enquiry

class EnquiryListModel {
    var enquiryModel: EnquiryModel? = null

    class EnquiryModel {
        var enquiries: ArrayList<Enquiry>? = null
    }

    class Enquiry {
        var id: Int? = null
        var name: String? = null
        var source: String? = null
        var status: Int? = null
    }
}
