/*
 * Lists GamesModel.GamesData items in a RecyclerView. Each row is inflated from GamesItemBinding
 * and shows only the item's icon image.
 */
package app.dashboard.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.databinding.GamesItemBinding
import app.support.ViewUtils
import co.valmera.app.data.model.wellenia.gamesListing.GamesModel
import co.valmera.app.R

class GamesAdapter(
    private val context: Context,
    private val games: ArrayList<GamesModel.GamesData>
) : RecyclerView.Adapter<GamesAdapter.GamesViewHolder>() {

    var sourceTag: String? = null
    /**
     * Built once from the constructor context and reused for every row inflated in
     * onCreateViewHolder.
     */
    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return games.size
    }

    override fun onBindViewHolder(holder: GamesViewHolder, position: Int) {
        val item = games[position]
        val ivIcon = holder.icon
        // The icon URL is loaded with ic_dummy_bkg passed as the placeholder drawable; no other
        // field of the item is bound.
        ViewUtils.loadImage(ivIcon, item.icon, R.drawable.ic_dummy_bkg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GamesViewHolder {
        val binding = GamesItemBinding.inflate(inflater, parent, false)
        return GamesViewHolder(binding)
    }

    class GamesViewHolder(val binding: GamesItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Looked up once when the holder is created, so binding reuses the cached view.
         */
        val icon = binding.ivIcon
    }

}
