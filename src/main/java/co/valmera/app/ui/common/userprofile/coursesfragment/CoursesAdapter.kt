/*
 * Binds each course's name into a row and sends row and receipt taps to the listener with that
 * course. The list passed to the constructor is the one displayed, and setCourses clears and
 * refills it.
 */
package co.valmera.app.ui.common.userprofile.coursesfragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.databinding.ItemProfileCourseBinding

/** The profiled user's courses: a row each, opening the course, with a receipt button. */
class CoursesAdapter(private val context: Context, private val courses: ArrayList<CourseModel>, private val listener: Listener) :
    RecyclerView.Adapter<CoursesAdapter.Holder>() {

    interface Listener {
        fun onReceiptClick(item: CourseModel)
        fun onCourseClick(item: CourseModel)
    }

    class Holder(val binding: ItemProfileCourseBinding) : RecyclerView.ViewHolder(binding.root)

    fun setCourses(list: List<CourseModel>?) {
        courses.clear()
        /**
         * A null list leaves the adapter empty.
         */
        list?.let { courses.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemProfileCourseBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = courses.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = courses[position]
        holder.binding.tvCourseName.text = item.name
        holder.binding.root.setOnClickListener { listener.onCourseClick(item) }
        // The receipt button has its own click listener, so its tap is handled there and doesn't
        // reach the row's course click.
        holder.binding.tvReceipt.setOnClickListener { listener.onReceiptClick(item) }
    }
}
