package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.ui.common.videostore.batchdetail.overview.CouponsAdapter.CouponHolder

/** The student's coupon sheet: the course's coupons a page at a time; tapping one hands it to the host to apply. */
class CourseUpdatesAdapter(private val coupons: ArrayList<CouponsModel>, private val listener: Listener) :
    RecyclerView.Adapter<CouponHolder>() {

    interface Listener {
        fun onCouponReceived(couponModel: CouponsModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CouponHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_coupon, parent, false))

    override fun onBindViewHolder(holder: CouponHolder, position: Int) {
        val coupon = coupons[position]
        holder.code.text = coupon.coupon?.code
        holder.name.text = coupon.coupon?.name
        holder.itemView.setOnClickListener { listener.onCouponReceived(coupon) }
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
