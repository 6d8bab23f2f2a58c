/*
 * Shows a list of MenuItem2 entries in a RecyclerView, one inflated row per entry, with each row's
 * title, optional leading icon and click listener taken from its entry.
 */
package app.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.menuitem.MenuItem2
import app.support.ErrorLogger
import co.valmera.app.R

class MenuAdapter(private val context: Context, val menuItems: List<MenuItem2>) :
    RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    override fun getItemCount(): Int {
        return menuItems.size
    }

    /**
     * Holders are recycled, so the drawable is set on every bind; an entry without an icon clears
     * any icon left by the row's previous entry.
     */
    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.root.setOnClickListener(menuItems[position].onClickListener)
        holder.titleView.text = menuItems[position].title
        menuItems[position].icon?.let {
            // The icon goes on the left, with the other three sides null.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(ErrorLogger.getDrawable(it, context), null, null, null)
        } ?: holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): MenuViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ayp_menu_item, parent, false)

        return MenuViewHolder(view)
    }

    inner class MenuViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val titleView: TextView = root.findViewById(R.id.text)
    }
}
