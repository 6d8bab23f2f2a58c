package co.valmera.app.data.model.antmedia

/** A poll the tutor started (kind 1) or ended with its counts (kind 2): its options, the correct one's index and its time. */
class CreatedPollData(
    var pollId: Int? = null,
    var question: String? = null,
    var kind: Int? = null,
    var correctAnswer: Int? = null,
    var optionList: List<OptionData>? = null,
    var durationSeconds: Int? = null
)

/** One option of a poll; [index] is its place in the tutor's order. */
class OptionData(var index: String? = null, var text: String? = null, var isSelected: Boolean? = false) {
    var count: Int? = null
}

/** A user's choice in a poll: the option's position, the poll, and 1 / 0 / -1 for right, wrong, not judged. */
class SelectedPollOption(var selection: Int?, var pollId: String?, var isCorrect: Int?)

/** A row of a quiz leaderboard. */
class LeaderboardData(var userId: String? = null, var name: String? = null, var score: Int? = null, var rank: Int? = null)
