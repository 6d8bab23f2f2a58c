package co.valmera.app.data.model.batch.settings

/** A tutor who owns or co-owns a batch. */
class BatchOwner {
    var id: Int? = null
    var name: String = ""
}
