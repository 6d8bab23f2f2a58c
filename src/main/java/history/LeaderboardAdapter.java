/*
 * Adapter that binds each LeaderboardItem to a row showing its title, short end date and rank. On
 * bind the item is stored as the row's view tag. The click listener is set once when the holder is
 * created and reads that tag, so it opens the item the row currently shows. The tap starts
 * FlyyLeaderboardHistoryDetailActivity with the item's id and title as game_id and game_title.
 */
package history;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.DebouncedClickListener2;
import app.common.FlyyHelper;
import velnenix.com.flyy.R;
import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderboardHistoryDetailActivity;

/** The user's past bonanzas; a tap opens that bonanza's rankings. */
public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ItemViewHolder> {

    public Context context;
    public List<LeaderboardItem> items;

    public LeaderboardAdapter(Context context, List<LeaderboardItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_leaderboard_history_flyy, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        LeaderboardItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // Clears the date when there is none, so a recycled row does not keep the previous one.
        holder.dateView.setText(item.getEndsAt() != null ? FlyyHelper.formatDateShort(item.getEndsAt()) : "");
        // A rank of 3 shows as "#3".
        holder.rankView.setText("#" + item.getYourRank());
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Inner class so that its click listener can use the adapter's context.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, dateView, rankView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_history_title);
            dateView = itemView.findViewById(R.id.tv_history_date);
            rankView = itemView.findViewById(R.id.tv_history_rank);
            // The heading font is set once per holder, not on every bind.
            titleView.setTypeface(FlyyHelper.headingFont);
            itemView.setOnClickListener(new DebouncedClickListener2(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    LeaderboardItem item = (LeaderboardItem) v.getTag();
                    Intent intent = new Intent(context, FlyyLeaderboardHistoryDetailActivity.class);
                    intent.putExtra("game_id", item.getId());
                    intent.putExtra("game_title", item.getTitle());
                    context.startActivity(intent);
                }
            });
        }
    }
}
