package co.valmera.app.data.model.homework

/** A homework in a batch's dated list: its topic, tutor, due date, category and status. */
class HomeworkDateItem {
    var id: Int? = null
    var topic: String? = null
    var tutorName: String? = null
    var submissionDate: String? = null
    var categoryType: String? = null
    var status: String? = null

    fun getStatusToShow(): String = status.orEmpty().replaceFirstChar { it.uppercase() }

    fun getStatusColor(): String = when (status?.lowercase()) {
        "submitted" -> "#43A047"
        "evaluated" -> "#1E88E5"
        else -> "#FB8C00"
    }
}
