/*
 * Shows past or live tournaments as rows with a game thumbnail, title, date range, total prize,
 * entry fee, the user's rank and either their winnings or a LIVE badge. Each bind fills a row from
 * its tournament and tags the rank area with it, so the click listener builds a leaderboard from
 * the tagged data rather than from the position. Tapping the rank hands the leaderboard and a
 * share text, made by filling placeholders in the constructor's template, to the helper that
 * displays it. The showLive flag applies to every row alike.
 */
package flyy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.tournament.FlyyLeaderboard;
import velnenix.com.flyy.model.tournament.FlyyTournamentData;

import app.common.DebouncedClickListener2;
import app.common.FlyyHelper;

public class TournamentHistoryAdapter extends RecyclerView.Adapter<TournamentHistoryAdapter.HistoryViewHolder> {

    public Context context;
    public List<FlyyTournamentData> tournaments;
    /**
     * When true, every row gets the LIVE badge instead of the user's prize.
     */
    public boolean showLive;
    /**
     * Template whose {score}, {rank}, {prize} and {prize_type} placeholders are filled with the
     * user's values on a rank tap; it must be non-null, since replace is called on it.
     */
    public String shareTemplate;

    public TournamentHistoryAdapter(Context mContext, List<FlyyTournamentData> tournamentHistoryData, boolean showLive, String shareTemplate) {
        this.context = mContext;
        this.tournaments = tournamentHistoryData;
        this.showLive = showLive;
        this.shareTemplate = shareTemplate;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tournament_history_flyy, parent, false);
        HistoryViewHolder viewHolder = new HistoryViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {

        FlyyTournamentData data = tournaments.get(position);


        FlyyHelper.loadImage(context, data.getGameThumbUrl(), holder.thumbnail);

        holder.title.setText(data.getTitle());
        holder.dateTime.setText(String.format(Locale.ENGLISH, FlyyHelper.formatRange(data.getStartsAt(), data.getEndsAt())));

        holder.totalPrize.setText(FlyyHelper.formatPrice(data.getTotalPrize(), data.getPrizeType()));
        // A fee of exactly 0 shows FREE; any other amount is formatted with its fee type.
        holder.entryFee.setText(data.getEntryFee() == 0 ? "FREE" : FlyyHelper.formatPrice(data.getEntryFee(), data.getEntryFeeType()));

        holder.rank.setText("#" + data.getYourRank());
        // OR-ing the flag keeps the view's existing paint flags while adding the underline that
        // marks the rank as tappable.
        holder.rank.setPaintFlags(holder.rank.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The tag is reset on every bind so the listener reads the tournament now shown in this
        // recycled row.
        holder.rankLayout.setTag(data);
        holder.rankLayout.setOnClickListener(new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View v) {
                FlyyTournamentData fla = (FlyyTournamentData) v.getTag();
                // Copying the leaderboard lets the user's row be inserted without changing the
                // list held by the tournament data.
                List<FlyyLeaderboard> leaderBoard = new ArrayList<>(fla.getLeaderboardData());
                // the user's own entry goes on top of the leaderboard
                leaderBoard.add(0, new FlyyLeaderboard(fla.getYourName(), fla.getYourContactNumber(), fla.getYourScore(), fla.getYourRank(), fla.getYourPrize(), fla.getYourPrizeType()));
                // Each replace handles every occurrence of its placeholder; for example, a score
                // of 420 and rank 3 turn "Scored {score}, rank {rank}" into "Scored 420, rank 3".
                FlyyHelper.showLeaderboard(context, leaderBoard, shareTemplate.replace("{score}", String.valueOf(fla.getYourScore())).replace("{rank}", String.valueOf(fla.getYourRank())).replace("{prize}", String.valueOf(fla.getYourPrize())).replace("{prize_type}", fla.getYourPrizeType()));
            }
        });

        if (showLive) {
            holder.won.setText("LIVE");
            holder.won.setTextColor(Color.WHITE);
            // Color.parseColor throws if the theme colour string is not one it can parse.
            holder.won.setBackgroundColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(context)));
        } else {

            holder.won.setText(String.valueOf(data.getYourPrize()));
            // Outside live mode the prize number is drawn over the white ticket drawable.
            holder.won.setBackgroundResource(R.drawable.ic_ticket_white_flyy);
        }

    }


    @Override
    public int getItemCount() {
        // The tournament list must be non-null whenever the adapter is queried.
        return tournaments.size();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title, dateTime, totalPrize, entryFee, rank, won, totalPrizeLabel, entryFeeLabel, yourRankLabel;
        public LinearLayout rankLayout;

        /**
         * Theme colours and fonts are applied once per holder. Labels and values get the themed
         * labels colour, the title uses the body font, and the other texts use the heading font.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumb);
            title = itemView.findViewById(R.id.tv_title);
            dateTime = itemView.findViewById(R.id.tv_date_time);
            totalPrize = itemView.findViewById(R.id.tv_total_prize);
            entryFee = itemView.findViewById(R.id.tv_entry_free);
            rank = itemView.findViewById(R.id.tv_rank);
            won = itemView.findViewById(R.id.tv_won);
            rankLayout = itemView.findViewById(R.id.ll_rank);

            totalPrizeLabel = (TextView) itemView.findViewById(R.id.tv_label_total_prize);
            entryFeeLabel = (TextView) itemView.findViewById(R.id.tv_label_entree_fee);
            yourRankLabel = (TextView) itemView.findViewById(R.id.tv_label_your_rank);
            setLabelTheme(title);
            setLabelTheme(dateTime);
            setLabelTheme(totalPrize);
            setLabelTheme(entryFee);
            setLabelTheme(totalPrizeLabel);
            setLabelTheme(entryFeeLabel);
            setLabelTheme(yourRankLabel);

            title.setTypeface(FlyyHelper.bodyFont);
            dateTime.setTypeface(FlyyHelper.headingFont);
            ((TextView) itemView.findViewById(R.id.tv_label_total_prize)).setTypeface(FlyyHelper.headingFont);
            ((TextView) itemView.findViewById(R.id.tv_label_entree_fee)).setTypeface(FlyyHelper.headingFont);
            ((TextView) itemView.findViewById(R.id.tv_label_your_rank)).setTypeface(FlyyHelper.headingFont);
            totalPrize.setTypeface(FlyyHelper.headingFont);
            entryFee.setTypeface(FlyyHelper.headingFont);
            rank.setTypeface(FlyyHelper.headingFont);
            won.setTypeface(FlyyHelper.headingFont);
        }
    }

    /**
     * Applies the theme's labels text colour, looked up by its preference key, to one text view.
     */
    public final void setLabelTheme(TextView textView) {
        FlyyHelper.applyTextColor(textView, "_flyy_sp_current_dark_theme_labels_text_color");
    }
}
