package co.valmera.app.data.model.days

import java.io.Serializable

/** A weekday of a batch's weekly plan with its class times. */
class DayV2(var dayNumber: Int, var timingList: ArrayList<ClassTime> = ArrayList()) : Serializable {

    class ClassTime(var dayStartTime: String?, var dayEndTime: String?) : Serializable
}
