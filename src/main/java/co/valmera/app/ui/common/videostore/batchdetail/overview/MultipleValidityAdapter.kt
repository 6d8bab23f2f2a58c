/*
 * Lists validity options as radio rows, each with its price. Only the selected row shows its
 * nested list of price rows, taken from priceDetails by position. A tap on the radio button or on
 * the row records the selection and tells the Listener. Price rows may arrive later through
 * setPriceDetails, which merges them into the shared map and redraws every row.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail

/** A course's validity options; the chosen one shows its price rows. */
class MultipleValidityAdapter(
    private val context: Context,
    private var validities: ArrayList<MultipleValidityModel>,
    private val priceDetails: HashMap<Int, ArrayList<CouponPriceDetail>>,
    private val listener: Listener
) : RecyclerView.Adapter<MultipleValidityAdapter.ValidityHolder>() {

    interface Listener {
        fun onValiditySelected(position: Int)
    }

    /** The chosen option's position, -1 before a choice. */
    var selectedValidity = -1
        /**
         * Changed only through setSelectedPosition, which also redraws the list.
         */
        private set

    class ValidityHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: RadioButton = view.findViewById(R.id.rb_validity)
        val price: TextView = view.findViewById(R.id.tv_validity_price)
        val rows: RecyclerView = view.findViewById(R.id.rv_validity_price_rows)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ValidityHolder(LayoutInflater.from(context).inflate(R.layout.item_validity, parent, false))

    override fun onBindViewHolder(holder: ValidityHolder, position: Int) {
        val validity = validities[position]
        holder.radio.text = validity.text
        // Only the selected position is checked, so the rows act as a single-choice group.
        holder.radio.isChecked = position == selectedValidity
        // A null price leaves the text null, and a price of 499 shows as "₹499".
        holder.price.text = validity.price?.let { "₹$it" }
        // For example, with selectedValidity 1 and priceDetails holding key 1, row 1 shows those
        // rows and every other row hides its list.
        val rows = if (position == selectedValidity) priceDetails[position] else null
        holder.rows.visibility = if (rows.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Each bind sets a new layout manager and a new CouponAdapter, so the nested list always
        // matches the current selection.
        holder.rows.layoutManager = LinearLayoutManager(context)
        holder.rows.adapter = CouponAdapter(rows ?: ArrayList())
        val choose = View.OnClickListener {
            // Read once: setSelectedPosition's notify leaves the holder without a position.
            val chosen = holder.adapterPosition
            setSelectedPosition(chosen)
            listener.onValiditySelected(chosen)
        }
        // The radio button and the row share one handler, so either tap selects the option.
        holder.radio.setOnClickListener(choose)
        holder.itemView.setOnClickListener(choose)
    }

    override fun getItemCount() = validities.size

    fun setValidityList(list: ArrayList<MultipleValidityModel>) {
        // Replaces the options but keeps selectedValidity, so the same position stays selected in
        // the new list.
        validities = list
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedValidity = position
        notifyDataSetChanged()
    }

    /** Price rows by option position, e.g. after the chosen option's coupons arrive. */
    fun setPriceDetails(details: HashMap<Int, ArrayList<CouponPriceDetail>>) {
        // Merges by position: existing entries for other positions stay, and entries for the same
        // position are replaced.
        priceDetails.putAll(details)
        notifyDataSetChanged()
    }
}
