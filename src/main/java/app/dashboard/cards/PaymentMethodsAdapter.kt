/*
 * Shows each gateway method's name in a row whose layout root is a TextView. A tap hands that
 * method to the onSelected callback given at construction. The list is read at bind time, so later
 * changes show only after the adapter is notified.
 */
package app.dashboard.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

/** The payment methods of a checkout, one row each; a tap picks the method. */
class PaymentMethodsAdapter(
    private val methods: ArrayList<GatewayMethodModel>,
    private val onSelected: (GatewayMethodModel) -> Unit
) : RecyclerView.Adapter<PaymentMethodsAdapter.MethodViewHolder>() {

    class MethodViewHolder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = methods.size

    /**
     * The cast throws ClassCastException if the root of item_payment_method is not a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MethodViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method, parent, false) as TextView)

    override fun onBindViewHolder(holder: MethodViewHolder, position: Int) {
        val method = methods[position]
        holder.view.text = method.name
        holder.view.setOnClickListener { onSelected(method) }
    }
}
