package co.valmera.app.data.model.videostore.course

/** A banner label: its texts, colours and icon. */
class Label {
    var header: String? = null
    var subHeader: String? = null
    var color: String? = null
    var bgColor: String? = null
    var iconUrl: String? = null
    var text: String? = null
    var txt: String? = null
    var epoch1: Long? = null
    var epoch2: Long? = null
}
