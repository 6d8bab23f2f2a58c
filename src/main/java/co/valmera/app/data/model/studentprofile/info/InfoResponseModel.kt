/*
 * Envelope for the info sections, starting with an empty non-null list.
 */
package co.valmera.app.data.model.studentprofile.info

class InfoResponseModel {
    var data: Data = Data()

    class Data {
        var responseData: ArrayList<InfoAdapterModel> = ArrayList()
    }
}
