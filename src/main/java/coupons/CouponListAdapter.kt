/*
 * Shows each CouponItem as one row of item_course_coupon, with its code and its text in two text
 * views. The list is fixed when the adapter is built, so the item count and rows change only if a
 * new adapter is made.
 */
package coupons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R

/** The coupons of the share sheet: code and text. */
class CouponListAdapter(private val coupons: List<CouponItem>) : RecyclerView.Adapter<CouponListAdapter.CouponHolder>() {

    /**
     * Declares no callbacks, and the adapter neither takes nor calls a listener.
     */
    interface Listener

    /**
     * Both text views are looked up once per inflated row, so binding only sets text.
     */
    class CouponHolder(view: View) : RecyclerView.ViewHolder(view) {
        val code: TextView = view.findViewById(R.id.tv_coupon_code)
        val name: TextView = view.findViewById(R.id.tv_coupon_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CouponHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_coupon, parent, false))

    override fun onBindViewHolder(holder: CouponHolder, position: Int) {
        holder.code.text = coupons[position].code
        holder.name.text = coupons[position].text
    }

    override fun getItemCount() = coupons.size
}
