package co.valmera.app.data.model.common.deeplink

/** The parameters a deeplink carries, here those of a live session. */
class ParamList {
    var sessionId: Int? = null
    var entityName: String? = null
    var stackType: String? = null
}
