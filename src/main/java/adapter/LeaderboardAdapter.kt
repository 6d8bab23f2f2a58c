/*
 * Shows leaderboard rows through a ListAdapter, each with rank, name and score, and bolds the name
 * on the row whose userId matches the one given. Rows are matched across list updates by userId
 * and redrawn when the score, rank or name changes.
 */
package adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.antmedia.LeaderboardData
import co.valmera.app.databinding.ItemLeaderboardBinding

/** A quiz leaderboard's rows; the row of the user [userId] is in bold. */
class LeaderboardAdapter(private val userId: String) : ListAdapter<LeaderboardData, LeaderboardAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: ItemLeaderboardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemLeaderboardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = getItem(position)
        /**
         * A missing rank falls back to the 1-based position, so a third row with a null rank shows
         * 3.
         */
        holder.binding.tvRank.text = (row.rank ?: position + 1).toString()
        holder.binding.tvName.text = row.name
        /**
         * A null score shows as 0.
         */
        holder.binding.tvScore.text = (row.score ?: 0).toString()
        /**
         * Both branches set the typeface, so a recycled bold row goes back to normal.
         */
        holder.binding.tvName.setTypeface(null, if (row.userId == userId) Typeface.BOLD else Typeface.NORMAL)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<LeaderboardData>() {
            override fun areItemsTheSame(oldItem: LeaderboardData, newItem: LeaderboardData) = oldItem.userId == newItem.userId
            override fun areContentsTheSame(oldItem: LeaderboardData, newItem: LeaderboardData) =
                oldItem.score == newItem.score && oldItem.rank == newItem.rank && oldItem.name == newItem.name
        }
    }
}
