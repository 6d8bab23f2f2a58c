/*
 * Shows a list of faculty models as text rows and hands the tapped row's model to the host's
 * Listener. The host fills the list through setCoowners, which appends rather than replaces, so
 * clear has to come first when the list is reloaded.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel
import views.RecipientAdapter.RowHolder

/** The course's faculties (co-owners) by name; a tap goes to the host (the "add faculty" row opens its screen). */
class CoownerAdapter(private val listener: Listener) : RecyclerView.Adapter<RowHolder>() {

    interface Listener {
        fun openAddFaculty(facultiesInfoModel: FacultiesInfoModel)
    }

    private val coowners = ArrayList<FacultiesInfoModel>()
    /**
     * Set by setCoowners from the context it is given; until then onCreateViewHolder inflates with
     * the parent's context instead.
     */
    private var inflater: LayoutInflater? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder((inflater ?: LayoutInflater.from(parent.context)).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val coowner = coowners[position]
        holder.text.text = coowner.name
        // The click captures the model bound at this position, so a recycled holder always reports
        // the coowner it currently shows.
        holder.itemView.setOnClickListener { listener.openAddFaculty(coowner) }
    }

    override fun getItemCount() = coowners.size

    fun clear() {
        coowners.clear()
        notifyDataSetChanged()
    }

    fun setCoowners(context: Context, list: ArrayList<FacultiesInfoModel>) {
        inflater = LayoutInflater.from(context)
        // Appends to the current rows: calling setCoowners twice with the same two faculties shows
        // four rows.
        coowners.addAll(list)
        notifyDataSetChanged()
    }
}
