package co.valmera.app.data.model.days

/** A day of the week (1 Monday ... 7 Sunday) with its class times, when it is chosen. */
class Day(val dayNumber: Int) {
    var dayStartTime: String? = null
    var dayEndTime: String? = null
    var isSelected: Boolean = false

    companion object {
        /** The seven days from Monday, each chosen or not. */
        @JvmStatic
        fun getDaysList(selected: Boolean): ArrayList<Day> =
            (1..7).mapTo(ArrayList()) { Day(it).also { day -> day.isSelected = selected } }
    }
}
