/*
 * Shows the courses a coupon applies to as RecyclerView rows, each with a thumbnail, name,
 * creator, original price, discounted price and percent off. setCourses replaces the list and
 * addCourses appends a page. Both ignore null and redraw the whole list. onBindViewHolder passes
 * the item at each position to the holder's bind, which fills that row.
 */
package coupon.courses

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.support.DurationFormatter
import app.support.ViewUtils
import co.valmera.app.ui.tutor.couponManagement.couponModels.CoursesModel
import co.valmera.app.R
import com.github.siyamed.shapeimageview.RoundedImageView

class CouponCourseAdapter(private val context: Context) : RecyclerView.Adapter<CouponCourseAdapter.CourseViewHolder>() {

    /**
     * Read by getItemCount and onBindViewHolder. setCourses stores the caller's list object
     * itself, so later changes the caller makes to that list show up here.
     */
    private var courses: ArrayList<CoursesModel> = ArrayList()



    override fun getItemCount(): Int {
        return courses.size
    }

    /**
     * Adds a page after the rows already held. For example, 20 rows plus 7 given makes 27.
     */
    fun addCourses(list: ArrayList<CoursesModel>?) {
        list?.let {
             courses.addAll(it)
             notifyDataSetChanged()
        }
    }

    fun getContext(): Context? {
        return context
    }


    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        val model = courses[position]
        holder.bind(model)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.coupon_course_selected_item, parent, false)
        return CourseViewHolder(view)
    }

    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * Looks up the row views on every call and fills them from the model. The suppression
         * covers text built by joining strings.
         */
        @SuppressLint("SetTextI18n")
        fun bind(courseDetails: CoursesModel) {
            itemView.apply {
                val thumbnail: RoundedImageView = findViewById(R.id.img_Thumbnail)
                val heading = findViewById<TextView>(R.id.heading)
                val subheading = findViewById<TextView>(R.id.tv_subheading)
                val discPrice = findViewById<TextView>(R.id.tv_disc_price_text)
                val strikedPrice = findViewById<TextView>(R.id.tv_striked_price_text)
                val offPercent = findViewById<TextView>(R.id.tv_off_percent_text)

                heading.text = courseDetails.name
                // The subheading is the localized created_by text followed by the creator's name.
                subheading.text = StringBuilder().append((this@CouponCourseAdapter.getContext()?.getString(R.string.created_by)))
                    .append(courseDetails.createdBy?.name).toString()
                strikedPrice.text = DurationFormatter.PriceFormatter.currency().formatPrice(courseDetails.price.toString())

                // With a zero discount the percent label is hidden, and the flag is set and then
                // cleared, which leaves the price without strikethrough. Otherwise both labels are
                // made visible and the original price is struck through.
                if (courseDetails.discount == 0.0f) {
                    val originalPrice = courseDetails.price
                    offPercent.visibility = View.GONE
                    strikedPrice.paintFlags = strikedPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    strikedPrice.paintFlags = strikedPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                } else {
                    strikedPrice.visibility = View.VISIBLE
                    offPercent.visibility = View.VISIBLE
                    strikedPrice.paintFlags = strikedPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    val originalPrice = courseDetails.price
                    val discountAmount = courseDetails.discount
            }

                // The discount is used as an amount: price 500 and discount 100 show 400 here and
                // 20.0 percent below.
                discPrice.text = DurationFormatter.PriceFormatter.currency().formatPrice((courseDetails.price - courseDetails.discount).toString())
                // A zero price gives 0.0 instead of dividing by zero. The one-decimal format
                // follows the default locale.
                val discountPercent = String.format("%.1f", if (courseDetails.price == 0f) 0f else (((courseDetails.discount)  / (courseDetails.price)) * 100))
                offPercent.text = StringBuilder().append(discountPercent)
                    .append(this@CouponCourseAdapter.getContext()?.getString(R.string.percent_off)).toString()
                // Loads imageUrl into the thumbnail, passing the default course drawable as the
                // placeholder.
                ViewUtils.loadImage(
                    thumbnail,
                    courseDetails.imageUrl,
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_default_placeholder_course)
                )

            }
        }
    }


    /**
     * Replaces all rows with the given list. Null keeps the current rows.
     */
    fun setCourses(newCourses: ArrayList<CoursesModel>?) {
        newCourses?.let {
            courses = it
            notifyDataSetChanged()
        }
    }
}
