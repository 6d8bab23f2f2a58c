package co.valmera.app.data.model.antmedia

/** The server's answer to a live-class save it refused. */
class CreateSessionErrorModel {
    var message: String? = null
}
