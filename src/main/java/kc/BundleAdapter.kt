/*
 * Adapter that shows one item_text_row per bundle, holding the bundle's name, and reuses
 * RecipientAdapter's RowHolder. The list is read as given and never changed here.
 */
package kc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import views.RecipientAdapter.RowHolder

/** The other bundles that hold this course, by name. */
class BundleAdapter(private val bundles: List<CourseBaseModel>) : RecyclerView.Adapter<RowHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.text.text = bundles[position].name
    }

    override fun getItemCount() = bundles.size
}
