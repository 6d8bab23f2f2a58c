package co.valmera.app.data.model.antmedia

/** A peer of a live session's room. */
class RoomParticipant(var connectionID: String, var name: String?, var role: String?) {
    var studentMetaData: StudentMetaData? = null
}

class StudentMetaData(var handraiseStatus: String?)
