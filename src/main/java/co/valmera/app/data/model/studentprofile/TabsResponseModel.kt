/*
 * Envelope pairing the profiled user's metadata with the list of profile tabs.
 */
package co.valmera.app.data.model.studentprofile

class TabsResponseModel {
    var data: Data? = null

    class Data {
        var metaData: MetaData? = null
        var tabs: ArrayList<Tab>? = null
    }
}
