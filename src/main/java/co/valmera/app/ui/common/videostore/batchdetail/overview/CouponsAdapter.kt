/*
 * Adds tap handling to the base coupon list: a tapped row becomes the only highlighted one, and
 * its coupon goes to the Listener to be applied. The highlight exists only in this adapter, so a
 * new adapter starts with nothing selected.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Context
import co.valmera.app.data.model.videostore.overview.CouponsModel

/** The course's coupons, a page at a time; tapping one applies it. */
class CouponsAdapter(context: Context, coupons: ArrayList<CouponsModel>, private val listener: Listener) : CourseCouponsAdapter(coupons) {

    interface Listener {
        fun onCouponApplied(couponsModel: CouponsModel)
    }

    /**
     * -1 matches no row, so nothing is highlighted until a tap or a call to setSelectedPosition.
     */
    private var selectedPosition = -1

    override fun onBindViewHolder(holder: CouponHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            // Read before setSelectedPosition, whose full refresh can leave the holder without a
            // position.
            val tappedPosition = holder.adapterPosition
            setSelectedPosition(tappedPosition)
            listener.onCouponApplied(coupons[tappedPosition])
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
