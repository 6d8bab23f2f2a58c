/*
 * Binds a mixed list of SectionHeaderItem and RecipientItem objects into one text row layout,
 * telling them apart by type in onBindViewHolder.
 */
package views

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R

/** A list sheet's rows: section titles (bold), lines, and dividers (any other item). */
class RecipientAdapter(private val items: List<Any>) : RecyclerView.Adapter<RecipientAdapter.RowHolder>() {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tv_row_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // Each branch sets the typeface as well as the text because holders are recycled: a row
        // that was bold for a header must go back to normal for a line.
        when (val item = items[position]) {
            is SectionHeaderItem -> { holder.text.text = item.title; holder.text.setTypeface(null, Typeface.BOLD) }
            is RecipientItem -> { holder.text.text = item.text; holder.text.setTypeface(null, Typeface.NORMAL) }
            else -> holder.text.text = ""
        }
    }

    override fun getItemCount() = items.size
}
