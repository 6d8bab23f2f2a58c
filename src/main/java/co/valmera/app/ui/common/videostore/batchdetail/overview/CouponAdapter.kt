/*
 * Shows price rows, each a label and a value, one row per CouponPriceDetail. The host replaces the
 * whole list through any of the three setters, and each one redraws every row.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail

/** A course's price rows (course price, discounts, charges) above the total. */
class CouponAdapter(private var rows: ArrayList<CouponPriceDetail>) : RecyclerView.Adapter<CouponAdapter.RowHolder>() {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.tv_price_label)
        val value: TextView = view.findViewById(R.id.tv_price_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_price_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.label.text = rows[position].label
        holder.value.text = rows[position].value
    }

    override fun getItemCount() = rows.size

    fun updateList(list: ArrayList<CouponPriceDetail>) {
        // The adapter keeps a copy, so later changes to the caller's list don't show until the
        // next update call.
        rows = ArrayList(list)
        notifyDataSetChanged()
    }

    /**
     * Both this and setItems are other names for updateList, with the same copying and full
     * refresh.
     */
    fun setPriceDetails(list: ArrayList<CouponPriceDetail>) = updateList(list)

    fun setItems(list: ArrayList<CouponPriceDetail>) = updateList(list)
}
