/*
 * Generic envelope whose data and response list both start non-null and empty.
 */
package co.valmera.app.data.model.studentprofile

class TabListResponseDataModel<T> {
    var data: Data<T> = Data()

    class Data<T> {
        var responseData: ArrayList<T> = ArrayList()
    }
}
