/*
 * Flattens the fee summary and three instalment lists into one row list, which drives the item
 * count, the view types and the binding. setData rebuilds the rows from scratch each time. The
 * summary row always comes first, and the sections follow in due, upcoming, paid order, with empty
 * ones skipped. Taps go to two optional listeners: one for an instalment and one for a section's
 * View all.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.DateUtils2
import app.support.DurationFormatter
import co.valmera.app.R
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel

/**
 * The payments tab: the fee summary, then the due, upcoming and paid instalments, each under a
 * header with "View all".
 */
class PaymentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnTransactionClickListener {
        fun onTransactionClick(transaction: FeeTransaction)
    }

    interface OnViewAllClickListener {
        fun onViewAllClick(type: Int, title: String, instalments: String)
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** A row: the summary, a section header (type, title), or an instalment. */
    private sealed class Row {
        class Summary(val summary: PaymentsResponseModel.Summary?) : Row()
        /**
         * Keeps the section's list so View all can report its size.
         */
        class Header(val type: Int, val title: Int, val items: List<FeeTransaction>) : Row()
        class Item(val transaction: FeeTransaction) : Row()
    }

    /**
     * Rebuilt wholesale by setData; positions index it directly.
     */
    private val rows = ArrayList<Row>()
    private var transactionListener: OnTransactionClickListener? = null
    private var viewAllListener: OnViewAllClickListener? = null

    fun setOnTransactionClickListener(listener: OnTransactionClickListener) {
        transactionListener = listener
    }

    fun setOnViewAllClickListener(listener: OnViewAllClickListener) {
        viewAllListener = listener
    }

    fun setData(summary: PaymentsResponseModel.Summary?, due: ArrayList<FeeTransaction>, upcoming: ArrayList<FeeTransaction>, paid: ArrayList<FeeTransaction>) {
        rows.clear()
        rows.add(Row.Summary(summary))
        // E.g. due 2, upcoming 0, paid 1 give six rows: Summary, Header 1, two Items, Header 3,
        // one Item.
        listOf(Triple(1, R.string.due_instalments, due), Triple(2, R.string.upcoming_instalments, upcoming), Triple(3, R.string.paid_instalments, paid))
            .filter { it.third.isNotEmpty() }
            .forEach { (type, title, items) ->
                rows.add(Row.Header(type, title, items))
                items.forEach { rows.add(Row.Item(it)) }
            }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    /**
     * Type 0 is the summary, 1 a header and 2 an instalment; onCreateViewHolder maps these to
     * layouts.
     */
    override fun getItemViewType(position: Int) = when (rows[position]) {
        is Row.Summary -> 0
        is Row.Header -> 1
        is Row.Item -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = Holder(
        LayoutInflater.from(parent.context).inflate(
            when (viewType) {
                0 -> R.layout.item_payments_summary
                1 -> R.layout.item_payments_header
                else -> R.layout.item_payments_instalment
            }, parent, false
        )
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val context = view.context
        // A null summary prints all three amounts as zero through price.
        when (val row = rows[position]) {
            is Row.Summary -> view.findViewById<TextView>(R.id.tv_payments_summary).text = context.getString(R.string.payments_summary,
                price(row.summary?.totalAmount), price(row.summary?.paidAmount), price(row.summary?.dueAmount))
            is Row.Header -> {
                val title = context.getString(row.title)
                view.findViewById<TextView>(R.id.tv_payments_header).text = title
                view.findViewById<View>(R.id.tv_view_all).setOnClickListener {
                    // Passes the section type (1 due, 2 upcoming, 3 paid), the resolved title and
                    // the instalment count as a string, e.g. "2".
                    viewAllListener?.onViewAllClick(row.type, title, row.items.size.toString())
                }
            }
            is Row.Item -> {
                val t = row.transaction
                // A missing instalment number is shown as 0.
                view.findViewById<TextView>(R.id.tv_instalment_name).text =
                    context.getString(R.string.installment_name_number, t.transactionName, t.instalmentNumber ?: 0)
                // The amount is computed by DateUtils2.calculateAmount from the discounted amount,
                // tax type and tax value, then formatted.
                view.findViewById<TextView>(R.id.tv_instalment_amount).text = price(DateUtils2.calculateAmount(t.discountedAmount, t.taxType, t.taxValue))
                // Taps before a listener is set do nothing.
                view.setOnClickListener { transactionListener?.onTransactionClick(t) }
            }
        }
    }

    /**
     * Null becomes 0.0, and the formatter receives the value's string form, e.g. 1500.0 becomes
     * "1500.0".
     */
    private fun price(amount: Double?) = DurationFormatter.PriceFormatter.getInstance().format((amount ?: 0.0).toString())
}
