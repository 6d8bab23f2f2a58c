package co.valmera.app.data.model.base

class NameId {
    var id: Int? = null
    var name: String? = null
    var isSelected: Boolean = false
}
