package utils

/** How a content video is hosted, as the server's `videoType` names it. */
object VideoConstants {
    enum class VideoType(val type: String) {
        YOUTUBE("youtube"), EXO_HOSTED("exo_hosted"), JW_PLAYER("jw_player"), AGORA("agora")
    }
}
