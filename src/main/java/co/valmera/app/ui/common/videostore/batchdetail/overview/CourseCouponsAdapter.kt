package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.overview.CouponsModel

/** A course's coupons, a page at a time, each row its code and name; what a tap does is the subclass's. */
abstract class CourseCouponsAdapter(protected val coupons: ArrayList<CouponsModel>) : RecyclerView.Adapter<CourseCouponsAdapter.CouponHolder>() {

    class CouponHolder(view: View) : RecyclerView.ViewHolder(view) {
        val code: TextView = view.findViewById(R.id.tv_coupon_code)
        val name: TextView = view.findViewById(R.id.tv_coupon_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CouponHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_coupon, parent, false))

    override fun onBindViewHolder(holder: CouponHolder, position: Int) {
        val coupon = coupons[position]
        holder.code.text = coupon.coupon?.code
        holder.name.text = coupon.coupon?.name
    }

    override fun getItemCount() = coupons.size

    /** Appends a page of coupons; entries without a coupon are left out. */
    fun addCoupons(list: ArrayList<CouponsModel>?) {
        list?.filter { it.coupon != null }?.let {
            coupons.addAll(it)
            notifyDataSetChanged()
        }
    }

    fun setCoupons(list: ArrayList<CouponsModel>?) {
        coupons.clear()
        addCoupons(list)
        notifyDataSetChanged()
    }
}
