/*
 * Binds a mixed list, where each row is picked by the item's runtime type: CourseBaseModel rows
 * show a name and are clickable, and CourseFooterModel rows show joined text and are not. Listener
 * methods all have empty defaults, so one interface can serve several hosts. The list object
 * passed in is changed in place by setItems and updateCourse.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.course.CourseFooterModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import views.RecipientAdapter.RowHolder

/** The overview's course rows (a tap opens the course) and specification cards (text and sub-text). */
class FreeContentAdapter(private val items: ArrayList<Any>, private val listener: Listener) :
    RecyclerView.Adapter<RowHolder>() {

    /** Each host overrides the ones it handles. */
    interface Listener {
        /**
         * Each method has an empty body, so a host overrides only the callbacks it uses, and the
         * others do nothing.
         */
        fun onCourseSelected(course: CourseBaseModel) {}
        fun onApplyCoupon(id: Int, couponCode: String?) {}
        fun onCourseSelected(position: Int, course: CourseListModel.CourseList) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // Only the two types below bind anything; items of any other type get no text or click
        // handling here.
        when (val item = items[position]) {
            is CourseBaseModel -> {
                holder.text.text = item.name
                holder.itemView.setOnClickListener { listener.onCourseSelected(item) }
            }
            is CourseFooterModel -> {
                // Null parts are dropped before joining: text "Validity" with subText null shows
                // "Validity", and with subText "1 year" it shows "Validity 1 year".
                holder.text.text = listOfNotNull(item.text, item.subText).joinToString(" ")
                // Clears any click handler left on a recycled holder by a course row.
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * Clears the whole list first, so any course rows are replaced by the footer models.
     */
    fun setItems(list: ArrayList<CourseFooterModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** The course at [position] takes the id, name and image of [course]. */
    fun updateCourse(position: Int, course: CourseListModel.CourseList) {
        // Out-of-range positions and non-course items return without change.
        val item = items.getOrNull(position) as? CourseBaseModel ?: return
        item.id = course.id
        item.name = course.name
        item.imageUrl = course.imageUrl
        // Rebinds only this row, so the new name shows without refreshing the rest of the list.
        notifyItemChanged(position)
    }
}
