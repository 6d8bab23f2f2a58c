package co.valmera.app.data.model.homework

/** A page of a batch's homeworks. */
class HomeworkListModel {
    var homeworks: ArrayList<HomeworkDateItem>? = null
}
