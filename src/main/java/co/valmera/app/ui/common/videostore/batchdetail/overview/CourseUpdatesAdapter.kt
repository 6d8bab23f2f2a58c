package co.valmera.app.ui.common.videostore.batchdetail.overview

import co.valmera.app.data.model.videostore.overview.CouponsModel

/** The student's coupon sheet: the course's coupons a page at a time; tapping one hands it to the host to apply. */
class CourseUpdatesAdapter(coupons: ArrayList<CouponsModel>, private val listener: Listener) : CourseCouponsAdapter(coupons) {

    interface Listener {
        fun onCouponReceived(couponModel: CouponsModel)
    }

    override fun onBindViewHolder(holder: CouponHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val coupon = coupons[position]
        holder.itemView.setOnClickListener { listener.onCouponReceived(coupon) }
    }
}
