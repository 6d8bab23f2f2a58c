package co.valmera.app.data.model.studentprofile

/** One profile tab: its category (which screen shows it), name, sub tabs and filters. */
class Tab {
    var tabCategory: Int? = null
    var name: String? = null
    var subTabs: ArrayList<SubTabs>? = null
    var filters: ArrayList<SubTabFilter>? = null
    var type: String? = null
}
