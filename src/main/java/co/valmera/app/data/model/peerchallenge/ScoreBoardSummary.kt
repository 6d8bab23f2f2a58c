package co.valmera.app.data.model.peerchallenge

/** The batch scoreboard shown above its tests. */
class ScoreBoardSummary
