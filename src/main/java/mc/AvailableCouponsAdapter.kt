/*
 * Lists a fixed set of coupons in a RecyclerView, one item_course_coupon row each. The code goes
 * in one text view, and offer, name and validity are joined in the other; the action is not shown.
 */
package mc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R

/** The tutor's coupon sheet: each coupon's code and its offer, name and validity. */
class AvailableCouponsAdapter(private val coupons: List<AvailableCoupon>) : RecyclerView.Adapter<AvailableCouponsAdapter.CouponHolder>() {

    class CouponHolder(view: View) : RecyclerView.ViewHolder(view) {
        val code: TextView = view.findViewById(R.id.tv_coupon_code)
        val name: TextView = view.findViewById(R.id.tv_coupon_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CouponHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_coupon, parent, false))

    override fun onBindViewHolder(holder: CouponHolder, position: Int) {
        val coupon = coupons[position]
        holder.code.text = coupon.code
        // Example: offer "20% off", name "Starter" and validity "30 days" read "20% off · Starter
        // · 30 days"; an empty part still keeps its separators.
        holder.name.text = listOf(coupon.offer, coupon.name, coupon.validity).joinToString(" · ")
    }

    override fun getItemCount() = coupons.size
}
