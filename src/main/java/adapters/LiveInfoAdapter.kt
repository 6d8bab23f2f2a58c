/*
 * Shows a fixed list of live class info items, one per row, each as a title and its value.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.renleRel.LiveClassInfoDataModel

/** A live class's info tiles: a title and its value. */
class LiveInfoAdapter(private val items: List<LiveClassInfoDataModel.LiveInfo>) : RecyclerView.Adapter<LiveInfoAdapter.ViewHolder>() {

    /**
     * Looks up the two text views once at creation, so binding only sets their text.
     */
    class ViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_info_title)
        val value: TextView = view.findViewById(R.id.tv_info_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_info, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = items[position].title
        holder.value.text = items[position].value
    }

    /**
     * The count follows the list given at construction; nothing here replaces that list.
     */
    override fun getItemCount(): Int = items.size
}
