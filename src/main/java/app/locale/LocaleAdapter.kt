/*
 * Shows locales in a RecyclerView, binding each row through data binding and passing the tapped
 * locale to a callback given by the owner, with LocaleDiffCallback deciding which rows changed.
 */
package app.locale

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.LocaleModel
import co.valmera.app.databinding.ItemLocaleBinding

class LocaleAdapter(
    private val itemClickCallBack: (LocaleModel) -> Unit,
) : ListAdapter<LocaleModel, LocaleAdapter.LocaleViewHolder>(LocaleDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocaleViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val binding = ItemLocaleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LocaleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LocaleViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class LocaleViewHolder(private val binding: ItemLocaleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val item = getItem(position)
            binding.model = item
            // Applies the binding now, so a recycled row does not keep the previous locale until
            // the next frame.
            binding.executePendingBindings()

            // The listener is set again on every bind so it captures the item now at this
            // position.
            itemView.setOnClickListener {
                itemClickCallBack(item)
            }
        }
    }
}
