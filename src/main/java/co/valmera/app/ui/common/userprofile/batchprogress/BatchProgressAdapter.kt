/*
 * A RecyclerView adapter for batch progress rows. It keeps its own copy of the item list and
 * inflates one row layout per holder. At bind time it hands each holder its item, the shared
 * listener and the full-access flag.
 */
package co.valmera.app.ui.common.userprofile.batchprogress

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel

class BatchProgressAdapter constructor(private val hasFullAccess: Boolean) :
    RecyclerView.Adapter<BatchProgressViewHolder>() {

    private var listener: Listener? = null
    private val items = ArrayList<BatchProgressModel>(0)

    override fun getItemCount() = items.size

    /**
     * Copies the caller's list, so later changes to that list do not reach the adapter until this
     * is called again. Every row is then rebound.
     */
    fun setItems(items: ArrayList<BatchProgressModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BatchProgressViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BatchProgressViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.layout_user_profile_batch_item, parent, false),
            hasFullAccess
        )

    /**
     * Holders capture the listener when they are bound. Rows bound before this call keep a null
     * listener until they are rebound.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }


    interface Listener {
        fun onItemClick(hasPermission: Boolean, batchCode: String?)
        fun onOptionsClick(batchId: Int, batchCode: String, isActive: Int, createdDate: String?)
    }
}
