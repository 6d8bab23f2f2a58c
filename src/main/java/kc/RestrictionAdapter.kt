/*
 * Adapter over a mixed list in which RestrictionHeaderItem rows are bold headings and
 * RestrictionTextItem rows are numbered lines, all in one row layout. The typeface is set at every
 * bind because rows are recycled between the two kinds. An element of any other type leaves the
 * row as it was last bound.
 */
package kc

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R

/** A course's video restrictions: group headings and their numbered lines. */
class RestrictionAdapter(private val items: List<Any>) : RecyclerView.Adapter<RestrictionAdapter.RowHolder>() {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tv_row_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        when (val item = items[position]) {
            is RestrictionHeaderItem -> { holder.text.text = item.heading; holder.text.setTypeface(null, Typeface.BOLD) }
            is RestrictionTextItem -> { holder.text.text = "${item.number}. ${item.text}"; holder.text.setTypeface(null, Typeface.NORMAL) }
        }
    }

    override fun getItemCount() = items.size
}
