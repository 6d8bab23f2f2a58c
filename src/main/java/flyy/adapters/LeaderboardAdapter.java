/*
 * Shows a ranked leaderboard in a RecyclerView, one row per FlyyLeaderboard entry with rank,
 * display name, score and prize. Each holder records the row's original background and text colors
 * when it is created. Binding then either paints the first row with the current theme color and
 * white text, or puts those recorded defaults back. Restoring is needed because RecyclerView
 * reuses holders, so a holder that once showed the top row would otherwise keep its highlight at a
 * later position.
 */
package flyy.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.tournament.FlyyLeaderboard;

import app.common.FlyyHelper;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {

    public Context context;
    public List<FlyyLeaderboard> leaderboardEntries;

    public LeaderboardAdapter(Context context, List<FlyyLeaderboard> leaderboardEntries) {
        this.context = context;
        this.leaderboardEntries = leaderboardEntries;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if(leaderboardEntries != null)
            return leaderboardEntries.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(LeaderboardViewHolder holder, int position) {
        final FlyyLeaderboard leaderboard = leaderboardEntries.get(position);
        holder.rankView.setText(String.valueOf(leaderboard.getRank()));
        holder.scoreView.setText(String.valueOf(leaderboard.getScore()));
        // Prize and prize type are joined with one space, so prize 500 with type "coins" reads
        // "500 coins".
        holder.prizeView.setText(leaderboard.getPrize() + " " + leaderboard.getPrizeType());
        // Falls back to the mobile number when the name is null or has length zero.
        holder.nameView.setText(leaderboard.getName() != null && leaderboard.getName().length() > 0 ? leaderboard.getName() : leaderboard.getMobile());

        // Only position 0 gets the highlight; every other position resets to the holder's saved
        // defaults.
        if(position == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(context)));
            holder.rankView.setTextColor(Color.WHITE);
            holder.nameView.setTextColor(Color.WHITE);
            holder.scoreView.setTextColor(Color.WHITE);
            holder.prizeView.setTextColor(Color.WHITE);
        } else {
            // newDrawable builds a fresh drawable from the saved state for this row. When no
            // background was saved, the row's background is cleared to none.
            holder.itemView.setBackground(holder.defaultBackground != null ? holder.defaultBackground.newDrawable() : null);
            holder.rankView.setTextColor(holder.defaultRankColors);
            holder.nameView.setTextColor(holder.defaultNameColors);
            holder.scoreView.setTextColor(holder.defaultScoreColors);
            holder.prizeView.setTextColor(holder.defaultPrizeColors);
        }
    }

    @Override
    public LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_leaderboard_flyy, parent, false);
        return new LeaderboardViewHolder(v);
    }

    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {

        public TextView rankView, nameView, scoreView, prizeView;
        /**
         * Captured once in the constructor from the freshly inflated layout, before any binding
         * changes them, and used as the non-highlighted look.
         */
        private Drawable.ConstantState defaultBackground;
        private ColorStateList defaultRankColors, defaultNameColors, defaultScoreColors, defaultPrizeColors;

        public LeaderboardViewHolder(View itemView) {
            super(itemView);

            rankView = itemView.findViewById(R.id.tv_rank);
            nameView = itemView.findViewById(R.id.tv_user_name);
            scoreView = itemView.findViewById(R.id.tv_score);
            prizeView = itemView.findViewById(R.id.tv_prize);

            Drawable background = itemView.getBackground();
            defaultBackground = background != null ? background.getConstantState() : null;
            defaultRankColors = rankView.getTextColors();
            defaultNameColors = nameView.getTextColors();
            defaultScoreColors = scoreView.getTextColors();
            defaultPrizeColors = prizeView.getTextColors();

            rankView.setTypeface(FlyyHelper.bodyFont);
            nameView.setTypeface(FlyyHelper.bodyFont);
            scoreView.setTypeface(FlyyHelper.bodyFont);
            prizeView.setTypeface(FlyyHelper.bodyFont);
        }
    }

}
